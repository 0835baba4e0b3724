// Stand-in for AMap search SDK's com.amap.api.services.core.LatLonPoint (the search web service can't be had here).
package com.amap.api.services.core

import android.os.Parcel
import android.os.Parcelable

/**
 * Fields are read-only here; AMap's LatLonPoint also has setters for them.
 */
class LatLonPoint(val latitude: Double, val longitude: Double) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LatLonPoint> {
            override fun createFromParcel(parcel: Parcel) = LatLonPoint(parcel.readDouble(), parcel.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<LatLonPoint>(size)
        }
    }
}
