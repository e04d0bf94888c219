/*
 * Shows report fragments under two tabs for the base verification and 4G upgrade choice made on
 * ListOfReportsActivity. On creation and on every tab tap it re-derives its static flags from
 * ListOfReportsActivity's static getters, so the values here follow that screen's choice. Each tab
 * tap replaces the fragment in framelayout_main_reports, switches which selection bar is visible
 * and adds the transaction to the back stack. Back navigation skips that stack and returns to the
 * list screen.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.mnp.BaseVerificationFragment;
import com.dratevan.vodafone.ekyc.client.activation.report.mnp.BaseVerificationReportFragment;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;

/**
 * Two-tab report screen hosting BaseVerificationFragment and BaseVerificationReportFragment. Its
 * own static selection flags are exposed through isBaseVerificationSelected and isUpgradeSelected.
 */
public class BaseVerificationReportsActivity extends ActivityBase {

	/** Logger tag */
	private static final String TAG = ReportsActivity.class.getSimpleName();
	private TextView customerReportsTab;
	private TextView payoutReportsTab;
	private View customerReportsSelection;
	private View payoutReportsSelection;
	private String title;
	private static boolean baseVerificationSelected = false, upgradeSelected = false;

	/**
	 * Counts taps per tab on this instance; both start at zero, so when onCreate checks them they
	 * are still zero and the flags depend only on the list screen's choice.
	 */
	int customerClicks = 0;
	int payoutClicks = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View activityView = getLayoutInflater().inflate(R.layout.activity_base_verification_reports, containerLayout);

		// Example: the list chose Base Verification, so baseVerificationSelected becomes true
		// here; this branch leaves upgradeSelected at whatever value it last had.
		if (customerClicks == 0 && ListOfReportsActivity.isBaseVerificationSelected()) {
			baseVerificationSelected = true;
		} else if (payoutClicks == 0 && ListOfReportsActivity.isUpgradeSelected()) {
			upgradeSelected = true;
		} else {
			baseVerificationSelected = false;
			upgradeSelected = false;
		}
		bindViews(activityView);
		showFirstTab();
	}

	private void bindViews(View activityView) {
		this.customerReportsTab = (TextView) activityView.findViewById(R.id.tv_base_activation_customer_reports);
		this.payoutReportsTab = (TextView) activityView.findViewById(R.id.tv_payout_reports);
		this.customerReportsSelection = activityView.findViewById(R.id.customer_reports_tab_selection);
		this.payoutReportsSelection = activityView.findViewById(R.id.payout_tab_selection);

		this.customerReportsTab.setOnClickListener(this);
		this.payoutReportsTab.setOnClickListener(this);

	}

	private void showFirstTab() {
		title = getResources().getString(R.string.reports_screen_title);
		this.setTitle(this.title);
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		ft.replace(R.id.framelayout_main_reports, new BaseVerificationFragment()).addToBackStack(null);
		ft.commit();

		// Only the second tab's bar is hidden; the first tab's bar keeps the visibility set in the
		// layout.
		this.payoutReportsSelection.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View view) {
		int viewid = view.getId();

		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		// The font is loaded from assets on each tap and applied only to the tapped tab; the other
		// tab's typeface is not reset.
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Medium.ttf");
		switch (viewid) {
		case R.id.tv_base_activation_customer_reports:
			customerClicks++;
			// Both tabs derive the flags the same way. If the list screen did not choose base
			// verification, upgrade is set. So after the combined entry, where both list flags are
			// false, a tap on either tab marks upgrade.
			if (ListOfReportsActivity.isBaseVerificationSelected()) {
				baseVerificationSelected = true;
				upgradeSelected = false;
			}
			else {
				upgradeSelected = true;
				baseVerificationSelected = false;
			}
			fragmentTransaction.replace(R.id.framelayout_main_reports, new BaseVerificationFragment());
			this.payoutReportsSelection.setVisibility(View.GONE);
			this.customerReportsSelection.setVisibility(View.VISIBLE);
			this.customerReportsTab.setTypeface(robotoRegular);

			break;
		case R.id.tv_payout_reports:
			if (ListOfReportsActivity.isBaseVerificationSelected()) {
				baseVerificationSelected = true;
				upgradeSelected = false;
			}
			else {
				upgradeSelected = true;
				baseVerificationSelected = false;
			}
			payoutClicks++;
			fragmentTransaction.replace(R.id.framelayout_main_reports, new BaseVerificationReportFragment());
			this.customerReportsSelection.setVisibility(View.GONE);
			this.payoutReportsSelection.setVisibility(View.VISIBLE);
			this.payoutReportsTab.setTypeface(robotoRegular);
			break;
		default:
			break;
		}
		// Runs after the switch for any view id, so a click from another view commits an empty
		// transaction onto the back stack.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();

	}

	@Override
	public void onBackPressed() {
		// Back returns to ListOfReportsActivity, reusing the one already in the task if present,
		// and finishes this one without popping the fragment back stack.
		Intent intent = new Intent(this, ListOfReportsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Any touch hides the soft keyboard when a view has focus; the event is then dispatched
		// normally, so taps still reach their targets.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		return super.dispatchTouchEvent(ev);
	}

	public static boolean isBaseVerificationSelected() {

		return baseVerificationSelected;

	}

	public static boolean isUpgradeSelected() {
		return upgradeSelected;
	}
}
