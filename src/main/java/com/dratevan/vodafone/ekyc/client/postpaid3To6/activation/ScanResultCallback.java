/*
 * Decides what follows a confirmation on the retailer consent screen, in one of three ways. With
 * irisMode set it swaps in the subscriber verification fragment; otherwise licensed devices get
 * the iris prompt and unlicensed ones go back to a fingerprint scan. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.FragmentManager;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class ScanResultCallback implements SyncCallback {
	final RetailerConsentFragment fragment;
	/**
	 * Fixed at construction and picks the branch onProceed takes.
	 */
	final boolean irisMode;


    ScanResultCallback(final RetailerConsentFragment fragment, boolean irisMode) {
        this.fragment = fragment;
        this.irisMode = irisMode;
    }

	 @Override
	 public void onProceed() {
	     if(irisMode){
             FragmentManager fragmentManager = fragment.getFragmentManager();
             fragment.fragmentTransaction = fragmentManager.beginTransaction();
             SubscriberVerificationFragment verificationFragment = new SubscriberVerificationFragment();
             fragment.getActivity().setTitle("PostPaid Subscriber Verification");
             // Replaces whatever is in framelayout_main_container; addToBackStack is not called,
             // so back navigation does not return to this screen through the transaction.
             fragment.fragmentTransaction.replace(R.id.framelayout_main_container, verificationFragment);
             fragment.fragmentTransaction.commit();
	     }
	     else if(!irisMode && LicenseUtil.isLicensedDevice(fragment.getActivity())){
	        fragment.submitButton.setVisibility(View.GONE);
            fragment.aadhaarPart1.requestFocus();
            fragment.deviceStatusView.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
            fragment.irisImageView.setBackgroundResource(R.drawable.iris_green);
	     }
	     else{
	         // The status resets to the touch-to-scan prompt only if it reads the plug-in text
	         // while the fragment is active, or the scanned-successfully text in any state; other
	         // messages stay.
	         if ((fragment.active && fragment.deviceStatusView.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device)))
	                 || fragment.deviceStatusView.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully)) ){
	             fragment.deviceStatusView.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
	             fragment.fingerPrintImageView.setBackgroundResource(R.drawable.select_finger_icon);
	         }
		     fragment.submitButton.setVisibility(View.GONE);
		     // The scanInProgress check keeps a scan already running from being started again.
		     if(!fragment.scanInProgress) fragment.startFingerprintScan();
	     }

    }

    @Override
    public void onCancel() {

    }
}
