/*
 * Handles a plan pick on the declaration screen: it saves the pick's index under "plan_position",
 * logs its price and shows the camera dialog.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OnPositionListener;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class PlanSelectListener implements OnPositionListener {

    final SubscriberDeclarationFragment fragment;

    PlanSelectListener(SubscriberDeclarationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionChanged(int position) {
        // The index is saved before the list is read, so an out-of-range position is already
        // stored when get throws. Unlike PlanItemClickListener2, no offer is kept on the fragment.
        SecurePreferenceHelper.saveSecureInt(this.fragment.getActivity(), "plan_position", position);
        String amount = ((OfferModel) this.fragment.frcCircles.get(position)).getPrice();
        AppLogger.debug("Log------------------>" + this.fragment.frcCircles.get(position) + "======" + amount + "=======" + ((OfferModel) this.fragment.frcCircles.get(position)).getPrice());
        this.fragment.showCameraDialog();
    }
}
