package com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // Member Variable Declaration
    LinearLayoutManager layoutManager;

    /**
     * Constructor of <code>EndlessScrollListener</code>
     *
     * @param linearLayoutManager layout manager of the observed list
     */
    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        layoutManager = linearLayoutManager;
    }

    // requests the next page once the end of the list is reached
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // onLoadMore may fire on every qualifying scroll event, so a subclass must report
        // isLoading from the moment it starts a page.
        if (!isLastPage() && !isLoading()) {
            // Fires when the visible window reaches the end, e.g. first 15 + visible 5 >= total
            // 20. It also needs at least getTotalCount items and a non-negative first position.
            if ((visibleItemCount + firstVisibleItem >= totalItemCount)
                    && firstVisibleItem >= 0
                    && totalItemCount >= getTotalCount()) {
                onLoadMore();
            }
        }
    }

    protected abstract void onLoadMore();

    /**
     * Returns Total Count
     */
    public abstract int getTotalCount();

    /**
     * Returns whether a page is currently being loaded
     */
    public abstract boolean isLoading();

    /**
     * Returns whether the last page has been reached
     */
    public abstract boolean isLastPage();
}
