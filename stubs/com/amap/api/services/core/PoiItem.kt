// Stand-in for AMap search SDK's com.amap.api.services.core.PoiItem: one place from places.txt.
package com.amap.api.services.core

import android.os.Parcel
import android.os.Parcelable

/**
 * Only these fields here; AMap's PoiItem also carries phone, type description, distance and more.
 */
class PoiItem(val poiId: String, val latLonPoint: LatLonPoint, val title: String, val snippet: String,
              val adCode: String, val provinceName: String, val cityName: String, val adName: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poiId)
        latLonPoint.writeToParcel(parcel, flags)
        for (s in listOf(title, snippet, adCode, provinceName, cityName, adName)) parcel.writeString(s)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PoiItem> {
            override fun createFromParcel(parcel: Parcel) = PoiItem(parcel.readString()!!, LatLonPoint.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<PoiItem>(size)
        }
    }
}
