/*
 * Turns a tap on a report row into a call to MenuFragment.openMenuItem with that row's label,
 * reading the fragment's menuItems list at the tapped position.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final MenuFragment fragment;

    MenuItemClickListener(MenuFragment menuFragment) {
        fragment = menuFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        ReportItem menuItem = fragment.menuItems.get(position);

        fragment.openMenuItem(menuItem.getName());
    }

}
