/*
 * Shows a retailer's recent activation report and lets the user search it by mobile number.
 * onCreate inflates the layout, binds the search views and the list to one shared reports list and
 * adapter, then starts RedTogetherReportTask with the retailer and circle codes read from secure
 * preferences. populateReports rebuilds that shared list from a JSON array of results and
 * refreshes the adapter. The search button empties the list and starts a second task with the
 * entered number and a search report type. Touches anywhere hide the soft keyboard, and back
 * returns to the home screen.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.ReportsGuideDialog;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.records.RecordsService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.me.JSONException;
import org.json.me.JSONArray;

/**
 * Shows the Red Together activation report
 */
public class RedTogetherReportActivity extends ActivityBase
        implements View.OnClickListener,
        View.OnFocusChangeListener,
        View.OnTouchListener,
        AbsListView.OnScrollListener {

    static final String TAG = RedTogetherReportActivity.class.getSimpleName();
    /**
     * Receives the JSONException when populateReports fails to read the result array.
     */
    AnalyticsTracker errorReporter;
    /**
     * The one list the adapter wraps. It is cleared and refilled in place, never replaced, so the
     * adapter always sees the same instance.
     */
    ArrayList<RedTogetherReportObject> reports = new ArrayList<RedTogetherReportObject>();
    RedTogetherReportAdapter reportsAdapter = null;
    RecordsService reportFacade;
    boolean hasMore = false;
    private Context context;
    private String screenTitle;
    /**
     * Read once in onCreate and reused by the mobile number search, so both requests use the same
     * retailer and circle.
     */
    private String retailerNo,circleCode;
    private View rootView;
    private String reportType;

    private ReportsGuideDialog guideDialog;

    private EditText mobileNumberInput;

    private ImageView searchButton;

    private ListView reportsList;

    private RelativeLayout searchPanel;

    /**
     * Inflates the screen and loads the last five reports
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into containerLayout from ActivityBase. bindViews reads views from rootView,
        // so it must run after this line.
        rootView = getLayoutInflater().inflate(R.layout.activity_red_tog_report, containerLayout);
        bindViews();
        initServices();

        // Request type for the opening list of the last five reports. The search sends a different
        // type string with the same retailer and circle.
        reportType="redTogetherActivation_last_five";
        retailerNo = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
        circleCode = SecurePreferenceHelper.getSecureString(this, "circleCode");
        // The two empty arguments are filled only by the search, which passes the mobile number in
        // the first of them.
        new RedTogetherReportTask(this,this, retailerNo, circleCode, "", "", reportType ).execute();
    }

    /**
     * Shows the guide for the first visits and binds the search views and the report list
     */
    private void bindViews() {
        //Guide Dialog onboarding screen
        String onboardingComplete = SecurePreferenceHelper.getSecureString(getApplicationContext(), "reprtsOnboardingComplete");

        // The preference holds a visit count as a string. A missing value counts as zero.
        int isOnboardingComplete = 0;

        if (null != onboardingComplete) {
            isOnboardingComplete = Integer.parseInt(onboardingComplete);
        }

        // The guide shows on the first five visits. For example, a stored "4" shows the guide and
        // saves "5", and the next visit, reading "5", skips it.
        if (onboardingComplete == null || isOnboardingComplete < 5) {
            showGuideDialog();
            isOnboardingComplete++;

            SecurePreferenceHelper.saveSecureString(getApplicationContext(), "reprtsOnboardingComplete", "" + isOnboardingComplete);

        }


        mobileNumberInput = (EditText) rootView.findViewById(R.id.et_mobile_number);
        searchButton = (ImageView) rootView.findViewById(R.id.ib_search_btn);

        mobileNumberInput.setOnFocusChangeListener(this);

        searchPanel = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_mobile_no);
        searchButton.setOnClickListener(this);
        // Starts the list empty before the adapter is attached.
        reports.clear();
        reportsList = (ListView) rootView.findViewById(R.id.list_view_reports);

        reportsAdapter = new RedTogetherReportAdapter(RedTogetherReportActivity.this, R.layout.reports_list_items, reports);
        reportsList.setAdapter(reportsAdapter);
        // Runs last because it needs mobileNumberInput, which is bound above.
        applyTypeface();
    }

    /**
     * Sets the screen title and looks up the report service and error reporter
     */
    private void initServices() {
        screenTitle = this.getResources().getString(R.string.reports_screen_title);
        this.setTitle(screenTitle);

        // The report service is looked up by its key from the service locator, and only when not
        // already set.
        if (reportFacade == null) {
            reportFacade = (RecordsService) ServiceLocator.getInstance(RedTogetherReportActivity.this)
                    .getService("SER_REPORT_FACDE");
        }
        errorReporter = AnalyticsTracker.getInstance(context);
    }


    /*
     * Used To change the typeface of the mobile number input
     *
     */

    private void applyTypeface() {

        // The path is relative to the app's assets folder. The font is loaded from assets on every
        // call.
        Typeface fontType = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Regular.ttf");
        mobileNumberInput.setTypeface(fontType);

    }

    /**
     * Shows the reports guide dialog
     */
    private void showGuideDialog() {
        guideDialog = new ReportsGuideDialog(this, "redTogether");
        // the dialog can be dismissed by touching outside of it
        guideDialog.setCanceledOnTouchOutside(true);
        guideDialog.show();

    }

    /**
     * Rebuilds the shared list from a result array and refreshes the adapter. A row is added only
     * if it has "Primary Msisdn" and a non-empty "Secondary Fields" array. Such a row gets one
     * child object per secondary entry, plus its primary status, remark and formatted request
     * date. Null or empty strings are stored as "". On a JSONException, the rows added before the
     * failure stay in the list and are shown.
     */
    void populateReports(JSONArray dataJsonArray, Context activity) {
        try {
            reports.clear();
            AppLogger.debug("show dataJsonArray", dataJsonArray.toString());
            for (int i = 0; i < dataJsonArray.length(); i++) {

               RedTogetherReportObject arrayListReports = new RedTogetherReportObject();
                ArrayList<RedTogetherReportObject> secondaryNoList = new ArrayList<>();
                // Rows without a primary number are skipped entirely.
                if (dataJsonArray.getJSONObject(i).has("Primary Msisdn")) {

                    if (dataJsonArray.getJSONObject(i).getString("Primary Msisdn") == null || dataJsonArray.getJSONObject(i).getString("Primary Msisdn").equalsIgnoreCase("")) {
                        arrayListReports.setPrimaryNumber("");
                    } else {
                        arrayListReports.setPrimaryNumber(dataJsonArray.getJSONObject(i).getString("Primary Msisdn"));
                    }

                    if (dataJsonArray.getJSONObject(i).has("Secondary Fields")) {
                        JSONArray secondaryNoFieldsJsonArray = dataJsonArray.getJSONObject(i).getJSONArray("Secondary Fields");
                        AppLogger.debug("show secondaryNoFieldsJsonArray", "" + secondaryNoFieldsJsonArray);
                        // reports.add is inside this branch, so a row whose secondary array is
                        // empty is never added, even if it has a primary number.
                        if (!secondaryNoFieldsJsonArray.isEmpty()) {
                            for (int j = 0; j < secondaryNoFieldsJsonArray.length(); j++) {
                                // Each secondary entry becomes its own report object, with only
                                // the secondary number, status and remark set.
                                RedTogetherReportObject arrayListSecReports = new RedTogetherReportObject();
                                // These keys are read without has(). In this org.json-style API,
                                // getString throws JSONException for a missing key, which ends the
                                // whole parse in the catch below.
                                if (secondaryNoFieldsJsonArray.getJSONObject(j).getString("Secondary msisdn") == null || secondaryNoFieldsJsonArray.getJSONObject(j).getString("Secondary msisdn").equalsIgnoreCase("")) {
                                    arrayListSecReports.setSecondaryNumber("");
                                } else {
                                    arrayListSecReports.setSecondaryNumber(secondaryNoFieldsJsonArray.getJSONObject(j).getString("Secondary msisdn"));
                                }

                                if (secondaryNoFieldsJsonArray.getJSONObject(j).getString("Secondary status") == null || secondaryNoFieldsJsonArray.getJSONObject(j).getString("Secondary status").equalsIgnoreCase("")) {
                                    arrayListSecReports.setSecStatus("");
                                } else {
                                    arrayListSecReports.setSecStatus(secondaryNoFieldsJsonArray.getJSONObject(j).getString("Secondary status"));
                                }

                                if (secondaryNoFieldsJsonArray.getJSONObject(j).getString("Secondary Rejection Remark") == null || secondaryNoFieldsJsonArray.getJSONObject(j).getString("Secondary Rejection Remark").equalsIgnoreCase("")) {
                                    arrayListSecReports.setSecRejectionRemark("");
                                } else {
                                    arrayListSecReports.setSecRejectionRemark(secondaryNoFieldsJsonArray.getJSONObject(j).getString("Secondary Rejection Remark"));
                                }
                                secondaryNoList.add(arrayListSecReports);
                            }
                            arrayListReports.setSecondaryFieldsList(secondaryNoList);
                            if (dataJsonArray.getJSONObject(i).getString("Primary status") == null || dataJsonArray.getJSONObject(i).getString("Primary status").equalsIgnoreCase("")) {
                                arrayListReports.setPrimaryStatus("");
                            } else {
                                arrayListReports.setPrimaryStatus(dataJsonArray.getJSONObject(i).getString("Primary status"));
                            }

                            if (dataJsonArray.getJSONObject(i).getString("Primary Rejection Remark") == null || dataJsonArray.getJSONObject(i).getString("Primary Rejection Remark").equalsIgnoreCase("")) {
                                arrayListReports.setPrimaryRejectionRemark("");
                            } else {
                                arrayListReports.setPrimaryRejectionRemark(dataJsonArray.getJSONObject(i).getString("Primary Rejection Remark"));
                            }

                            if (dataJsonArray.getJSONObject(i).getString("Request Date") == null || dataJsonArray.getJSONObject(i).getString("Request Date").equalsIgnoreCase("")) {
                                arrayListReports.setRequestDate("");
                            } else {
                                // The request date arrives as epoch milliseconds in a string, for
                                // example "1000" is one second after the epoch. A non-numeric
                                // value throws NumberFormatException, which the JSONException
                                // catch below does not handle.
                                Long timeStr = Long.parseLong(dataJsonArray.getJSONObject(i).getString("Request Date"));
                                // Android's DateFormat uses the device time zone, and "hh" gives
                                // 12-hour hours with no AM/PM marker.
                                String reqDate = DateFormat.format("dd-MM-yyyy hh:mm:ss", new Date(timeStr)).toString();
                                arrayListReports.setRequestDate(reqDate);
                            }
                            reports.add(arrayListReports);
                        }
                    }

                }
            }
            AppLogger.debug("show redTogReportArrayList size", "" + reports.size());
            AppLogger.debug("show redTogReportArrayList", "" + reports.toString());
            // The adapter must be notified after the list changes in place. The scroll listener is
            // attached only after a parse that reaches this point.
            reportsAdapter.notifyDataSetChanged();
            reportsList.setOnScrollListener(this);

        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            errorReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            reportsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the keyboard for the focused view and returns true, so the touched view gets no
     * further handling of this event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }

    /**
     * Runs for every touch before any child view sees it. It hides the keyboard whenever some view
     * has focus, then passes the event on so clicks still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The focus of mobileNumberInput decides the panel background, whichever view triggered the
     * call. Any exception is only logged.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            // A filled background with a 2-pixel border is built fresh on each focus change and
            // used while the number field has focus.
            GradientDrawable strokeEditText = new GradientDrawable();
            strokeEditText.setColor(getResources().getColor(R.color.aadhar_back));
            strokeEditText.setStroke(2, getResources().getColor(R.color.edittext_stroke));

            if (mobileNumberInput.hasFocus()) {
                searchPanel.setBackgroundDrawable(strokeEditText);
            } else {
                searchPanel.setBackgroundResource(R.drawable.aadharnumber_panel);
            }

        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }
    }


    /**
     * method for all clicks
     */
    @Override
    public void onClick(View view) {
        // Only the search button is handled. Clicks from other views are ignored.
        switch (view.getId()) {
            case R.id.ib_search_btn:
                searchByMobileNumber();
                break;
        }
    }

    /**
     * Empties the list and refreshes before validating, so old results disappear even when the
     * input is rejected. An empty input or an invalid number only shows a toast. A valid number
     * starts a search task.
     */
    private void searchByMobileNumber() {

        reports.clear();
        reportsAdapter.notifyDataSetChanged();
        // Holds the trimmed number itself, not its length.
        String mob_length = mobileNumberInput.getText().toString().trim();

        if (mob_length.isEmpty()) {
            Toast.makeText(RedTogetherReportActivity.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (AadhaarValidator.isValidMobileNumber(mob_length)) {
           new RedTogetherReportTask(this,this, retailerNo, circleCode, mob_length, "", "redTogetherActivation_search_mob").execute();
            reportsAdapter.notifyDataSetChanged();

        } else {
            Toast.makeText(RedTogetherReportActivity.this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns to the home screen, reusing the one already in the task if present, and finishes
     * this one.
     */
    @Override
    public void onBackPressed() {
        Intent loginIntent = new Intent(RedTogetherReportActivity.this, HomeScreenActivityNew.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(loginIntent);
        finish();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Do Nothing
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastItem is one past the index of the last visible row. For example, first 3 and visible
        // 5 give 8, which equals a total of 8, so the end of the list is on screen.
        final int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem >= totalItemCount) {
            if (hasMore) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            }
        }
    }

}
