/*
 * Reacts to the recharge confirmation dialog built by OfferPagerAdapter.showConfirmDialog:
 * proceeding opens an mPIN dialog for the chosen item, and cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import com.dratevan.vodafone.ekyc.client.common.view.MpinDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.sync.PrepaidBannerObject;

class BothOptionsCallback implements SyncCallback {
	final OfferPagerAdapter pager;
	final PrepaidBannerObject item;

	BothOptionsCallback(final OfferPagerAdapter parent, final PrepaidBannerObject prepaidFirstItem) {
		this.pager = parent;
		this.item = prepaidFirstItem;
	}

	@Override
	public void onProceed() {

		// The dialog is kept in the adapter's confirmDialog so MpinEntryListener can dismiss it
		// after a recharge is dispatched.
		this.pager.confirmDialog = new MpinDialog(this.pager.activity, false, new MpinEntryListener(this));
		this.pager.confirmDialog.show();
	}

	@Override
	public void onCancel() {

	}
}
