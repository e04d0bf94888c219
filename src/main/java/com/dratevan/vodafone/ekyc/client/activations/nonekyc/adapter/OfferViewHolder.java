/*
 * Caches the views of one offer row so binds avoid repeated findViewById lookups. The fields are
 * package-private because OfferAdapter and its helper classes read and style them directly.
 * rootView is the whole row and takes the read-more click; container is the inner layout whose
 * click listener LineCountRunnable may clear.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

class OfferViewHolder extends RecyclerView.ViewHolder {

	TextView titleText;
	TextView daysText;
	TextView descText;
	TextView priceText;
	TextView readMoreText;
	RelativeLayout container;
	CheckBox termsCheckBox;
	View rootView;
	private ImageView offerImage;


	OfferViewHolder(View view) {
		super(view);

		rootView = view;
		offerImage = (ImageView) view.findViewById(R.id.iv_Offer);
		titleText = (TextView) view.findViewById(R.id.tv_OfferTitle);
		daysText = (TextView) view.findViewById(R.id.tv_OfferDays);
		descText = (TextView) view.findViewById(R.id.tv_OfferDesc);
		priceText = (TextView) view.findViewById(R.id.tv_OfferPrice);
		readMoreText = (TextView) view.findViewById(R.id.tv_ReadMore);
		container = (RelativeLayout) view.findViewById(R.id.rl_Container);
		termsCheckBox = (CheckBox) view.findViewById(R.id.cb_tnc_permission_acceptance);
	}

}
