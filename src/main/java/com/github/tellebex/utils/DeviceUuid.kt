/*
 * Gives a UUID for the install that stays the same across calls. The first resolution stores it in
 * the private device_id.xml preferences. Later resolutions read it back from there. All the work
 * happens in init, under a lock on the class, and callers reach it through getDeviceUuid.
 */
package com.github.tellebex.utils

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import java.io.UnsupportedEncodingException
import java.util.UUID

class DeviceUuid private constructor(context: Context) {

    companion object {
        private var instance: DeviceUuid? = null
        private const val PREFS_FILE = "device_id.xml"
        private const val PREFS_DEVICE_ID = "device_id"

        /**
         * Uses instance's UUID when instance holds one; otherwise a new DeviceUuid resolves it in
         * init.
         */
        fun getDeviceUuid(context: Context): UUID? = if (null != instance && null != instance!!.deviceUuid) {
            instance!!.deviceUuid
        } else DeviceUuid(context).deviceUuid
    }

    private var deviceUuid: UUID? = null

    init {
        if (null == deviceUuid) {
            synchronized(DeviceUuid::class.java) {
                if (null == deviceUuid) {
                    val prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
                    val id = prefs.getString(PREFS_DEVICE_ID, null)
                    // A stored id wins, so ANDROID_ID and the telephony id are read only when
                    // nothing is stored yet.
                    if (null != id) {
                        deviceUuid = UUID.fromString(id)
                    } else {
                        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                        try {
                            // This well-known value is shared by many devices, so fall back to the device id
                            if ("9774d56d682e549c" != androidId) {
                                // nameUUIDFromBytes is name-based, so the same ANDROID_ID always
                                // maps to the same UUID.
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.toByteArray(charset("utf8")))
                            } else {
                                val deviceId = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
                                if (deviceId != null) {
                                    deviceUuid = UUID.nameUUIDFromBytes(deviceId.toByteArray(charset("utf8")))
                                } else {
                                    // Random only when neither system id is usable; storing it
                                    // below keeps later lookups stable.
                                    deviceUuid = UUID.randomUUID()
                                }
                            }
                        } catch (e: UnsupportedEncodingException) {
                            // Wraps the checked encoding exception in an unchecked one.
                            throw RuntimeException(e)
                        }

                        // Stores the string form so that UUID.fromString can read it back on the
                        // next resolution.
                        prefs.edit().putString(PREFS_DEVICE_ID, deviceUuid.toString()).apply()
                    }
                }
            }
        }
    }
}
