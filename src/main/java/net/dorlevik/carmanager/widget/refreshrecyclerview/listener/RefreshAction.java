package net.dorlevik.carmanager.widget.refreshrecyclerview.listener;

/**
 * Called by RefreshRecyclerView on a pull refresh or when the list needs its next page.
 */
public interface RefreshAction {
    /**
     * Runs on the main thread. The load should end with showPage, notifyLoadFinished, showNoMore
     * or dismissSwipeRefresh.
     */
    void onAction();
}
