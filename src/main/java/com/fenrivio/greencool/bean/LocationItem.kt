/*
 * Holds a chosen place: address text, detail, a selection flag, and optional coordinates, map POI
 * and location info. It can be converted to a NewAddrModel. It is parcelled by hand, so
 * writeToParcel and Creator must handle the fields in the same order, with an int flag before the
 * optional LocationInfo.
 */
package com.fenrivio.greencool.bean

import android.os.Parcel
import android.os.Parcelable

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.github.tellebex.utils.ext.optionals
import com.fenrivio.greencool.amap.LocationInfo
import com.fenrivio.greencool.ext.districtCode

data class LocationItem constructor(
    val addr: String,
    val detail: String,
    var selected: Boolean = false,
    var point: LatLonPoint? = null,
    val poiItem: PoiItem? = null,
    val info: LocationInfo? = null
) : Parcelable {


    /**
     * The code comes from optionals over the POI's adCode, the info's adCode and districtCode;
     * latitude and longitude are null while point is unset.
     */
    fun toNewAddrModel() = NewAddrModel(
        address = addr,
        detaile = detail,
        code = optionals(poiItem?.adCode, info?.adCode, districtCode),
        latitude = point?.latitude,
        longitude = point?.longitude
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addr)
        parcel.writeString(detail)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeParcelable(point, flags)
        parcel.writeParcelable(poiItem, flags)
        // A 1 or 0 marker comes before info so the reader knows whether LocationInfo data follows.
        if (info != null) {
            parcel.writeInt(1)
            info.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<LocationItem> {
        /**
         * Reads in write order; a null string written for addr or detail makes the !! throw here.
         */
        override fun createFromParcel(parcel: Parcel) = LocationItem(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readParcelable(LocationItem::class.java.classLoader),
            parcel.readParcelable(LocationItem::class.java.classLoader),
            if (parcel.readInt() != 0) LocationInfo.CREATOR.createFromParcel(parcel)
            else null
        )

        override fun newArray(size: Int) = arrayOfNulls<LocationItem?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationItem> = Creator()
    }
}
