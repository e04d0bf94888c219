/*
 * Handles the OK of the fragment's device error dialog. It stops a running scan and opens a
 * FingerprintDeviceDialog, kept in connectingDialog so that checkDeviceStatus stacks no error
 * dialog over it.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

	class DialogCallbackAdapter implements SyncCallback {

		final SubscriberAuthenticationFragment fragment;

		DialogCallbackAdapter(SubscriberAuthenticationFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onProceed() {
			if(fragment.scanning)
				fragment.stopScan();
			fragment.connectingDialog = new FingerprintDeviceDialog(
						fragment.getActivity());
			fragment.connectingDialog.show();
		}

		@Override
		public void onCancel() {

		}
	}
