/*
 * Acts on a proceeded scan or OTP dialog by its message text, held in text. mode holds either a
 * scan type or the scanned value, depending on the message. A retry message relaunches the scan
 * named by mode, and a success message formats the scanned digits into the phone or SIM field. An
 * OTP verified flag with mode "OTP Verified" opens authentication. All matches are on exact
 * strings, so changed wording in the messages stops the matching branch.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ScanResultHandler implements SyncCallback {
	final PostToPreFragment owner;
	final String text;
	final String mode;
	final Boolean otpVerified;
	String displayText;

	ScanResultHandler(PostToPreFragment owner, String text, String scanMode,
			Boolean otpFlag) {
		this.owner = owner;
		this.text = text;
		this.mode = scanMode;
		this.otpVerified = otpFlag;
		this.displayText = "";
	}

	@Override
	public void onProceed() {
		// otpVerified is unboxed in the last branch, so it must be non-null whenever that branch
		// is reached.
		String message = this.text;
		// Compared ignoring case; the reminder is shown in addition to whatever the later checks
		// do.
		if (message
				.equalsIgnoreCase("Please enter the Verification Code sent to the Mobile Number")) {
			this.owner.showPaymentReminder();
		}
		if (message
				.equals(this.owner.getResources().getString(
						R.string.no_could_nt_scanned_pls_try_again))) {
			// Here mode names the scan to retry: "mobile", "sim" or "old_sim"; any other value
			// does nothing.
			if (this.mode.equals("mobile")) {
				this.owner.scanMobileNumber();
			} else if (this.mode.equals("sim")) {
				this.owner.scanSimNumber();
			} else if (this.mode.equals("old_sim")) {
				this.owner.scanOldSimNumber();
			}
		}
		if (message.equals("Mobile Number Scan Successful")) {
			// Mobile numbers are split five and five with tab, dash, tab between, so 9876543210
			// shows as 98765, tab, -, tab, 43210; mode needs at least ten characters.
			this.displayText = (this.mode.substring(0, 5) + "\t-\t" + this.mode
					.substring(5, 10));
			this.owner.phoneEdit.setText(this.displayText);
		} else if ((message.equals("SIM Number Scan Successful"))
				|| (message.equals("Old SIM Number Scan Successful"))) {
			// SIM numbers of 19 or 20 characters are split into three groups of five plus the last
			// 4 or 5. Other lengths show a retry dialog tagged "sim". The text goes to oldSimEdit
			// for the old-SIM message and to simEdit otherwise.
			if (this.mode.length() == 19) {
				this.displayText = (this.mode.substring(0, 5) + "\t-\t"
						+ this.mode.substring(5, 10) + "\t-\t"
						+ this.mode.substring(10, 15) + "\t-\t" + this.mode
						.substring(15, 19));
			} else if (this.mode.length() == 20) {
				this.displayText = (this.mode.substring(0, 5) + "\t-\t"
						+ this.mode.substring(5, 10) + "\t-\t"
						+ this.mode.substring(10, 15) + "\t-\t" + this.mode
						.substring(15, 20));
			} else {
				this.owner
						.showDialog(
								this.owner
										.getResources()
										.getString(
												R.string.no_could_nt_scanned_pls_try_again),
								Boolean.valueOf(false), "sim");
			}
			(message.equals("Old SIM Number Scan Successful") ? this.owner.oldSimEdit
					: this.owner.simEdit).setText(this.displayText);
		} else if (message.equals("Mobile Number and Sim Number Scan Successful")) {
			// mode is the ten-digit mobile number followed directly by the SIM number; for
			// example, 30 characters leave a 20-character SIM part.
			int size = this.mode.length();
			String mobileNumber = this.mode.substring(0, 10);
			String simNumber = this.mode.substring(10, size);

			String mobileDisplayText = mobileNumber.substring(0, 5) + "\t-\t"
					+ mobileNumber.substring(5, 10);
			this.owner.phoneEdit.setText(mobileDisplayText);
			if (simNumber.length() == 19) {
				String displayText = simNumber.substring(0, 5) + "\t-\t"
						+ simNumber.substring(5, 10) + "\t-\t"
						+ simNumber.substring(10, 15) + "\t-\t"
						+ simNumber.substring(15, 19);
				this.owner.simEdit.setText(displayText);
			} else if (simNumber.length() == 20) {
				String displayText = simNumber.substring(0, 5) + "\t-\t"
						+ simNumber.substring(5, 10) + "\t-\t"
						+ simNumber.substring(10, 15) + "\t-\t"
						+ simNumber.substring(15, 20);
				this.owner.simEdit.setText(displayText);
			} else {
				this.owner
						.showDialog(
								this.owner
										.getResources()
										.getString(
												R.string.no_could_nt_scanned_pls_try_again),
								Boolean.valueOf(false), "QR");
			}
		} else if ((this.otpVerified.booleanValue())
				&& (this.mode.equalsIgnoreCase("OTP Verified")))
			this.owner.openAuthentication();
	}

	@Override
	public void onCancel() {
	}
}
