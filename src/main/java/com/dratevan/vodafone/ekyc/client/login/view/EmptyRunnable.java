/*
 * A Runnable whose run does nothing; it only holds the ActivityRetailerDetails it was built with.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

class EmptyRunnable implements Runnable {

    final ActivityRetailerDetails details;

    EmptyRunnable(ActivityRetailerDetails details) {
        this.details = details;
    }

    @Override
    public void run() {

    }

}
