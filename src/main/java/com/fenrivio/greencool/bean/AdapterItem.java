/*
 * Titled group of ItemModel rows for the expandable RecyclerView library, created from a list or
 * read back from a Parcel.
 */
package com.fenrivio.greencool.bean;

import android.os.Parcel;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class AdapterItem extends ExpandableGroup<ItemModel> {

    public AdapterItem(String title, List<ItemModel> items) {
        super(title, items);
    }

    protected AdapterItem(Parcel in) {
        super(in);
    }

}
