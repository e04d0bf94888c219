/*
 * After checkScannerDrivers runs, opens a FingerprintDeviceDialog and stores it in busyDialog, but
 * only when all three aadhaar boxes hold exactly four characters.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;

class BoxCompleteRunnable implements Runnable {

    /**
     * Used only to reach its activityRegistration field; nothing else of the thread is touched.
     */
    final BackgroundCheckThread backgroundCheckThread ;

    BoxCompleteRunnable(final BackgroundCheckThread backgroundCheckThread) {
        this.backgroundCheckThread = backgroundCheckThread ;
    }

    @Override
    public void run() {
        backgroundCheckThread.activityRegistration.checkScannerDrivers();
            // Only lengths are compared, not content. For example, lengths 4, 4 and 3 skip the
            // dialog.
            if (backgroundCheckThread.activityRegistration.aadhaarThirdPart.getText().toString().length() == 4
                    && backgroundCheckThread.activityRegistration.aadhaarSecondPart.getText().toString().length() == 4
                    && backgroundCheckThread.activityRegistration.aadhaarFirstPart.getText().toString().length() == 4) {
                backgroundCheckThread.activityRegistration.busyDialog = new FingerprintDeviceDialog(backgroundCheckThread.activityRegistration);
                backgroundCheckThread.activityRegistration.busyDialog.show();

            }
    }

}
