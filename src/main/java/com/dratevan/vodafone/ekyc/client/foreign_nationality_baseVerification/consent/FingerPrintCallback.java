/*
 * Binds a ScannerCallback to its ForeignCustomerEkycFragment; the class declares no methods, only
 * the stored fragment reference.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;

class FingerPrintCallback implements ScannerCallback {
	
	final ForeignCustomerEkycFragment fragment;
	
	FingerPrintCallback(ForeignCustomerEkycFragment fragment){
		
		this.fragment = fragment;
	}

}
