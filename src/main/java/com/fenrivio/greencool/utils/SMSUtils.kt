/*
 * Checks the form of a phone number and whether a package is installed.
 */
package com.fenrivio.greencool.utils

import android.content.Context
import android.content.pm.PackageManager

object SMSUtils {

    /**
     * A Chinese mobile number: 11 digits starting with 1.
     */
    fun isMobile(phone: String): Boolean = phone.matches(Regex("1\\d{10}"))

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which becomes false; its
     * result is otherwise unused.
     */
    fun isPackageExist(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
