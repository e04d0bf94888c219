/*
 * Lists wallet report rows for the screen and lets the user search them by mobile number, by date
 * or both, with later pages loaded as the list is scrolled. onCreate inflates the layout, binds
 * views, gets the records service and starts a "last five" request through MpesaReportTask. Each
 * search clears the shared reports list and starts a MpesaReportTask, and addReportFromJson
 * appends each returned row to that list, which backs the adapter. Dates are typed as dd-MM-yyyy
 * and sent as epoch seconds by the mobile and paging requests, while the date-only search sends
 * the text. The soft keyboard is hidden on every touch.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.dratevan.vodafone.ekyc.core.records.RecordsService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MpesaReportsActivity extends ActivityBase implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        AbsListView.OnScrollListener {

    static final String TAG = MpesaReportsActivity.class.getSimpleName();

    EditText mobileNumberField;
    EditText dateField;

    private ImageView searchButton;
    private ImageView calendarButton;
    private RelativeLayout searchByNumberLayout;

    /**
     * Request kind handed to MpesaReportTask; this class sets it to "mpesa_search_last_five",
     * "mpesa_search_mobileNo" or "mpesa_search_date".
     */
    String searchType;
    RecordsService reportFacade;
    /**
     * Same list instance the adapter wraps, so every add or clear here must be followed by
     * notifyDataSetChanged for the list view to match.
     */
    ArrayList<MpesaReportObject> reports = new ArrayList<>();
    MpesaReportAdapter adapter = null;
    /**
     * Zero-based page sent as a string; the calendar button and mobile search reset it to 0 and
     * onScroll increments it before each further page.
     */
    int pageIndex = 0;
    /**
     * Read in onScroll and cleared there before a page request, so further scroll callbacks during
     * loading do not start duplicate requests.
     */
    boolean hasMore = false;
    boolean isDateSearch = false;

    /**
     * Seeds the date picker's initial year, month and day with the moment this activity was
     * constructed.
     */
    final Calendar calendar = Calendar.getInstance();

    private View rootView;
    private Context context;
    private ListView listView;
    private String title;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Callback given to the DatePickerDialog opened by the calendar button.
     */
    final DatePickerDialog.OnDateSetListener dateSetListener = new MpesaDateSetListener(this);

    AnalyticsTracker errorLogger;

    private ReportsGuideDialog guideDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_mpesa_reports, containerLayout);
        bindViews();
        initServices();
        // Runs last so that the views, adapter and reportFacade it relies on already exist; mobile
        // number, date and page are all passed empty.
        this.searchType = "mpesa_search_last_five";
        new MpesaReportTask(this, this, "", "", "", searchType).execute();
    }

    private void bindViews() {
        // Visit counter stored as decimal text; a stored "4" shows the guide and saves "5", after
        // which the guide is skipped, and a non-numeric value makes parseInt throw.
        int currentonboardingState=0;

        String reprtsOnboardingComplete = SecurePreferenceHelper.getSecureString(getApplicationContext(),
                "reprtsOnboardingComplete");

        if (reprtsOnboardingComplete != null)
            currentonboardingState = Integer.parseInt(reprtsOnboardingComplete);
        // The guide dialog is shown on the first five visits
        if (reprtsOnboardingComplete == null || currentonboardingState < 5) {
            showGuideDialog();
            currentonboardingState = currentonboardingState + 1;
            SecurePreferenceHelper.saveSecureString(getApplicationContext(), "reprtsOnboardingComplete",
                    "" + currentonboardingState);
        }



        mobileNumberField = (EditText) rootView.findViewById(R.id.et_mobile_number);
        dateField = (EditText) rootView.findViewById(R.id.ed_date_field);
        searchButton = (ImageView) rootView.findViewById(R.id.ib_search_btn);


        // Cast to ImageButton but kept in an ImageView field, so only ImageView methods are used
        // on it.
        calendarButton = (ImageButton) rootView.findViewById(R.id.ib_calendar);

        mobileNumberField.setOnFocusChangeListener(this);
        dateField.setOnFocusChangeListener(this);

        // The date field cannot take focus or be typed into; its text comes from the picker opened
        // by the calendar button.
        dateField.setFocusableInTouchMode(false);
        dateField.setFocusable(false);


        searchByNumberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_no);

        searchByNumberLayout.setOnClickListener(this);

        searchButton.setOnClickListener(this);
        calendarButton.setOnClickListener(this);
        mobileNumberField.setOnClickListener(this);

        // Emptied before the adapter is built over the same list, so the screen starts with no
        // rows.
        reports.clear();

        listView = (ListView) rootView.findViewById(R.id.list_view_reports);
        adapter = new MpesaReportAdapter(this, R.layout.mpesa_report_list_item, reports);
        listView.setAdapter(adapter);

        applyTypeface();
    }

    private void initServices() {
        title = getResources().getString(R.string.reports_screen_title);
        setTitle(title);

        if (reportFacade == null) {
            ServiceLocator locator = ServiceLocator.getInstance(this);
            this.reportFacade = (RecordsService) locator.getService("SER_REPORT_FACDE");
        }
        this.errorLogger = AnalyticsTracker.getInstance(this.context);
    }

    private void applyTypeface() {
        Typeface helvetica = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Regular.ttf");
        mobileNumberField.setTypeface(helvetica);

        TextView or = (TextView) rootView.findViewById(R.id.tv_or);
        or.setTypeface(helvetica);

    }

    private void showGuideDialog() {
        guideDialog = new ReportsGuideDialog(this);
        guideDialog.setCanceledOnTouchOutside(true);
        guideDialog.show();

    }

    /**
     * Reads five string keys from one row; a missing key makes getString throw JSONException, so
     * the whole row is logged and skipped rather than added half filled.
     */
    void addReportFromJson(JSONObject jo_inside, Context context) {
        MpesaReportObject report = new MpesaReportObject();
        try {
            AppLogger.debug("jo_inside contains ", jo_inside.toString());

            String mobileNo = jo_inside.getString("mobileNumber");
            String mpesaStatus = jo_inside.getString("mpesaStatus");
            String createWalletDate = jo_inside.getString("createWalletDate");
            String registerWalletDate = jo_inside.getString("registerWalletDate");
            String typeOfConn = jo_inside.getString("typeOfConn");

            if (mobileNo != null) {
                report.setMobNo(mobileNo);
            }

            if (mpesaStatus != null) {
                report.setStatus(mpesaStatus);
            }

            if (createWalletDate != null) {
                report.setDateTimeOfWalletCreation(createWalletDate);
            }

            if (registerWalletDate != null) {
                report.setDateTimeWalletRequest(registerWalletDate);
            }

            if (typeOfConn != null) {
                report.setTypeOfConnection(typeOfConn);
            }
            reports.add(report);
            adapter.notifyDataSetChanged();

            // Registered on each added row, so paging in onScroll only begins once at least one
            // row has arrived.
            listView.setOnScrollListener(this);
        } catch (JSONException e) {
            errorLogger.logException((e));
            AppLogger.errorWithThrowable(e);
        }
    }

    // Hide the keyboard on touch

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true, which marks the touch as handled by this listener.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)

    {
        // Runs before any view sees the touch, hiding the keyboard on every tap, and the super
        // call keeps normal dispatch so clicks still work.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Highlight shape shared by both panels: aadhar_back fill with a 2 pixel edittext_stroke
        // border.
        GradientDrawable shape = new GradientDrawable();

        shape.setColor(this.getResources().getColor(R.color.aadhar_back));
        shape.setStroke(2, this.getResources().getColor(R.color.edittext_stroke));

        // The mobile panel is highlighted only while its field has focus and is otherwise reset to
        // the plain panel drawable.
        if (mobileNumberField.hasFocus()) {
            View relativeLayout = rootView.findViewById(R.id.rl_search_by_no);
            relativeLayout.setBackgroundDrawable(shape);
        } else {
            View relativeLayout = rootView.findViewById(R.id.rl_search_by_no);
            relativeLayout.setBackgroundResource(R.drawable.aadharnumber_panel);

        }
        if (dateField.hasFocus()) {
            // Looked up inside v, the view whose focus changed, so it is only found if
            // rl_search_by_date lies within that view.
            View dateLayout = v.findViewById(R.id.rl_search_by_date);
            dateLayout.setBackgroundDrawable(shape);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_search_by_mobile_no:
                // Searched for within the clicked view itself, not the whole screen.
                View relativeLayout = v.findViewById(R.id.rl_search_by_from_date);
                relativeLayout.setBackgroundResource(R.drawable.aadharnumber_panel);
                break;

            case R.id.et_mobile_no:
                View relativeLayoutDate = v.findViewById(R.id.rl_search_by_from_date);
                relativeLayoutDate.setBackgroundResource(R.drawable.aadharnumber_panel);
                break;

            // A non-empty mobile number takes priority. The date-only search runs only when the
            // mobile field is empty and validateDateSearch accepts the date.
            case R.id.ib_search_btn:
            case R.id.btn_search:
                if (!mobileNumberField.getText().toString().equals("")) {
                    searchByMobileNumber();
                } else if (validateDateSearch()) {
                    // Always empty here, since this branch is only reached when the mobile field
                    // is empty; pageIndex is sent at its current value.
                    String mobileNo = mobileNumberField.getText().toString();
                    // Sent as the typed dd-MM-yyyy text, unlike the mobile and paging requests,
                    // which send epoch seconds.
                    String date = (dateField.getText().toString());

                    this.isDateSearch = true;
                    this.searchType = "mpesa_search_date";
                    new MpesaReportTask(this, this, mobileNo, date, String.valueOf(pageIndex), searchType).execute();

                }
                break;

            case R.id.ib_calendar:

                // Picking a new date starts over: page 0 and an empty list before the picker
                // opens.
                this.pageIndex = 0;
                this.reports.clear();
                adapter.notifyDataSetChanged();

                // this drawable sets the date field pane highlighted

                GradientDrawable shape = new GradientDrawable();
                shape.setColor(this.getResources().getColor(R.color.aadhar_back));

                shape.setStroke(2, this.getResources().getColor(R.color.edittext_stroke));
                RelativeLayout dateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_date);
                dateLayout.setBackgroundDrawable(shape);

                // This below code is to remove focus from mobile no edit text

                mobileNumberField.clearFocus();
                mobileNumberField.setFocusable(false);
                mobileNumberField.setFocusableInTouchMode(true);

                DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The picker is left only through its buttons, not by tapping outside it.
                datePickerDialog.setCanceledOnTouchOutside(false);
                datePickerDialog.show();
                break;

        }
    }

    /**
     * Clears the list, checks the number, then requests page 0 by number alone or by number and
     * date; a bad number or date sends no request.
     */
    private void searchByMobileNumber() {

        this.reports.clear();
        adapter.notifyDataSetChanged();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        String mobileNo = mobileNumberField.getText().toString().trim();

        // The trimmed value is tested, so input of only spaces passes the non-empty check in
        // onClick but stops here with this toast.
        if (mobileNo.isEmpty()) {
            Toast.makeText(this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (AadhaarValidator.isValidMobileNumber(mobileNo)) {

            this.searchType = "mpesa_search_mobileNo";
            this.pageIndex = 0;

            if (dateField.getText().toString().equals("")) {

                new MpesaReportTask(this, this, mobileNo, "", String.valueOf(pageIndex), searchType).execute();

            } else {
                // check for date format

                try {
                    if (!dateField.getText().toString().equals("")) {
                        // Set to GMT before parsing, so the date is sent as midnight GMT, as the
                        // paging requests send it.
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date date = dateFormat.parse(dateField.getText().toString());
                        // Milliseconds divided by 1000: the epoch day itself parses to 0 and each
                        // later day adds 86400; an unparseable date is only logged and no request
                        // is sent.
                        Long dateSec = (date.getTime()) / 1000;

                        new MpesaReportTask(this, this, mobileNo, Long.toString(dateSec), String.valueOf(pageIndex), searchType)
                                .execute();
                    }

                } catch (ParseException e) {
                    AppLogger.errorWithThrowable(e);
                }
            }

        } else {
            Toast.makeText(this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens ListOfReportsActivity and closes this screen instead of returning to
        // whatever screen came before.
        startActivity(new Intent(this, ListOfReportsActivity.class));
        finish();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // True when the last row is on screen, e.g. first 5 plus 5 visible reaches a total of 10;
        // an empty list also gives 0 + 0 >= 0, so hasMore must guard it.
        if ((firstVisibleItem + visibleItemCount >= totalItemCount)) {
            if (this.hasMore) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                // As in the mobile search, this formatter is set to GMT before parsing, so the
                // date is sent as midnight GMT, a multiple of 86400 seconds.
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                String mobileNo = mobileNumberField.getText().toString();
                String date = (dateField.getText().toString());
                try {

                    if (!dateField.getText().toString().equals("")) {
                        Date dateFormatter = dateFormat.parse(dateField.getText().toString());
                        Long dateSec = dateFormatter.getTime() / 1000;
                        // A further page needs a date and at least 10 loaded rows; it is always a
                        // date search, with any typed mobile number passed along.
                        if ((!date.isEmpty()) && this.reports.size() >= 10) {
                            this.hasMore = false;
                            this.searchType = "mpesa_search_date";
                            // Incremented before the request, so the first scroll to the bottom
                            // asks for page 1 after page 0.
                            pageIndex++;
                            new MpesaReportTask(this, this, mobileNo, Long.toString(dateSec), String.valueOf(pageIndex), searchType)
                                    .execute();
                        }
                    }
                } catch (ParseException e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
        }
    }

    /**
     * Returns false with a toast when the date is empty or its start is after the current second;
     * today and past days pass, since today's start is not later than now.
     */
    public boolean validateDateSearch() {
        boolean returnVaule = true;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Long currentSec = Long.valueOf(0);
        Long dateSecFuture = Long.valueOf(0);

        try {

            Date date = new Date();
            currentSec = ((date.getTime())) / 1000;

            AppLogger.debug("current date", "" + currentSec);

            if (!dateField.getText().toString().equals("")) {
                Date dateFormatter = dateFormat.parse(dateField.getText().toString());
                dateSecFuture = (dateFormatter.getTime()) / 1000;

            }

            // Order matters: both fields empty gives the general prompt before the date-only
            // message is considered.
            if (mobileNumberField.getText().toString().equals("") && dateField.getText().toString().equals("")) {
                Toast.makeText(this, "Please enter mobile number or select date", Toast.LENGTH_SHORT).show();
                returnVaule = false;

            } else if (dateField.getText().toString().equals("")) {
                Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
                returnVaule = false;
            } else if (dateSecFuture > currentSec) {
                Toast.makeText(this, "Future date not allowed,Please select valid date", Toast.LENGTH_SHORT).show();
                returnVaule = false;
            } else {
                returnVaule = true;
            }
        } catch (ParseException ex) {
            AppLogger.errorWithThrowable(ex);
        }

        return returnVaule;
    }
}
