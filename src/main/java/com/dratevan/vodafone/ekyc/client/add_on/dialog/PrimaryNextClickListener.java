/*
 * Handles a Next tap in AddOnPrimaryDialog. When validateInputs passes, it dismisses the dialog
 * and generates an id into the dialog's deviceId. It then saves the trimmed SIM and primary
 * numbers to secure preferences and starts AddOnCheckTask with the primary number, that id and the
 * stored circleCode. On invalid input the dialog stays open, and the validation toast has already
 * been shown.
 */
package com.dratevan.vodafone.ekyc.client.add_on.dialog;

import android.content.Context;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.add_on.otptask.AddOnCheckTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.ImageUtils;

    class PrimaryNextClickListener implements View.OnClickListener {

        final AddOnPrimaryDialog dialog;

        PrimaryNextClickListener(AddOnPrimaryDialog primaryDialog) {
            this.dialog = primaryDialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog.validateInputs()) {
                dialog.dismiss();
                dialog.deviceId = ImageUtils.generateTransactionId((Context) dialog.activity);
                // circleCode comes from secure preferences and is passed on exactly as read.
                String circleCode = SecurePreferenceHelper.getSecureString(dialog.activity, "circleCode");
                SecurePreferenceHelper.saveSecureString(dialog.activity, "simNumber", dialog.simNumberField.getText().toString().trim());
                SecurePreferenceHelper.saveSecureString(dialog.activity, "primaryNumber", dialog.primaryNumberField.getText().toString().trim());

                // The task receives the primary number read straight from the field, while the
                // preferences hold the trimmed copy.
                new AddOnCheckTask(dialog.activity,
                        dialog.primaryNumberField.getText().toString(),
                        dialog.deviceId,
                        circleCode).execute();
            }
        }
    }
