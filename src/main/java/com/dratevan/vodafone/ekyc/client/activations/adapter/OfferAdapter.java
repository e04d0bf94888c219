/*
 * Binds recharge offers to RecyclerView rows, each showing price, title, validity days and a
 * collapsible description, plus a terms checkbox and link for highlighted offers. The adapter
 * holds the single selected index. OfferSelectClickListener and OfferCheckedChangeListener change
 * that index directly before rows are rebound, and getSelectedOffer reads it back. The adapter
 * also owns a network client and a service handle that the terms listener and DownloadTncTask
 * reach through package access, so they rely on the constructor having set both up.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Shared with DownloadTncTask's error dialog, which offers only an OK button.
	 */
	static final DialogButton[] dialogButtons = { DialogButton.OK };

	final Context context;
	private final List<OfferModel> offers;

	private LayoutInflater inflater;

	KycService activationFacade = null;

	Activity activity;

	/**
	 * Index into offers of the chosen offer, or -1 when none is chosen.
	 */
	int selectedPosition = -1;

	final CommunicationClient networkClient;

	AnalyticsTracker activityUtils;

	public OfferAdapter(final Context context, final List<OfferModel> offers,final Activity activity)
	{
		this.context = context;
		this.offers = offers;
		this.activity = activity;
		this.activityUtils = AnalyticsTracker.getInstance(activity);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (activationFacade == null)
			activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");

		// Client for the terms download; it uses encryption and a custom socket with the app's
		// certificate files, and does not allow invalid host names.
		networkClient = new CommunicationClient(context);

		networkClient.setDebug(false);
		networkClient.setEncrypted(true);
		networkClient.setAllowInvalidHostName(false);
		networkClient.setUseCustomSocket(true);
		networkClient.setCertificateFiles(AppApplication.certificateFiles);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		final View mView = inflater.inflate(R.layout.layout_offer_item, parent, false);
		final OfferViewHolder viewHolder = new OfferViewHolder(mView);
        return viewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		final OfferViewHolder viewHolder = (OfferViewHolder) holder;
		final OfferModel offer = offers.get(position);
		AppLogger.debug("FRCAdapter getView : " + String.valueOf(offers.get(position))); //$NON-NLS-1$


		if (offer.getHighlighted())
		{
			viewHolder.amazonSchemeLayout.setVisibility(View.VISIBLE);
			viewHolder.tncText.setOnClickListener(new AmazonTncClickListener(this));
		}
		else
		{
			viewHolder.amazonSchemeLayout.setVisibility(View.GONE);
		}

		if (viewHolder.priceButton != null)
		{
			// A missing price or day count shows Nil, and a missing title or description shows an
			// empty string; a day count of "28" shows as "28 Day(s)".
			viewHolder.priceButton.setText((offer.getPrice() == null ? "Nil" : offer.getPrice()));
			viewHolder.titleText.setText((offer.getTitle() == null ? "" : offer.getTitle()));
			viewHolder.daysText.setText((offer.getDays() == null ? "Nil" : offer.getDays()) + " Day(s)");
			viewHolder.descriptionText.setText(offer.getDescription() == null ? "" : offer.getDescription());

		}

		// Posted so the line count is read after the new text has been laid out.
		viewHolder.descriptionText.post(new LineCountRunnable(this, viewHolder));

		// The featured flag serves as the expanded state that ReadMoreClickListener toggles:
		// expanded rows show every line, collapsed rows show one.
		if (offer.getFeatured())
		{
			viewHolder.descriptionText.setMaxLines(Integer.MAX_VALUE);
			viewHolder.readMoreText.setText("Read Less");
		}
		else
		{
			viewHolder.descriptionText.setMaxLines(1);
			viewHolder.readMoreText.setText("Read More");
		}

		if (selectedPosition == position)
		{
			viewHolder.priceButton.setSelected(true);
			viewHolder.priceButton.setTextColor(Color.WHITE);
			viewHolder.priceButton.setBackgroundResource(R.drawable.offer_button_selected_style);
		}
		else
		{
			viewHolder.priceButton.setSelected(false);
			viewHolder.priceButton.setTextColor(Color.BLACK);
			viewHolder.priceButton.setBackgroundResource(R.drawable.offer_button_unselected_style);
		}
		// The old listener is removed before setChecked, because on a recycled row it still refers
		// to an earlier position and would fire for this programmatic change.
		viewHolder.tncCheckBox.setOnCheckedChangeListener(null);
		viewHolder.tncCheckBox.setChecked(selectedPosition == position);
		viewHolder.tncCheckBox.setOnCheckedChangeListener(new OfferCheckedChangeListener(this, position, viewHolder));
		viewHolder.priceButton.setOnClickListener(new OfferSelectClickListener(this, offer, viewHolder, position));
		viewHolder.itemView.setOnClickListener(new ReadMoreClickListener(this, offer));

	}

	@Override
	public int getItemCount()
	{
		return this.offers.size();
	}


	public OfferModel getSelectedOffer()
	{
		// Returns the model object from the list, or null when nothing is selected.
		return selectedPosition == -1 ? null : offers.get(selectedPosition);
	}

}
