/*
 * The constructor builds a SwipeRefreshLayout holding a RecyclerView and creates the footer
 * TextView that the adapter shows after the items. Two flags, loadingMore and noMore, gate
 * loadMore. A refresh, any adapter data change, dismissSwipeRefresh and notifyLoadFinished clear
 * loadingMore; showNoMore sets noMore. The usual flow is: set the layout manager, adapter and
 * actions; each action fetches its data and passes the result to showPage. setAdapter must run
 * before the item listener setters and showPage, because they use the adapter directly.
 */
package net.dorlevik.carmanager.widget.refreshrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

/**
 * A RecyclerView inside a SwipeRefreshLayout. Pulling down runs the refresh action; once a load-more
 * action is set, a footer row follows the items and its coming into view runs that action, until
 * showNoMore() is called.
 */
public class RefreshRecyclerView extends FrameLayout {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView footerView;
    private ArrayRecyclerAdapter adapter;
    private RefreshAction refreshAction;
    private RefreshAction loadMoreAction;
    /**
     * True from the moment loadMore fires until the page arrives, so re-attaching the footer
     * cannot request the same page twice.
     */
    private boolean loadingMore;
    /**
     * Once true, loadMore does nothing until a pull refresh runs or the list becomes empty.
     */
    private boolean noMore;

    /**
     * Every ArrayRecyclerAdapter change calls notifyDataSetChanged, which arrives here. Only
     * onChanged is overridden, so ranged notify calls leave these flags alone. An emptied list
     * clears noMore, so the next list it gets can page again.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadingMore = false;
            if (adapter != null && adapter.getAllData().isEmpty()) {
                noMore = false;
            }
            updateFooter();
        }
    };

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        // Pull-to-refresh stays disabled until setRefreshAction is given an action.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        footerView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerView.setTextColor(0xff999999);
        // RecyclerView.LayoutParams are used because the footer is added to the RecyclerView as an
        // item view.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Load-more starts when the footer row attaches, that is, when it scrolls into view or the
        // list is short enough to show it. The call is posted so the action, which may change the
        // adapter, runs after the current layout pass instead of inside it.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (view == footerView) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setSwipeRefreshColors(int... colors) {
        swipeRefreshLayout.setColorSchemeColors(colors);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        // The span lookup needs both the adapter and a GridLayoutManager, so both setters apply it
        // and either order works.
        applySpanSizes();
    }

    public void setAdapter(ArrayRecyclerAdapter adapter) {
        // The observer is removed from the old adapter so that adapter's changes no longer reset
        // this view's flags.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(dataObserver);
        if (loadMoreAction != null) {
            // The footer row is added only when a load-more action already exists;
            // setLoadMoreAction adds or removes it later.
            adapter.setFooterView(footerView);
        }
        recyclerView.setAdapter(adapter);
        applySpanSizes();
        updateFooter();
    }

    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(ArrayRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    @SuppressWarnings("unchecked")
    public void setOnItemLongClickListener(ArrayRecyclerAdapter.OnItemLongClickListener listener) {
        adapter.setOnItemLongClickListener(listener);
    }

    public void setRefreshAction(final RefreshAction action) {
        this.refreshAction = action;
        // Refresh is enabled only for a non-null action. The listener reads the refreshAction
        // field, so a later call replaces the action.
        swipeRefreshLayout.setEnabled(action != null);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging from the first page, so both flags are cleared before
                // the action runs.
                noMore = false;
                loadingMore = false;
                updateFooter();
                if (refreshAction != null) {
                    refreshAction.onAction();
                }
            }
        });
    }

    public void setLoadMoreAction(RefreshAction action) {
        this.loadMoreAction = action;
        if (adapter != null) {
            // Passing null removes the footer row, so load-more can no longer be triggered.
            adapter.setFooterView(action != null ? footerView : null);
        }
        updateFooter();
    }

    /**
     * Stops the pull-refresh spinner; also ends a running load-more.
     */
    public void dismissSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        // showPage calls this first, so any end of loading also clears loadingMore.
        loadingMore = false;
    }

    /**
     * Ends one load-more; further pages are still loaded when the footer comes into view.
     */
    public void notifyLoadFinished() {
        loadingMore = false;
        updateFooter();
    }

    /**
     * No pages are left: the footer says so and load-more stops until the next refresh or until
     * the list is emptied.
     */
    public void showNoMore() {
        noMore = true;
        loadingMore = false;
        updateFooter();
    }

    /**
     * Shows one loaded page of a paged list: a refresh replaces the items and scrolls to the top, a later page
     * adds them; emptyView shows while nothing is listed, and a page shorter than pageSize is the last.
     */
    @SuppressWarnings("unchecked")
    public void showPage(List<?> items, boolean refreshing, int pageSize, View emptyView) {
        // With pageSize 20: a refresh that returns 20 items calls notifyLoadFinished and the
        // footer keeps asking for more; a later page of 7 calls showNoMore. A page of exactly 20
        // counts as not the last, so paging ends only with the next, empty page. A null items
        // counts as the last page. emptyView must not be null.
        dismissSwipeRefresh();
        if (refreshing) {
            adapter.clear();
            recyclerView.scrollToPosition(0);
        }
        if (items != null) {
            adapter.addAll(items);
        }
        // Checked after adding, so an empty refresh result shows emptyView.
        emptyView.setVisibility(adapter.getAllData().isEmpty() ? View.VISIBLE : View.GONE);
        if (items == null || items.size() < pageSize) {
            showNoMore();
        } else {
            notifyLoadFinished();
        }
    }

    private void loadMore() {
        // Nothing is requested while no action is set, a page is already loading, no pages are
        // left or a pull refresh is running.
        if (loadMoreAction == null || loadingMore || noMore || swipeRefreshLayout.isRefreshing()) {
            return;
        }
        // The footer may have been removed from the list between the post and this run; then there
        // is nothing to load for.
        if (footerView.getParent() == null) {
            return;
        }
        loadingMore = true;
        updateFooter();
        loadMoreAction.onAction();
    }

    private void updateFooter() {
        // The footer has only these two texts; loading and idle look the same.
        footerView.setText(noMore ? R.string.refresh_no_more : R.string.refresh_loading_more);
    }

    /**
     * In a grid the header and footer rows take the whole width.
     */
    private void applySpanSizes() {
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager) || adapter == null) {
            return;
        }
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // The lookup reads the adapter field on each call, so it follows a later setAdapter. For
        // example, in a 3-column grid the footer takes 3 spans and each item takes 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeaderOrFooter(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }
}
