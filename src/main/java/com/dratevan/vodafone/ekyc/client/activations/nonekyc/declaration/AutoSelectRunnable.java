package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

class AutoSelectRunnable implements Runnable {

    final NumberSelectionFragment fragment;

    AutoSelectRunnable(NumberSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs only while choose-your-number mode is on: it resets the pattern fields, then simulates a
        // tap on alignmentCheckBox.
        if (this.fragment.planProvider.isCynOnMode()) {
            this.fragment.resetPatternFields();
            this.fragment.alignmentCheckBox.performClick();
        }
    }
}
