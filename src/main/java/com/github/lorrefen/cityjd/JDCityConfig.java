/*
 * Carries the picker settings that are assembled through the nested Builder. The builder starts
 * with three levels, auto-confirm on and no data source. Each setter returns the builder so calls
 * can be chained, and build copies the three values into a new config. The level can still change
 * afterward through setShowType.
 */
package com.github.lorrefen.cityjd;

import com.github.lorrefen.IDataSource;

import java.util.List;

public class JDCityConfig {
    private ShowType showType = ShowType.PRO_CITY_DIS;//DEFAULT,级别设置 代表全部显示 是一个默认值
    public List<? extends IDataSource> cities = null;//省市区数据源
    public boolean autoConfirm = true;//自动确认(默认的) 无需手动点完成
    public enum ShowType {PRO_CITY,PRO_CITY_DIS}

    /**
     * The list reference is assigned as is, so the config and the builder share the same list
     * object.
     */
    public JDCityConfig(Builder builder) {
        this.autoConfirm = builder.autoConfirm;
        this.showType = builder.showType;
        this.cities = builder.cities;
    }

    public ShowType getShowType() {
        return showType;
    }

    public List<? extends IDataSource> getCustomCities(){
        return cities;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }


    public static class Builder {
        //通过枚举控制只显示省市 或者 省市区
        public ShowType showType = ShowType.PRO_CITY_DIS;//DEFAULT,级别设置 代表全部显示 是一个默认值
        //使用者可以实现这个类然后塞进自定义的类，不过具体的数据结构需要按照这个类型来Vo
        public List<? extends IDataSource> cities = null;//省市区数据源
        public boolean autoConfirm = true;//自动确认(默认的) 无需手动点完成

        /**
         * 配置JDCity显示的类型
         */
        Builder setJDCityShowType(ShowType showType) {
            this.showType = showType;
            return this;
        }

        /**
         * These two methods are the public way to set the level, because setJDCityShowType is
         * package-private. The last call wins.
         */
        public Builder twoLevelType(){
            return setJDCityShowType(ShowType.PRO_CITY);
        }

        public Builder threeLevelType(){
            return setJDCityShowType(ShowType.PRO_CITY_DIS);
        }

        public Builder autoConfirm(boolean autoConfirm) {
            this.autoConfirm = autoConfirm;
            return this;
        }

        /**
         * this is your city model
         */
        public Builder setCustomDataSource( List<? extends IDataSource> cities) {
            this.cities = cities;
            return this;
        }

        /**
         * Values not set on the builder keep their defaults: PRO_CITY_DIS, autoConfirm true and
         * cities null.
         */
        public JDCityConfig build() {
            return new JDCityConfig(this);
        }

    }
}
