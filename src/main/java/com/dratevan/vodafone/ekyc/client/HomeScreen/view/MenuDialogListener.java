/*
 * Gives showMessage a SyncCallback that does nothing on proceed or cancel, so closing the dialog
 * has no further effect.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class MenuDialogListener implements SyncCallback {

    final MenuFragment fragment;

    MenuDialogListener(MenuFragment menuFragment) {
        fragment = menuFragment;
    }


    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {

    }
}
