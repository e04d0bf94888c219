/*
 * Receives the mPIN typed into the dialog opened by BothOptionsCallback, hands the chosen banner
 * item to the recharge path, then closes that dialog.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.common.view.ResultListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class MpinEntryListener implements ResultListener {
	final BothOptionsCallback parent;

	MpinEntryListener(final BothOptionsCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(final String mpinText, final boolean isOk) {
		// A blank or whitespace-only entry shows a toast and returns with the dialog still open so
		// the user can retry; a null entry is not caught here and goes on to the recharge.
		if ((mpinText != null) && (mpinText.trim().length()) == 0) {
			Toast.makeText(this.parent.pager.activity, "Please enter valid mPin", Toast.LENGTH_LONG).show();
			return;
		}

		// A registered RechargeListener takes priority over the built-in CustomerSpecialRechargeTask. A null
		// offerCode is passed as "".
		if (this.parent.pager.rechargeListener != null) {
			this.parent.pager.rechargeListener.onRechargeConfirmed(this.parent.item, mpinText);
		} else {

			new CustomerSpecialRechargeTask(this.parent.pager, this.parent.pager.activity, true, mpinText,
					this.parent.pager.offerCode != null ? this.parent.pager.offerCode : "",
					SecurePreferenceHelper.getSecureString(this.parent.pager.activity, "retailerEtopNo"),
					this.parent.item).execute();

		}
		// confirmDialog holds the dialog that BothOptionsCallback.onProceed created and showed
		// with this listener.
		this.parent.pager.confirmDialog.dismiss();
	}
}
