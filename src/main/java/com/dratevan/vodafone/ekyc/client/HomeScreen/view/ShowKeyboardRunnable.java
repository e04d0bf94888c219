/*
 * Runnable that asks the fragment's input method manager to show the soft keyboard for inputOne,
 * and does nothing while that manager is null.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final EnterNumberDialog owner;

    ShowKeyboardRunnable(EnterNumberDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void run() {
        if (owner.owner.inputMethodManager != null) {
            owner.owner.inputMethodManager.showSoftInput(owner.owner.inputOne, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
