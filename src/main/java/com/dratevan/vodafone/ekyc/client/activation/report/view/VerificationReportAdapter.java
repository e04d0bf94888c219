/*
 * Builds each row of a verification payout report from an ActivationReport, filling the date,
 * payout, net payout and activation time fields and then choosing which count sections are
 * visible. Which sections show depends first on whether the KYC service has both the
 * "onlyBaseAllowed" and "only4GAllowed" values. If it has both, the choice comes from the static
 * selection state of the two report activities; otherwise it comes from the reportType string
 * given to the constructor. Value fields are cleared on every bind before item values are written.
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
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.api.KycService;

import java.util.ArrayList;

public class VerificationReportAdapter extends ArrayAdapter<ActivationReport> {

	private static final String TAG = ActivationReportAdapter.class.getSimpleName();
	private LinearLayout rowView = null;
	private Context context;
	private int layoutResourceId;
	/**
	 * Same list handed to the superclass, so getCount and getView read the list the caller
	 * updates.
	 */
	private ArrayList<ActivationReport> items;
	/**
	 * Compared case-insensitively with three report names when the service lacks either flag; it
	 * must be non-null on that path.
	 */
	private String reportType = null;
	private KycService activationService;


	public VerificationReportAdapter(Context context, int layoutResourceId, ArrayList<ActivationReport> items, String reportType) {
		super(context, layoutResourceId, items);
		// Service looked up once per adapter and queried on every getView call to choose the
		// layout mode.
		this.activationService = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.items = items;
		this.reportType = reportType;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reuses recycled rows. Value fields are cleared before binding, so a null item value
		// leaves the field empty.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// Inflated without a parent, so the row's root layout params from the XML are not
			// applied.
			rowView = (LinearLayout) inflater.inflate(R.layout.layout_base_verification_payout_report_item, null);
		} else {
			rowView = (LinearLayout) convertView;
		}

		// The font is loaded from assets on every row bind.
		Typeface regular = Typeface.createFromAsset(context.getAssets(),"Fonts/Roboto-Regular.ttf");


		// Despite its name, this field shows the item's request date.
		TextView mobileNumberField = (TextView) rowView.findViewById(R.id.tv_date_field);
		TextView baseVerifiedField = (TextView) rowView.findViewById(R.id.tv_base_verified_field);
		TextView numberOfBaseVerifiedField = (TextView) rowView.findViewById(R.id.tv_number_of_base_vrified_feild);
		TextView fourGField = (TextView) rowView.findViewById(R.id.tv_4G_feild);
		TextView threeGField = (TextView) rowView.findViewById(R.id.tv_3G_feild);
		TextView twoGField = (TextView) rowView.findViewById(R.id.tv_2G_feild);
		TextView otherField = (TextView) rowView.findViewById(R.id.tv_other_feild);
		TextView amountField = (TextView) rowView.findViewById(R.id.tv_payout_amount_field);
		TextView netAmountField = (TextView) rowView.findViewById(R.id.tv_net_payout_amount_field);
		TextView dateField = (TextView) rowView.findViewById(R.id.tv_payout_amount_date_time_field);




		LinearLayout base_verifield_layout = (LinearLayout) rowView.findViewById(R.id.ll_base_verified);
		LinearLayout base_simex_layout = (LinearLayout) rowView.findViewById(R.id.ll_base_simex);
		LinearLayout number_of_base_verified_layout = (LinearLayout) rowView.findViewById(R.id.ll_number_of_base_verified);
		LinearLayout layout_3G = (LinearLayout) rowView. findViewById(R.id.ll_3G);
		LinearLayout layout_2G = (LinearLayout) rowView. findViewById(R.id.ll_2G);

		TextView dateTextView = (TextView) rowView.findViewById(R.id.tv_date_txt);
		TextView noBaseSimexTextView = (TextView) rowView.findViewById(R.id.tv_no_base_simex_verification);
		TextView no4GTextView = (TextView) rowView.findViewById(R.id.tv_no_simex_4G);
		TextView noBaseVerifiedTextView = (TextView) rowView.findViewById(R.id.tv_no_base_verified);
		TextView numberOfBaseVerifiedTextView = (TextView) rowView.findViewById(R.id.tv_number_of_base_verified);
		TextView fourGTextView = (TextView) rowView.findViewById(R.id.tv_4G_txt);
		TextView threeGTextView = (TextView) rowView.findViewById(R.id.tv_3G_txt);
		TextView twoGTextView = (TextView) rowView.findViewById(R.id.tv_2G_txt);
		TextView otherTextView = (TextView) rowView.findViewById(R.id.tv_other_txt);
		TextView amountTextView = (TextView) rowView.findViewById(R.id.tv_payout_amount_txt);
		TextView netAmountTextView = (TextView) rowView.findViewById(R.id.tv_net_payout_amount_txt);
		TextView dateView = (TextView) rowView.findViewById(R.id.tv_payout_amount_date_time_txt);


		ActivationReport item = items.get(position);
		mobileNumberField.setText("");
		amountField.setText("");
		netAmountField.setText("");
		dateField.setText("");
		baseVerifiedField.setText("");
		numberOfBaseVerifiedField.setText("");
		fourGField.setText("");
		threeGField.setText("");
		twoGField.setText("");
		otherField.setText("");
		if (item.getRequestDate() != null) {
			mobileNumberField.setText(item.getRequestDate());
		}
		if (item.getPayoutAmount() != null) {
			// Amounts are followed by a space and the Rs string, so "150" becomes "150 " plus that
			// text.
			amountField.setText(item.getPayoutAmount() +" "+context.getResources().getString(R.string.Rs));
		}
		if (item.getNetPayout() != null) {
			netAmountField.setText(item.getNetPayout() +" "+context.getResources().getString(R.string.Rs));
		}
		if (item.getActivationDateTime() != null) {
			dateField.setText(item.getActivationDateTime());
		}

		// Both flags present: the section choice comes from the two activities' static selections
		// rather than from reportType.
		if (activationService.hasValue("onlyBaseAllowed") && activationService.hasValue("only4GAllowed")) {
			// Base mode needs base verification selected in both activities; it shows the base
			// count block and hides the 3G and 2G rows.
			if (activationService.hasValue("onlyBaseAllowed") && ListOfReportsActivity.isBaseVerificationSelected() &&
					BaseVerificationReportsActivity.isBaseVerificationSelected()) {

				noBaseSimexTextView.setVisibility(View.GONE);
				noBaseVerifiedTextView.setVisibility(View.VISIBLE);
				base_simex_layout.setVisibility(View.GONE);
				base_verifield_layout.setVisibility(View.VISIBLE);
				no4GTextView.setVisibility(View.GONE);
				number_of_base_verified_layout.setVisibility(View.VISIBLE);
				layout_3G.setVisibility(View.GONE);
				layout_2G.setVisibility(View.GONE);

				if (item.getBaseVerified() != null) {
					baseVerifiedField.setText(item.getBaseVerified());
				}
			}
			// Upgrade mode needs upgrade selected in both activities; it shows the network
			// breakdown and hides the base count blocks. If neither mode is selected, visibility
			// stays as the inflated or recycled row had it.
			if (activationService.hasValue("only4GAllowed") && ListOfReportsActivity.isUpgradeSelected() &&
					BaseVerificationReportsActivity.isUpgradeSelected()) {
				noBaseSimexTextView.setVisibility(View.GONE);
				no4GTextView.setVisibility(View.VISIBLE);
				base_simex_layout.setVisibility(View.VISIBLE);
				number_of_base_verified_layout.setVisibility(View.GONE);
				base_verifield_layout.setVisibility(View.GONE);
				layout_3G.setVisibility(View.VISIBLE);
				layout_2G.setVisibility(View.VISIBLE);

				if (item.getBaseVerified4G() != null) {
					fourGField.setText(item.getBaseVerified4G());
				}
				if (item.getBaseVerified3G() != null) {
					threeGField.setText(item.getBaseVerified3G());
				}
				if (item.getBaseVerified2G() != null) {
					twoGField.setText(item.getBaseVerified2G());
				}
				if (item.getBaseVerifiedOthers() != null) {
					otherField.setText(item.getBaseVerifiedOthers());
				}

			}

		} else {

			// Combined mode shows both the base count block and the network breakdown, and puts
			// the base count in numberOfBaseVerifiedField rather than baseVerifiedField.
			if (reportType.equalsIgnoreCase("Base Verification + 4G Simex")) {
				noBaseSimexTextView.setVisibility(View.VISIBLE);
				base_simex_layout.setVisibility(View.VISIBLE);
				no4GTextView.setVisibility(View.GONE);
				number_of_base_verified_layout.setVisibility(View.VISIBLE);
				base_verifield_layout.setVisibility(View.GONE);
				layout_3G.setVisibility(View.VISIBLE);
				layout_2G.setVisibility(View.VISIBLE);

				if (item.getBaseVerified() != null) {
					numberOfBaseVerifiedField.setText(item.getBaseVerified());
				}
				if (item.getBaseVerified4G() != null) {
					fourGField.setText(item.getBaseVerified4G());
				}
				if (item.getBaseVerified3G() != null) {
					threeGField.setText(item.getBaseVerified3G());
				}
				if (item.getBaseVerified2G() != null) {
					twoGField.setText(item.getBaseVerified2G());
				}
				if (item.getBaseVerifiedOthers() != null) {
					otherField.setText(item.getBaseVerifiedOthers());;
				}
			}
			// Base only: the base verified block is shown and the 4G, 3G and 2G rows are hidden.
			if (reportType.equalsIgnoreCase("Base Verification")) {
				noBaseSimexTextView.setVisibility(View.GONE);
				noBaseVerifiedTextView.setVisibility(View.VISIBLE);
				base_simex_layout.setVisibility(View.GONE);
				base_verifield_layout.setVisibility(View.VISIBLE);
				no4GTextView.setVisibility(View.GONE);
				number_of_base_verified_layout.setVisibility(View.VISIBLE);
				layout_3G.setVisibility(View.GONE);
				layout_2G.setVisibility(View.GONE);

				if (item.getBaseVerified() != null) {
					baseVerifiedField.setText(item.getBaseVerified());
				}

			}
			// 4G only: the network breakdown is shown and both base count blocks are hidden.
			if (reportType.equalsIgnoreCase("4G Simex")) {
				noBaseSimexTextView.setVisibility(View.GONE);
				no4GTextView.setVisibility(View.VISIBLE);
				base_simex_layout.setVisibility(View.VISIBLE);
				number_of_base_verified_layout.setVisibility(View.GONE);
				base_verifield_layout.setVisibility(View.GONE);
				layout_3G.setVisibility(View.VISIBLE);
				layout_2G.setVisibility(View.VISIBLE);

				if (item.getBaseVerified4G() != null) {
					fourGField.setText(item.getBaseVerified4G());
				}
				if (item.getBaseVerified3G() != null) {
					threeGField.setText(item.getBaseVerified3G());
				}
				if (item.getBaseVerified2G() != null) {
					twoGField.setText(item.getBaseVerified2G());
				}
				if (item.getBaseVerifiedOthers() != null) {
					otherField.setText(item.getBaseVerifiedOthers());
				}

			}
		}

		// Applies the regular font to the labels; the value fields keep their layout font.
		dateTextView.setTypeface(regular);
		noBaseSimexTextView.setTypeface(regular);
		no4GTextView.setTypeface(regular);
		noBaseVerifiedTextView.setTypeface(regular);
		numberOfBaseVerifiedTextView.setTypeface(regular);
		fourGTextView.setTypeface(regular);
		threeGTextView.setTypeface(regular);
		twoGTextView.setTypeface(regular);
		otherTextView.setTypeface(regular);
		amountTextView.setTypeface(regular);
		netAmountTextView.setTypeface(regular);
		dateView.setTypeface(regular);


		return rowView;
	}
}
