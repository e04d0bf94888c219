/*
 * Reacts to a position change in the FRC offer list. It reads that offer from the owning fragment,
 * saves the position under "frc_pos" in secure preferences, logs and toasts the price, and copies
 * the price into the browse-plan field.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.activations.adapter.OnPositionChangedListener;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class OfferSelectListener implements OnPositionChangedListener
{
    final NumberSelectionFragment owner;

    OfferSelectListener(NumberSelectionFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onPositionChanged(int i)
    {
        // The index goes straight into owner.frcOffers, so it must be within that list's bounds.
        OfferModel offerModel = (OfferModel)owner.frcOffers.get(i);
        String price = offerModel.getPrice();
        SecurePreferenceHelper.saveSecureInt(owner.context, "frc_pos", i);
        String aobj[] = new String[1];
        aobj[0] = (new StringBuilder("Log------------------>")).append(owner.frcOffers.get(i)).append("======").append(price).append("=======").append(offerModel.getPrice()).toString();
        AppLogger.debug(aobj);
        Toast.makeText(owner.context, (new StringBuilder()).append(offerModel.getPrice()).toString(), Toast.LENGTH_LONG).show();
        owner.browsePlanField.setText(offerModel.getPrice());
    }
}
