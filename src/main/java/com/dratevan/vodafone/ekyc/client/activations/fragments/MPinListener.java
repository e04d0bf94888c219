/*
 * Receives the mPin entered in SummaryActivationFragment's dialog, saves it and moves the
 * activation flow one screen forward. isRetailer chooses between the retailer consent fragment and
 * the subscriber verification fragment. The done flag is never read.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.common.view.ResultListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class MPinListener implements ResultListener{

    final SummaryActivationFragment fragment;
    final boolean isRetailer;

    MPinListener(SummaryActivationFragment fragment, boolean isRetailer) {
        this.fragment = fragment;
        this.isRetailer = isRetailer;
    }

    @Override
    public void onResult(String result, boolean done) {

        // Only a non-null entry made entirely of whitespace is rejected with a toast, and the
        // dialog then stays open. A null result is not treated as blank and takes the save path.
        if(result !=null && result.trim().length() == 0){
            Toast.makeText(fragment.getActivity() , "Please enter valid mPin" , Toast.LENGTH_LONG).show();
        }else {
            SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "mpin_value", result);
            ((MainActivationsActivity)fragment.getActivity()).updateSteps(5);

            FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
            Fragment frag;
            if (isRetailer) {
                fragment.saveActivationData();
                // Both paths save the activation data first, and the retailer path also saves the
                // form to the session before leaving.
                fragment.saveFormToSession();
                frag = new RetailerConsentFragment();
                fragment.getActivity().setTitle(fragment.getResources().getString(R.string.retailer_consent_screen_title));
            } else {
                fragment.saveActivationData();
                frag = new SubscriberVerificationFragment();
                fragment.getActivity().setTitle(fragment.getResources().getString(R.string.activation_subscriber_consent));
            }
            // Adding the transaction to the back stack under backStackName lets Back return here,
            // and the dialog is dismissed only after the commit.
            fragmentTransaction.replace(R.id.framelayout_main_container, frag).addToBackStack(fragment.backStackName);
            fragmentTransaction.commit();
            fragment.confirmDialog.dismiss();
        }
    }
}
