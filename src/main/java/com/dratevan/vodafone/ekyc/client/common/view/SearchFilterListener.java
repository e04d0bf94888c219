/*
 * When a filter pass completes, filters the dialog's adapter again with the search box's current
 * text, reaching both through the SearchTextWatcher's dialog field.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.widget.Filter;

class SearchFilterListener implements Filter.FilterListener {
	final SearchTextWatcher searchTextWatcher;

	SearchFilterListener(SearchTextWatcher searchTextWatcher) {
		this.searchTextWatcher = searchTextWatcher;
	}

	@Override
	public void onFilterComplete(int arg0) {
		searchTextWatcher.dialog.adapter.getFilter().filter(searchTextWatcher.dialog.searchBox.getText().toString());
	}
}
