/*
 * Runnable that re-enables the refresh button of the fragment held by the given
 * RefreshClickListener, once the delay set there has passed.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

class ReenableRefreshRunnable implements Runnable {
    final RefreshClickListener parent;

    ReenableRefreshRunnable(RefreshClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.owner.refreshButton.setEnabled(true);
    }
}
