package com.fenrivio.greencool.bean

import androidx.databinding.ObservableInt
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serializes a plain Int but deserializes into an ObservableInt.
 */
class ObservableIntAdapter : JsonSerializer<Int>, JsonDeserializer<ObservableInt> {
    override fun serialize(
        src: Int?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null source is written as 0; with no context the result is JsonNull.
        return context?.serialize(ObservableInt(src ?: 0)) ?: JsonNull()
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ObservableInt {
        // Only a Kotlin null element falls back to 0.
        return json?.let { ObservableInt(it.asInt) } ?: ObservableInt(0)
    }

}
