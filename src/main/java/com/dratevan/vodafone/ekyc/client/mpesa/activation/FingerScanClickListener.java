/*
 * Handles a tap on the fingerprint area of the retailer verification screen. It first hides the
 * soft keyboard, then acts only when the status label shows one of two prompt texts: it switches
 * the label to the scan prompt, starts a timing mark and hands the icon to the fingerprint scanner
 * as its preview. All state is read from and written to fields of the owning fragment.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;

class FingerScanClickListener implements View.OnClickListener {
    final RetailerVerificationFragment fragment;

    FingerScanClickListener( RetailerVerificationFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick ( View v ) {

        // getCurrentFocus returns null when no view holds focus, and then hiding the keyboard is
        // skipped.
        View view = fragment.getActivity().getCurrentFocus();
        if ( view != null ) {
            InputMethodManager imm = ( InputMethodManager ) fragment.getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( view.getWindowToken() , 0 );
        }

        // The displayed label text serves as the state check, so any other label text makes the
        // click do nothing beyond hiding the keyboard.
        if ( fragment.fingerPrintStateView.getText().toString().equals( fragment.getResources().getString( R.string.touch_to_scan_finger ) ) || fragment.fingerPrintStateView.getText().toString().equals( fragment.getResources().getString( R.string.scan_your_finger ) ) ) {

            fragment.fingerPrintStateView.setText( fragment.getResources().getString( R.string.scan_your_finger ) );
            fragment.connectionManager.markStart( "MPESARAScanningTimeConsumed" );

            try {
                fragment.fingerPrintScanner.setPreview( fragment.fingerPrintIcon );
                // The captured flag is set only when setPreview returns without throwing; on an
                // exception it keeps its earlier value and the error is only logged.
                fragment.fingerPrintCaptured = true;
            } catch ( Exception e ) {
                fragment.errorReporter.logException( e );
                com.dratevan.android.component.logging.AppLogger.errorWithThrowable( e );
                com.dratevan.android.component.logging.AppLogger.errorWithThrowable( e );
                FileUtils.logError( fragment.getActivity() , e , "captureFingerPrint" );
            }
        }
    }
}
