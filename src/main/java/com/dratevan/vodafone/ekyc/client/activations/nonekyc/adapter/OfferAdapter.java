/*
 * RecyclerView adapter for recharge offers. Each bind fills price, title, validity days and
 * description with fallbacks for nulls, expands or collapses the description from the offer's
 * featured flag, and highlights the row whose index equals selectedPosition. Helper listeners
 * share state through package-private fields: ItemClickListener and CheckedChangeListener change
 * selectedPosition, and ReadMoreListener flips featured. Of these, ItemClickListener and
 * ReadMoreListener trigger a full rebind. The constructor also looks up a KYC service and sets up
 * an encrypted network client with custom sockets and certificate files.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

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
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final DialogButton[] dialogButtons = {DialogButton.OK};
	OnOfferSelectedListener listener;
	/**
	 * Index of the highlighted offer, or -1 for none. Read and written directly by the listener
	 * classes in this package.
	 */
	int selectedPosition = -1;
	/**
	 * When true, binding highlights rows from the plan position saved in secure preferences.
	 * ItemClickListener sets it to false on the first tap.
	 */
	boolean restoreSelection = false;
	private KycService activationFacade = null;
	private final Context context;
	private final List<OfferModel> offers;
	private LayoutInflater inflater;
	private final CommunicationClient networkClient;
	private Activity activity;
	private AnalyticsTracker sessionCache;

	public OfferAdapter(Context context, List<OfferModel> offers, Activity activity, OnOfferSelectedListener listener, boolean restoreSelection) {
		this.context = context;
		this.offers = offers;
		this.activity = activity;
		this.listener = listener;
		this.restoreSelection = restoreSelection;
		sessionCache = AnalyticsTracker.getInstance(activity);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
		}
		networkClient = new CommunicationClient(context);
		networkClient.setDebug(false);
		networkClient.setEncrypted(true);
		networkClient.setAllowInvalidHostName(false);
		networkClient.setUseCustomSocket(true);
		networkClient.setCertificateFiles(AppApplication.certificateFiles);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        	View view = inflater.inflate(R.layout.frc_list_layout, parent, false);
        	return new OfferViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		OfferViewHolder viewHolder = (OfferViewHolder) holder;
		final OfferModel offer = offers.get(position);
        	AppLogger.debug("FRCAdapter getView : " + offers.get(position));
		if (viewHolder.priceText != null) {
			// Example: a null price with 28 days shows Nil and 28 Day(s), and null days shows Nil
			// Day(s).
			viewHolder.priceText.setText(offer.getPrice() == null ? "Nil" : offer.getPrice());
			viewHolder.titleText.setText(offer.getTitle() == null ? "" : offer.getTitle());
			viewHolder.daysText.setText((offer.getDays() == null ? "Nil" : offer.getDays()) + " Day(s)");
			viewHolder.descText.setText(offer.getDescription() == null ? "" : offer.getDescription());
		}
		// The line count is known only after layout, so it is checked in a posted runnable rather
		// than here.
		viewHolder.descText.post(new LineCountRunnable(this, viewHolder));
		// featured serves as the expanded flag that ReadMoreListener toggles. Expanded shows all
		// lines with Read Less; collapsed shows one line with Read More.
		if (offer.getFeatured()) {
			viewHolder.descText.setMaxLines(Integer.MAX_VALUE);
			viewHolder.readMoreText.setText("Read Less");
		} else {
			viewHolder.descText.setMaxLines(1);
			viewHolder.readMoreText.setText("Read More");
		}

		// Every styling property is set in both branches so recycled holders do not keep another
		// row's highlight.
		if (selectedPosition == position) {
			viewHolder.priceText.setSelected(true);
			viewHolder.priceText.setTextColor(Color.WHITE);
			viewHolder.priceText.setBackgroundResource(R.drawable.offer_button_selected_style);
		} else {
			viewHolder.priceText.setSelected(false);
			viewHolder.priceText.setTextColor(Color.BLACK);
			viewHolder.priceText.setBackgroundResource(R.drawable.offer_button_unselected_style);
		}
		// The old listener is removed before setChecked, so restoring the checkbox state during
		// binding does not fire CheckedChangeListener and change selectedPosition.
		viewHolder.termsCheckBox.setOnCheckedChangeListener(null);
		viewHolder.termsCheckBox.setChecked(selectedPosition == position);
		viewHolder.termsCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position, viewHolder));
		// New listeners are created on each bind because the holder may now show a different
		// position.
		viewHolder.priceText.setOnClickListener(new ItemClickListener(this, position));
		viewHolder.rootView.setOnClickListener(new ReadMoreListener(this, offer));


		// Example: with a saved plan_position of 2 and selectedPosition -1, binding row 2 sets
		// selectedPosition to 2, highlights the price, and resets it to -1. Binding row 3 sets 3,
		// which does not match 2, so the price is drawn unselected. A saved value of -1 leaves the
		// earlier styling alone. selectedPosition always ends this block at -1.
		if (restoreSelection) {

			int selectedPlan = SecurePreferenceHelper.getSecureInt(context, "plan_position");
			if (selectedPosition == position) {
				selectedPosition = -1;
			} else {
				selectedPosition = position;
			}
			if (selectedPlan != -1) {
				if (selectedPosition == selectedPlan) {
					viewHolder.priceText.setSelected(true);
					viewHolder.priceText.setTextColor(Color.WHITE);
					viewHolder.priceText.setBackgroundResource(R.drawable.offer_button_selected_style);
				} else {
					viewHolder.priceText.setSelected(false);
					viewHolder.priceText.setTextColor(Color.BLACK);
					viewHolder.priceText.setBackgroundResource(R.drawable.offer_button_unselected_style);
				}
			}
			selectedPosition = -1;
		}


	}


	@Override
	public int getItemCount() {
		return offers.size();
	}

}
