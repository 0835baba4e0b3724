package com.fenrivio.greencool.adapter.itembinder;

import android.view.View;
import android.widget.TextView;

import com.fenrivio.greencool.R;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class AnswerViewHolder extends ChildViewHolder {

    private TextView bt1;

    public AnswerViewHolder(View itemView) {
        super(itemView);
        // item_node_second must contain a TextView with id bt1, or setAnswer throws
        // NullPointerException.
        bt1 = itemView.findViewById(R.id.bt1);
    }

    public void setAnswer(String answer) {
        bt1.setText(answer);
    }
}
