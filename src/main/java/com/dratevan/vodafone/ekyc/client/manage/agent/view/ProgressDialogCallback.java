/*
 * When the user proceeds, any fingerprint scan in progress is stopped, then a new
 * FingerprintDeviceDialog is stored in the fragment's progressView and shown.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback implements SyncCallback
		{
			@Override
			public void onProceed()
			{
				if (fragment.scanInProgress)
				{
					fragment.stopFingerprintScan();
					
				}
				
				fragment.progressView = new FingerprintDeviceDialog(fragment.getActivity());
				fragment.progressView.show();
			}

			@Override
			public void onCancel()
			{
			}

			final AadhaarFingerprintFragment fragment;

			public ProgressDialogCallback(final AadhaarFingerprintFragment fragment) {
				this.fragment=fragment;
			}
		};
