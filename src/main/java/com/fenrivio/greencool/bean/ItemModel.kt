/*
 * Parcelable because ExpandableGroup items must be. writeToParcel and CREATOR round-trip the
 * single content string.
 */
package com.fenrivio.greencool.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The one child of a question group: the answer text.
 */
data class ItemModel(val content: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemModel> = object : Parcelable.Creator<ItemModel> {
            override fun createFromParcel(parcel: Parcel): ItemModel {
                // A null string read back becomes "", so content stays non-null.
                return ItemModel(parcel.readString().orEmpty())
            }

            override fun newArray(size: Int): Array<ItemModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
