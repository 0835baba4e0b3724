/*
 * Holds one region node (id, code, name, an int selection flag and child nodes) and moves it
 * through an Android Parcel. writeToParcel writes the child list with writeTypedList, and the
 * constructor rebuilds it recursively through the same CREATOR, so a whole province, city and
 * district tree travels as one parcel.
 */
package com.github.lorrefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.lorrefen.IDataSource;

import java.util.List;

public class DefaultCityModel implements IDataSource {

    private String id;
    private String code;
    private String name;
    private int isSelect;
    private List<DefaultCityModel> list;

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Changing one side alone
     * shifts every later value and breaks the whole tree.
     */
    protected DefaultCityModel(Parcel in) {
        id = in.readString();
        code  =in.readString();
        name = in.readString();
        isSelect = in.readInt();
        list = in.createTypedArrayList(DefaultCityModel.CREATOR);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int isSelect() {
        return isSelect;
    }

    @Override
    public List<? extends IDataSource> getChildren() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(isSelect);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings, ints and nested nodes, with no file
        // descriptors.
        return 0;
    }

    public static final Parcelable.Creator<DefaultCityModel> CREATOR = new Parcelable.Creator<DefaultCityModel>() {
        @Override
        public DefaultCityModel createFromParcel(Parcel in) {
            return new DefaultCityModel(in);
        }

        @Override
        public DefaultCityModel[] newArray(int size) {
            return new DefaultCityModel[size];
        }
    };
}
