// Stand-in for thoughtbot ExpandableRecyclerView's com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder:
// the row of one child item of an expanded group.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
