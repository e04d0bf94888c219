/*
 * Handles a plan pick on the number selection screen by storing the chosen offer, saving its index
 * and showing its price.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OnPositionListener;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class PlanItemClickListener2 implements OnPositionListener {

    final NumberSelectionFragment fragment;

    PlanItemClickListener2(NumberSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionChanged(int position) {
        // position indexes frcPlans directly. A position past its end throws, and an element that
        // is not an OfferModel fails the cast.
        this.fragment.selectedOffer = (OfferModel) this.fragment.frcPlans.get(position);
        String amount = this.fragment.selectedOffer.getPrice();
        // The index is saved under "plan_position" in secure preferences. The amount is used only
        // in the debug log.
        SecurePreferenceHelper.saveSecureInt(this.fragment.context, "plan_position", position);
        AppLogger.debug("Log------------------>" + this.fragment.frcPlans.get(position) + "======" + amount + "=======" + this.fragment.selectedOffer.getPrice());
        this.fragment.browsePlanEdit.setText(this.fragment.selectedOffer.getPrice().trim());
        this.fragment.getActivity().setTitle("Number Selection");
    }
}
