/*
 * Shows a list of activation reports and lets the user search them by mobile number or by a date
 * chosen in a picker dialog. onCreate binds the views and the list adapter, looks up the records
 * service and trackers, and then starts a first fetch with an empty number, date and page. Results
 * are appended one JSON object at a time through addReportItem to reportItems, the list the
 * adapter displays. searchType, pageNumber and canLoadMore are shared by the search buttons and
 * onScroll, and the search and calendar buttons reset the page to 0 and clear the list before a
 * new query.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.records.RecordsService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMobileNumberReportsActivity extends ActivityBase implements View.OnFocusChangeListener,
		View.OnTouchListener, AbsListView.OnScrollListener {

	ListView reportsList;
	/**
	 * Backing list shared with the adapter; every change must be followed by notifyDataSetChanged
	 * for the rows to update.
	 */
	ArrayList<ActivationReport> reportItems = new ArrayList<ActivationReport>();
	MobileNumberReportAdapter adapter = null;
	static final String TAG = UpdateMobileNumberReportsActivity.class.getSimpleName();
	private Context context;
	private View rootView;
	private String screenTitle;
	TimingHelper analytics;

	boolean pending = false;

	EditText mobileNumberField;
	EditText dateField;
	/**
	 * Gate for paging: onScroll only requests the next page while this is true, and clears it
	 * before each request so repeated scroll callbacks send one request per page.
	 */
	boolean canLoadMore = false;
	/**
	 * Zero-based page index sent with each fetch as a string.
	 */
	int pageNumber = 0;
	/**
	 * Seeds the year, month and day shown when the date picker opens.
	 */
	final Calendar calendar = Calendar.getInstance();
	final DatePickerDialog.OnDateSetListener dateSetListener = new ReportDateListener(this);
	RecordsService reportService;
	AnalyticsTracker errorLogger;
	private ImageButton searchButton;
	private ImageButton calendarButton;
	/**
	 * Query kind passed to each fetch: "mou_last_five" at start, "mou_search_mob" for number
	 * searches and "mou_search_date" when paging by date.
	 */
	String searchType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates into the base activity's container, so rootView is used for every later
		// findViewById.
		rootView = getLayoutInflater().inflate(R.layout.activity_activation__reports, containerLayout);
		bindViews();
		initServices();
		searchType = "mou_last_five";
		// The timing mark must be started before the first fetch is launched.
		analytics.markStart("Reports Fetch");
		// Initial fetch with an empty number, date and page.
		new FetchReportTask(this, this, "", "", "", searchType).execute();
	}

	private void bindViews() {

		// Counts how many times this screen has been set up; the stored value must parse as an
		// integer or parseInt throws.
		String signup = SecurePreferenceHelper.getSecureString(getApplicationContext(), "reprtsOnboardingComplete");
		int count = 0;
		if (signup != null) {
			count = Integer.parseInt(signup);
		}

		// Runs the step at most five times: a stored "4" gives count 4, the step runs and "5" is
		// saved, so later visits skip it.
		if (signup == null || count < 5) {
			hasPhonePermission();
			count++;
			SecurePreferenceHelper.saveSecureString(getApplicationContext(),
					"reprtsOnboardingComplete", "" + count);
		}

		RelativeLayout layoutMain = (RelativeLayout) rootView.findViewById(R.id.layout_main);
		layoutMain.setOnTouchListener(this);
		mobileNumberField = (EditText) rootView.findViewById(R.id.et_mobile_number);
		dateField = (EditText) rootView.findViewById(R.id.ed_date_field);
		mobileNumberField.setOnFocusChangeListener(this);
		dateField.setOnFocusChangeListener(this);
		// The date field cannot take focus or typing; its text comes from the date picker.
		dateField.setFocusableInTouchMode(false);
		dateField.setFocusable(false);
		searchButton = (ImageButton) rootView.findViewById(R.id.ib_search_btn);
		calendarButton = (ImageButton) rootView.findViewById(R.id.ib_calendar);
		searchButton.setOnClickListener(this);
		calendarButton.setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.rl_search_by_no)).setOnClickListener(this);
		mobileNumberField.setOnClickListener(this);
		// Clears any earlier rows before a fresh adapter is bound to the same list.
		reportItems.clear();
		reportsList = (ListView) rootView.findViewById(R.id.list_view_reports);
		adapter = new MobileNumberReportAdapter(this, R.layout.reports_list_items, reportItems);
		reportsList.setAdapter(adapter);

		applyTypeface();

	}

	private void initServices() {
		screenTitle = getResources().getString(R.string.reports_screen_title);
		setTitle(screenTitle);
		if (reportService == null) {
			reportService = (RecordsService) ServiceLocator.getInstance(this).getService(
					"SER_REPORT_FACDE");
		}
		context = this;
		errorLogger = AnalyticsTracker.getInstance(context);
		analytics = TimingHelper.getInstance(context);
	}

	private void applyTypeface() {

		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Regular.ttf");
		mobileNumberField.setTypeface(myTypeface);
		dateField.setTypeface(myTypeface);
		((TextView) rootView.findViewById(R.id.tv_or)).setTypeface(myTypeface);

	}

	/**
	 * A missing key makes getString throw JSONException, so the whole record is skipped and only
	 * logged; a non-numeric date throws NumberFormatException, which this catch does not handle.
	 */
	void addReportItem(JSONObject reportJson, Context context) {
		ActivationReport report = new ActivationReport();

		try {
			if (reportJson.getString("subscriptionDate") != null
					&& !reportJson.getString("subscriptionDate").equals("")) {
				// subscriptionDate is read as epoch milliseconds and shown in local time.
				Long date = Long.parseLong(reportJson.getString("subscriptionDate"));
				String dateString = DateFormat
						.format("dd-MM-yyyy hh:mm:ss", new Date(date.longValue())).toString();
				report.setSubscriptionDate(dateString);
			}

			String customerNo = reportJson
					.getString("customerNo");
			String status = reportJson.getString("status");
			String agentName = reportJson.getString("agentName");
			String operatorName = reportJson.getString("operatorName");

			if (customerNo != null) {
				report.setCustomerNumber(customerNo);
			}
			if (status != null) {
				report.setStatus(status);
			}
			if (agentName != null) {
				report.setAgentName(agentName);
			}
			if (operatorName != null) {
				report.setOperatorName(operatorName);
			}

			reportItems.add(report);
			adapter.notifyDataSetChanged();
			// The scroll listener is attached only once rows exist, so paging cannot start before
			// the first result arrives.
			reportsList.setOnScrollListener(this);

		} catch (JSONException e) {
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	private void hasPhonePermission() {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.rl_search_by_no:
				((RelativeLayout) rootView.findViewById(R.id.rl_search_by_date))
						.setBackgroundResource(R.drawable.aadharnumber_panel);
				break;

			case R.id.et_mobile_number:
				((RelativeLayout) rootView.findViewById(R.id.rl_search_by_date))
						.setBackgroundResource(R.drawable.aadharnumber_panel);
				break;

			case R.id.ib_search_btn:
				// Clearing the date first means a number search always sends an empty date.
				dateField.setText("");
				reportItems.clear();
				adapter.notifyDataSetChanged();
				String mobileNumber = mobileNumberField.getText().toString().trim();
				String date = dateField.getText().toString().trim();
				if (mobileNumber.isEmpty()) {
					Toast.makeText(this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
				} else if (AadhaarValidator.isValidMobileNumber(mobileNumber)) {
					searchType = "mou_search_mob";
					// A new number search restarts at page 0.
					pageNumber = 0;
					new FetchReportTask(this, this, mobileNumber, date, String.valueOf(pageNumber), searchType)
							.execute();
				} else {
					Toast.makeText(this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.ib_calendar:
				// Picking a date starts a new result set at page 0.
				pageNumber = 0;
				reportItems.clear();
				adapter.notifyDataSetChanged();
				GradientDrawable gd = new GradientDrawable();
				gd.setColor(getResources().getColor(R.color.aadhar_back));
				gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

				((RelativeLayout) rootView.findViewById(R.id.rl_search_by_date)).setBackgroundDrawable(gd);
				// Takes focus away from the number field so its panel highlight and keyboard go
				// away while the dialog is open.
				mobileNumberField.clearFocus();
				mobileNumberField.setFocusable(false);
				mobileNumberField.setFocusableInTouchMode(true);
				DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, calendar
						.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
						.get(Calendar.DAY_OF_MONTH));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				break;


		}

	}

	@Override
	public void onBackPressed() {
		// Returns to the home screen, reusing the one already in the task if present, and
		// finishes this one.
		startActivity(new Intent(UpdateMobileNumberReportsActivity.this, HomeScreenActivityNew.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		finish();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Any touch on the main layout hides the keyboard; returning true consumes the touch.
		View v = getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Hides the keyboard on every touch in the window, then passes the event on so views still
		// receive it.
		View v = getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last row is visible: first 5, visible 6, total 11 gives 11 >= 11.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

		if (loadMore && canLoadMore) {
			String tempMobileNumber = mobileNumberField.getText().toString();
			String tempDate = dateField.getText().toString();
			// Only date searches page; a number search or the initial list never loads more.
			if (!tempDate.isEmpty()) {
				// Fewer than 10 rows is taken to mean the last page has already been reached.
				if (reportItems.size() >= 10) {
					canLoadMore = false;
					searchType = "mou_search_date";
					pageNumber = pageNumber + 1;
					new FetchReportTask(this, this, tempMobileNumber, tempDate, String.valueOf(pageNumber),
							searchType).execute();
				}
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onFocusChange(View view, boolean b) {
		// Highlights the number panel whenever the number field has focus, no matter which field's
		// focus changed.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_back));
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		if (mobileNumberField.hasFocus()) {
			((RelativeLayout) rootView.findViewById(R.id.rl_search_by_no)).setBackgroundDrawable(gd);
		} else {
			((RelativeLayout) rootView.findViewById(R.id.rl_search_by_no))
					.setBackgroundResource(R.drawable.aadharnumber_panel);
		}

	}
}
