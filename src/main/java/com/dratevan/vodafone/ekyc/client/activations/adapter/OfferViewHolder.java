/*
 * Holds the views of one offer row, found by id once when the row is created, so OfferAdapter and
 * its listeners can reach them through package-private fields.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

class OfferViewHolder extends RecyclerView.ViewHolder
{
	View itemView;
	private ImageView offerImage;
	TextView titleText;
	TextView daysText;
	TextView descriptionText;
	/**
	 * Typed as a TextView although it acts as the price button; the adapter toggles its selected
	 * state, text colour and background.
	 */
	TextView priceButton;
	TextView readMoreText;
	RelativeLayout container;
	final LinearLayout amazonSchemeLayout;
	CheckBox tncCheckBox;
	final TextView tncText;

	OfferViewHolder(final View itemView)
	{
		super(itemView);
		this.itemView = itemView;

		offerImage = (ImageView) itemView.findViewById(R.id.ivOffer);
		titleText = (TextView) itemView.findViewById(R.id.tvOfferTitle);
		daysText = (TextView) itemView.findViewById(R.id.tvOfferDays);
		descriptionText = (TextView) itemView.findViewById(R.id.tvOfferDesc);
		priceButton = (TextView) itemView.findViewById(R.id.btnOfferPrice);
		readMoreText = (TextView) itemView.findViewById(R.id.tvReadMore);
		container = (RelativeLayout) itemView.findViewById(R.id.rlContainer);


		/**
		 *	Amazon
		 */
		amazonSchemeLayout = (LinearLayout)itemView.findViewById(R.id.llCheckAmazonScheme);
		// Its checked state gates selection of highlighted offers, and unchecking it clears this
		// row's selection.
		tncCheckBox = (CheckBox)itemView.findViewById(R.id.cb_tnc_permission_acceptance);
		tncText = (TextView)itemView.findViewById(R.id.tv_terms_and_condition_txt);

	}
}
