/*
 * Shows MNP activation reports in a list and lets the user search them by mobile number or by a
 * picked date. On creation it inflates the layout, wires the views and the adapter, resolves the
 * services, and then starts a ReportFetchTask for the latest records. Each search, date pick or
 * scroll to the end of a date search starts a new ReportFetchTask, which calls addReport once per
 * returned row. The package-visible fields reports, reportAdapter, hasMorePages, pageIndex,
 * requestType, calendar and the two text fields are state shared with ReportFetchTask and
 * ReportDateListener2.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.mnp;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.ReportsGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ActivationReportAdapter;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ActivationReport;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.records.RecordsService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ActivationReportFragment  extends Fragment  implements
		View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, AbsListView.OnScrollListener {

	/**
	 * Used by ReportFetchTask as the prefix of its log lines.
	 */
	final static String TAG = ActivationReportFragment.class.getSimpleName();

	// Views
	ListView reportList;
	/**
	 * Also read and rewritten by ReportDateListener2 when a date is picked.
	 */
	EditText mobileNumberField, dateField;
	private ImageButton searchButton, calendarButton;
	private ReportsGuideDialog guideDialog;

	/**
	 * The adapter is given this same list instance, so the list is only ever cleared and appended
	 * to in place, never replaced; ReportFetchTask also clears it on an empty first page.
	 */
	ArrayList<ActivationReport> reports = new ArrayList<ActivationReport>();
	ActivationReportAdapter reportAdapter = null;


	/**
	 * Looked up once in initServices; ReportFetchTask calls fetchDateRecords on it from its
	 * background thread.
	 */
	RecordsService reportFacade;


	// Member variables
	private Context context;
	private View rootView;
	/**
	 * Both are set in initServices; tracker is started here in onCreateView and stopped by
	 * ReportFetchTask after a successful fetch.
	 */
	AnalyticsTracker logger;
	TimingHelper tracker;

	boolean dateSelected = false;
	/**
	 * ReportFetchTask sets this to true when a page returns rows and to false when a page comes
	 * back empty; onScroll only pages while it is true.
	 */
	boolean hasMorePages = false;
	/**
	 * Zero-based page number sent with a search: reset to 0 by a number search and by the calendar
	 * button, raised by one in onScroll.
	 */
	int pageIndex=0;
	/**
	 * Selects the request kind sent to the service: the latest five records, a search by mobile
	 * number, or a search by date.
	 */
	String requestType;
	
	/**
	 * Holds the last picked date, so the picker opens on today the first time and on the previous
	 * pick after that.
	 */
	final Calendar calendar = Calendar.getInstance();

	final DatePickerDialog.OnDateSetListener dateSetListener = new ReportDateListener2(this);

	// Life cycle methods

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.activity_activation__reports,
				container, false);

		context = getActivity();
		// initServices must run before tracker.markStart below, since it is the only place tracker
		// is set.
		initViews();
		initServices();

		// Fetching the latest reports
		requestType	 = "mnp_activation_last_five";
		tracker.markStart("Reports Fetch");
		// Empty mobile number, date and page, because the latest-five request takes no filter.
		ReportFetchTask task = new ReportFetchTask(this, getActivity(), "", "", "", requestType);
		task.execute();
		
		
		
		return rootView;
	}

	private void initServices()
	{
		// The null check keeps a facade that was already resolved when the view is created again
		// for the same fragment instance.
		if (reportFacade == null)
			reportFacade = (RecordsService) ServiceLocator.getInstance(
					getActivity()).getService("SER_REPORT_FACDE");
		
		logger = AnalyticsTracker.getInstance(context);
		tracker = TimingHelper.getInstance(context);
	}

	private void initViews() {
		
		// The count is stored as a string; the guide is shown on each of the first five opens.
		// Example: nothing stored gives 0, the guide shows and "1" is saved; a stored "4" shows it
		// and saves "5"; a stored "5" shows nothing.
		String onboardingCount = SecurePreferenceHelper.getSecureString(
				getActivity(), "reprtsOnboardingComplete");
		int count = 0;
		if (onboardingCount != null) {
			count = Integer.parseInt(onboardingCount);
		}
		if (onboardingCount == null || count < 5) {
			showGuideDialog();
			count++;
			SecurePreferenceHelper.saveSecureString(getActivity(),
					"reprtsOnboardingComplete", "" + count);
		}
		
		RelativeLayout mainReportLayout = (RelativeLayout) rootView
				.findViewById(R.id.layout_main);
		// Touches on the background reach onTouch, which hides the soft keyboard.
		mainReportLayout.setOnTouchListener(this);
		
		mobileNumberField = (EditText) rootView
				.findViewById(R.id.et_mobile_number);
		dateField = (EditText) rootView.findViewById(R.id.ed_date_field);
		
		mobileNumberField.setOnFocusChangeListener(this);
		dateField.setOnFocusChangeListener(this);
		// The date field cannot take focus or open a keyboard; only ReportDateListener2 writes to
		// it.
		dateField.setFocusableInTouchMode(false);
		dateField.setFocusable(false);

		searchButton = (ImageButton) rootView.findViewById(R.id.ib_search_btn);
		calendarButton = (ImageButton) rootView.findViewById(R.id.ib_calendar);
		
		searchButton.setOnClickListener(this);
		calendarButton.setOnClickListener(this);
		
		RelativeLayout noLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_no);
		noLayout.setOnClickListener(this);
		mobileNumberField.setOnClickListener(this);

		// The reports field lives as long as the fragment, so rows from an earlier view are
		// dropped before the new adapter is built.
		reports.clear();
		reportList = (ListView) rootView.findViewById(R.id.list_view_reports);
		reportAdapter = new ActivationReportAdapter(getActivity(),
				R.layout.reports_list_items, reports);
		reportList.setAdapter(reportAdapter);
		
		applyFonts();
	}

	private void applyFonts()
	{
		Typeface typeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "Fonts/Roboto-Regular.ttf");
		mobileNumberField.setTypeface(typeface);
		dateField.setTypeface(typeface);
		TextView orTv = (TextView) rootView.findViewById(R.id.tv_or);
		orTv.setTypeface(typeface);
	}


	private void showGuideDialog() {

		guideDialog = new ReportsGuideDialog(getActivity());
		guideDialog.setCanceledOnTouchOutside(true);
		guideDialog.show();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_search_btn:
			// The date is cleared before it is read, so a number search always sends an empty date
			// along with page 0.
			dateField.setText("");
			reports.clear();
			// Notifying right after the clear empties the visible list before the new request
			// returns.
			reportAdapter.notifyDataSetChanged();
			String mobileNumber = mobileNumberField.getText().toString().trim();
			String date = dateField.getText().toString().trim();
			// An empty number is reported first; only a non-empty number goes to the validator.
			if (mobileNumber.isEmpty()) {
			Toast.makeText(getActivity(), "Enter a Mobile Number",
						Toast.LENGTH_SHORT).show();
			}
			else if(AadhaarValidator.isValidMobileNumber(mobileNumber)){
				
				requestType	 = "mnp_activation_search_mob";
				pageIndex = 0;
				ReportFetchTask task = new ReportFetchTask(this, getActivity(), mobileNumber,
						date,String.valueOf(pageIndex),requestType);
				task.execute();
			}
			else{
				Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ib_calendar:
			// A date pick always starts from page 0 with an empty list; the date panel is
			// highlighted and the mobile number field gives up its focus.
			pageIndex = 0;
			reports.clear();
			reportAdapter.notifyDataSetChanged();
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(getResources().getColor(R.color.aadhar_back));
			shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			RelativeLayout rl= (RelativeLayout) rootView.findViewById(R.id.rl_search_by_date);
			rl.setBackgroundDrawable(shape);
			mobileNumberField.clearFocus();
			// setFocusable(false) drops the current focus, and setFocusableInTouchMode(true) makes
			// the field focusable by touch again.
			mobileNumberField.setFocusable(false);
			mobileNumberField.setFocusableInTouchMode(true);
			final DatePickerDialog dialog = new DatePickerDialog(getActivity(),
					dateSetListener, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			// The dialog can only be left through its own buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;
		// Tapping the number field or its panel turns the date panel back to its plain background.
		case R.id.et_mobile_number:
			RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_date);
			relativeLayout.setBackgroundResource(R.drawable.aadharnumber_panel);
			break;
		case R.id.rl_search_by_no:{
			RelativeLayout searchByDateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_date);
			searchByDateLayout.setBackgroundResource(R.drawable.aadharnumber_panel);
		}
			break;
			}
	}

	/**
	 * Builds one ActivationReport from a JSON row, appends it and refreshes the list;
	 * ReportFetchTask calls it once per row on the main thread. A JSONException or ParseException
	 * is logged and only that row is lost, while rows added earlier stay.
	 */
	void addReport(JSONObject jsonObject, Context context) {

		
		ActivationReport report = new ActivationReport();
		try{
			// getString throws JSONException when the key is absent, so a row with no
			// activationDate or subscriptionDate key is dropped as well.
			if(jsonObject.getString("activationDate") != null && !jsonObject.getString("activationDate").equals("")){
				String dateString = jsonObject.getString("activationDate");
				// activationDate arrives as text in "yyyy-MM-dd HH:mm:ss" and is shown with day
				// and year swapped to "dd-MM-yyyy HH:mm:ss".
				SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Text that does not fit the pattern throws ParseException and the row is dropped.
				Date date = sqlDateFormat.parse(dateString);
				String dateFormated = DateFormat.format("dd-MM-yyyy HH:mm:ss", date).toString();
				report.setActivationDateTime(dateFormated);
			}
			if(jsonObject.getString("subscriptionDate") != null && !jsonObject.getString("subscriptionDate").equals("")){
				String dateString = jsonObject.getString("subscriptionDate");
				// subscriptionDate holds milliseconds since the epoch as text, unlike
				// activationDate.
				Long time = Long.parseLong(dateString);
				Date date = new Date(time);
				String dateFormated = DateFormat.format("dd-MM-yyyy hh:mm:ss", date).toString();
				report.setSubscriptionDate(dateFormated);
			}
			// optString with a null default means that a missing field just leaves its setter
			// uncalled below.
			String mobileName = jsonObject.optString("mobileNumber", null);
			String nameReport = jsonObject.optString("status", null);
			String agentName = jsonObject.optString("agentName", null);
			// ActivationReportAdapter needs the connection type: a row without it is dropped.
			String customerName = jsonObject.getString("typeOfConn");
			String alternateNumber = jsonObject.optString("alternateNumber", null);
			String outSourceAgentName = jsonObject.optString("scannerId", null);
			String outSourceStatus = jsonObject.optString("scannerName", null);
			String isOutStation = "";
			
			// The has check keeps a missing outstation flag from throwing; the value then stays
			// empty.
			if(jsonObject.has("isOutstationCustomer"))
				isOutStation = jsonObject.getString("isOutstationCustomer");

			
			if (mobileName != null)
				report.setMobileNo(mobileName);
			if (nameReport != null)
				report.setStatus(nameReport);
			if (agentName != null)
				report.setAgentName(agentName);
			if (customerName != null)
				report.setConnectionType(customerName);
			if (alternateNumber != null)
				report.setAlternateContactNo(alternateNumber);
			if(outSourceAgentName != null )
				report.setScannerId(outSourceAgentName);
			if(outSourceStatus != null)
				report.setScannerName(outSourceStatus);
			if(isOutStation != null)
				report.setOutstation(isOutStation);
			// Every row built here is marked with the fixed plan value "FROM_MNP".
			report.setFrcPlan("FROM_MNP");

			reports.add(report);
			reportAdapter.notifyDataSetChanged();
			
			// The scroll listener is attached only once a row has been added, so paging in
			// onScroll starts only when the list holds data.
			reportList.setOnScrollListener(this);
		}catch (JSONException e) {
			logger.logException(e);
			AppLogger.errorWithThrowable(e);
		} catch (ParseException e) {
			logger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(getResources().getColor(R.color.aadhar_back));
		shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		// The number panel is highlighted while the mobile number field has focus and returns to
		// its plain background otherwise.
		if(mobileNumberField.hasFocus()){
			RelativeLayout aadharNumberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_no);
			aadharNumberLayout.setBackgroundDrawable(shape);
			
		}
		else{
			RelativeLayout aadharNumberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_no);
			aadharNumberLayout.setBackgroundResource(R.drawable.aadharnumber_panel);
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		String mobileNumber ;
		// Load the next page of date search results when the end of the list is reached
		if((firstVisibleItem + visibleItemCount >= totalItemCount) && hasMorePages){
			mobileNumber = mobileNumberField.getText().toString();
			String date = dateField.getText().toString();
			// Only date searches page, and only once at least ten rows are loaded. Example: page 0
			// returns ten rows, the user scrolls to the last one, and page 1 is requested; with
			// seven rows nothing more is fetched.
			if(!date.isEmpty() && reports.size() >= 10)
			{
				// Cleared before the request so that the repeated onScroll calls at the end of the
				// list start no second request; ReportFetchTask sets it again if the page has
				// rows.
				hasMorePages = false;
				requestType = "mnp_activation_search_date";
				pageIndex = pageIndex + 1;
				ReportFetchTask task = new ReportFetchTask(this,getActivity(),mobileNumber,date,String.valueOf(pageIndex),requestType);
				task.execute();
			}
		}
	}
	
	
	// Hides the soft keyboard when the main layout is touched
	public boolean onTouch(View view, MotionEvent event) {
		  View v = getActivity().getCurrentFocus();
		  if ( v != null )
		  {
		    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		  // Returning true consumes the touch on the main layout.
		  return true;
		}


	
}
