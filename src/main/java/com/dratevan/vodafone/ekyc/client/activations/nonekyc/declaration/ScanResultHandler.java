/*
 * Acts on the outcome of a mobile or SIM scan once the user proceeds from the result dialog. value
 * holds the dialog message. type holds either the scan kind ("mobile", "sim") for the retry
 * message or the scanned digits for success messages. A retry message reopens the matching
 * scanner. A success message splits the digits into groups separated by tab-dash-tab and writes
 * them into phoneEditText, simEditText or both. Any other message does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ScanResultHandler implements SyncCallback {

    final NumberSelectionFragment fragment;

    final String value;

    String formattedNumber = "";

    final String type;

    ScanResultHandler(NumberSelectionFragment fragment, String message, String type) {
        this.fragment = fragment;
        this.value = message;
        this.type = type;
    }

    @Override
    public void onProceed() {
        if (this.value.equals(this.fragment.getResources().getString(R.string.no_could_nt_scanned_pls_try_again))) {
            if (this.type.equals("mobile")) {
                this.fragment.openMobileScanner();
            } else if (this.type.equals("sim")) {
                // SIM retries use the rescanner only when pattern mode is on and cynRadio is both
                // visible and checked; otherwise the plain SIM scanner opens.
                if (this.fragment.cynPatternEnabled && this.fragment.cynRadio.getVisibility() == View.VISIBLE && this.fragment.cynRadio.isChecked()) {
                    this.fragment.openSimRescanner();
                } else {
                    this.fragment.openSimScanner();
                }
            }
        }
        if (this.value.equals("Mobile Number Scan Successful")) {
            // The first ten digits are grouped 5 and 5, so "0123456789" shows as
            // "01234\t-\t56789". A shorter type throws StringIndexOutOfBoundsException.
            this.formattedNumber = this.type.substring(0, 5) + "\t-\t" + this.type.substring(5, 10);
            this.fragment.phoneEditText.setText(this.formattedNumber);
        } else if (this.value.equals("SIM Number Scan Successful")) {
            // A 19-digit SIM is grouped 5-5-5-4 and a 20-digit one 5-5-5-5. Any other length opens
            // the retry dialog, and simEditText is still set, to an empty string unless
            // formattedNumber was filled earlier.
            if (this.type.length() == 19) {
                this.formattedNumber = new StringBuilder(String.valueOf(this.type.substring(0, 5))).append("\t-\t").append(this.type.substring(5, 10)).append("\t-\t").append(this.type.substring(10, 15)).append("\t-\t").append(this.type.substring(15, 19)).toString();
            } else if (this.type.length() == 20) {
                this.formattedNumber = new StringBuilder(String.valueOf(this.type.substring(0, 5))).append("\t-\t").append(this.type.substring(5, 10)).append("\t-\t").append(this.type.substring(10, 15)).append("\t-\t").append(this.type.substring(15, 20)).toString();
            } else {
                this.fragment.showScanResultDialog(this.fragment.getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "sim");
            }
            this.fragment.simEditText.setText(this.formattedNumber);
        } else if (this.value.equals("Mobile Number and Sim Number Scan Successful")) {
            // Combined scans carry ten mobile digits followed by the SIM digits, so 29 characters
            // give a 19-digit SIM and 30 give a 20-digit one. The phone field is filled even when
            // the SIM part has a bad length.
            int k = this.type.length();
            String strMobile = this.type.substring(0, 10);
            String strSimNumb = this.type.substring(10, k);
            String strMobileFormatted = strMobile.substring(0, 5) + "\t-\t" + strMobile.substring(5, 10);
            this.fragment.phoneEditText.setText(strMobileFormatted);
            if (strSimNumb.length() == 19) {
                String strSimFormatted = strSimNumb.substring(0, 5) + "\t-\t" + strSimNumb.substring(5, 10) + "\t-\t" + strSimNumb.substring(10, 15) + "\t-\t" + strSimNumb.substring(15, 19);
                this.fragment.simEditText.setText(strSimFormatted);
            } else if (strSimNumb.length() == 20) {
                String strSimFormatted = strSimNumb.substring(0, 5) + "\t-\t" + strSimNumb.substring(5, 10) + "\t-\t" + strSimNumb.substring(10, 15) + "\t-\t" + strSimNumb.substring(15, 20);
                this.fragment.simEditText.setText(strSimFormatted);
            } else {
                this.fragment.showScanResultDialog(this.fragment.getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "QR");
            }
        } else if (this.value.equals("SIM Number Scanned Successfully!")) {
            // The first ten characters are skipped here as well, so only the rest is taken as the
            // SIM number. It uses the same 19- or 20-digit grouping and otherwise opens the QR
            // retry dialog.
            int k = this.type.length();
            String strSimNumb = this.type.substring(10, k);
            if (strSimNumb.length() == 19) {
                String strSimFormatted = strSimNumb.substring(0, 5) + "\t-\t" + strSimNumb.substring(5, 10) + "\t-\t" + strSimNumb.substring(10, 15) + "\t-\t" + strSimNumb.substring(15, 19);
                this.fragment.simEditText.setText(strSimFormatted);
            } else if (strSimNumb.length() == 20) {
                String strSimFormatted = strSimNumb.substring(0, 5) + "\t-\t" + strSimNumb.substring(5, 10) + "\t-\t" + strSimNumb.substring(10, 15) + "\t-\t" + strSimNumb.substring(15, 20);
                this.fragment.simEditText.setText(strSimFormatted);
            } else {
                this.fragment.showScanResultDialog(this.fragment.getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "QR");
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
