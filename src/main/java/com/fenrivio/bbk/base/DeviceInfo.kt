/*
 * Supplies device values: a per-install random identifier stored in private shared preferences and
 * cached in a companion field, the OS release string, and a random number.
 */
package com.fenrivio.bbk.base

import android.content.Context
import android.os.Build
import java.util.Random
import java.util.UUID

class DeviceInfo {

    companion object {
        private var uniqueID: String? = null
        private const val UNIQUE_ID = "UNIQUE_ID"

        /**
         * 获取设备id
         */
        @Synchronized
        fun requestDeviceId(context: Context): String {
            // The method is synchronized, so concurrent first calls create only one UUID; it
            // checks the cache, then the stored value, and only then generates and saves a new one
            // with apply.
            if (uniqueID == null) {
                val sharedPrefs =
                        context.getSharedPreferences(UNIQUE_ID, Context.MODE_PRIVATE)
                uniqueID = sharedPrefs.getString(UNIQUE_ID, null)
                if (uniqueID == null) {
                    uniqueID = UUID.randomUUID().toString()
                    val editor = sharedPrefs.edit()
                    editor.putString(UNIQUE_ID, uniqueID)
                    editor.apply()
                }
            }
            return uniqueID!!
        }

        fun getSystemVersion(): String {
            return Build.VERSION.RELEASE
        }

        /**
         * A new Random is created per call; the result lies in 0..9999.
         */
        fun getNum(): Int {
            return Random().nextInt(10000)
        }
    }
}
