package com.fenrivio.greencool.utils

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * A file cache in the app's cache directory. Each key is one file named by key.hashCode() (the
 * name SettingActivity keeps when it clears the cache), holding the expiry time in ms (0: never)
 * and the serialized value.
 */
class ACache private constructor(private val dir: File) {

    companion object {
        fun get(context: Context): ACache = ACache(File(context.cacheDir, "ACache").apply { mkdirs() })
    }

    private fun file(key: String) = File(dir, key.hashCode().toString())

    /**
     * A value that can't be written (one holding a map LatLng, which is not Serializable) is not kept,
     * and the caller goes on.
     */
    fun put(key: String, value: Serializable?, saveTimeSec: Int = 0) {
        runCatching {
            ObjectOutputStream(FileOutputStream(file(key))).use {
                it.writeLong(if (saveTimeSec > 0) System.currentTimeMillis() + saveTimeSec * 1000L else 0L)
                it.writeObject(value)
            }
        }.onFailure { it.printStackTrace() }
    }

    /**
     * Null when the key is missing, expired (the file is then deleted) or can no longer be read.
     */
    fun getAsObject(key: String): Any? {
        val file = file(key)
        if (!file.exists()) return null
        return runCatching {
            ObjectInputStream(FileInputStream(file)).use {
                val expiry = it.readLong()
                if (expiry != 0L && expiry < System.currentTimeMillis()) null.also { file.delete() } else it.readObject()
            }
        }.getOrNull()
    }
}
