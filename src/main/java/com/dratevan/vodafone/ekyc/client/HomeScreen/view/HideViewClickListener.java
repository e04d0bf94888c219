/*
 * Click listener that hides the fragment's password-expiry layout with GONE, so it also stops
 * taking layout space.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final HomeScreenFragment owner;

    HideViewClickListener(HomeScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.passwordExpiryLayout.setVisibility(View.GONE);
    }
}
