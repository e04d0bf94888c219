/*
 * Only when the app config's isCynOnMode check is true, resets the owner's numbers and then clicks
 * its alignment checkbox programmatically; otherwise it does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

class AutoSubmitRunnable implements Runnable {
    final NumberSelectionFragment owner;

    AutoSubmitRunnable(NumberSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.appConfig.isCynOnMode()) {
            // Auto submit by simulating user interactions
            owner.resetNumbers();
            owner.alignmentCheckBox.performClick();
        }
    }
}
