/*
 * Shows a pageable list of GST reports and lets the user search them by registration number or by
 * date. onCreate builds the views and the adapter over the shared reports list, looks up the
 * reports service and loads the latest transactions. The search button, the date picker listener
 * and the scroll handler each start a FetchReportsTask, which fills reports through addReport.
 * searchType, pageNumber and canLoadMore are shared with that task and the date listener: the task
 * sets canLoadMore after each reply, and onScroll reads it before asking for the next date page.
 * The other handlers only restyle the two search panels.
 */
package com.dratevan.vodafone.ekyc.client.GST_Reports.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service.callback.LoginCallback;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class GstReportsActivity extends ActivityBase implements View.OnClickListener, View.OnFocusChangeListener, AbsListView.OnTouchListener, AbsListView.OnScrollListener {
    /**
     * Prefix for log lines written here and by FetchReportsTask.
     */
    static final String TAG = GstReportsActivity.class.getSimpleName();
    EditText regNoInput;
    EditText dateInput;
    AnalyticsTracker errorReporter;
    ReportsAdapter adapter = null;
    /**
     * Backing list for the adapter; each change here needs adapter.notifyDataSetChanged before the
     * list view shows it.
     */
    ArrayList<ReportItem> reports = new ArrayList<ReportItem>();
    LoginCallback reportsService;
    /**
     * Sent with each request; FetchReportsTask keeps the existing rows on an empty page only when
     * this is activation_search_date.
     */
    String searchType;
    /**
     * Page sent with date requests. It is reset to 0 when the calendar opens and raised by one for
     * each page loaded on scroll.
     */
    int pageNumber = 0;
    /**
     * True while more date pages may exist. FetchReportsTask sets it after a reply, and onScroll
     * clears it before requesting a page, so the same page is not requested twice.
     */
    boolean canLoadMore = false;
    boolean dateSearch = false;
    private ListView listView;
    private View rootView;
    private Context context;
    private String screenTitle;
    private ImageView searchButton;
    private ImageView calendarButton;
    private RelativeLayout regNoLayout, dateSearchLayout;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private ReportsGuideDialog guideDialog;
    /**
     * Fifteen characters: two digits, five letters, four digits, one letter, then three letters or
     * digits, for example 27ABCDE1234F1Z5.
     */
    private String gstNumberPattern = "[0-9]{2}[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[A-Za-z0-9]{3}";
    /**
     * Holds the last picked date; DateSetListener writes it and the date picker opens on it.
     */
    final Calendar calendar = Calendar.getInstance();
    final DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.layout_activity_gst_reports, containerLayout);
        initViews();
        initService();
        searchType = "gst_last_five_transaction";
        // initService has already set reportsService, which the task reads. The first load asks for
        // the latest transactions with no number, date or page.
        new FetchReportsTask(GstReportsActivity.this, GstReportsActivity.this, "", "", "", searchType).execute();
    }

    private void initViews() {

        // Counts how many times the screen has opened, stored as a string in secure preferences,
        // so the guide shows on the first five openings. Example: a stored 4 shows the guide and
        // saves 5, after which the guide no longer appears.
        String reportsonboard = SecurePreferenceHelper.getSecureString(getApplicationContext(), "reprtsOnboardingComplete");
        int flagonboard = 0;
        if (reportsonboard != null) {
            flagonboard = Integer.parseInt(reportsonboard);
        }
        if (reportsonboard == null || flagonboard < 5) {
            showGuide();
            flagonboard++;
            SecurePreferenceHelper.saveSecureString(getApplicationContext(), "reprtsOnboardingComplete", flagonboard + "");
        }
        regNoInput = (EditText) rootView.findViewById(R.id.et_regstrn_number);

        searchButton = (ImageView) rootView.findViewById(R.id.ib_search_btn);
        calendarButton = (ImageView) rootView.findViewById(R.id.ib_calendar);

        dateSearchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_date);
        dateSearchLayout.setOnClickListener(this);

        regNoInput.setOnFocusChangeListener(this);

        dateInput = (EditText) rootView.findViewById(R.id.ed_date_field);

        calendarButton.setOnClickListener(this);
        regNoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_reg_no);
        regNoLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        regNoInput.setOnClickListener(this);
        reports.clear();
        listView = (ListView) rootView.findViewById(R.id.list_view_reports);
        // The adapter keeps this same list, so clear and add on reports change what it shows.
        adapter = new ReportsAdapter(GstReportsActivity.this, R.layout.layout_gst_reports_adapter, reports);
        listView.setAdapter(adapter);
        applyFonts();

    }

    private void initService() {
        screenTitle = getResources().getString(R.string.gst_reports_screen_title);
        setTitle(screenTitle);
        if (reportsService == null)
            reportsService = (LoginCallback) ServiceLocator.getInstance(this).getService("SER_GST_REPORTS_FACDE");

        errorReporter = AnalyticsTracker.getInstance(context);
    }

    private void applyFonts() {

        Typeface ubuntuRegular = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Regular.ttf");
        regNoInput.setTypeface(ubuntuRegular);
        TextView orText = (TextView) rootView.findViewById(R.id.tv_or);
        orText.setTypeface(ubuntuRegular);

    }

    private void showGuide() {
        guideDialog = new ReportsGuideDialog(GstReportsActivity.this);
        guideDialog.setCanceledOnTouchOutside(true);
        guideDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();


        // Built on every click as the highlighted style for whichever panel becomes active; the
        // drawable resource gives the plain style.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_back)); // Panel BG
        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke)); // Panel Border

        switch (id) {
            case R.id.ib_search_btn:
                // The date field is cleared so the request carries the registration number alone.
                // The old rows are cleared before validation, so an invalid number still empties
                // the list.
                dateInput.setText("");
                reports.clear();
                adapter.notifyDataSetChanged();
                String regNo = regNoInput.getText().toString().trim();
                String day = dateInput.getText().toString().trim();
                if (regNo.isEmpty()) {
                    Toast.makeText(GstReportsActivity.this, "Enter a GST Registration Number", Toast.LENGTH_SHORT).show();
                } else {
                    if(regNo.matches(gstNumberPattern)){
                        searchType = "gst_search_regNo";
                        new FetchReportsTask(GstReportsActivity.this, GstReportsActivity.this, regNo, day, String.valueOf(pageNumber), searchType).execute();
                    }else{
                                Toast.makeText(GstReportsActivity.this, "Enter valid GST Registration number", Toast.LENGTH_SHORT).show();
                    }
                }

                break;


            case R.id.rl_search_by_date:
                RelativeLayout dateLayout1 = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_date);
                dateLayout1.setBackgroundResource(R.drawable.aadharnumber_panel);
                dateSearchLayout.setBackgroundDrawable(gd);

                break;

            case R.id.rl_search_by_reg_no:
                RelativeLayout dateLayout2 = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_date);
                dateLayout2.setBackgroundResource(R.drawable.aadharnumber_panel);
                regNoLayout.setBackgroundDrawable(gd);
                break;

            case R.id.ib_calendar:
                // Starts a new date search from page 0 with an empty list; DateSetListener sends
                // the actual request once a date is picked.
                pageNumber = 0;
                reports.clear();
                adapter.notifyDataSetChanged();
                RelativeLayout dateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_date);
                dateLayout.setBackgroundDrawable(gd);
                regNoInput.clearFocus();
                // If the field had focus, clearing it calls onFocusChange, which resets the
                // registration panel style.
                regNoInput.setFocusable(false);
                regNoInput.setFocusableInTouchMode(true);

                RelativeLayout layoutSearchByRegNo = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_reg_no);
                layoutSearchByRegNo.setBackgroundResource(R.drawable.aadharnumber_panel);
                // Opens on the last picked date, or on today before any pick.
                DatePickerDialog dp = new DatePickerDialog(GstReportsActivity.this, dateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                dp.setCanceledOnTouchOutside(false);
                dp.show();

                break;
        }
    }

    /**
     * Converts one reply object into a ReportItem, appends it to reports and refreshes the list.
     * The scroll listener is attached here, so paging starts only once at least one row has
     * arrived. If any read throws JSONException, the row is not added and the error is logged and
     * reported.
     */
    void addReport(JSONObject obj, Context context) {
        ReportItem reportsObject = new ReportItem();
        try {
            if (obj.getString("submissionDate") != null && !obj.getString("submissionDate").equals("")) {
                // Read as epoch milliseconds and formatted as dd-MM-yyyy hh:mm:ss, where hh is the
                // 12-hour hour with no AM/PM marker; a blank value leaves the date unset.
                Long timeStamp = Long.parseLong(obj.getString("submissionDate"));
                reportsObject.setSubmissionDate(DateFormat.format("dd-MM-yyyy hh:mm:ss", new Date(timeStamp)).toString());
            }

            String regNo = obj.getString("gstRegistrationNo");
            String agentname = obj.getString("agentName");
            String status = obj.getString("status");
            String customerType = obj.getString("gstCustomerType");
            String registrationType = obj.getString("gstRegistrationType");

            if (status != null)
                reportsObject.setStatus(status);

            if (agentname != null)
                reportsObject.setAgentName(agentname);

            if (customerType != null)

                reportsObject.setCustomerType(customerType);
            if (registrationType != null)
                reportsObject.setRegistrationType(registrationType);

            if (regNo != null)
                reportsObject.setRegistrationNumber(regNo);

            reports.add(reportsObject);
            adapter.notifyDataSetChanged();
            listView.setOnScrollListener(this);


        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
        }


    }

    @Override
    public void onFocusChange(View view, boolean b) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_back)); // Panel BG
        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke)); // Panel Border

        if (regNoInput.hasFocus()) {
            RelativeLayout layoutSearchByRegNo = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_reg_no);
            layoutSearchByRegNo.setBackgroundDrawable(gd);

            RelativeLayout layoutSearchByDate = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_date);
            layoutSearchByDate.setBackgroundResource(R.drawable.aadharnumber_panel);
        } else {
            RelativeLayout layoutSearchByRegNo = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_reg_no);
            layoutSearchByRegNo.setBackgroundResource(R.drawable.aadharnumber_panel);

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * Requests the next date page once the last row is on screen, but only when the date field is
     * filled and at least 10 rows are shown. Example: 10 rows with the first visible at 4 and 6
     * visible gives 10 >= 10, so page 1 is requested. canLoadMore is cleared first, so later
     * scroll callbacks wait for the reply.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if ((firstVisibleItem + visibleItemCount) >= totalItemCount && canLoadMore) {
            String regNo = regNoInput.getText().toString();
            String day = dateInput.getText().toString();
            if (!day.isEmpty()) {
                if (reports.size() >= 10) {
                    canLoadMore = false;
                    // This type makes FetchReportsTask keep the current rows if the page comes
                    // back empty.
                    searchType = "activation_search_date";
                    pageNumber++;
                    new FetchReportsTask(GstReportsActivity.this, GstReportsActivity.this, regNo, day, String.valueOf(pageNumber), searchType).execute();

                }
            }
        }
    }

    /**
     * Hides the soft keyboard from whichever view has focus and returns true, which consumes the
     * touch event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View view = this.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }


}
