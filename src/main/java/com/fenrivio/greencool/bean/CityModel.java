/*
 * Serves as one node of the picker's tree through IDataSource, which also makes it Parcelable, so
 * a tree can pass through a Parcel with CREATOR. Each node carries its own fields plus its
 * children, and parcelling recurses into them.
 */
package com.fenrivio.greencool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.lorrefen.IDataSource;

import java.util.List;

/**
 * A province, city or district of the city picker; list holds the next level. The setters are
 * for the JSON parser.
 */
public class CityModel implements IDataSource {

    private String id;
    private String code;
    private String name;
    /**
     * An int flag rather than a boolean, to match IDataSource's isSelect().
     */
    private int isSelect;
    private List<CityModel> list;

    public CityModel() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected CityModel(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        isSelect = in.readInt();
        // Children are rebuilt recursively with this class's CREATOR, so a whole subtree is
        // restored in one read.
        list = in.createTypedArrayList(CityModel.CREATOR);
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int isSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public List<? extends IDataSource> getChildren() {
        // Returns the list given to setList, which stays null if setList was never called.
        return list;
    }

    public void setList(List<CityModel> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(isSelect);
        // writeTypedList writes each child through its own writeToParcel, nesting the tree. A null
        // list reads back as null.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CityModel> CREATOR = new Parcelable.Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel in) {
            return new CityModel(in);
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };
}
