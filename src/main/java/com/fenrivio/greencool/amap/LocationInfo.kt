/*
 * Carries one location fix's address parts, coordinates and adCode between components, either
 * through Java serialization or through a hand-written Parcelable. writeToParcel and
 * Creator.createFromParcel must keep the same field order, with an int flag marking whether
 * coordinate data follows. Equality and hashing look only at the administrative address fields, so
 * fixes at different points on the same street compare equal.
 */
package com.fenrivio.greencool.amap

import android.os.Parcel
import android.os.Parcelable
import com.amap.api.maps2d.model.LatLng
import java.io.Serializable

data class LocationInfo(
        val addr:String? = null,
        val poiName:String? = null,
        val country:String? = null,
        /**
         * 省，直辖市
         */
        val province:String? = null,
        /**
         * 市级地区名称
         */
        val city:String? = null,
        /**
         * 城市编码
         */
        val cityCode:String? = null,
        /**
         * 区(县)
         */
        val district:String? = null,
        /**
         * 街道
         */
        val street:String? = null,
        /**
         * 经纬度信息
         */
        val latlng: LatLng? = null,
        /**
         * adcode(高德城市编码)
         */
        val adCode:String? = null):Serializable, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addr)
        parcel.writeString(poiName)
        parcel.writeString(country)
        parcel.writeString(province)
        parcel.writeString(city)
        parcel.writeString(cityCode)
        parcel.writeString(district)
        parcel.writeString(street)
        // 先写入是否存在经纬度的标记
        if (latlng != null) {
            parcel.writeInt(1)
            latlng.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(adCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * addr, poiName, country, cityCode and latlng are ignored, so two fixes that differ only in
     * coordinates are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationInfo) return false
        if (this.province != other.province
                || this.city != other.city
                || this.adCode != other.adCode
                || this.street != other.street
                || this.district != other.district) return false
        return true
    }

    /**
     * Province is folded in twice; with every compared field null the result is 0, and with only
     * adCode set it equals adCode's hash.
     */
    override fun hashCode(): Int {
        // Only the fields equals compares, so equal infos hash alike.
        var result = 31 * (province?.hashCode() ?: 0)
        result = 31 * (result + (province?.hashCode() ?: 0))
        result = 31 * (result + (city?.hashCode() ?: 0))
        result = 31 * (result + (district?.hashCode() ?: 0))
        result = 31 * (result + (street?.hashCode() ?: 0))
        result += (adCode?.hashCode() ?: 0)

        return result
    }

    class Creator : Parcelable.Creator<LocationInfo> {
        override fun createFromParcel(parcel: Parcel): LocationInfo {
            // Reads must mirror writeToParcel's order: a zero flag yields a null latlng without
            // consuming any doubles, and the first double read is passed as the longitude
            // argument.
            return LocationInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readDouble().let { lng -> LatLng(parcel.readDouble(), lng) } else null,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<LocationInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationInfo> = Creator()
    }

}
