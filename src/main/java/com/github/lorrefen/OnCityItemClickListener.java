package com.github.lorrefen;

public abstract class OnCityItemClickListener<T extends IDataSource> {
    /**
     * district is null when the picker shows only province and city.
     */
    public abstract void onSelected(T province, T city, T district);
}
