/*
 * Holds one summary row's views, looked up once when the row is inflated, so bindOffer and the
 * listeners reach them through fields. The status control is a TextView used as a button.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class RechargeSummaryViewHolder
        extends RecyclerView.ViewHolder {

    TextView titleView, descriptionView, daysView, priceView, readMoreView, statusButton;
    ProgressBar progressBar;
    LinearLayout container;
    ImageView imageView;
    TextView commissionView;

    public RechargeSummaryViewHolder(View v) {
        super(v);
        titleView = (TextView) v.findViewById(R.id.tvOfferTitle);
        descriptionView = (TextView) v.findViewById(R.id.tvOfferDesc);
        daysView = (TextView) v.findViewById(R.id.tvOfferDays);
        statusButton = (TextView) v.findViewById(R.id.tvRechargeStatus);
        commissionView = (TextView) v.findViewById(R.id.tvCommission);
        priceView = (TextView) v.findViewById(R.id.tvRechargePrice);
        progressBar = (ProgressBar) v.findViewById(R.id.pbOfferPrice);
        readMoreView = (TextView) v.findViewById(R.id.tvReadMore);
        container = (LinearLayout) v.findViewById(R.id.llOffers);
        imageView = (ImageView) v.findViewById(R.id.ivOffer);
        // OR-ing in the underline flag keeps the paint flags already set while underlining the
        // status text.
        statusButton.setPaintFlags(statusButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

}
