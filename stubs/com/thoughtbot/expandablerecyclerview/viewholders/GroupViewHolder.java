// Stand-in for thoughtbot ExpandableRecyclerView's com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder:
// the row of a group; a click on it expands or collapses the group (set up by ExpandableRecyclerViewAdapter).
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
