package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import android.support.v7.widget.LinearLayoutManager;

import com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist.EndlessScrollListener;

/**
 * Loads the next page of the order search list while scrolling.
 */
class OrderListPaginationListener extends EndlessScrollListener {
    final OrderListSearchList orderListSearchList;

    OrderListPaginationListener( OrderListSearchList orderListSearchList, LinearLayoutManager linearLayoutManager ) {
        super(linearLayoutManager);
        this.orderListSearchList = orderListSearchList;
    }

    /**
     * Sets pageLoaded and advances currentPage by one before calling loadNextPage. For
     * example, page 2 becomes page 3.
     */
    @Override
    protected void onLoadMore() {
        this.orderListSearchList.pageLoaded = true;
        this.orderListSearchList.currentPage = this.orderListSearchList.currentPage + 1;
        this.orderListSearchList.loadNextPage();
    }

    @Override public int getTotalCount() {
        // Reports totalPages to the base listener.
        return this.orderListSearchList.totalPages;
    }

    @Override
    public boolean isLoading() {
        return this.orderListSearchList.reachedEnd;
    }

    @Override
    public boolean isLastPage() {
        return this.orderListSearchList.pageLoaded;
    }
    
}
