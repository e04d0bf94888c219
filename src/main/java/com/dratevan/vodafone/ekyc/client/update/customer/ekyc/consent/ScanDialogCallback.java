/*
 * Confirms a scanned SIM number with the user and fills it into the fragment's SIM field. The
 * dialog message decides the action on OK: the retry message with "sim" relaunches the scanner,
 * and the confirm message formats the scan.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ScanDialogCallback implements SyncCallback {
	/**
	 * The SIM field and relaunching the scanner are reached through this fragment.
	 */
	final SimUpgradeFragment fragment;
	final String message;
	/**
	 * Holds either the scanned value or the marker "sim" from a retry prompt.
	 */
	final String scanResult;
	String formattedSim;

	ScanDialogCallback(SimUpgradeFragment consentFragment, String message, String scanResult) {
		this.fragment = consentFragment;
		this.message = message;
		this.scanResult = scanResult;
		formattedSim = "";
	}

	@Override
	public void onProceed() {
		if (message.equals(this.fragment.getResources().getString(R.string.no_could_nt_scanned_pls_try_again))
				&& this.scanResult.equals("sim")) {
			fragment.launchSimScan();
		}
		if (message.equals(fragment.getResources().getString(R.string.sim_scan_meassage))) {
			// A 19-digit scan becomes five, five, five and four digits joined by "\t-\t". That
			// gives 19 + 3*3 = 28 characters, and 20 digits give 29, the two lengths
			// validateSimNumber accepts.
			if (scanResult.length() == 19) {
				formattedSim = scanResult.substring(0, 5) + "\t-\t"
						+ scanResult.substring(5, 10) + "\t-\t"
						+ scanResult.substring(10, 15) + "\t-\t"
						+ scanResult.substring(15, 19);
			} else if (scanResult.length() == 20) {
				formattedSim = scanResult.substring(0, 5) + "\t-\t"
						+ scanResult.substring(5, 10) + "\t-\t"
						+ scanResult.substring(10, 15) + "\t-\t"
						+ scanResult.substring(15, 20);
			} else {
				this.fragment
						.showScanDialog(
								fragment.getResources()
										.getString(
												R.string.no_could_nt_scanned_pls_try_again),
								Boolean.valueOf(false), "sim");
			}
			// Runs on every confirm-message branch, so any other length sets the field to the
			// empty string.
			this.fragment.simNumberField.setText(formattedSim);
		}
	}

	@Override
	public void onCancel() {
	}
}
