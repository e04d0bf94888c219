/*
 * On a long press, opens the tile's stored intent, but only when its description is exactly "T"
 * and the intent is set.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.core.store.impl.MenuItem;

class TileLongClickListener implements View.OnLongClickListener {

    final MenuAdapter adapter;

    TileLongClickListener(MenuAdapter menuAdapter) {
        adapter = menuAdapter;
    }

    @Override
    public boolean onLongClick(View v) {
        MenuItem clickedTile = (MenuItem) v.getTag();

        if (clickedTile != null) {
            if (clickedTile.getDescription().equals("T")) {
                if (clickedTile.getIntent() != null) {
                    adapter.context.startActivity(clickedTile.getIntent());
                }
            }
        }
        // Returning true consumes the press, so no click follows the long press.
        return true;
    }
}
