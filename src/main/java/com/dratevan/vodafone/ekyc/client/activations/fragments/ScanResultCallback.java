/*
 * Applies the outcome of a barcode scan to the owning NumberSelectionFragment once the user
 * proceeds from a dialog. The result text chooses the branch: a could-not-scan result relaunches
 * the phone or SIM scanner. Success results split the scanned characters into tab-and-dash
 * separated groups and put them in the phone or SIM field. A combined scan splits one string into
 * a 10-character mobile number and the SIM number that follows it.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ScanResultCallback implements SyncCallback
{
    String displayText;
    final NumberSelectionFragment owner;
    final String scanResult;
    /**
     * Holds the scanned characters on success, but the scan type "mobile" or "sim" when the result
     * is the could-not-scan message.
     */
    final String scannedNumber;

    ScanResultCallback(NumberSelectionFragment fragment, String result, String number)
    {
        owner = fragment;
        scanResult = result;
        scannedNumber = number;
        displayText = "";
    }

    @Override
    public void onProceed()
    {
        if(scanResult.equals(owner.getResources().getString(R.string.no_could_nt_scanned_pls_try_again))){
            if (scannedNumber.equals("mobile")) {
                owner.launchPhoneScan();
            } else if (scannedNumber.equals("sim")) {
                owner.launchSimScan();
            }
        }
        if(scanResult.equals("Mobile Number Scan Successful")){
            // Splits 10 characters into two groups of five; a value shorter than 10 characters
            // makes substring throw.
            displayText = scannedNumber.substring(0, 5) + '\t' + '-' + '\t'
                    + scannedNumber.substring(5, 10);
            owner.phoneField.setText(displayText);
        }else if(scanResult.equals("SIM Number Scan Successful")){
            // SIM numbers of 19 characters split 5-5-5-4 and those of 20 split 5-5-5-5; any other
            // length raises the retry alert and leaves displayText unchanged (empty on a first
            // call) before it is written to the SIM field.
            if (scannedNumber.length() == 19) {
                displayText = scannedNumber.substring(0, 5) + '\t' + '-' + '\t'
                        + scannedNumber.substring(5, 10) + '\t' + '-' + '\t'
                        + scannedNumber.substring(10, 15) + '\t' + '-' + '\t'
                        + scannedNumber.substring(15, 19);
            } else if (scannedNumber.length() == 20) {
                displayText = scannedNumber.substring(0, 5) + '\t' + '-' + '\t'
                        + scannedNumber.substring(5, 10) + '\t' + '-' + '\t'
                        + scannedNumber.substring(10, 15) + '\t' + '-' + '\t'
                        + scannedNumber.substring(15, 20);
            } else {
                owner.showAlert(
                        owner.getResources().getString(
                                R.string.no_could_nt_scanned_pls_try_again),
                        false, "sim");
            }
            owner.simField.setText(displayText);
        }else if(scanResult.equals("Mobile Number and Sim Number Scan Successful")){
            int scannedNumberLength = scannedNumber.length();
            String mobileNo = scannedNumber.substring(0, 10);
            // For a 30-character scan the first 10 characters become the mobile number and the
            // last 20 the SIM number; the SIM part then follows the same 19-or-20 rule, with a
            // "QR" alert otherwise.
            String simNo = scannedNumber.substring(10, scannedNumberLength);
            String displayMobileText = mobileNo.substring(0, 5) + '\t' + '-'
                    + '\t' + mobileNo.substring(5, 10);
            owner.phoneField.setText(displayMobileText);
            if (simNo.length() == 19) {
                String displaySimText = simNo.substring(0, 5) + '\t' + '-'
                        + '\t' + simNo.substring(5, 10) + '\t' + '-' + '\t'
                        + simNo.substring(10, 15) + '\t' + '-' + '\t'
                        + simNo.substring(15, 19);
                owner.simField.setText(displaySimText);
            } else if (simNo.length() == 20) {
                String displaySimText = simNo.substring(0, 5) + '\t' + '-'
                        + '\t' + simNo.substring(5, 10) + '\t' + '-' + '\t'
                        + simNo.substring(10, 15) + '\t' + '-' + '\t'
                        + simNo.substring(15, 20);
                owner.simField.setText(displaySimText);
            } else {
                owner.showAlert(
                        owner.getResources().getString(
                                R.string.no_could_nt_scanned_pls_try_again),
                        false, "QR");
            }

        }
    }

    @Override
    public void onCancel()
    {
    }
}
