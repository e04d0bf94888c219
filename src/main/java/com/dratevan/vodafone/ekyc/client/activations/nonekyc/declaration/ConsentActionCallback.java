/*
 * Acts as the OK callback of dialogs shown by OtpConfirmationFragment.showErrorDialog. When built
 * with proceed true, OK stores the chosen relationship on the subscriber model and hands the model
 * back to the host activity. It also moves the step indicator to 4 and swaps the main container
 * for the retailer consent screen. With proceed false, onProceed does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.FragmentTransaction;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ConsentActionCallback implements SyncCallback {
    final OtpConfirmationFragment fragment;
    final boolean proceed;

    ConsentActionCallback( OtpConfirmationFragment fragmentParam, boolean proceedParam )
    {
        this.fragment = fragmentParam;
        this.proceed = proceedParam;
    }

    @Override
    public void onProceed() {
        if (this.proceed) {
            RetailerConsentNonEkycFragment retailerOtpFragment = null;
            try {
                // The relationship is copied only when the DKYC flag is on and the spinner is
                // showing, so a hidden spinner leaves the model's relationship unchanged.
                if(fragment.dkycLive==true && fragment.relationSpinner.getVisibility()==View.VISIBLE){
            	String relationship = fragment.relationSpinner.getSelectedItem().toString().trim();
    			fragment.subscriberDetails.setRelationship(relationship);//set relationship value on the subscriber details
    		}
                // The host is first picked from the static created flags of the two activities,
                // MNP checked first, and its step indicator is set to 4.
                if (MainMnpPrepaidNonEkycActivity.isActivityCreated()) {
                    ((MainMnpPrepaidNonEkycActivity) fragment.getActivity()).drawSteps(4);
                } else {
                    if (MainPrepaidNonEkycActivity.isActivityCreated()) {
                        ((MainPrepaidNonEkycActivity) fragment.getActivity()).updateStepIndicator(4);
                    }
                }

                // A second pass by instanceof stores subscriberDetails into the actual host, so
                // the next screen reads the same model, and sets step 4 again.
                if (fragment.getActivity() instanceof MainPrepaidNonEkycActivity) {
                    ((MainPrepaidNonEkycActivity) fragment.getActivity()).setOnboardingModel(fragment.subscriberDetails);
                    ((MainPrepaidNonEkycActivity) fragment.getActivity()).updateStepIndicator(4);
                } else {
                    if (fragment.getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
                        ((MainMnpPrepaidNonEkycActivity) fragment.getActivity()).setActivationData(fragment.subscriberDetails);
                        ((MainMnpPrepaidNonEkycActivity) fragment.getActivity()).drawSteps(4);
                    }
                }


                retailerOtpFragment = new RetailerConsentNonEkycFragment();
                fragment.getActivity().setTitle("Retailer Consent");
                FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.framelayout_main_container, retailerOtpFragment);
                fragmentTransaction.commit();
            } catch (Exception e) {
                // Any failure, such as a fragment with no activity, is logged and the screen does
                // not change.
                AppLogger.errorWithThrowable(e);
            }
        }
    }

    /**
     * Cancel needs no action here.
     */
    @Override
    public void onCancel() {
    }
}
