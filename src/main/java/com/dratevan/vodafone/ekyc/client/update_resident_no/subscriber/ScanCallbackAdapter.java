/*
 * Scanner callback bound to the authentication fragment and handed to both scanner types the
 * fragment creates.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;

	class ScanCallbackAdapter implements ScannerCallback {

		final SubscriberAuthenticationFragment fragment;

		ScanCallbackAdapter(SubscriberAuthenticationFragment fragment) {
			this.fragment = fragment;
		}
	}
