/*
 * Runs after the tariff plan filter finishes. With no matches it closes the search popup and shows
 * a "NO Data found" message; otherwise it filters the adapter again with the same search text.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.widget.Filter;

class FilterCompleteListener implements Filter.FilterListener
{

    // ************************************************************************** //
    
    @Override
    public void onFilterComplete(final int count)
    {
        // Tests the adapter's own count after filtering rather than the count argument.
        if (watcher.adapter.getCount() == 0)
        {
            watcher.popup.dismiss();
            watcher.formHandler.showImageSizeDialogOrMessage("NO Data found", false);
        } else
        {
            watcher.adapter.getFilter().filter(searchString);
        }        
    }

    // ************************************************************************** //
    
    /**
     * Constructor
     */
    FilterCompleteListener(final FlexiSearchTextWatcher watcher, final String searchString)
    {
        this.watcher = watcher;
        this.searchString = searchString;
    }
    
    final FlexiSearchTextWatcher watcher;
    final String searchString;

}
