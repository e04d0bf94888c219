/*
 * Runnable that re-enables the fragment's refresh button; it touches a view, so it must run on the
 * main thread.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

class EnableButtonRunnable implements Runnable {
    final HomeScreenFragment owner;

    EnableButtonRunnable(HomeScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshButton.setEnabled(true);
    }
}
