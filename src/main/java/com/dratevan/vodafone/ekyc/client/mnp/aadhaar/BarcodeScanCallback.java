/*
 * Handles the OK and cancel buttons of a barcode-scan dialog. On OK it ends the scan-time
 * measurement, starts timing number selection and logs scan success. When the dialog's message
 * equals the could-not-scan string, it also logs a failure, and in "sim" mode it asks the fragment
 * to scan the SIM number again. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class BarcodeScanCallback implements SyncCallback {
	final PostpaidVerificationFragment fragment;

	final String errorMessage;
	final String scanMode;

	BarcodeScanCallback(PostpaidVerificationFragment f, String errorMessage, String sim) {
		super();
		this.fragment = f;
		this.errorMessage = errorMessage;
		scanMode=sim;
	}

	@Override
	public void onProceed() {
		fragment.analytics.markEnd("MNPBScanningTimeConsumed");
		fragment.analytics.markStart("MNPStep1-NumberSelection");
		fragment.appSession.trackEvent("MNP Event Status", "Barcode Scanning Status", "SUCCESS");
		fragment.appSession.trackTransactionEvent(fragment.getActivity(), "Fun_MNPBarcode_Scanning", "SUCCESS", "");
		if (errorMessage.equals(fragment.getResources().getString(R.string.no_could_nt_scanned_pls_try_again))) {
			fragment.appSession.trackEvent("Activation Event Status", "Barcode Scanning Status", errorMessage);
			fragment.appSession.trackTransactionEvent(fragment.getActivity(), "Fun_MNPBarcode_Scanning", "FAILURE", errorMessage);
			// default call for sim
			if(scanMode.equals("sim")){
				fragment.scanSimNumber();
			}
		}
	}

	@Override
	public void onCancel() {
	}
}
