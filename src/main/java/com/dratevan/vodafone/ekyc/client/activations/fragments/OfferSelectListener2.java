/*
 * Handles the choice of an offer in SummaryActivationFragment: saves the chosen position, shows
 * that offer's price, then opens the mPin dialog for the retailer or subscriber path fixed at
 * construction.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.activations.adapter.OnPositionChangedListener;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class OfferSelectListener2 implements OnPositionChangedListener {

    final SummaryActivationFragment fragment;
    final boolean isRetailer;

    OfferSelectListener2(SummaryActivationFragment fragment, boolean isRetailer) {
        this.fragment = fragment;
        this.isRetailer = isRetailer;
    }

    @Override
    public void onPositionChanged(int pos) {

        // pos is saved under frc_pos before anything else. It is then used as an index into
        // fragment.frcOffers, whose entries are cast to OfferModel to read their price.
        SecurePreferenceHelper.saveSecureInt(fragment.getActivity(), "frc_pos", pos);
        String price = ((OfferModel) fragment.frcOffers.get(pos)).getPrice();
        AppLogger.debug(new String[]{"Log------------------>" + fragment.frcOffers.get(pos) + "======" + price + "======="
                + ((OfferModel) fragment.frcOffers.get(pos)).getPrice()});
        Toast.makeText(fragment.getActivity(), "" + ((OfferModel) fragment.frcOffers.get(pos)).getPrice(),
                Toast.LENGTH_LONG).show();
        fragment.showMpinDialog(isRetailer);
    }
}
