// Stand-in for thoughtbot ExpandableRecyclerView's com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter:
// a RecyclerView adapter that shows one row per group and, under each expanded group, one row per child item.
// Groups start collapsed; a click on a group row expands or collapses it.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Unlike the library, this stub has no toggleGroup, isGroupExpanded, saved-state or
 * expand/collapse listener methods.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int GROUP = 2;
    private static final int CHILD = 1;

    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (int i = 0; i < groups.size(); i++) {
            if (expanded[i]) count += groups.get(i).getItems().size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? GROUP : CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CHILD) return onCreateChildViewHolder(parent, viewType);
        GVH holder = onCreateGroupViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            // The library then calls the group holder's expand() or collapse() to match the
            // group's state; this stub does not.
            onBindGroupViewHolder((GVH) holder, position, groups.get(at[0]));
        } else {
            onBindChildViewHolder((CVH) holder, position, groups.get(at[0]), at[1]);
        }
    }

    /** The group index and the child index (-1 for the group's own row) of a flat position. */
    private int[] locate(int flatPosition) {
        int first = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (flatPosition == first) return new int[]{i, -1};
            int children = expanded[i] ? groups.get(i).getItems().size() : 0;
            if (flatPosition <= first + children) return new int[]{i, flatPosition - first - 1};
            first += 1 + children;
        }
        throw new IndexOutOfBoundsException("position " + flatPosition);
    }

    private void toggle(int flatPosition) {
        if (flatPosition == RecyclerView.NO_POSITION) return;
        int group = locate(flatPosition)[0];
        int children = groups.get(group).getItems().size();
        expanded[group] = !expanded[group];
        // The library also calls notifyItemChanged on the group row; this stub only inserts or
        // removes the child rows.
        if (expanded[group]) {
            notifyItemRangeInserted(flatPosition + 1, children);
        } else {
            notifyItemRangeRemoved(flatPosition + 1, children);
        }
    }
}
