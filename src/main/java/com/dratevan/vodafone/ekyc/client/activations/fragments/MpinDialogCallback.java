/*
 * Receives the PIN from the dialog opened by FrcOffersFragment.showMpinDialog. A blank PIN shows a
 * toast and leaves the dialog open. Any other PIN replaces the shared list's contents with the
 * chosen offer, moves on to the next screen and dismisses the dialog.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.common.view.ResultListener;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;

class MpinDialogCallback implements ResultListener {

	final FrcOffersFragment fragment;

	final OfferModel offer;

	MpinDialogCallback(FrcOffersFragment s, OfferModel cofferModel) {
		this.fragment = s;
		this.offer = cofferModel;
	}

	@Override
	public void onResult(String mPIN, boolean isLogin) {
		// mPIN must be non-null because it is trimmed.
		if ("".equals(mPIN.trim())) {
			Toast.makeText(fragment.context, fragment.getString(R.string.input_mpin),
					Toast.LENGTH_SHORT).show();
		} else {
			MainActivationsActivity.initServices().clear();
			MainActivationsActivity.initServices().add(offer);
			// This checks the IS_SRC preference, not the screen mode. Unless the preference is
			// set, a store with SRC enabled sends the user to the SRC screen next.
			if (!fragment.isSrc && fragment.offerStore.isSrcOnMode()) {
				fragment.openSrcScreen(mPIN);
			} else {
				fragment.openConsentScreen(mPIN);
			}
			fragment.mpinDialog.dismiss();
		}
	}
}
