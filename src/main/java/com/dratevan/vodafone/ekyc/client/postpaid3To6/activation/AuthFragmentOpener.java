/*
 * Confirmation callback that, when built with showFragment true, replaces the main container of
 * the validation screen with a retailer verification screen and sets the activity title.
 * Cancelling does nothing. The transaction is stored in the shared fragmentTransaction field, so
 * other code that reads that field sees this one.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.FragmentManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class AuthFragmentOpener implements SyncCallback {
    final PostPaidCafValidationFragment fragment;
    final boolean showFragment;

    AuthFragmentOpener(PostPaidCafValidationFragment fragment, boolean showFragment) {
        this.fragment = fragment;
        this.showFragment = showFragment;
    }

    @Override
    public void onProceed() {
        // When showFragment is false, onProceed does nothing, so the callback works as a plain
        // acknowledgement.
        if(this.showFragment) {
            FragmentManager fragmentManager = this.fragment.getFragmentManager();
            this.fragment.fragmentTransaction = fragmentManager.beginTransaction();
            RetailerVerificationFragment verificationFragment = new RetailerVerificationFragment();
            this.fragment.getActivity().setTitle("PostPaid CAF Retailer Authentication");
            this.fragment.fragmentTransaction.replace(R.id.framelayout_main_container, verificationFragment);
            this.fragment.fragmentTransaction.commit();
        }
    }

    @Override
    public void onCancel() {
    }
}
