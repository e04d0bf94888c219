/*
 * Caches the views of one offer card, each found by id once when the holder is built, so binding
 * never searches the layout again. The adapter and its listeners read these fields directly within
 * the package.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class OfferViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView description;
    TextView daysLabel;
    ImageView offerImage;
    TextView commissionText;
    /**
     * Typed as a TextView but acts as the price button; its text carries the rupee sign and price
     * that OfferSelectListener parses back.
     */
    TextView priceButton;
    RelativeLayout container;
    TextView readMoreText;

    public OfferViewHolder(View rootView) {
        super(rootView);
        title = (TextView) rootView.findViewById(R.id.tvOfferTitle);
        description = (TextView) rootView.findViewById(R.id.tvOfferDesc);
        daysLabel = (TextView) rootView.findViewById(R.id.tvOfferDays);
        priceButton = (TextView) rootView.findViewById(R.id.btnOfferPrice);
        offerImage = (ImageView) rootView.findViewById(R.id.ivOffer);
        commissionText = (TextView) rootView.findViewById(R.id.tvCommission);
        container = (RelativeLayout) rootView.findViewById(R.id.rlContainer);
        readMoreText = (TextView) rootView.findViewById(R.id.tvReadMore);
    }

}
