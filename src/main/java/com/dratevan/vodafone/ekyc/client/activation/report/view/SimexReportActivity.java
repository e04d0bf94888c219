/*
 * Lists report records and lets the user search them either by mobile number or by a from/to date
 * range. onCreate binds the views, looks up the services and starts a SimexReportTask for the
 * default request type. addReportFromJson turns one JSON record into an ActivationReport, appends
 * it to the reports list the adapter also holds, and refreshes the ListView. Each search action
 * clears that list, sets requestType and pageIndex, and starts a new task. Date searches ask for
 * the next page when the list is scrolled to its end while hasMorePages is set. The soft keyboard
 * is hidden on any touch, and a guide dialog appears on the first five visits.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.ReportsGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.records.RecordsService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SimexReportActivity extends ActivityBase implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener, AbsListView.OnScrollListener {

    /**
     * Class name, kept for logging.
     */
    static final String TAG = SimexReportActivity.class.getSimpleName();
    private Button searchButton;
    private EditText mobileNumberField;
    private ImageView searchIcon, toCalendarIcon, fromCalendarIcon;
    private RelativeLayout mobileSearchLayout, toDateLayout, fromDateLayout;
    private TextView fromDateField, toDateField;
    private String requestType;
    private Context context;
    private View rootView;
    /**
     * The same list instance is handed to reportAdapter in bindViews, so every clear or add here
     * must be followed by notifyDataSetChanged for the ListView to match.
     */
    ArrayList<ActivationReport> reports = new ArrayList<ActivationReport>();
    SimexReportAdapter reportAdapter = null;
    private ListView reportListView;
    private String screenTitle;
    /**
     * Page number sent to SimexReportTask as a string; mobile searches and the to-calendar click
     * reset it to 0, and onScroll advances it by one per extra page.
     */
    private int pageIndex = 0;
    /**
     * Gate for loading more pages in onScroll; onScroll sets it to false before it starts a
     * request.
     */
    boolean hasMorePages = false;
    /**
     * Set to true when the search button starts a date-range search.
     */
    boolean isDateSearch = false;
    private ReportsGuideDialog guideDialog;
    /**
     * Only validateDateRange touches this field, setting its time zone; the parsing there uses a
     * local formatter.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    private KycService activationFacade;
    /**
     * Read once in initServices; addReportFromJson stores the srNumber of a record only when this
     * is true.
     */
    private boolean otpSprintEnabled;
    /**
     * Looked up through ServiceLocator only while still null, so a value already in place is kept.
     */
    RecordsService reportFacade;
    AnalyticsTracker agentFacade;

    /**
     * The steps run in a fixed order: the layout is inflated into the base class's
     * containerLayout, then views and the adapter are bound, then services and flags are set up.
     * Only after that is the first request started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_simex_report, containerLayout);
        bindViews();
        initServices();

        // The default request, sent with every search argument empty, before the user has entered
        // anything.
        requestType = "simexActivation_last_five";
        SimexReportTask task = new SimexReportTask(this, this, "", "", "", "", requestType);
        task.execute();
    }

    /**
     * Runs the guide-dialog visit counter, finds each input view and registers this activity as
     * its click and focus listener. It also attaches the adapter to the shared reports list and
     * applies the font.
     */
    private void bindViews() {

        // The visit count is stored as a decimal string; a missing value counts as zero visits.
        String tutorialCounterValue = SecurePreferenceHelper.getSecureString(this.getApplicationContext(), "reprtsOnboardingComplete");

        // The guide screens are shown on the first five visits only
        int counter = 0;
        if (tutorialCounterValue != null) {
            counter = Integer.parseInt(tutorialCounterValue);
        }
        if (tutorialCounterValue == null || counter < 5) {
            showGuideDialog();
            // The count is saved one higher after each showing. A stored "4" shows the guide and
            // saves "5", and on the next visit 5 is not below 5, so the guide stays hidden.
            SecurePreferenceHelper.saveSecureString(getApplicationContext(), "reprtsOnboardingComplete", ""
                    + (counter + 1));

        }

        mobileNumberField = (EditText) rootView.findViewById(R.id.et_mobile_number);
        searchIcon = (ImageView) rootView.findViewById(R.id.ib_search_btn);
        toCalendarIcon = (ImageView) rootView.findViewById(R.id.ib_to_calendar);
        fromCalendarIcon = (ImageView) rootView.findViewById(R.id.ib_from_calendar);
        toDateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_to_date);
        fromDateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_from_date);
        toDateLayout.setOnClickListener(this);
        fromDateLayout.setOnClickListener(this);
        searchButton = (Button) rootView.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        fromDateField = (TextView) rootView.findViewById(R.id.tv_from_date_field);
        toDateField = (TextView) rootView.findViewById(R.id.tv_to_date_field);
        fromDateField.setOnClickListener(this);
        toDateField.setOnClickListener(this);
        mobileNumberField.setOnFocusChangeListener(this);
        fromDateField.setOnFocusChangeListener(this);
        toDateField.setOnFocusChangeListener(this);
        fromCalendarIcon.setOnClickListener(this);
        toCalendarIcon.setOnClickListener(this);

        mobileSearchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_mobile_no);
        searchIcon.setOnClickListener(this);
        mobileNumberField.setOnClickListener(this);
        mobileSearchLayout.setOnClickListener(this);

        // Empties the shared list before the adapter is built on it, so the screen starts with no
        // rows.
        reports.clear();
        reportListView = (ListView) rootView.findViewById(R.id.list_view_reports);
        reportAdapter = new SimexReportAdapter(this, R.layout.reports_list_items, reports);
        reportListView.setAdapter(reportAdapter);

        applyTypeface();
    }

    /**
     * Sets the screen title and fetches the report and activation services from ServiceLocator,
     * using the same lookup guard for each. It then reads the "simexOtpSprint5" flag. This must
     * run before records are parsed, because addReportFromJson uses agentFacade and
     * otpSprintEnabled.
     */
    private void initServices() {
        screenTitle = getResources().getString(R.string.reports_screen_title);

        setTitle(screenTitle);
        if (reportFacade == null) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance(this);
            reportFacade = (RecordsService) serviceLocator.getService("SER_REPORT_FACDE");
        }
        agentFacade = AnalyticsTracker.getInstance(context);

        if (activationFacade == null) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance(this);
            activationFacade = (KycService) serviceLocator.getService("SER_ACTIVATION_FACDE");
        }
        // activationFacade must be non-null by this point; the lookup above is what provides it.
        otpSprintEnabled = activationFacade.hasValue("simexOtpSprint5");

    }

    /**
     * Loads the Roboto font from the app assets on each call and applies it to the mobile field,
     * the search button and the "or" label.
     */
    private void applyTypeface() {
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Regular.ttf");
        mobileNumberField.setTypeface(myTypeface);
        searchButton.setTypeface(myTypeface);
        TextView or = (TextView) rootView.findViewById(R.id.tv_or);
        or.setTypeface(myTypeface);
    }

    private void showGuideDialog() {
        guideDialog = new ReportsGuideDialog(this);
        // The guide can be dismissed by tapping outside it.
        guideDialog.setCanceledOnTouchOutside(true);
        guideDialog.show();
    }

    /**
     * Builds one ActivationReport from a JSON record, appends it to reports and refreshes the
     * list. The record is added only if every read inside the try succeeds.
     */
    void addReportFromJson(JSONObject jsonObject, Context context) {

        ActivationReport activationReport = new ActivationReport();
        try {
            // The four timestamp fields share one rule: an empty string is stored as "NA", and any
            // other value goes through FileUtils.formatTimestamp. If the key is absent, getString
            // throws JSONException.
            if (jsonObject.getString("submissionDate") != null && !(jsonObject.getString("submissionDate").equals(""))) {
                String cifSubmissionDateTime = jsonObject.getString("submissionDate");
                cifSubmissionDateTime = FileUtils.formatTimestamp(cifSubmissionDateTime);
                activationReport.setCifSubmissionDate(cifSubmissionDateTime);
            } else {
                activationReport.setCifSubmissionDate("NA");
            }

            if (jsonObject.getString("activationDate") != null && !(jsonObject.getString("activationDate").equals(""))) {
                String activationDateTime = jsonObject.getString("activationDate");
                activationDateTime = FileUtils.formatTimestamp(activationDateTime);
                activationReport.setActivationDateTime(activationDateTime);
            } else {
                activationReport.setActivationDateTime("NA");
            }

            if (jsonObject.getString("debitDateTime") != null && !(jsonObject.getString("debitDateTime").equals(""))) {
                String debitDateTime = jsonObject.getString("debitDateTime");
                debitDateTime = FileUtils.formatTimestamp(debitDateTime);
                activationReport.setDebitDateTime(debitDateTime);
            } else {
                activationReport.setDebitDateTime("NA");
            }

            if (jsonObject.getString("creditDateTime") != null && !(jsonObject.getString("creditDateTime").equals(""))) {
                String creditDateTime = jsonObject.getString("creditDateTime");
                creditDateTime = FileUtils.formatTimestamp(creditDateTime);
                activationReport.setCreditDateTime(creditDateTime);
            } else {
                activationReport.setCreditDateTime("NA");
            }

            // These keys are read with getString, so each is required. If any one is absent, a
            // JSONException jumps to the catch, and the record is logged and never added to the
            // list.
            String mobileNumber = jsonObject.getString("mobileNumber");
            String status = jsonObject.getString("status");
            String agentId = jsonObject.getString("agentName");
            String cifNumber = jsonObject.getString("cifNumber");
            String typeofConn = jsonObject.getString("typeOfConn");
            String rejectedRemark = jsonObject.getString("rejectRemark");
            String creditTransId = jsonObject.getString("creditEtopTransId");
            String creditAmount = jsonObject.getString("creditAmount");
            String creditTransStatus = jsonObject.getString("creditTransStatus");
            String debitTransId = jsonObject.getString("debitEtopTransId");
            String debitAmount = jsonObject.getString("debitAmount");

            // isRoaming is optional: it is checked with has() and stored only when it is
            // non-empty.
            if (jsonObject.has("isRoaming")) {
                String isRoaming = jsonObject.getString("isRoaming");
                if (isRoaming != null && !isRoaming.isEmpty())
                    activationReport.setRoaming(isRoaming);
            }

            if (mobileNumber != null) {
                activationReport.setMobileNo(mobileNumber);
            }

            if (status != null) {
                activationReport.setPrimaryStatus(status);
            }

            if (agentId != null) {
                activationReport.setAgentName(agentId);
            }

            if (cifNumber != null) {
                activationReport.setCifNumber(cifNumber);
            }

            if (typeofConn != null) {
                activationReport.setConnectionType(typeofConn);
            }

            if (rejectedRemark != null) {
                activationReport.setRejectionRemark(rejectedRemark);
            }

            if (creditTransId != null) {
                activationReport.setCreditEtopTransId(creditTransId);
            }

            if (creditAmount != null) {
                activationReport.setCreditAmount(creditAmount);
            }

            if (creditTransStatus != null) {
                activationReport.setCreditTransStatus(creditTransStatus);
            }

            if (debitTransId != null) {
                activationReport.setDebitEtopTransId(debitTransId);
            }

            if (debitAmount != null) {
                activationReport.setDebitAmount(debitAmount);
            }

            // communicationId is optional; when present it is stored as-is, even if empty.
            if (jsonObject.has("communicationId")) {
                String communicationId = jsonObject.getString("communicationId");
                activationReport.setCommunicationId(communicationId);
            }

            // srNumber is read whenever it is present, but stored only when the simexOtpSprint5
            // flag was set in initServices.
            if (jsonObject.has("srNumber")) {
                String srnumber = jsonObject.getString("srNumber");
                if (otpSprintEnabled) {
                    activationReport.setSrNumber(srnumber);
                }
            }

            // The append and the refresh happen per record, so the list updates row by row as
            // records are added.
            reports.add(activationReport);
            reportAdapter.notifyDataSetChanged();
            // Registers onScroll for paging once at least one record has been added.
            reportListView.setOnScrollListener(this);
        } catch (JSONException jsonException) {
            // Parse failures are sent both to the local log and to the analytics tracker.
            AppLogger.errorWithThrowable(jsonException);
            agentFacade.logException(jsonException);
            AppLogger.errorWithThrowable(jsonException);
        }
    }

    /**
     * Hides the soft keyboard for whichever view holds focus. It returns true, so the touch is
     * consumed by the view this listener is attached to.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }

    /**
     * Hides the keyboard on every touch anywhere in the window, then lets normal dispatch
     * continue. Taps therefore still reach buttons and fields.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Recomputes the highlight from the current focus of the mobile and from-date fields, not from
     * the view and flag passed in. Any field gaining or losing focus therefore refreshes both
     * panels.
     */
    @Override
    public void onFocusChange(View view, boolean isFocussed) {

        try {
            // A new drawable is built on each call: a solid fill with a 2-pixel stroke marks the
            // focused panel.
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.aadhar_back));
            gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

            if (mobileNumberField.hasFocus()) {
                mobileSearchLayout.setBackgroundDrawable(gd);
            } else {
                mobileSearchLayout.setBackgroundResource(R.drawable.aadharnumber_panel);
            }

            if (fromDateField.hasFocus()) {
                fromDateLayout.setBackgroundDrawable(gd);
            } else {
                fromDateLayout.setBackgroundResource(R.drawable.aadharnumber_panel);
            }

        } catch (Exception e) {
            // Resource or drawing errors are logged, and the panels keep whatever background they
            // already had.
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Routes clicks by view id. The search icon always runs a mobile search, and the search button
     * picks a mobile search or a date search. Each date-picker trigger clears the mobile number
     * and the current results before opening the picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ib_search_btn: {
                searchByMobileNumber();
                break;
            }
            case R.id.btn_search: {
                // An empty mobile field means the user wants a date-range search; any text there
                // is treated as a mobile search instead.
                if (mobileNumberField.getText().toString().equals("")) {
                    if (validateDateRange()) {
                        // The task receives, in this order, the mobile field text (empty here),
                        // the from-date text and the to-date text, followed by the current
                        // pageIndex.
                        String startDate = mobileNumberField.getText().toString();
                        String endDate = fromDateField.getText().toString();
                        String mobNo = toDateField.getText().toString();
                        isDateSearch = true;
                        requestType = "simexActivation_search_date";
                        SimexReportTask task = new SimexReportTask(this, this, startDate, endDate, mobNo, String.valueOf(pageIndex), requestType);
                        task.execute();
                    }
                } else {
                    searchByMobileNumber();
                }
                break;
            }

            // Tapping the mobile search panel or its field resets the from-date panel to its
            // unhighlighted background.
            case R.id.rl_search_by_mobile_no: {
                fromDateLayout.setBackgroundResource(R.drawable.aadharnumber_panel);

                break;
            }
            case R.id.et_mobile_no: {
                fromDateLayout.setBackgroundResource(R.drawable.aadharnumber_panel);
                break;
            }

            // The mobile number and the old rows are cleared before the picker opens, so the
            // results never mix the two search modes. The target TextView is handed to
            // DatePickerFragment.
            case R.id.tv_from_date_field: {
                mobileNumberField.setText("");
                reports.clear();
                reportAdapter.notifyDataSetChanged();
                DatePickerFragment datePicker = new DatePickerFragment(this, fromDateField);
                datePicker.show(getFragmentManager(), "datePicker");
                break;
            }

            case R.id.ib_from_calendar: {
                mobileNumberField.setText("");
                reports.clear();
                reportAdapter.notifyDataSetChanged();
                DatePickerFragment datePicker = new DatePickerFragment(this, fromDateField);
                datePicker.show(getFragmentManager(), "datePicker");
                break;
            }

            case R.id.tv_to_date_field: {
                mobileNumberField.setText("");
                reports.clear();
                reportAdapter.notifyDataSetChanged();
                DatePickerFragment datePicker = new DatePickerFragment(this, toDateField);
                datePicker.show(getFragmentManager(), "datePicker");
                break;
            }

            case R.id.ib_to_calendar: {
                mobileNumberField.setText("");
                // Only this picker path also resets paging, so a new range chosen here starts
                // again from page 0.
                pageIndex = 0;
                reports.clear();
                reportAdapter.notifyDataSetChanged();
                DatePickerFragment datePicker = new DatePickerFragment(this, toDateField);
                datePicker.show(getFragmentManager(), "datePicker");
                break;
            }
        }
    }

    /**
     * Clears the results and both date fields, trims the mobile number, and starts a mobile search
     * only when AadhaarValidator accepts it. Otherwise it shows a toast explaining the problem.
     */
    private void searchByMobileNumber() {
        reports.clear();
        reportAdapter.notifyDataSetChanged();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // The date fields are emptied here before the mobile search reads them.
        toDateField.setText("");
        fromDateField.setText("");
        String newMobileNumberField = mobileNumberField.getText().toString().trim();
        if (newMobileNumberField.isEmpty()) {
            Toast.makeText(this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();

        } else if (AadhaarValidator.isValidMobileNumber(newMobileNumberField)) {
            // A mobile search always starts at page 0.
            requestType = "simexActivation_search_mob";
            pageIndex = 0;
            // When either date is empty, only the mobile number is sent and both date arguments
            // are empty strings.
            if (fromDateField.getText().toString().equals("") || toDateField.getText().toString().equals("")) {
                SimexReportTask task = new SimexReportTask(this, this, newMobileNumberField, "", "", String.valueOf(pageIndex), requestType);
                task.execute();
            } else {
                try {
                    if (!fromDateField.getText().toString().equals("") && !toDateField.getText().toString().equals("")) {
                        // This sets the time zone on the local formatter, which is not passed to
                        // the task.
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        SimexReportTask task = new SimexReportTask(this, this, newMobileNumberField, fromDateField.getText().toString(), toDateField.getText().toString(), String.valueOf(pageIndex), requestType);
                        task.execute();
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
        } else {
            Toast.makeText(this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Defers completely to the default back handling.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Required by AbsListView.OnScrollListener; scroll-state changes need no handling here.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fetch the next page of a date search once the end of the list is reached
        if ((firstVisibleItem + visibleItemCount >= totalItemCount) && hasMorePages) {
            // As in onClick, the task receives the mobile field text, the from-date text and the
            // to-date text, in that order.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String startDate = mobileNumberField.getText().toString();
            String endDate = fromDateField.getText().toString();
            String mobNo = toDateField.getText().toString();

            try {
                // A next page is requested only when both dates are set and at least 10 rows are
                // already shown. With 10 rows and 10 visible, 0 + 10 >= 10 triggers this; with
                // fewer than 10 rows, nothing is requested.
                if ((!fromDateField.getText().toString().equals("") && !toDateField.getText().toString().equals("") && !mobNo.isEmpty()) && (reports.size() >= 10)) {
                    // onScroll fires many times while the end is visible. Clearing the flag first
                    // stops a second request for the same page before results arrive.
                    hasMorePages = false;
                    requestType = "simexActivation_search_date";
                    pageIndex++;
                    SimexReportTask task = new SimexReportTask(this, this, startDate, endDate, mobNo, String.valueOf(pageIndex), requestType);
                    task.execute();
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
        }
    }

    /**
     * Checks the date inputs in a fixed order and shows the first problem it finds as a toast. The
     * order is: nothing entered, no from-date, from-date in the future, no to-date, to-date in the
     * future, a span over 30 days, then a reversed range.
     */
    public boolean validateDateRange() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Long startDateUnixTime = 0L;
        Long endDateUnixTime = 0L;
        Long currentDateandTime = 0L;
        Long differenceDateTime = 0L;
        try {

            // The current time is converted to whole seconds so it can be compared with the parsed
            // dates, which are also in seconds.
            Date d = new Date();
            currentDateandTime = d.getTime();
            currentDateandTime = currentDateandTime / 1000;

            AppLogger.debug("current date",
                    "" + currentDateandTime);


            // A field left empty keeps its default of 0 seconds.
            if (!fromDateField.getText().toString().equals("")) {
                Date startDate = dateFormat.parse(fromDateField.getText().toString());
                startDateUnixTime = startDate.getTime() / 1000;
            }

            if (!toDateField.getText().toString().equals("")) {
                Date endDate = dateFormat.parse(toDateField.getText().toString());
                endDateUnixTime = endDate.getTime() / 1000;
            }

            Long diff = endDateUnixTime - startDateUnixTime;

            // Integer division gives whole days. A to-date 31 days after the from-date gives a
            // diff of 2678400 seconds, so days is 31 and the range is rejected; a span of exactly
            // 30 days passes.
            Long days = (diff / 60 / 60) / 24;
            if (mobileNumberField.getText().toString().equals("") && toDateField.getText().toString().equals("") &&
                    fromDateField.getText().toString().equals("")) {
                Toast.makeText(SimexReportActivity.this, "Please enter mobile number or select date", Toast.LENGTH_SHORT).show();
                return false;
            } else {

                if (fromDateField.getText().toString().equals("")) {
                    Toast.makeText(SimexReportActivity.this, "Please select from date", Toast.LENGTH_SHORT).show();
                    return false;
                } else {

                    // A parsed date is midnight at the start of that day, so choosing today is not
                    // treated as a future date.
                    if (startDateUnixTime > currentDateandTime) {
                        Toast.makeText(SimexReportActivity.this, "Future date not allowed,Please select valid date", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

                if (toDateField.getText().toString().equals("")) {

                    Toast.makeText(SimexReportActivity.this, "Please select to date", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    if (endDateUnixTime > currentDateandTime) {
                        Toast.makeText(SimexReportActivity.this, "Future date not allowed,Please select valid date", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

                if (days > 30) {
                    Toast.makeText(SimexReportActivity.this, "Date should not greater than 30 days", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // days is negative only when the to-date comes before the from-date; for example,
                // one day earlier gives -86400 seconds and -1 day.
                if (days < 0) {
                    Toast.makeText(SimexReportActivity.this, "From date should not be greater than to date", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } catch (ParseException e) {
            AppLogger.errorWithThrowable(e);
        }

        return true;
    }
}
