// Stand-in for group-recycler-adapter (com.githang, not served here): a RecyclerView adapter over
// groups, each shown as a header row followed by its child rows.
package com.githang.groundrecycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;

    private List<G> groups;

    public GroupRecyclerAdapter(List<G> groups) {
        this.groups = groups == null ? new ArrayList<G>() : groups;
    }

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(GVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    protected abstract int getChildCount(G group);

    public void update(List<G> groups) {
        this.groups = groups == null ? new ArrayList<G>() : groups;
        notifyDataSetChanged();
    }

    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    int getChildCountAt(int groupPosition) {
        return getChildCount(groups.get(groupPosition));
    }

    /** Group index of the row at an adapter position, or -1. */
    public int getGroupPosition(int position) {
        int start = 0;
        for (int g = 0; g < groups.size(); g++) {
            int end = start + 1 + getChildCount(groups.get(g));
            if (position < end) {
                return position >= start ? g : -1;
            }
            start = end;
        }
        return -1;
    }

    /** Child index inside its group of the row at an adapter position; -1 for a group header. */
    public int getChildPosition(int position) {
        int start = 0;
        for (int g = 0; g < groups.size(); g++) {
            int end = start + 1 + getChildCount(groups.get(g));
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public boolean isGroup(int position) {
        return getChildPosition(position) == -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (G group : groups) {
            count += 1 + getChildCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isGroup(position) ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int child = getChildPosition(position);
        if (child == -1) {
            onBindGroupViewHolder((GVH) holder, getGroupPosition(position));
        } else {
            onBindChildViewHolder((CVH) holder, getGroupPosition(position), child);
        }
    }
}
