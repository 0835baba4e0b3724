/*
 * Gives tab indices for the province, city and district steps, plus -1 for no tab and 3 for done.
 */
package com.github.lorrefen.cityjd;

/**
 * 省市区选项卡的索引
 */
public class JDConst {
    public static final int INDEX_INVALID = -1;
    public static final int INDEX_TAB_PROVINCE = 0;
    public static final int INDEX_TAB_CITY = 1;
    public static final int INDEX_TAB_AREA = 2;
    public static final int INDEX_TAB_DONE = 3;
}
