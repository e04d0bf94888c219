/*
 * Click handler that starts a verifier check from either three Aadhaar segments or four VID
 * segments. A pending flag on the fragment blocks repeat clicks while the handler runs. The typed
 * number is joined, saved in secure preferences with the other kind removed, and validated by the
 * fragment. If the device is registered, it is then passed with stored vendor data to a
 * RetailerVerificationTask. Every path that does not start the task clears the pending flag, so
 * the flag stays set only after a task has started.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class VerifyClickListener implements View.OnClickListener {
    final EditText aadhaarField1;
    final EditText aadhaarField2;
    final EditText aadhaarField3;
    final EditText vidField1;
    final EditText vidField2;
    final EditText vidField3;
    final EditText vidField4;
    final RetailerVerificationFragment2 outer;
    /**
     * Dialog whose getUid value, when present, replaces the typed number that is sent to the task.
     */
    final VerifierDetails progressDialog;
    final String dialogTitle;

    VerifyClickListener(RetailerVerificationFragment2 outer, 
            EditText aadhaarField1,
            EditText aadhaarField2,
            EditText aadhaarField3,
            EditText vidField1,
            EditText vidField2,
            EditText vidField3,
            EditText vidField4,
            VerifierDetails progressDialog, 
            String dialogTitle) {

        this.outer = outer;
        this.aadhaarField1 = aadhaarField1;
        this.aadhaarField2 = aadhaarField2;
        this.aadhaarField3 = aadhaarField3;
        this.vidField1 = vidField1;
        this.vidField2 = vidField2;
        this.vidField3 = vidField3;
        this.vidField4 = vidField4;
        this.progressDialog = progressDialog;
        this.dialogTitle = dialogTitle;
        
    }


    @Override
    public void onClick(View v) {
        // ekycPending guards against double submission and is left true once the task starts.
        if (!this.outer.ekycPending) {
            this.outer.ekycPending = true;
            // The button is disabled while this handler runs and re-enabled at its end, whatever
            // the outcome.
            this.outer.dynamicSubmitButton.setEnabled(false);
            this.outer.aadharNo = aadhaarField1.getText()
                    .toString()
                    + aadhaarField2.getText().toString()
                    + aadhaarField3.getText()
                    .toString();
            // A non-empty third Aadhaar segment selects Aadhaar mode, even if the VID segments
            // hold text; the first two segments are not checked here. For example, segments 1234,
            // 5678 and 9012 give aadharNo 123456789012 and an empty vidNumber.
            if (aadhaarField3.getText().length() > 0) {
                this.outer.aadharNo = aadhaarField1.getText().toString()
                        + aadhaarField2.getText()
                        .toString()
                        + aadhaarField3.getText()
                        .toString();
                this.outer.vidNumber = "";
                SecurePreferenceHelper.saveSecureString(this.outer.getActivity(),
                        "outverifierAdhar", this.outer.aadharNo);
                // Removing the other key means at most one of Aadhaar or VID stays stored for the
                // verifier.
                SecurePreferenceHelper.removeSecureValue(this.outer.getActivity(),
                        "outVerfierVid");
            } else {
                // VID mode joins the four segments in order and clears aadharNo, so validateAadhar
                // below receives an empty string.
                this.outer.vidNumber = vidField1.getText()
                        .toString()
                        + vidField2.getText().toString()
                        + vidField3.getText()
                        .toString()
                        + vidField4.getText()
                        .toString();
                this.outer.aadharNo = "";
                SecurePreferenceHelper.saveSecureString(this.outer.getActivity(),
                        "outVerfierVid", this.outer.vidNumber);
                SecurePreferenceHelper.removeSecureValue(this.outer.getActivity(),
                        "outverifierAdhar");
            }
            // This is set before validation, so it stays true even when validation fails.
            this.outer.verifierSelected = true;
            if (this.outer.validateAadhar(this.outer.aadharNo)) {
                String uid;
                // Whichever of the two numbers is non-empty becomes the verifier UID on the user
                // profile.
                if (this.outer.aadharNo == null || this.outer.aadharNo.isEmpty())
                    uid = this.outer.vidNumber;
                else
                    uid = this.outer.aadharNo;
                this.outer.userProfile.setVerifierAdharNo(uid);
                String vendorName = SecurePreferenceHelper.getSecureString(
                        this.outer.getActivity(), "vendorName");
                String srNo = SecurePreferenceHelper.getSecureString(
                        this.outer.getActivity(), "srNo");
                SecurePreferenceHelper.saveSecureString(this.outer.getActivity(),
                        "outverifierType", this.outer.verifierType);
                String deviceId = this.outer.userProfile.getDeviceId();
                if (this.outer.deviceRegistered) {
                    String enteredVerifierUid = "";
                    // A UID from the dialog takes priority. Both typed numbers are blanked, so the
                    // task receives only enteredVerifierUid; this must happen before the task is
                    // built from the fragment's fields.
                    if (this.progressDialog.getUid() != null
                            && !this.progressDialog.getUid().isEmpty()) {
                        enteredVerifierUid = this.progressDialog.getUid();
                        this.outer.aadharNo = "";
                        this.outer.vidNumber = "";
                    }
                    RetailerVerificationTask retailerSignInTask = new RetailerVerificationTask(
                            this.outer, this.outer.getActivity(),
                            this.outer.userCode, this.outer.aadharNo, this.outer.verifierType,
                            deviceId, vendorName, srNo, this.outer.vidNumber, this.dialogTitle,
                            enteredVerifierUid);
                    retailerSignInTask.execute();
                } else {
                    // An unregistered device ends the attempt with a toast and frees the pending
                    // flag so the user can try again.
                    this.outer.ekycPending = false;
                    Toast.makeText(this.outer.getActivity(),
                            this.outer.getResources()
                                    .getString(R.string.device_not_reg),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                this.outer.ekycPending = false;
            }
            this.outer.dynamicSubmitButton.setEnabled(true);
        }
    }
}
