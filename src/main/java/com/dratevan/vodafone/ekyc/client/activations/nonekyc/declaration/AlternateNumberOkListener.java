/*
 * Validates the number typed into the change-alternate-number dialog and, when it passes, starts
 * AlternateNumberTask with that dialog. Each rejection shows a short toast and leaves the dialog
 * open.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class AlternateNumberOkListener implements View.OnClickListener {
    final OtpConfirmationFragment fragment;
    final Dialog dialog;

    AlternateNumberOkListener( OtpConfirmationFragment fragmentParam, Dialog dialogParam )
    {
        this.fragment = fragmentParam;
        this.dialog = dialogParam;
    }

    @Override
    public void onClick(View view) {
        if (fragment.alternateNoInput.getText().toString() != null && !fragment.alternateNoInput.getText().toString().isEmpty()) {

            // Input shorter than 10 characters is rejected, e.g. "98765" stops here; longer input
            // is not capped.
            if (fragment.alternateNoInput.getText().toString().length() < 10) {
                Toast.makeText(fragment.getActivity(), "Please Enter Valid Alternate Contact Number", Toast.LENGTH_SHORT).show();
            } else if (!fragment.alternateNoInput.getText().toString().equalsIgnoreCase(fragment.subscriberDetails.getMobileNumber()) && !fragment.alternateNoInput.getText().toString().equalsIgnoreCase(fragment.subscriberDetails.getEtopNumber()) && !fragment.alternateNoInput.getText().toString().equalsIgnoreCase(fragment.subscriberDetails.getMobileNumber())) {

                // Reached only when the input differs, ignoring case, from both the activating
                // mobile number and the etop number in subscriberDetails. The dialog is handed to
                // the task and is not dismissed by this listener.
                new AlternateNumberTask(fragment, fragment.getActivity(), true, dialog).execute();

            } else {
                Toast.makeText(fragment.getActivity(), "Alternate Number Cannot be Etop Number and Activating Mobile Number", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.getActivity(), "Please Enter Alternate Contact Number", Toast.LENGTH_SHORT).show();
        }
    }
}
