/*
 * Completion callback for the tariff plan filter started by AutoCompleteWatcher, working on that
 * watcher's current adapter and popup.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.widget.Filter;

class FilterCompleteListener implements Filter.FilterListener {
    final AutoCompleteWatcher watcher;
    final String query;

    FilterCompleteListener(AutoCompleteWatcher watcher, String query) {
        this.watcher = watcher;
        this.query = query;
    }

    @Override
    public void onFilterComplete(int count) {
        // An empty result closes the popup and shows a no-data dialog; otherwise the query is
        // filtered again without a listener.
        if(this.watcher.adapter.getCount() == 0) {
            this.watcher.popup.dismiss();
            this.watcher.fragment.showConfirmDialog("NO Data found", false);
        }
        else {
            this.watcher.adapter.getFilter().filter(this.query);
        }
    }
}
