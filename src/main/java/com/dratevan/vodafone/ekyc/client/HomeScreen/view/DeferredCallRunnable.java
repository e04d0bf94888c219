/*
 * Runnable whose run only calls showWelcomeIfNeeded on the fragment, so that call can be posted to
 * run later.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

class DeferredCallRunnable implements Runnable {
    final HomeScreenFragment owner;

    DeferredCallRunnable(HomeScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showWelcomeIfNeeded();
    }
}
