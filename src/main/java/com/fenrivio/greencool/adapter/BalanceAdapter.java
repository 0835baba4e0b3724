package com.fenrivio.greencool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrivio.greencool.R;
import com.fenrivio.greencool.adapter.itembinder.ArtistViewHolder;
import com.fenrivio.greencool.bean.AdapterItem;
import com.fenrivio.greencool.bean.ItemModel;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * Group rows use item_node_first and child rows use item_node_second.
 */
public class BalanceAdapter extends ExpandableRecyclerViewAdapter<BalanceHolder, ArtistViewHolder> {


    public BalanceAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public BalanceHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_node_first, parent, false);
        return new BalanceHolder(view);
    }

    @Override
    public ArtistViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_node_second, parent, false);
        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(ArtistViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {

        // Every group given to the constructor must be an AdapterItem, or this cast throws
        // ClassCastException.
        AdapterItem artist = (AdapterItem) group;
        // childIndex must lie within getItems(), or get throws.
        ItemModel singleton = artist.getItems().get(childIndex);
        holder.setArtistName(singleton.getContent());
    }

    @Override
    public void onBindGroupViewHolder(BalanceHolder holder, int flatPosition,
                                      ExpandableGroup group) {

        holder.setGenreTitle(group);
    }

}
