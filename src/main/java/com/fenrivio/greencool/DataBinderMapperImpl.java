/*
 * Connects this package's seven layout resources to their data-binding classes. A layout resource
 * id is first turned into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. The root view's
 * tag string is then checked before the matching binding is constructed, and layouts outside the
 * table yield null. getLayoutId goes the other way, from tag string to resource id, and
 * convertBrIdToString turns a BR id back into its variable name. collectDependencies supplies five
 * further mappers from libraries the app uses.
 */
package com.fenrivio.greencool;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrivio.greencool.databinding.CycleActivityBindingImpl;
import com.fenrivio.greencool.databinding.DialogShoppingCartBindingImpl;
import com.fenrivio.greencool.databinding.ItemYysmBindingImpl;
import com.fenrivio.greencool.databinding.LocationActivityBindingImpl;
import com.fenrivio.greencool.databinding.ScheduleActivityBindingImpl;
import com.fenrivio.greencool.databinding.ScheduleConfirmActivityBindingImpl;
import com.fenrivio.greencool.databinding.SelectAddrActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout not in the table.
   */
  private static final int LAYOUT_CYCLEACTIVITY = 1;

  private static final int LAYOUT_DIALOGSHOPPINGCART = 2;

  private static final int LAYOUT_ITEMYYSM = 3;

  private static final int LAYOUT_LOCATIONACTIVITY = 4;

  private static final int LAYOUT_SCHEDULEACTIVITY = 5;

  private static final int LAYOUT_SCHEDULECONFIRMACTIVITY = 6;

  private static final int LAYOUT_SELECTADDRACTIVITY = 7;

  /**
   * Keyed by R.layout resource id and valued by the LAYOUT_ constants; the capacity of 7 matches
   * the seven puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrivio.greencool.R.layout.cycle_activity, LAYOUT_CYCLEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrivio.greencool.R.layout.dialog_shopping_cart, LAYOUT_DIALOGSHOPPINGCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrivio.greencool.R.layout.item_yysm, LAYOUT_ITEMYYSM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrivio.greencool.R.layout.location_activity, LAYOUT_LOCATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrivio.greencool.R.layout.schedule_activity, LAYOUT_SCHEDULEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrivio.greencool.R.layout.schedule_confirm_activity, LAYOUT_SCHEDULECONFIRMACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrivio.greencool.R.layout.select_addr_activity, LAYOUT_SELECTADDRACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gets the default 0, fails the > 0 test and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, a missing tag on the root view is treated as an error rather than as
      // an unknown layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag "layout/<name>_0"; any other tag throws
      // IllegalArgumentException. Example: cycle_activity maps to code 1, and the tag
      // "layout/cycle_activity_0" builds CycleActivityBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_CYCLEACTIVITY: {
          if("layout/cycle_activity_0".equals(tag)) {
            return new CycleActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cycle_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSHOPPINGCART: {
          if("layout/dialog_shopping_cart_0".equals(tag)) {
            return new DialogShoppingCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_shopping_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMYYSM: {
          if("layout/item_yysm_0".equals(tag)) {
            return new ItemYysmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_yysm is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCATIONACTIVITY: {
          if("layout/location_activity_0".equals(tag)) {
            return new LocationActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for location_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULEACTIVITY: {
          if("layout/schedule_activity_0".equals(tag)) {
            return new ScheduleActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULECONFIRMACTIVITY: {
          if("layout/schedule_confirm_activity_0".equals(tag)) {
            return new ScheduleConfirmActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_confirm_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTADDRACTIVITY: {
          if("layout/select_addr_activity_0".equals(tag)) {
            return new SelectAddrActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_addr_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked for null. No binding is built from a
    // view array, so every call that does not throw returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The boxed Integer lets a missing key show up as null, which becomes 0. For example,
    // "layout/item_yysm_0" yields R.layout.item_yysm.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for ids outside 0–7; for example, 5 gives "uiHandler".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call creates new mapper instances; the capacity of 5 matches the five added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.bingoogolapple.baseadapter.DataBinderMapperImpl());
    result.add(new cn.bingoogolapple.photopicker.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.github.tellebex.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table sits in a nested class, so it is filled only when convertBrIdToString first reads
   * sKeys. Its keys mirror the BR constants 0–7.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "model");
      sKeys.put(3, "proxy");
      sKeys.put(4, "statusModel");
      sKeys.put(5, "uiHandler");
      sKeys.put(6, "viewHolder");
      sKeys.put(7, "vm");
    }
  }

  /**
   * These tag strings must equal the ones getDataBinder accepts for the same layouts, so renaming
   * a tag means changing both places.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/cycle_activity_0", com.fenrivio.greencool.R.layout.cycle_activity);
      sKeys.put("layout/dialog_shopping_cart_0", com.fenrivio.greencool.R.layout.dialog_shopping_cart);
      sKeys.put("layout/item_yysm_0", com.fenrivio.greencool.R.layout.item_yysm);
      sKeys.put("layout/location_activity_0", com.fenrivio.greencool.R.layout.location_activity);
      sKeys.put("layout/schedule_activity_0", com.fenrivio.greencool.R.layout.schedule_activity);
      sKeys.put("layout/schedule_confirm_activity_0", com.fenrivio.greencool.R.layout.schedule_confirm_activity);
      sKeys.put("layout/select_addr_activity_0", com.fenrivio.greencool.R.layout.select_addr_activity);
    }
  }
}
