/*
 * Posted to the UI thread once the splash delay ends, to call handleIntent on the owning splash
 * activity.
 */
package com.dratevan.vodafone.ekyc.client.splash;

class SplashContinueTask implements Runnable {

    final SplashDelayThread waitThread;

    SplashContinueTask(SplashDelayThread waitThread) {
        this.waitThread = waitThread;
    }

    @Override
    public void run() {
        this.waitThread.splash.handleIntent();
    }
}
