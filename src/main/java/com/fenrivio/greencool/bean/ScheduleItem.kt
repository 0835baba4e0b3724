/*
 * Models a product entry with an observable quantity, a name and a price. It writes and reads its
 * fields as a parcel in one fixed order, and gives count helpers for display.
 */
package com.fenrivio.greencool.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.ObservableInt
import java.io.Serializable

data class ScheduleItem(var count: ObservableInt,
                        val proName: String, val proPrice: String) : Parcelable, Serializable {

    companion object CREATOR : Parcelable.Creator<ScheduleItem> {
        override fun createFromParcel(parcel: Parcel): ScheduleItem {
            // Reads the count, then the name, then the price, which is the order writeToParcel
            // writes them in; any mismatch would shift the values.
            return ScheduleItem(
                parcel.readParcelable(ScheduleItem::class.java.classLoader)!!,
                parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ScheduleItem?> {
            return arrayOfNulls(size)
        }
    }

    fun canDecrease():Boolean{
        return ((count.get())>0)
    }
    /**
     * Returns an empty string when the count is zero or below, so 0 shows nothing and 3 shows "3".
     */
    fun getRealCountText():String{
        return (if((count.get())>0) count.get().toString() else "")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(count, flags)
        parcel.writeString(proName)
        parcel.writeString(proPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

}
