/*
 * Receives the chosen FRC offer position. It saves the position under plan_position, which
 * FrcPlanDialogFragment reads back when no item was tapped, logs the offer and its price, then
 * opens the face match dialog.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OnPositionListener;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class PlanPositionListener implements OnPositionListener {

	final PassportDetailsFragment host;
	PlanPositionListener(PassportDetailsFragment fragment) { host=fragment; }

	@Override public void onPositionChanged(int i) {
		SecurePreferenceHelper.saveSecureInt(host.getActivity(), "plan_position", i);
		// i must index host.frcOffers, or get throws IndexOutOfBoundsException.
		String price = host.frcOffers.get(i).getPrice();
		AppLogger.debug("Log------------------>" 
				+ host.frcOffers.get(i) + 
				"======"
				+ price + "=======" 
				+ host.frcOffers.get(i).getPrice() );
		host.showFaceMatchDialog();
	}

}
