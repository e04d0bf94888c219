/*
 * Proceeding from a retry prompt starts a fingerprint scan on AadhaarFingerprintFragment unless
 * scanInProgress shows one is already running; cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class VerificationRetryCallback implements SyncCallback
		{

			@Override
			public void onProceed()
			{
				if (!fragment.scanInProgress)
				{
					fragment.startFingerprintScan();
				}
			}

			@Override
			public void onCancel()
			{

			}

			final AadhaarFingerprintFragment fragment;

			public VerificationRetryCallback(final AadhaarFingerprintFragment fragment) {
				this.fragment=fragment;
			}
		};
