/*
 * A catalogue entry with an observable count, read from JSON by Gson and written to Android
 * Parcels. Gson builds the count through ObservableIntAdapter, and updateNumber changes that same
 * ObservableInt in place so bound views follow each step. Equality uses only id, pid, name and
 * price, so entries that differ only in images, unit or count compare equal.
 */
package com.fenrivio.greencool.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.databinding.ObservableInt

import com.github.tellebex.utils.ObservableIntAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoryItem(
    @field:SerializedName("id")
    val id: String?,
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("pid")
    val pid: String?,
    @field:SerializedName("price")
    val price: String?,
    @field:SerializedName("imgUrlBig")
    val imgUrlBig: String?,
    @field:SerializedName("imgUrlSmall")
    val imgUrlSmall: String?,
    @field:SerializedName("unitName")
    val unitName: String?,
    @field:SerializedName("number")
    @field:JsonAdapter(ObservableIntAdapter::class)
    var number: ObservableInt
) : Serializable, Parcelable {
    /**
     * Joins price and unit with a slash, so price "12" and unit "kg" give "12/kg".
     */
    val proPrice get() = "$price/${unitName}"
    /**
     * Raising adds one. Lowering takes one only while the count is at least 1, so 1 goes to 0, 0
     * stays 0, and any negative count is reset to 0.
     */
    fun updateNumber(increase: Boolean) {
        if (increase) {
            this.number.set(this.number.get() + 1)
        } else if (this.number.get() >= 1) {
            this.number.set(this.number.get() - 1)
        } else {
            this.number.set(0)
        }
    }

    /**
     * Hashes the same four fields that equals compares, so equal items always get equal hashes.
     */
    override fun hashCode(): Int {
        return (id?.hashCode() ?: 0) and (pid?.hashCode() ?: 0) and (name?.hashCode()
            ?: 0) and (price?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        return if (!(other is CategoryItem)) {
            false
        } else {
            this.id == other.id && this.pid == other.pid &&
                    this.name == other.name && this.price == other.price
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in Creator.createFromParcel. Swapping two
     * writeString calls would swap those fields when the item is read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            this.writeString(this@CategoryItem.id)
            this.writeString(this@CategoryItem.name)
            this.writeString(this@CategoryItem.pid)
            this.writeString(this@CategoryItem.price)
            this.writeString(this@CategoryItem.imgUrlBig)
            this.writeString(this@CategoryItem.imgUrlSmall)
            this.writeString(this@CategoryItem.unitName)
            this.writeParcelable(this@CategoryItem.number, flags)
        }
    }

    class Creator : Parcelable.Creator<CategoryItem> {
        override fun createFromParcel(parcel: Parcel): CategoryItem {
            return with(parcel) {
                // Reads the seven strings back in write order. The non-null assertion throws if no
                // parcelable count was written at that position.
                CategoryItem(
                    this.readString(),
                    this.readString(),
                    this.readString(),
                    this.readString(),
                    this.readString(),
                    this.readString(),
                    this.readString(),
                    this.readParcelable(CategoryItem::class.java.classLoader)!!
                )
            }
        }

        override fun newArray(size: Int): Array<CategoryItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryItem> = Creator()
    }
}
