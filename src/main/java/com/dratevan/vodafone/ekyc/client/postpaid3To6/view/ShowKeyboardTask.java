/*
 * Runnable posted by SearchListDialog that asks the input method manager to show the soft keyboard
 * for the dialog's search field. searchField must already be assigned when it runs.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {

    final SearchListDialog dialog;

    ShowKeyboardTask(SearchListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.dialog.searchField, 0);
    }
}
