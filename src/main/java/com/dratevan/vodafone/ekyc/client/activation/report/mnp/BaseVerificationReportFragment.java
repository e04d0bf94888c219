/*
 * Shows a list of payout report rows, one per JSON object, for a report type that the user picks
 * or that the access settings fix. onCreateView inflates the layout, sets up the spinner and list
 * in initViews, and looks up the services. It then either hides the spinner and starts
 * ReportFetchTask2 itself, or leaves the spinner visible so that a selection starts the fetch
 * through ReportTypeSelectedListener. The task calls addReport for each returned object, which
 * builds an ActivationReport, appends it to the shared reports list and refreshes reportAdapter.
 * Package-visible fields such as reports, reportAdapter, selectedType, reportKey, reportMode,
 * reportFacade and tracker are read or replaced directly by the task and the listener.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.mnp;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.ReportsGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ActivationReport;
import com.dratevan.vodafone.ekyc.client.activation.report.view.BaseVerificationReportsActivity;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ListOfReportsActivity;
import com.dratevan.vodafone.ekyc.client.activation.report.view.VerificationReportAdapter;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.records.RecordsService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class BaseVerificationReportFragment extends Fragment implements View.OnTouchListener, AbsListView.OnScrollListener
{
	private static final String				TAG						= BaseVerificationReportFragment.class.getSimpleName();

	private View							rootView;
	private Context							context;
	/**
	 * Set in initServices and used by ReportFetchTask2.runInBackground, so it must be set before
	 * any fetch starts.
	 */
	RecordsService							reportFacade;
	Spinner									typeSpinner;
	/**
	 * Spinner label of the chosen type, compared ignoring case in addReport; it stays empty until
	 * ReportTypeSelectedListener sets it.
	 */
	String									selectedType			= "";
	private ArrayList<String>				reportTypes;
	private ListView						reportList;
	private EditText						mobileInput;
	private Button							searchButton;
	/**
	 * reportKey and reportMode go together to fetchEntityTypeRecords; the pairs used here and in
	 * the listener are OnlyBase with the BASE_ONLY key, Only4G with the SIMEX_ONLY key, and BOTH
	 * with the BASE_SIMEX key.
	 */
	String									reportKey;
	String									reportMode;
	/**
	 * Backing list of reportAdapter; it is cleared in initViews, on each type change and on an
	 * empty result, and appended to only by addReport.
	 */
	ArrayList<ActivationReport>				reports					= new ArrayList<ActivationReport>();
	VerificationReportAdapter				reportAdapter			= null;
	AnalyticsTracker						tracker;

	private ReportsGuideDialog				guideDialog;

	/**
	 * addReport reads this as well, so addReport must not run before onCreateView has assigned it.
	 */
	private KycService						accessSettings;

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		this.rootView = pInflater.inflate(R.layout.layout_base_verification_report, pContainer, false);

		this.context = getActivity();

		reportKey = "BASE_ACTIVATION_LAST_MONTH_SIMEX_ONLY";

		initViews();
		initServices();

		accessSettings = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");

		// With both flags present, each static selection check decides on its own whether a fixed
		// type is fetched at once with the spinner hidden. If both checks hold, two fetches start
		// and both append into the same reports list, while the fields end up with the 4G mode and
		// key.
		if (accessSettings.hasValue("onlyBaseAllowed") && accessSettings.hasValue("only4GAllowed"))
		{
			if (accessSettings.hasValue("onlyBaseAllowed"))
			{
				// True only when both activities report base verification as selected.
				boolean dailyRecordsSyncalreadyDone = ListOfReportsActivity.isBaseVerificationSelected() && BaseVerificationReportsActivity.isBaseVerificationSelected();

				if (dailyRecordsSyncalreadyDone)
				{
					typeSpinner.setVisibility(View.GONE);
					reportMode = "OnlyBase";
					reportKey = "BASE_ACTIVATION_LAST_MONTH_BASE_ONLY";
					new ReportFetchTask2(this, getActivity(), reportMode, reportKey).execute();
				}

			}

			if (accessSettings.hasValue("only4GAllowed"))
			{
				boolean dailyRecordsSyncalreadyDone4G = ListOfReportsActivity.isUpgradeSelected() && BaseVerificationReportsActivity.isUpgradeSelected();
				if (dailyRecordsSyncalreadyDone4G)
				{

					typeSpinner.setVisibility(View.GONE);
					reportMode = "Only4G";
					reportKey = "BASE_ACTIVATION_LAST_MONTH_SIMEX_ONLY";
					new ReportFetchTask2(this, getActivity(), reportMode, reportKey).execute();
				}

			}

		}
		else
		{
			// Without both flags, no fetch starts here, and the spinner's selection sets the mode
			// and key and starts it.
			reportMode = "Only4G";
			reportKey = "BASE_ACTIVATION_LAST_MONTH_SIMEX_ONLY";
			typeSpinner.setVisibility(View.VISIBLE);
		}

		return rootView;
	}

	/**
	 * Shows the guide on early visits, binds the views, hides the number search controls, and
	 * fills the spinner with three type labels. It then attaches an adapter over reports.
	 */
	private void initViews()
	{
		// The guide dialog is shown on the first five visits
		String onboarding_complete = SecurePreferenceHelper.getSecureString(getActivity(), "reprtsOnboardingComplete");
		// The visit count is stored as a decimal string, and a missing value counts as zero. For
		// example, a stored "4" shows the guide and saves "5", after which the guide is no longer
		// shown; a stored value that is not a number makes parseInt throw.
		int countToAccess = 0;
		if (onboarding_complete != null)
		{
			countToAccess = Integer.parseInt(onboarding_complete);
		}
		if (onboarding_complete == null || countToAccess < 5)
		{
			showGuideDialog();
			countToAccess++;
			SecurePreferenceHelper.saveSecureString(getActivity(), "reprtsOnboardingComplete", countToAccess + "");
		}

		this.mobileInput = (EditText) this.rootView.findViewById(R.id.et_mobile_number);
		this.typeSpinner = (Spinner) this.rootView.findViewById(R.id.spinr_base_verification_type);
		searchButton = (Button) rootView.findViewById(R.id.btn_search);
		this.reportList = (ListView) this.rootView.findViewById(R.id.list_view_base_verification_reports);
		searchButton = (Button) rootView.findViewById(R.id.btn_search);
		this.mobileInput.setVisibility(View.GONE);
		((RelativeLayout) this.rootView.findViewById(R.id.rl_search_by_no)).setVisibility(View.GONE);
		this.searchButton.setVisibility(View.GONE);
		reportTypes = new ArrayList<String>();

		// These labels must match, ignoring case, the strings compared in addReport and
		// ReportTypeSelectedListener.
		reportTypes.add("Base Verification + 4G Simex");
		reportTypes.add("Base Verification");
		reportTypes.add("4G Simex");

		reports.clear();

		CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, reportTypes, typeSpinner);
		adapter.setDropDownViewResource(R.layout.layout_custom_spinner);

		this.typeSpinner.setAdapter(adapter);
		this.typeSpinner.setOnItemSelectedListener(new ReportTypeSelectedListener(this));

		// Built with the current selectedType, which is empty at this point; the listener builds a
		// new adapter whenever the type changes.
		reportAdapter = new VerificationReportAdapter(getActivity(), R.layout.layout_base_verification_payout_report_item, reports, selectedType);
		this.reportList.setAdapter(reportAdapter);
		reportAdapter.notifyDataSetChanged();

		applyFont();
	}

	private void initServices()
	{
		// The records service is looked up only when it is not already set, whereas the tracker is
		// fetched on every call.
		if (this.reportFacade == null)
		{
			this.reportFacade = (RecordsService) ServiceLocator.getInstance(getActivity()).getService("SER_REPORT_FACDE");
		}

		this.tracker = AnalyticsTracker.getInstance(context);
	}

	 private void showGuideDialog()
		{
			guideDialog = new ReportsGuideDialog(getActivity());
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	
	private void applyFont()
	{
		// The font is loaded from assets on every call, and only the number field receives it.
		Typeface tfType = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

		this.mobileInput.setTypeface(tfType);
	}

	@Override
	public boolean onTouch(View pView, MotionEvent pEvent)
	{
		// Hides the soft keyboard of whichever view has focus, and returns true so the touch is
		// consumed.
		final View v = getActivity().getCurrentFocus();
		if (v != null)
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView pView, int pScrollState) {}

	@Override
	public void onScroll(AbsListView pView, int mFirstVisibleItem, int pVisibleItemCount, int pTotalItemCount)
	{}

	/**
	 * Converts one server object into an ActivationReport and appends it. A JSONException from any
	 * getString stops this row, so it is logged and nothing is added.
	 */
	final void addReport(JSONObject jsonObject, Context context)
	{
		ActivationReport report = new ActivationReport();
		try
		{
			String netPayoutWAS = "";

			// A dateWith24hr value is used as sent. Otherwise the date key is required and is read
			// as yyyy-MM-dd and shown as dd-MM-yyyy.
			if (jsonObject.has("dateWith24hr"))
			{
				// An empty string or the text "null" counts as absent and leaves the request date
				// unset.
				if (jsonObject.getString("dateWith24hr") != null && !jsonObject.getString("dateWith24hr").equals("") && !jsonObject.getString("dateWith24hr").equalsIgnoreCase("null"))
				{
					String strDateFromDB = jsonObject.getString("dateWith24hr");
					AppLogger.info(TAG, " dateWith24hr:" + strDateFromDB);
					String resultDateString = null;
					if (strDateFromDB != null)
					{
						resultDateString = strDateFromDB;
						report.setRequestDate(resultDateString);
					}
				}
			}
			else
			{
				// Without dateWith24hr, a missing date key makes getString throw, so the row is
				// dropped.
				if (jsonObject.getString("date") != null && !jsonObject.getString("date").equals("") && !jsonObject.getString("date").equalsIgnoreCase("null"))
				{
					String strDateFromDB = jsonObject.getString("date");

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					Date convertedDate = null;

					try
					{
						convertedDate = sdf.parse(strDateFromDB);
					}
					catch (final ParseException exception)
					{
						AppLogger.errorWithThrowable(exception);
					}

					CharSequence s = DateFormat.format("dd-MM-yyyy", convertedDate);
					String resultDateString = s.toString();

					if (resultDateString != null)
					{
						report.setRequestDate(resultDateString);
					}
				}
			}
			// payoutDateTimeWith24hr is used as sent. Otherwise payoutDateTime is reformatted from
			// yyyy-MM-dd HH:mm:ss to dd-MM-yyyy HH:mm:ss, and an empty or "null" value in either
			// key gives "NA".
			if (jsonObject.has("payoutDateTimeWith24hr"))
			{
				if (jsonObject.getString("payoutDateTimeWith24hr") != null && !jsonObject.getString("payoutDateTimeWith24hr").equals("") && !jsonObject.getString("payoutDateTimeWith24hr").equalsIgnoreCase("null"))
				{
					String strDateFromDB = jsonObject.getString("payoutDateTimeWith24hr");

					AppLogger.info(TAG, " payoutDateTimeWith24hr:" + strDateFromDB);

					String resultDateString = null;

					if (strDateFromDB != null)
					{
						resultDateString = strDateFromDB;

						report.setActivationDateTime(resultDateString);
					}
				}
				else
				{
					report.setActivationDateTime("NA");
				}
					

			}
			else
			{
				if (jsonObject.getString("payoutDateTime") != null && !jsonObject.getString("payoutDateTime").equals("") && !jsonObject.getString("payoutDateTime").equalsIgnoreCase("null"))
				{
					String strDateFromDB = jsonObject.getString("payoutDateTime");

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					Date convertedDate = null;

					try
					{
						convertedDate = sdf.parse(strDateFromDB);
					}
					catch (final ParseException exception)
					{
						AppLogger.errorWithThrowable(exception);
					}

					CharSequence s = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(convertedDate);
					String resultDateString = s.toString();

					if (resultDateString != null)
					{
						report.setActivationDateTime(resultDateString);
					}
				}else
				{
					report.setActivationDateTime("NA");
				}
				
			}

			// payoutAmount is required, and a missing key drops the row.
			String payoutAmount = jsonObject.getString("payoutAmount");
			String base_verified_base_only = null;
			String base_verified_4g = null;
			String base_verified_2g = null;
			String base_verified_3g = null;
			String base_verified_others = null;

			// The count keys that are read repeat the fetch choice made in onCreateView: the same
			// static checks pick base and/or 4G counts, and otherwise the spinner label decides.
			// Any count left null is not set on the report.
			if (accessSettings.hasValue("onlyBaseAllowed") && accessSettings.hasValue("only4GAllowed"))
			{

				if (accessSettings.hasValue("onlyBaseAllowed"))
				{
					boolean dailyRecordsSyncalreadyDone = ListOfReportsActivity.isBaseVerificationSelected() && BaseVerificationReportsActivity.isBaseVerificationSelected();
					if (dailyRecordsSyncalreadyDone)
					{

						base_verified_base_only = jsonObject.getString("noBaseVerified");
					}
				}

				if (accessSettings.hasValue("only4GAllowed"))
				{
					boolean dailyRecordsSyncalreadyDone4G = ListOfReportsActivity.isUpgradeSelected() && BaseVerificationReportsActivity.isUpgradeSelected();
					if (dailyRecordsSyncalreadyDone4G)
					{
						base_verified_4g = jsonObject.getString("noBaseVerified4G");
						base_verified_3g = jsonObject.getString("noBaseVerified3G");
						base_verified_2g = jsonObject.getString("noBaseVerified2G");
						base_verified_others = jsonObject.getString("noBaseVerifiedOthers");
					}
				}

			}
			else
			{
				// While selectedType is still empty, none of the labels match and no count is
				// read.
				if (selectedType.equalsIgnoreCase("Base Verification + 4G Simex"))
				{
					base_verified_base_only = jsonObject.getString("noBaseVerified");
					base_verified_4g = jsonObject.getString("noBaseVerified4G");
					base_verified_others = jsonObject.getString("noBaseVerifiedOthers");
					base_verified_2g = jsonObject.getString("noBaseVerified2G");
					base_verified_3g = jsonObject.getString("noBaseVerified3G");
				}
				else if (selectedType.equalsIgnoreCase("Base Verification"))
				{
					base_verified_base_only = jsonObject.getString("noBaseVerified");
				}
				else if (selectedType.equalsIgnoreCase("4G Simex"))
				{
					base_verified_4g = jsonObject.getString("noBaseVerified4G");
					base_verified_3g = jsonObject.getString("noBaseVerified3G");
					base_verified_2g = jsonObject.getString("noBaseVerified2G");
					base_verified_others = jsonObject.getString("noBaseVerifiedOthers");
				}
			}

			// Net payout falls back to "0" when the key is missing, empty or the text "null".
			if (jsonObject.has("Payout Amount (Net of TDS)"))
			{
				netPayoutWAS = jsonObject.getString("Payout Amount (Net of TDS)");
			}
			else
			{
				report.setNetPayout("0");
			}

			if (netPayoutWAS != null && !netPayoutWAS.equalsIgnoreCase("null") && !netPayoutWAS.isEmpty())
			{
				report.setNetPayout(netPayoutWAS);
			}
			else
			{
				report.setNetPayout("0");
			}

			if (payoutAmount != null)
			{
				report.setPayoutAmount(payoutAmount);
			}
			if (base_verified_4g != null)
			{
				report.setBaseVerified4G(base_verified_4g);
			}
			if (base_verified_others != null)
			{
				report.setBaseVerifiedOthers(base_verified_others);
			}
			if (base_verified_base_only != null)
			{
				report.setBaseVerified(base_verified_base_only);
			}
			if (base_verified_3g != null)
			{
				report.setBaseVerified3G(base_verified_3g);
			}
			if (base_verified_2g != null)
			{
				report.setBaseVerified2G(base_verified_2g);
			}
			// The list is refreshed after each row so it stays in step with reports;
			// ReportFetchTask2 refreshes it once more after its loop.
			reports.add(report);
			reportAdapter.notifyDataSetChanged();
			reportList.setOnScrollListener(this);

		}
		catch (JSONException exception)
		{
			tracker.logException(exception);
			AppLogger.errorWithThrowable(exception);
		}
	}
}
