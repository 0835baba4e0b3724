/*
 * Gson adapter that writes an ObservableInt as a bare JSON number and reads one back into a new
 * ObservableInt.
 */
package com.github.tellebex.utils

import androidx.databinding.ObservableInt
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ObservableIntAdapter : JsonSerializer<ObservableInt>, JsonDeserializer<ObservableInt> {
    /**
     * A string primitive such as "42" is parsed by asInt to 42. A null json gives
     * ObservableInt(0), matching serialize's output for null.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ObservableInt =
        json?.asInt?.let(::ObservableInt) ?: ObservableInt(0)


    /**
     * Written as its plain number, so deserialize reads it back; a null one is written as 0.
     */
    override fun serialize(src: ObservableInt?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
        JsonPrimitive(src?.get() ?: 0)


}
