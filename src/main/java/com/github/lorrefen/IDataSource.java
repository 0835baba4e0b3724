package com.github.lorrefen;

import android.os.Parcelable;

import java.util.List;

/**
 * One province, city or district in the picker's data source; its children are the next level.
 */
public interface IDataSource extends Parcelable {
    String getId();

    String getCode();

    String getName();

    int isSelect();

    List<? extends IDataSource> getChildren();
}
