/*
 * Gson adapter that writes an ObservableBoolean as a bare JSON boolean and reads one back into a
 * new ObservableBoolean.
 */
package com.github.tellebex.utils

import androidx.databinding.ObservableBoolean
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ObservableBooleanAdapter : JsonSerializer<ObservableBoolean>, JsonDeserializer<ObservableBoolean> {


    /**
     * Written as its plain boolean, so deserialize reads it back; a null one is written as false.
     */
    override fun serialize(src: ObservableBoolean?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? =
        JsonPrimitive(src?.get() ?: false)

    /**
     * Only a null json reaches the elvis, which gives ObservableBoolean(false), the same value
     * serialize writes for a null source.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ObservableBoolean =
        json?.asBoolean?.let(::ObservableBoolean) ?: ObservableBoolean(false)

}
