/*
 * Handles a tap on a home tile by reading its MenuItem from the view tag and reporting to the
 * adapter's ValueChangeListener.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.core.store.impl.MenuItem;

class TileClickListener implements View.OnClickListener {

    final MenuAdapter adapter;

    TileClickListener(MenuAdapter menuAdapter) {
        adapter = menuAdapter;
    }

    @Override
    public void onClick(View v) {

        final MenuItem clickedTile = (MenuItem) v.getTag();

        int result = 0;

        // An enabled tile, one whose description is exactly "T", is first saved to the tile store
        // under the current time in milliseconds and reported with result code 99. Every tile is
        // then reported with its icon resource id, so an enabled tile produces two callbacks.
        if (clickedTile.getDescription().equals("T")) {

            adapter.tileStore.addItem(clickedTile, "" + System.currentTimeMillis());
            result = 99;
            adapter.listener.onValueChanged(result, clickedTile.getDescription().equalsIgnoreCase("T"));
        }
        adapter.listener.onValueChanged(clickedTile.getIconResId(), clickedTile.getDescription().equalsIgnoreCase("T"));
    }
}
