/*
 * Keeps the picked item of each level in mSelected and the level on screen in mTab. showTab
 * rebuilds the list and the tab row from these two. onItemPicked stores a pick, clears every
 * deeper pick and moves on. Each level's items are read on demand from the pick one level up, so
 * the data source is walked, not copied. setConfig must come before showCityPicker. The picks
 * reach the listener through confirm: automatically when autoConfirm is on, otherwise from the
 * confirm button once isComplete holds.
 */
package com.github.lorrefen.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lorrefen.IDataSource;
import com.github.lorrefen.OnCityItemClickListener;
import com.github.lorrefen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog that picks a province, then one of its cities, then one of the city's districts,
 * from the data source that the config holds. Each level has a tab; tapping a tab goes back to it.
 */
public class JDCityPicker {
    private Context mContext;
    private JDCityConfig mConfig;
    private OnCityItemClickListener mListener;
    private Dialog mDialog;
    private TextView[] mTabs;
    private ListView mList;
    /**
     * Holds one slot per level. A slot is non-null only if every slot before it is, because
     * showTab won't open a level whose level above is empty and onItemPicked clears the deeper
     * slots.
     */
    private final IDataSource[] mSelected = new IDataSource[JDConst.INDEX_TAB_DONE];
    /**
     * The level whose items the list currently shows.
     */
    private int mTab = JDConst.INDEX_TAB_PROVINCE;

    public JDCityPicker setConfig(Context context, JDCityConfig config) {
        mContext = context;
        mConfig = config;
        return this;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener<? extends IDataSource> listener) {
        mListener = listener;
    }

    /**
     * The dialog is built on the first call and kept, so a later call shows the last selection.
     */
    public void showCityPicker() {
        if (mDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.jd_city_picker, null);
            mTabs = new TextView[]{view.findViewById(R.id.jd_tab_province), view.findViewById(R.id.jd_tab_city),
                    view.findViewById(R.id.jd_tab_district)};
            mList = view.findViewById(R.id.jd_list);
            mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // position indexes the same list showTab built the adapter from, since getItems(mTab)
            // is recomputed from unchanged picks.
            mList.setOnItemClickListener((parent, v, position, id) -> onItemPicked(getItems(mTab).get(position)));
            for (int i = 0; i < mTabs.length; i++) {
                final int tab = i;
                // Tab i jumps back to level i; showTab ignores the tap unless the level above has
                // a pick.
                mTabs[i].setOnClickListener(v -> showTab(tab));
            }
            TextView confirm = view.findViewById(R.id.jd_confirm);
            // With autoConfirm the last pick confirms by itself, so the button is hidden.
            confirm.setVisibility(mConfig.autoConfirm ? View.GONE : View.VISIBLE);
            confirm.setOnClickListener(v -> {
                // A tap before the pick is complete is ignored, so no partial picks are returned.
                if (isComplete()) confirm();
            });
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(view);
            Window window = mDialog.getWindow();
            // White background, bottom gravity and full width make the dialog sit along the bottom
            // of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            showTab(JDConst.INDEX_TAB_PROVINCE);
        }
        mDialog.show();
    }

    private int lastTab() {
        // PRO_CITY stops at the city level; any other show type goes on to districts.
        return mConfig.getShowType() == JDCityConfig.ShowType.PRO_CITY ? JDConst.INDEX_TAB_CITY : JDConst.INDEX_TAB_AREA;
    }

    /**
     * The provinces for the first tab, else the children of the item picked on the tab before.
     */
    private List<? extends IDataSource> getItems(int tab) {
        // mSelected[tab - 1] is non-null on every path that reaches here, because showTab,
        // isComplete and onItemPicked each ensure the level above has a pick first.
        List<? extends IDataSource> items = tab == JDConst.INDEX_TAB_PROVINCE ? mConfig.getCustomCities() : mSelected[tab - 1].getChildren();
        return items == null ? new ArrayList<IDataSource>() : items;
    }

    /**
     * A pick is complete at the last level, or at an item without children.
     */
    private boolean isComplete() {
        // Example: with districts shown, province and city picked and the city having no
        // districts, it returns true at i = 1. If the city has districts, mSelected[2] is needed
        // too.
        for (int i = 0; i <= lastTab(); i++) {
            if (mSelected[i] == null) return false;
            if (i < lastTab() && getItems(i + 1).isEmpty()) return true;
        }
        return true;
    }

    private void onItemPicked(IDataSource item) {
        mSelected[mTab] = item;
        // A new pick invalidates everything below it; changing the province clears the city and
        // the district.
        for (int i = mTab + 1; i < mSelected.length; i++) mSelected[i] = null;
        // Advances while a deeper level exists and has items. At the last level or at a leaf it
        // confirms, or, without autoConfirm, redraws the same tab to show the check and the names.
        if (mTab < lastTab() && !getItems(mTab + 1).isEmpty()) {
            showTab(mTab + 1);
        } else if (mConfig.autoConfirm) {
            confirm();
        } else {
            showTab(mTab);
        }
    }

    /**
     * Only the first tab and tabs whose level before has a pick can be shown.
     */
    private void showTab(int tab) {
        if (tab != JDConst.INDEX_TAB_PROVINCE && mSelected[tab - 1] == null) return;
        mTab = tab;
        List<? extends IDataSource> items = getItems(tab);
        List<String> names = new ArrayList<>();
        for (IDataSource item : items) names.add(item.getName());
        mList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, names));
        mList.clearChoices();
        // The stored pick came from this same list, so indexOf finds it and the row shows as
        // checked when the user returns to this tab.
        if (mSelected[tab] != null) mList.setItemChecked(items.indexOf(mSelected[tab]), true);
        for (int i = 0; i < mTabs.length; i++) {
            // Hides tabs past lastTab and tabs whose level above has no pick.
            boolean shown = i <= lastTab() && (i == JDConst.INDEX_TAB_PROVINCE || mSelected[i - 1] != null);
            mTabs[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            // A level without a pick shows the prompt text instead of a name.
            mTabs[i].setText(mSelected[i] != null ? mSelected[i].getName() : "请选择");
            // The current tab is drawn red, the others dark grey.
            mTabs[i].setTextColor(i == tab ? Color.parseColor("#E4393C") : Color.parseColor("#333333"));
        }
    }

    @SuppressWarnings("unchecked")
    private void confirm() {
        mDialog.dismiss();
        if (mListener != null) {
            // district is null under PRO_CITY, and deeper slots are null when a leaf ended the
            // pick early. The unchecked call passes IDataSource values to a listener typed on a
            // subtype.
            mListener.onSelected(mSelected[JDConst.INDEX_TAB_PROVINCE], mSelected[JDConst.INDEX_TAB_CITY], mSelected[JDConst.INDEX_TAB_AREA]);
        }
    }
}
