/*
 * Copies the verifier chosen by the user into the fragment's activation details. The clicked view
 * carries a VerifierDetails as its tag. Its code and name are written across, and its Aadhaar
 * number is passed with the view to the fragment's bindAgentView. Nothing happens when the
 * activation details or the tag are null.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;

class FlowTagClickListener implements android.view.View.OnClickListener {
    final RetailerVerificationFragment fragment;

    FlowTagClickListener( RetailerVerificationFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick ( View view ) {
        com.dratevan.android.component.logging.AppLogger.debug( RetailerVerificationFragment.TAG , "flow _mnpactivationObj" + fragment.activationDetails );

        if ( fragment.activationDetails != null ) {
            // The cast expects the tag to be a VerifierDetails or null; any other tag type throws
            // ClassCastException.
            VerifierDetails verifierDetails = ( VerifierDetails ) view.getTag();
            if ( verifierDetails != null ) {
                // Each field is copied only when non-null, so a missing value leaves the earlier
                // one in place.
                if ( verifierDetails.getVerifierCode() != null ) {
                    fragment.activationDetails.setVerifierCode( verifierDetails.getVerifierCode().toString() );
                }

                if ( verifierDetails.getVerifierName() != null ) {
                    fragment.activationDetails.setVerifierName( verifierDetails.getVerifierName().toString() );
                }

                if ( verifierDetails.getVerifierAadharNumber() != null ) {
                    String aadharNumber = verifierDetails.getVerifierAadharNumber().toString();
                    fragment.bindAgentView( view , aadharNumber );
                }
            }
        }
    }
}
