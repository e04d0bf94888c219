/*
 * Watches the fourth VID box on the retailer consent screen. Once that box holds four characters
 * and no scan is running, it joins the four boxes into the fragment's vidNumber and starts a
 * fingerprint scan. On an unlicensed device it first shows the fingerprint device dialog, but only
 * when no vendorName is stored. On a licensed device it initialises the vendor and switches the
 * screen to the iris prompt. The watcher reads and writes fragment fields directly, so the
 * fragment's views must be bound before any text can change.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class AadhaarCompleteWatcher implements TextWatcher {
    final RetailerConsentFragment fragment;

    AadhaarCompleteWatcher(RetailerConsentFragment retailerConsentFragmentValue) {
        this.fragment = retailerConsentFragmentValue;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(fragment.getActivity(), R.color.submit_btn_color));
        drawable.setStroke(2, ContextCompat.getColor(fragment.getActivity(),
                R.color.button_stroke));

        // Only a fourth group of exactly four characters leads into the scan path. Shorter input,
        // including clearing the box, does nothing here.
        if (fragment.vidPart4.getText().length() == 4) {
// If the length of the view is 4 we should check that scan is not running then start it

            if (!fragment.scanInProgress) {
                // The parts are joined in box order. For example, 1234, 5678, 9012 and 3456 give
                // "1234567890123456". RetailerConsentTask later sends this fragment field with its
                // request.
                fragment.vidNumber = fragment.vidPart1.getText().toString() +
                        fragment.vidPart2.getText().toString() + fragment.vidPart3.getText().toString() + fragment.vidPart4.getText().toString();
                // The licence check picks the path: unlicensed devices may need a reader chosen
                // through the dialog, and licensed devices are prepared for the iris scan.
                if (!LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                    if (SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName") == null) {
                        fragment.dialogHelper = new FingerprintDeviceDialog(fragment.getActivity());
                        fragment.dialogHelper.show();
                    }
                } else {
                    new FingerPrintController(fragment.getActivity()).initVendor(false);
                    fragment.irisImageView.setBackgroundResource(R.drawable.iris_green);
                    fragment.deviceStatusView.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
                }
                // scanInProgress is read again after device setup, so startFingerprintScan runs
                // only if the flag is still false at this point.
                if (!fragment.scanInProgress) {
                    fragment.startFingerprintScan();
                }
            }

        }
    }
}
