package com.github.tellebex.utils

import androidx.databinding.ObservableInt
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ObservableIntAdapter : JsonSerializer<Int>, JsonDeserializer<ObservableInt> {
    /**
     * A missing element yields an ObservableInt holding 0, never null.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ObservableInt =
        json?.asInt?.let(::ObservableInt) ?: ObservableInt(0)


    /**
     * A null Int is written as 0, wrapped in ObservableInt before serializing.
     */
    override fun serialize(src: Int?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
        context?.serialize(ObservableInt(src ?: 0)) ?: JsonNull()


}
