package com.fenrivio.greencool.bean

import androidx.databinding.ObservableInt
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes an ObservableInt as a plain number and reads a number back into an ObservableInt.
 */
class ObservableIntAdapter : JsonSerializer<ObservableInt>, JsonDeserializer<ObservableInt> {
    override fun serialize(
        src: ObservableInt?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null source is written as 0.
        return JsonPrimitive(src?.get() ?: 0)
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
