/*
 * Filters the adapter's order list by a case-insensitive substring match on each order's orderId
 * or category, then gives the matching list back to the adapter for display. A null or empty
 * constraint returns the full list the filter was built with. android.widget.Filter runs
 * performFiltering on a worker thread and publishResults on the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist;

import android.widget.Filter;

import java.util.ArrayList;

public class NeoOrderFilter extends Filter {

    final NeoOrderListAdapter owner;

    private ArrayList<OrderDetail> items;

    private NeoOrderListAdapter adapter;

    public NeoOrderFilter(final NeoOrderListAdapter owner, final ArrayList list, final NeoOrderListAdapter adapter) {
        super();
        this.owner = owner;
        this.adapter = adapter;
        items = list;
    }

    @Override
    protected FilterResults performFiltering(final CharSequence constraint) {

        final FilterResults filterResults = new FilterResults();
        if (constraint != null && constraint.length() > 0) {

            // Both sides are upper-cased with the default locale, so the constraint "ab" matches
            // an orderId such as "xAB12".
            final String upperConstraint = constraint.toString().toUpperCase();

            final ArrayList<OrderDetail> filteredItems = new ArrayList<OrderDetail>();

            for (int i = 0; i < items.size(); i++) {

                if (items.get(i).getOrderId().toUpperCase().contains(upperConstraint) || items.get(i).getCategory().toUpperCase().contains(upperConstraint)) {
                    filteredItems.add(items.get(i));
                }
            }

            filterResults.count = filteredItems.size();
            filterResults.values = filteredItems;
        }
        else {
            filterResults.count = items.size();
            // Hands back the same list object, not a copy, so clearing the search shows the
            // original list again.
            filterResults.values = items;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(final CharSequence constraint, final FilterResults results) {

        // Replaces the adapter's displayed list by reference; this class never changes the source
        // list in items.
        adapter.displayedOrders = (ArrayList<OrderDetail>) results.values;
        adapter.notifyDataSetChanged();
    }
}
