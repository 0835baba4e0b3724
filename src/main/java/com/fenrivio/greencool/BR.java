/*
 * Assigns each bindable variable name a fixed integer id; InnerBrLookup maps the same ids back to
 * names.
 */
package com.fenrivio.greencool;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int model = 2;

  public static final int proxy = 3;

  public static final int statusModel = 4;

  public static final int uiHandler = 5;

  public static final int viewHolder = 6;

  public static final int vm = 7;
}
