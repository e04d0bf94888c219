/*
 * Turns MpesaReportObject entries into list rows. getView inflates a row layout or reuses a
 * recycled one, looks up its label and field views, and stores them in instance fields. It copies
 * the five report strings into the fields, and then applyTypeface gives the labels and fields one
 * asset font. Because applyTypeface reads the views that getView just stored, the two calls share
 * state and must run in that order.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

/**
 * Reads its own reference to the list passed in for both the count and each row's data.
 */
public class MpesaReportAdapter extends ArrayAdapter<MpesaReportObject> {

	private static final String TAG = MpesaReportAdapter.class.getSimpleName();

	/**
	 * Holds only the row bound most recently; each getView call replaces it.
	 */
	private LinearLayout currentRowView = null;
	private Context context;
	private ArrayList<MpesaReportObject> items;
	private int resourceId;

	/**
	 * These view fields are rewritten on every getView call and are only valid for the row
	 * currently being bound.
	 */
	private TextView mobileNoView;
	private TextView statusView;

	private TextView connectionLabel;
	private TextView statusLabel;
	private TextView walletCreationLabel;
	private TextView walletRequestLabel;

	private TextView connectionView;
	private TextView walletCreationView;
	private TextView walletRequestView;

	/**
	 * context must be an Activity, because getView casts it to get a LayoutInflater.
	 */
	public MpesaReportAdapter(Context context, int resourceId, ArrayList<MpesaReportObject> items) {
		super(context, resourceId, items);
		this.context = context;
		this.resourceId = resourceId;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Size of the list that was passed to the constructor.
		return items.size();
	};

	/**
	 * The mobile-number label is never looked up, so it keeps the font from its layout.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

        /*
		 * INITIALIZING WIDGETS
         */

		if (convertView == null) {

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			currentRowView = (LinearLayout) inflater.inflate(R.layout.mpesa_report_list_item, null);
		} else {
			currentRowView = (LinearLayout) convertView;
		}

		// Looked up again on every call because the row may be a recycled view from another
		// position.
		mobileNoView = (TextView) currentRowView.findViewById(R.id.tv_mobileNo_field);
		connectionLabel = (TextView) currentRowView.findViewById(R.id.tv_connection_txt);
		connectionView = (TextView) currentRowView.findViewById(R.id.tv_connection_field);
		statusLabel = (TextView) currentRowView.findViewById(R.id.tv_status_txt);
		statusView = (TextView) currentRowView.findViewById(R.id.tv_status_field);
		walletCreationLabel = (TextView) currentRowView.findViewById(R.id.tv_dateTimeWalletCreation_txt);
		walletCreationView = (TextView) currentRowView.findViewById(R.id.tv_dateTimeWalletCreation_field);
		walletRequestLabel = (TextView) currentRowView.findViewById(R.id.tv_dateTimeWalletRequest_txt);
		walletRequestView = (TextView) currentRowView.findViewById(R.id.tv_dateTimeWalletRequest_field);

        /*
         *INITIALIZE OBJECTS
         */

		MpesaReportObject mpesaReportObject = (MpesaReportObject) items.get(position);

        /*
         * SETTING VALUES TO WIDGETS
         */

		mobileNoView.setText(mpesaReportObject.getMobNo());
		// Every field is overwritten on each bind, so a recycled row never keeps values from its
		// previous report.
		connectionView.setText(mpesaReportObject.getTypeOfConnection());
		statusView.setText(mpesaReportObject.getStatus());
		walletCreationView.setText(mpesaReportObject.getDateTimeOfWalletCreation());
		walletRequestView.setText(mpesaReportObject.getDateTimeWalletRequest());

		// Must run after the lookups above, because it styles the views stored in the instance
		// fields.
		applyTypeface();

		return currentRowView;

	}

	/**
	 * Loads the font from assets on each call, once per bound row, and applies it to four labels
	 * and five fields.
	 */
	private void applyTypeface() {

		Typeface typeface = Typeface.createFromAsset(
				context.getAssets(),
				"Fonts/Roboto-Regular.ttf");

		connectionLabel.setTypeface(typeface);
		statusLabel.setTypeface(typeface);
		walletCreationLabel.setTypeface(typeface);
		walletRequestLabel.setTypeface(typeface);

		mobileNoView.setTypeface(typeface);
		connectionView.setTypeface(typeface);
		statusView.setTypeface(typeface);
		walletCreationView.setTypeface(typeface);
		walletRequestView.setTypeface(typeface);
	}
}
