/*
 * Builds the reports menu and routes each tapped entry to its report activity. onCreate runs
 * initServices first to read the circle code, the GST rights list and the feature settings.
 * setupList then builds the entry labels from those values and from config flags on KycService.
 * onItemClick maps the first two positions directly and every later entry by its label text, so
 * each label added in setupList must match a string tested there. For the upgrade entries it sets
 * the static flags that BaseVerificationReportsActivity reads when it starts.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GST_Reports.view.GstReportsActivity;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.offer.recharge.view.LastTransactionActivity;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.ArrayList;

/**
 * Menu of report screens. Entries depend on recharge mode, GST circle rights and service config
 * flags read in initServices.
 */
public class ListOfReportsActivity extends ActivityBase implements AdapterView.OnItemClickListener {
	private ReportListAdapter adapter;
	private ListView listView;
	private AnalyticsTracker reportsConfig;
	private Context context;
	private KycService activationFacade;
	private String TAG = "ListOfReportsActivity";
	private ArrayList<String> reportItems = new ArrayList<String>();
	private String circleCode = "";
	private String gstRightsCircles = "";
	private BannerOfferStore featureAccess;
	/**
	 * Static so BaseVerificationReportsActivity can read them through isBaseVerificationSelected and
	 * isUpgradeSelected after this activity starts it.
	 */
	private static boolean baseVerificationSelected = false, upgradeSelected = false;

	@Override
	protected void onResume() {
		super.onResume();
		menuAdapter.selectItemSilently(2);
		setActivityCode(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View activityView = getLayoutInflater().inflate(R.layout.activity_display_all_otgsupported_devices, containerLayout);
		// Only upgradeSelected is reset here; baseVerificationSelected keeps its value from the
		// last item click until another click sets it.
		upgradeSelected = false;
		upgradeSelected = false;
		// Must run before setupList, which reads featureAccess and gstRightsCircles set by
		// initServices.
		initServices();
		setupList(activityView);
	}

	private void initServices() {
		setTitle(this.getResources().getString(R.string.reports_screen_title));
		this.reportsConfig = AnalyticsTracker.getInstance(this.context);
		this.circleCode = SecurePreferenceHelper.getSecureString(getApplicationContext(), "circleCode");
		this.activationFacade = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
		gstRightsCircles = this.activationFacade.getConfig("gstRightsCircle");
		this.featureAccess = new BannerOfferStore(this);
		AppLogger.info(TAG + " _strCirclesOfGstRights : " + gstRightsCircles);
		AppLogger.info(TAG + " _circleCode Gst :" + circleCode);
	}

	private void setupList(View activityView) {

		// Cleared first so that a second call does not append the labels twice.
		reportItems.clear();

		this.listView = (ListView) activityView.findViewById(R.id.id_listView_Devices);
		this.listView.setOnItemClickListener(this);

		boolean isRechargeOn = this.featureAccess.isRechargeOnMode();

		// These two entries always come first, which is why onItemClick can match them by
		// positions 0 and 1 instead of by label.
		reportItems.add("Activation Reports");
		reportItems.add("Simex");
		// Optional entries follow in a fixed order. Example: with recharge off and a GST circle,
		// the list is Activation Reports, Simex, GST Reports, with GST at position 2.
		if (isRechargeOn) {
			reportItems.add("Recharge History");
		}

		if (isGstCircle()) {
			reportItems.add("GST Reports");
		}

		KycService activationFacade = (KycService) ServiceLocator.getInstance(this.context).getService("SER_ACTIVATION_FACDE");

		// The upgrade entries appear only when live4GCirclesData is set. The two allow flags then
		// give both separate entries, one of them, or a single combined entry when neither flag is
		// set.
		if (activationFacade.hasValue("live4GCirclesData")) {
			if (activationFacade.hasValue("onlyBaseAllowed") && activationFacade.hasValue("only4GAllowed")) {
				reportItems.add("Base Verification");
				reportItems.add("4G SIM Upgrade");
			} else if (activationFacade.hasValue("onlyBaseAllowed"))
				reportItems.add("Base Verification");
			else if (activationFacade.hasValue("only4GAllowed"))
				reportItems.add("4G SIM Upgrade");
			else
				reportItems.add("Base Verification & 4G SIM Upgrade");
		}

		if (activationFacade.hasValue("redTogetherCircle"))
		{
			reportItems.add("Red Together Activation Reports");
		}

		this.adapter = new ReportListAdapter(this, R.layout.lay_report_list_view, reportItems);
		this.listView.setAdapter(this.adapter);
		this.adapter.notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {

		if (position == 0) {
			startActivity(new Intent(this, ReportsActivity.class));
		} else if (position == 1) {
			startActivity(new Intent(this, SimexReportActivity.class));
		} else if (reportItems.get(position).equalsIgnoreCase("Recharge History")) {
			startActivity(new Intent(this, LastTransactionActivity.class));
		} else if (reportItems.get(position).equalsIgnoreCase("GST Reports")) {
			startActivity(new Intent(this, GstReportsActivity.class));
		} else if (reportItems.get(position).equalsIgnoreCase("Base Verification & 4G SIM Upgrade")) {
			startActivity(new Intent(this, BaseVerificationReportsActivity.class));
			
		} else if (reportItems.get(position).equalsIgnoreCase("Base Verification")){
			baseVerificationSelected = true;
			upgradeSelected = false;
			startActivity(new Intent(this, BaseVerificationReportsActivity.class));
		} else if (reportItems.get(position).equalsIgnoreCase("4G SIM Upgrade")) {
			upgradeSelected = true;
			baseVerificationSelected = false;
			startActivity(new Intent(this, BaseVerificationReportsActivity.class));
		}else if (reportItems.get(position).equalsIgnoreCase("Red Together Activation Reports")){
			startActivity(new Intent(this, RedTogetherReportActivity.class));
		}
	}

	// True when the user's circle is one of the circles with GST rights
	private boolean isGstCircle() {
		// Parses gstRightsCircles as a JSON array and returns true on the first element equal to
		// circleCode; for example, ["12","34"] with circle 34 gives true. A null or empty list
		// gives false, and any parse or element error is logged and also gives false.
		boolean _showDialog = false;
		try {
			if (gstRightsCircles == null || gstRightsCircles.isEmpty()) {
				_showDialog = false;
			}
			else {
				org.json.me.JSONArray _semiColonSeparatedArray = JsonUtils.parseArray(gstRightsCircles);
				if (_semiColonSeparatedArray != null) {
					for (int i = 0; i < _semiColonSeparatedArray.length(); i++) {
						String circleId = _semiColonSeparatedArray.getString(i);
						// circleCode comes from secure preferences; if it were null, this equals
						// would throw and the catch would leave the result false.
						if (circleCode.equals(circleId)) {
							_showDialog = true;
							break;
						}
					}
				}
			}
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return _showDialog;
	}
	@Override
	public void onBackPressed() {
		// Back always goes to the home screen and finishes this activity instead of returning to
		// the screen that started it.
		Intent intent = new Intent(this, HomeScreenActivityNew.class);
		startActivity(intent);
		finish();
	}

	public static boolean isBaseVerificationSelected() {

		return baseVerificationSelected;

	}

	public static boolean isUpgradeSelected() {
		return upgradeSelected;
	}
}
