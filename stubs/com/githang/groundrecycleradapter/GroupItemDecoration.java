// Stand-in for group-recycler-adapter (com.githang, not served here): draws dividers for a
// GroupRecyclerAdapter: the group divider above every header but the first, the title divider
// under a header, the child divider between the children of a group. Heights come from
// getIntrinsicHeight.
package com.githang.groundrecycleradapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    private final GroupRecyclerAdapter<?, ?, ?> adapter;
    private Drawable groupDivider;
    private Drawable titleDivider;
    private Drawable childDivider;

    public GroupItemDecoration(GroupRecyclerAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setGroupDivider(Drawable drawable) {
        groupDivider = drawable;
    }

    public void setTitleDivider(Drawable drawable) {
        titleDivider = drawable;
    }

    public void setChildDivider(Drawable drawable) {
        childDivider = drawable;
    }

    private static int height(Drawable d) {
        return d == null ? 0 : Math.max(0, d.getIntrinsicHeight());
    }

    /** Fills top/bottom with the divider heights of the row at position. */
    private void offsets(int position, Rect out) {
        out.set(0, 0, 0, 0);
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
            return;
        }
        int group = adapter.getGroupPosition(position);
        int child = adapter.getChildPosition(position);
        if (group < 0) {
            return;
        }
        int childCount = adapter.getChildCountAt(group);
        if (child == -1) {
            out.top = group > 0 ? height(groupDivider) : 0;
            out.bottom = childCount > 0 ? height(titleDivider) : 0;
        } else if (child < childCount - 1) {
            out.bottom = height(childDivider);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        offsets(parent.getChildAdapterPosition(view), outRect);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        Rect rect = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            offsets(position, rect);
            int top = view.getTop() + Math.round(view.getTranslationY());
            int bottom = view.getBottom() + Math.round(view.getTranslationY());
            if (rect.top > 0) {
                groupDivider.setBounds(left, top - rect.top, right, top);
                groupDivider.draw(c);
            }
            if (rect.bottom > 0) {
                Drawable d = adapter.getChildPosition(position) == -1 ? titleDivider : childDivider;
                d.setBounds(left, bottom, right, bottom + rect.bottom);
                d.draw(c);
            }
        }
    }
}
