/*
 * When a filter pass completes, starts another filter pass on the search dialog's adapter with the
 * dialog's current search text.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import android.widget.Filter;

class AutoCompleteFilterListener implements Filter.FilterListener {

    final SearchTextWatcher searchTextWatcher;

    AutoCompleteFilterListener(SearchTextWatcher searchTextWatcher) {
        this.searchTextWatcher = searchTextWatcher;
    }

    @Override
    public void onFilterComplete(int count) {
        this.searchTextWatcher.dialog.adapter.getFilter().filter(this.searchTextWatcher.dialog.searchField.getText().toString());
    }
}
