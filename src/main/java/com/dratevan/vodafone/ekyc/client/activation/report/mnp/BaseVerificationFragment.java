/*
 * Lists recent activation reports (base verification, 4G Simex or both) and searches them by
 * customer mobile number. The service flags onlyBaseAllowed and only4GAllowed, together with the
 * static selection flags of ListOfReportsActivity and BaseVerificationReportsActivity, pick the
 * report type when both service flags are set; otherwise the spinner picks it. The fields
 * serviceType and reportType are shared state that onCreateView, the spinner, the text watcher and
 * the search button each rewrite, and each ReportsFetchTask copies them when it is built. The task
 * fetches in the background and then calls addReportFromJson once per returned object, which
 * appends a row and refreshes the list.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.mnp;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.ReportsGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ActivationReport;
import com.dratevan.vodafone.ekyc.client.activation.report.view.BaseVerificationReportAdapter;
import com.dratevan.vodafone.ekyc.client.activation.report.view.BaseVerificationReportsActivity;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ListOfReportsActivity;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.records.RecordsService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * The fragment is its own listener for text edits, clicks, focus, touches, list scrolling and
 * spinner selection, so all of these callbacks read and write the same fields.
 */
public class BaseVerificationFragment extends Fragment implements TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, AbsListView.OnScrollListener,
		AdapterView.OnItemSelectedListener {
	/**
	 * Backing list of the adapter; ReportsFetchTask reaches it through package access to clear it,
	 * and fills it through addReportFromJson.
	 */
	ArrayList<ActivationReport> reportRows = new ArrayList<ActivationReport>();
	BaseVerificationReportAdapter reportsAdapter = null;
	AnalyticsTracker tracker;
	RecordsService reportService;
	private EditText mobileNumberField;
	private Spinner typeSpinner;
	private Button searchButton;
	private Context context;
	private ArrayList<String> spinnerOptions;
	private ListView reportsListView;
	/**
	 * Stays empty when both service flags are set but neither selection pair in onCreateView
	 * matches, and is then sent to the fetch as it is.
	 */
	private String reportType = "";
	/**
	 * Label of the current spinner item, one of the three strings in spinnerOptions; every branch
	 * that maps a label to a report type compares against those strings ignoring case.
	 */
	private String selectedOption = "";
	private static final String TAG = BaseVerificationFragment.class.getSimpleName();
	private View rootView;
	private ReportsGuideDialog guideDialog;
	KycService activationService;
	/**
	 * Service category sent with each fetch: "Only4G", "OnlyBase" or "BOTH", or empty when
	 * onCreateView finds no match.
	 */
	private String serviceType = "";
	private boolean searchEnabled = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = inflater.inflate(R.layout.layout_base_verification_report, container, false);
		activationService = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
		context = getActivity();

		initViews();
		initServices();

		/*
		 * When both restrictions are set, the default report follows the
		 * report type opened from the reports list; otherwise 4G Simex is
		 * fetched first.
		 */

		if (!activationService.hasValue("onlyBaseAllowed") || !activationService.hasValue("only4GAllowed")) {
			// Reached when at least one service flag is missing, so having only one flag set also
			// starts on the 4G Simex listing while the spinner is hidden.
			reportType = "BASE_ACTIVATION_LAST_THREE_SIMEX_ONLY";
			serviceType = "Only4G";
		} else {

			if (activationService.hasValue("only4GAllowed") && ListOfReportsActivity.isUpgradeSelected()
					&& BaseVerificationReportsActivity.isUpgradeSelected()) {
				reportType = "BASE_ACTIVATION_LAST_THREE_SIMEX_ONLY";
				serviceType = "Only4G";
			}

			// Checked after the 4G branch, so when both selection pairs are true the base-only
			// report overrides the Simex one.
			if (activationService.hasValue("onlyBaseAllowed") && ListOfReportsActivity.isBaseVerificationSelected()
					&& BaseVerificationReportsActivity.isBaseVerificationSelected()) {
				reportType = "BASE_ACTIVATION_LAST_THREE_BASE_ONLY";
				serviceType = "OnlyBase";
			}
		}

		// Read after initViews has set the adapter, so the spinner already has its three options
		// to return.
		selectedOption = typeSpinner.getSelectedItem().toString();
		mobileNumberField.addTextChangedListener(this);

		// An empty mobile number asks for the last-three listing rather than a search by number.
		new ReportsFetchTask(this, getActivity(), serviceType, "", reportType).execute();
		return rootView;

	}

	/**
	 * 
	 * Initialize services associated with view
	 */
	private void initServices() {

		SecurePreferenceHelper.getSecureString(getActivity(), "reprtsOnboardingComplete");

		// Fetched only once per fragment instance; ReportsFetchTask reads this field to run its
		// request, so it must be set before the first task executes.
		if (this.reportService == null) {
			this.reportService = (RecordsService) ServiceLocator.getInstance(getActivity()).getService("SER_REPORT_FACDE");
		}

		showLoadingDialog();

		// Stores "1" under the onboarding key each time the view is created, after the guide
		// dialog has been shown.
		SecurePreferenceHelper.saveSecureString(getActivity(), "reprtsOnboardingComplete", "" + 1);

		this.tracker = AnalyticsTracker.getInstance(context);

	}

	/**
	 * 
	 * Initialize the Views and set listeners
	 */
	private void initViews() {

		this.typeSpinner = (Spinner) rootView.findViewById(R.id.spinr_base_verification_type);

		// The spinner is shown only when neither service flag is set; with either flag present the
		// report type comes from the selection flags instead.
		if (!activationService.hasValue("onlyBaseAllowed") && !activationService.hasValue("only4GAllowed")) {
			typeSpinner.setVisibility(View.VISIBLE);
		} else {
			typeSpinner.setVisibility(View.GONE);
		}
		this.spinnerOptions = new ArrayList<String>();
		spinnerOptions.add("Base Verification + 4G Simex");
		spinnerOptions.add("Base Verification");
		spinnerOptions.add("4G Simex");
		this.reportsListView = (ListView) rootView.findViewById(R.id.list_view_base_verification_reports);
		this.searchButton = (Button) rootView.findViewById(R.id.btn_search);
		this.mobileNumberField = (EditText) rootView.findViewById(R.id.et_mobile_number);
		this.reportsListView = (ListView) rootView.findViewById(R.id.list_view_base_verification_reports);

		((RelativeLayout) rootView.findViewById(R.id.layout_Customer_main)).setOnTouchListener(this);

		this.mobileNumberField.setOnFocusChangeListener(this);
		this.searchButton.setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.rl_search_by_no)).setOnClickListener(this);

		// The spinner order fixes what position maps to which label, and onItemSelected relies on
		// it.
		CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, spinnerOptions, typeSpinner);
		adapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		typeSpinner.setAdapter(adapter);
		typeSpinner.setOnItemSelectedListener(this);

		// The adapter holds reportRows itself, so every later change to that list must be followed
		// by notifyDataSetChanged.
		this.reportsAdapter = new BaseVerificationReportAdapter(getActivity(), R.layout.base_verification_customer_reports_list_item, reportRows);

		reportsListView.setAdapter(reportsAdapter);
		reportsAdapter.notifyDataSetChanged();

		applyTypeface();
	}

	/**
	 * 
	 * Listen for item selected in spinner
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only the type fields change here; no fetch starts until the search button is pressed.
		this.selectedOption = this.spinnerOptions.get(typeSpinner.getSelectedItemPosition());

		// The adapter is told the label so its rows show the columns that match the chosen type.
		reportsAdapter.setReportFilter(selectedOption);

		if (selectedOption.equalsIgnoreCase("4G Simex")) {
			serviceType = "Only4G";
			this.reportType = "BASE_ACTIVATION_LAST_THREE_SIMEX_ONLY";

		} else if (selectedOption.equalsIgnoreCase("Base Verification")) {
			serviceType = "OnlyBase";
			this.reportType = "BASE_ACTIVATION_LAST_THREE_BASE_ONLY";

		} else if (selectedOption.equalsIgnoreCase("Base Verification + 4G Simex")) {
			serviceType = "BOTH";
			this.reportType = "BASE_ACTIVATION_LAST_THREE_BASE_SIMEX";
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Applies typeface to the views in the layout
	 */
	private void applyTypeface() {

		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

		this.mobileNumberField.setTypeface(font);

	}

	/**
	 * Shows the reports guide screen
	 */
	private void showLoadingDialog() {

		// Shown from initServices each time the view is created; a touch outside the dialog
		// dismisses it.
		guideDialog = new ReportsGuideDialog(getActivity());
		guideDialog.setCanceledOnTouchOutside(true);
		guideDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search_by_no:
			((RelativeLayout) rootView.findViewById(R.id.rl_search_by_no)).setBackgroundResource(R.drawable.aadharnumber_panel);
			break;

		case R.id.btn_search:

			// Old rows are removed before any new fetch, so results never mix with the previous
			// listing.
			reportRows.clear();
			reportsAdapter.notifyDataSetChanged();
			String mobileNumber = mobileNumberField.getText().toString().trim();

			// Checks the untrimmed text, so a field holding only spaces is not treated as empty
			// and goes on to validation.
			if (mobileNumberField.getText().toString().equals("")) {

				// With an empty field the current type fields are reused; afterTextChanged has
				// already reset them to the last-three listing for the spinner option.
				new ReportsFetchTask(this, getActivity(), serviceType, "", reportType).execute();
				mobileNumberField.setText("");
				reportsAdapter.notifyDataSetChanged();

			} else {

				// When validation fails, no fetch starts and the list stays empty after the clear
				// above.
				if (validateInput()) {

					// With both service flags set, the search type comes from the selection flags;
					// the 4G check runs second, so it wins when both pairs are true.
					if (activationService.hasValue("onlyBaseAllowed") && activationService.hasValue("only4GAllowed")) {
						if (activationService.hasValue("onlyBaseAllowed") && ListOfReportsActivity.isBaseVerificationSelected()
								&& BaseVerificationReportsActivity.isBaseVerificationSelected()) {
							reportType = "SEARCH_BY_MOBILE_NO_BASE";
							serviceType = "OnlyBase";
						}
						if (activationService.hasValue("only4GAllowed") && ListOfReportsActivity.isUpgradeSelected()
								&& BaseVerificationReportsActivity.isUpgradeSelected()) {

							reportType = "SEARCH_BY_MOBILE_NO_SIMEX";
							serviceType = "Only4G";
						}
					} else {
						// Without both flags, the spinner label picks the search variant, for
						// example "Base Verification" maps to OnlyBase and
						// SEARCH_BY_MOBILE_NO_BASE.
						if (selectedOption.equalsIgnoreCase("4G Simex")) {
							serviceType = "Only4G";
							reportType = "SEARCH_BY_MOBILE_NO_SIMEX";
						} else if (selectedOption.equalsIgnoreCase("Base Verification")) {
							serviceType = "OnlyBase";
							reportType = "SEARCH_BY_MOBILE_NO_BASE";
						} else if (selectedOption.equalsIgnoreCase("Base Verification + 4G Simex")) {
							serviceType = "BOTH";
							reportType = "SEARCH_BY_MOBILE_NO_BOTH";
						}
					}

					new ReportsFetchTask(this, getActivity(), serviceType, mobileNumber, reportType).execute();
					break;

				}
			}

			break;
		}
	}

	/**
	 * Returns true only when AadhaarValidator accepts the number and a spinner label is held; each
	 * rejection shows a toast.
	 */
	private boolean validateInput() {
		boolean entryValid = false;

		if (mobileNumberField.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
		} else if (!AadhaarValidator.isValidMobileNumber(mobileNumberField.getText().toString())) {
			Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
		} else if (AadhaarValidator.isValidMobileNumber(mobileNumberField.getText().toString())) {
			if (selectedOption == null) {
				Toast.makeText(getActivity(), "Please select the spinner value", Toast.LENGTH_SHORT).show();
			} else {
				entryValid = true;
			}
		} else {
			entryValid = true;
		}
		return entryValid;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clearing the field switches the type fields from a search-by-number variant back to the
		// last-three listing for the current spinner label, so the next empty search lists recent
		// reports.
		if (mobileNumberField.getText().toString().equals("")) {

			if (selectedOption.equalsIgnoreCase("4G Simex")) {
				serviceType = "Only4G";
				reportType = "BASE_ACTIVATION_LAST_THREE_SIMEX_ONLY";
			} else if (selectedOption.equalsIgnoreCase("Base Verification")) {
				serviceType = "OnlyBase";
				reportType = "BASE_ACTIVATION_LAST_THREE_BASE_ONLY";
			} else if (selectedOption.equalsIgnoreCase("Base Verification + 4G Simex")) {
				serviceType = "BOTH";
				reportType = "BASE_ACTIVATION_LAST_THREE_BASE_SIMEX";
			}
		}
	}

	/**
	 * Maps one server record onto an ActivationReport and appends it; called by ReportsFetchTask
	 * for each array element.
	 */
	final void addReportFromJson(JSONObject object, Context context) {

		ActivationReport rep = new ActivationReport();
		try {

			String isOutstationCustomerReq = "";

			String createdDate = "";
			String date = "";

			// A missing key makes getString throw JSONException, which the catch below logs, so
			// that record is dropped; the same holds for customerMsisdn and requestType.
			if (object.getString("requestDate") != null && object.getString("requestDate").equals("") == false) {

				// Dates arrive year first and are shown day first, keeping the time of day; an
				// unparseable value throws ParseException and the record is dropped.
				SimpleDateFormat incomingFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date dateFrom = incomingFormat.parse(object.getString("requestDate"));
				CharSequence form = DateFormat.format("dd-MM-yyyy HH:mm:ss", dateFrom);
				date = form.toString();

				if (date != null) {
					rep.setRequestDate(date);
				}

			}

			if (object.has("payoutDateTime")) {
				if (object.getString("payoutDateTime") != null && object.getString("payoutDateTime").equals("") == false) {

					SimpleDateFormat incomingFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date dateFrom = incomingFormat.parse(object.getString("payoutDateTime"));
					CharSequence form = DateFormat.format("dd-MM-yyyy HH:mm:ss", dateFrom);
					createdDate = form.toString();

					if (createdDate != null) {
						rep.setPayoutDateTime(createdDate);
					}

				}
			}

			String customerMobileNumber = object.getString("customerMsisdn");
			String payout = "";
			if (object.has("payout")) {
				payout = object.getString("payout");
			}

			String requestType = object.getString("requestType");
			if (object.has("isOutstationCustomer")) {
				isOutstationCustomerReq = object.getString("isOutstationCustomer");
			}

			String baseReqStatus = null;
			String SimexReqStatus = null;

			if (customerMobileNumber != null) {
				rep.setMobileNo(customerMobileNumber);
			}

			// Base status is read when both base selection flags are set, and the chain below can
			// add the Simex status to it.
			if (activationService.hasValue("onlyBaseAllowed") && ListOfReportsActivity.isBaseVerificationSelected()
					&& BaseVerificationReportsActivity.isBaseVerificationSelected()) {
				baseReqStatus = object.getString("requestStatusBaseVerification");
			}

			// Without the upgrade selection flags, the spinner label decides which statuses to
			// read, for example "Base Verification + 4G Simex" reads both.
			if (activationService.hasValue("only4GAllowed") && ListOfReportsActivity.isUpgradeSelected()
					&& BaseVerificationReportsActivity.isUpgradeSelected()) {

				SimexReqStatus = object.getString("requestStatusSimex");
			} else if (selectedOption.equalsIgnoreCase("Base Verification + 4G Simex")) {
				SimexReqStatus = object.getString("requestStatusSimex");
				baseReqStatus = object.getString("requestStatusBaseVerification");
			} else if (selectedOption.equalsIgnoreCase("Base Verification")) {

				baseReqStatus = object.getString("requestStatusBaseVerification");
			} else if (selectedOption.equalsIgnoreCase("4G Simex")) {
				SimexReqStatus = object.getString("requestStatusSimex");
			}

			if (SimexReqStatus != null) {
				rep.setSimexStatus(SimexReqStatus);

			}
			if (baseReqStatus != null) {
				rep.setBaseStatus(baseReqStatus);

			}

			if (payout != null) {
				rep.setPayout(payout);
			}

			String payoutAmount = "";

			// A missing key, an empty value or the literal text "null" all end as "0".
			if (object.has("Payout Amount (Net of TDS)")) {
				payoutAmount = object.getString("Payout Amount (Net of TDS)");
			} else {
				rep.setPayoutAmount("0");
			}

			if (payoutAmount != null && !payoutAmount.equalsIgnoreCase("null") && !payoutAmount.isEmpty()) {
				rep.setPayoutAmount(payoutAmount);
			} else {
				rep.setPayoutAmount("0");
			}

			if (requestType != null) {
				rep.setRequestType(requestType);
			}

			if (isOutstationCustomerReq != null) {
				rep.setOutstation(isOutstationCustomerReq);
			}

			if (object.has("roamingType")) {
				rep.setRoaming(object.getString("roamingType"));
			}

			// Only with both service flags set: base-verification reports get "NA" for payout,
			// handset and payout date, replacing the payout set above, while other reports take
			// connection and handset type from the record.
			if (activationService.hasValue("onlyBaseAllowed") && activationService.hasValue("only4GAllowed")) {
				if (ListOfReportsActivity.isBaseVerificationSelected() && BaseVerificationReportsActivity.isBaseVerificationSelected()) {
					rep.setPayout("NA");
					rep.setHandsetType("NA");
					rep.setPayoutDateTime("NA");

					if (object.has("connectionType")) {
						rep.setConnectionType(object.getString("connectionType"));
					}

				} else {

					if (object.has("connectionType")) {
						rep.setConnectionType(object.getString("connectionType"));
					}

					if (object.has("hansetType")) {
						rep.setHandsetType(object.getString("hansetType"));
					}
				}
			}

			// The row is added only when every required field parsed; rows added earlier in the
			// same batch stay in the list.
			reportRows.add(rep);
			reportsAdapter.notifyDataSetChanged();
			reportsListView.setOnScrollListener(this);

		} catch (JSONException e) {
			this.tracker.logException(e);
			AppLogger.errorWithThrowable(e);
		} catch (ParseException e) {
			this.tracker.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Touching the main layout hides the soft keyboard; returning true consumes the touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Focused style: the aadhar_back fill with a 2-pixel edittext_stroke border, built again
		// on every focus change.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_back));
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		if (mobileNumberField.hasFocus()) {
			((RelativeLayout) rootView.findViewById(R.id.rl_search_by_no)).setBackgroundDrawable(gd);
		} else {
			((RelativeLayout) rootView.findViewById(R.id.rl_search_by_no)).setBackgroundResource(R.drawable.aadharnumber_panel);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onResume() {
		super.onResume();

		if (reportsAdapter.getReportFilter() == null) {

		}
		// Reapplies the spinner's current label as the adapter filter when the fragment comes back
		// into view.
		reportsAdapter.setReportFilter(typeSpinner.getSelectedItem().toString());
		reportsAdapter.notifyDataSetChanged();

	}

}
