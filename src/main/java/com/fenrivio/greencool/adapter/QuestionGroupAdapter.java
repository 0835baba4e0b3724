/*
 * Feeds an expandable list of questions. The library adapter calls the create methods to inflate
 * rows and the bind methods to fill them, handing over each group and, for child rows, the child's
 * index. A group row shows the group's title through QuestionGroupHolder. A child row shows the
 * content of the matching ItemModel through AnswerViewHolder.
 */
package com.fenrivio.greencool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrivio.greencool.R;
import com.fenrivio.greencool.adapter.itembinder.AnswerViewHolder;
import com.fenrivio.greencool.bean.AdapterItem;
import com.fenrivio.greencool.bean.ItemModel;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * Group rows use item_node_first and child rows use item_node_second.
 */
public class QuestionGroupAdapter extends ExpandableRecyclerViewAdapter<QuestionGroupHolder, AnswerViewHolder> {


    /**
     * The groups go to the library, which tracks which ones are expanded and maps each flat
     * position to a group or a child.
     */
    public QuestionGroupAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public QuestionGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_node_first, parent, false);
        return new QuestionGroupHolder(view);
    }

    @Override
    public AnswerViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_node_second, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(AnswerViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {

        // Every group given to the constructor must be an AdapterItem, or this cast throws
        // ClassCastException.
        AdapterItem question = (AdapterItem) group;
        // childIndex must lie within getItems(), or get throws.
        ItemModel answer = question.getItems().get(childIndex);
        holder.setAnswer(answer.getContent());
    }

    @Override
    public void onBindGroupViewHolder(QuestionGroupHolder holder, int flatPosition,
                                      ExpandableGroup group) {

        // The holder reads the title straight from ExpandableGroup, so no cast is needed here.
        holder.setTitle(group);
    }

}
