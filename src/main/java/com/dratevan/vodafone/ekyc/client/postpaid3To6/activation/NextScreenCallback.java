/*
 * Decides what happens when a sync step proceeds on the retailer verification screen. With
 * showFragment false on a licensed device, it hides the next button, focuses the first Aadhaar
 * field and prompts for an iris scan. With showFragment true, it replaces the main container with
 * the next screen. Any other case goes to handleWrongAttempt. Cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.FragmentManager;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class NextScreenCallback implements SyncCallback {
    final PostpaidRetailerVerificationFragment fragment;
    /**
     * Fixed at construction; chooses between staying on this screen and moving to the next one.
     */
    final boolean showFragment;

    NextScreenCallback(PostpaidRetailerVerificationFragment fragment, boolean showFragment) {
        this.fragment = fragment;
        this.showFragment = showFragment;
    }

    @Override
    public void onProceed() {
        // An unlicensed device with showFragment false matches neither branch and ends in
        // handleWrongAttempt.
        if (!showFragment && LicenseUtil.isLicensedDevice(fragment.getActivity())) {
            fragment.nextButton.setVisibility(View.GONE);
            fragment.aadhaarFirstPart.requestFocus();
            fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
            fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
        } else if (showFragment) {
            FragmentManager fragmentManager =fragment. getFragmentManager();
            // With no fragment manager nothing happens, and no error is reported.
            if (fragmentManager != null) {
                // Neo activities go to PostpaidVerificationFragment (number selection) and all others go to
                // PostPaidSubmitCafFragment. Neither transaction is added to the back stack.
                if (fragment.getActivity() instanceof PostpaidNeoActivity) {
                    // The transaction is stored in the fragment's field before the commit,
                    // replacing any earlier one.
                    fragment.fragmentTransaction = fragmentManager.beginTransaction();
                    PostpaidVerificationFragment numberSelectionFragment =new PostpaidVerificationFragment();
                    fragment.getActivity().setTitle("NEO Number Selection");
                    fragment.fragmentTransaction.replace(R.id.framelayout_main_container, numberSelectionFragment);
                    fragment.fragmentTransaction.commit();
                } else {
                    fragment.fragmentTransaction=fragmentManager.beginTransaction();
                    PostPaidSubmitCafFragment postPaidSubmitCafFragment=new PostPaidSubmitCafFragment();
                    fragment.getActivity().setTitle("PostPaid CAF subscriber Verification");
                    fragment.fragmentTransaction.replace(R.id.framelayout_main_container, postPaidSubmitCafFragment);
                    fragment.fragmentTransaction.commit();
                }
            }
        } else {
            fragment.handleWrongAttempt();
        }
    }

    @Override
    public void onCancel() {
    }
}
