/*
 * Timer task that, on each tick, posts the fragment's banner runnable to its handler, so the pager
 * change runs on the handler's thread rather than the timer thread.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import java.util.TimerTask;

class PagerTimerTask extends TimerTask {
    final HomeScreenFragment owner;

    PagerTimerTask(HomeScreenFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.bannerHandler.post(owner.bannerRunnable);
    }
}
