package com.github.tellebex.utils

import androidx.databinding.ObservableBoolean
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ObservableBooleanAdapter : JsonSerializer<Boolean>, JsonDeserializer<ObservableBoolean> {


    /**
     * A null Boolean is written as false, wrapped in ObservableBoolean before serializing.
     */
    override fun serialize(src: Boolean?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
        context?.serialize(ObservableBoolean(src ?: false)) ?: JsonNull()

    /**
     * A missing element yields a false ObservableBoolean, never null.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ObservableBoolean =
        json?.asBoolean?.let(::ObservableBoolean) ?: ObservableBoolean(false)

}
