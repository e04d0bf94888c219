/*
 * Holds the RegistrationFragment it is built with as owner and declares no other members for
 * ScannerCallback.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;

class FingerPrintListener implements ScannerCallback {

	final RegistrationFragment owner;
	
	FingerPrintListener(final RegistrationFragment owner) {
		this.owner = owner;
	}
	
}
