/*
 * Handles OK on a scan-result dialog, choosing the next step from the activity's scanSucceeded
 * flag, the dialog message and the scan type. After success it ends scan timing, records analytics
 * and shows number selection; after the failure message it records the failure and repeats the
 * scan named by the type.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

		class ScanResultListener implements SyncCallback {
			final String scanResult;
			final String scanType;
			final MainPrepaidNonEkycActivity activity;

			ScanResultListener(MainPrepaidNonEkycActivity activity, String scanResult, String scanType) {
				this.activity = activity;
				this.scanResult = scanResult;
				this.scanType = scanType;
			}

			/**
			 * Called when the user clicks the positive button.
			 */
			@Override
			public void onProceed() {
				// Success ends the timer that startMobileScan started and starts timing for the
				// number-selection step.
				if (activity.scanSucceeded) {
					activity.eventTimer.markEnd("BScanningTimeConsumed");
					activity.eventTimer.markStart("Step1-NumberSelection");
					activity.analyticsTracker.trackEvent("Activation Event Status",
							"Barcode Scanning Status", "SUCCESS");
					activity.analyticsTracker.trackTransactionEvent(activity, "Fun_Barcode_Scanning",
							"SUCCESS", "");
					activity.showNumberSelection();

				} else {
					// Only the failure message is recorded as a failure; an empty or unmatched
					// type starts no scan.
					if (scanResult.equals(activity.getResources().getString(R.string.no_could_nt_scanned_pls_try_again))) {
						activity.analyticsTracker.trackEvent("Activation Event Status",
								"Barcode Scanning Status", scanResult);
						activity.analyticsTracker.trackTransactionEvent(activity, "Fun_Barcode_Scanning",
								"FAILURE", scanResult);
						if (scanType.equals("mobile")) {
							activity.startMobileScan();
						} else if (scanType.equals("sim"))
							activity.startSimScan();
					} else {
						// Any other message, such as a successful mobile scan, leads to the SIM
						// scan.
						activity.startSimScan();
					}
				}
			}

			/**
			 * Called when the user clicks the negative button. ignore this
			 */
			@Override
			public void onCancel() {
			}
		}
