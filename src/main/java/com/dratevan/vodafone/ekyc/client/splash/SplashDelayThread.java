/*
 * Waits up to one second on its own monitor, then posts handleIntent to the UI thread. If the wait
 * throws, an error-reporting task is posted first, so it runs before navigation.
 */
package com.dratevan.vodafone.ekyc.client.splash;

class SplashDelayThread extends Thread {

    final ActivitySplash splash;

    SplashDelayThread(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                this.wait(1000);
            }
        } catch (Exception e) {
            this.splash.runOnUiThread(new SplashErrorTask(this, e));
        } finally {
            this.splash.runOnUiThread(new SplashContinueTask(this));
        }
    }
}
