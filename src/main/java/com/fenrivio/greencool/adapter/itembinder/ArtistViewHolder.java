package com.fenrivio.greencool.adapter.itembinder;

import android.view.View;
import android.widget.TextView;

import com.fenrivio.greencool.R;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class ArtistViewHolder extends ChildViewHolder {

    private TextView bt1;

    public ArtistViewHolder(View itemView) {
        super(itemView);
        // item_node_second must contain a TextView with id bt1, or setArtistName throws
        // NullPointerException.
        bt1 = (TextView) itemView.findViewById(R.id.bt1);
    }

    public void setArtistName(String name) {
        bt1.setText(name);
    }
}
