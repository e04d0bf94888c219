/*
 * Scanner callback that the fragment passes to its scanner objects. It keeps a reference to the
 * fragment but declares no methods of its own.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;

class FingerprintCallback implements ScannerCallback {

	final RetailerAuthenticationFragment fragment;

	FingerprintCallback(RetailerAuthenticationFragment retailerAuthenticationFragment) {
		this.fragment = retailerAuthenticationFragment;
	}

}
