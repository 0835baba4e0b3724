/*
 * Holds the title view of one question group row and fills it from the group's title.
 */
package com.fenrivio.greencool.adapter;

import android.view.View;
import android.widget.TextView;

import com.fenrivio.greencool.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * The group row: item_node_first must contain a TextView with id title.
 */
public class QuestionGroupHolder extends GroupViewHolder {

    private TextView title;

    public QuestionGroupHolder(View itemView) {
        super(itemView);
        // Looked up once per holder, so each bind only sets the text.
        title = itemView.findViewById(R.id.title);
    }

    public void setTitle(ExpandableGroup group) {
        title.setText(group.getTitle());
    }
}
