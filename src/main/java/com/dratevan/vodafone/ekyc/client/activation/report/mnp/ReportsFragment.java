/*
 * Shows a list of activation reports and lets the user search them by mobile number or by date.
 * onCreateView wires the views and services, then fetches the default "activation_last_five" list
 * with FetchReportTask. The search button starts a number search, and the calendar button opens a
 * date picker whose ReportDateListener starts a date search. Each task feeds JSON rows to
 * addReport, which builds ActivationReport objects into the reports list behind the adapter. For
 * date searches onScroll asks for the next page once the list end is visible, and touching the
 * main layout hides the keyboard.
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

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.GuideScreens.ReportsGuideDialog;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ActivationReport;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ActivationReportAdapter;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.records.RecordsService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import com.dratevan.android.component.logging.AppLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ReportsFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AbsListView.OnScrollListener
{
  private ImageButton searchButton;
  private ImageButton calendarButton;
  private View rootView;
  private ReportsGuideDialog guideDialog;

  static final String TAG = ReportsFragment.class.getSimpleName();
  private Context context;
  ListView listView;
  RecordsService reportService;
  ActivationReportAdapter reportAdapter = null;
  /**
   * Backing list shared with the adapter; it is cleared and filled in place, so the adapter keeps
   * seeing the same list.
   */
  ArrayList<ActivationReport> reports = new ArrayList();
  EditText mobileNumberField;
  EditText dateField;
  boolean dateSearch = false;
  /**
   * Set by FetchReportTask after a non-empty page, and cleared by onScroll before each next-page
   * request.
   */
  boolean canLoadMore = false;
  /**
   * Zero-based page index; the search and calendar buttons reset it to 0, and onScroll raises it
   * by one per extra page.
   */
  int page = 0;
  /**
   * Search tag sent with each request: "activation_last_five" for the first load,
   * "activation_search_mob" for a number search, and "activation_search_date" for a date search
   * and its later pages.
   */
  String searchType;
  /**
   * Holds the last picked date, so the picker reopens on it; it starts at the current time.
   */
  final Calendar calendar = Calendar.getInstance();
  AnalyticsTracker errorReporter;
  TimingHelper analytics;
  final DatePickerDialog.OnDateSetListener dateSetListener = new ReportDateListener( this );


  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    rootView = inflater.inflate( R.layout.activity_activation__reports, container, false );
    context = this.getActivity();
    initViews();
    initServices();

    searchType = "activation_last_five";
    // initServices must run before this line and the task, because both use analytics and
    // reportService.
    analytics.markStart( "Reports Fetch" );
    // Its page is "", not "0", so an empty reply here toasts the message without clearing the
    // list.
    new FetchReportTask( this, getActivity(), "", "", "", searchType ).execute();

    return rootView;

  }


  private void initServices()
  {
    // The service is looked up once per fragment instance and reused if the view is created again;
    // the trackers are fetched each time.
    if ( reportService == null )
    {
      reportService = (RecordsService) ServiceLocator.getInstance( this.getActivity() ).getService(
          "SER_REPORT_FACDE" );

    }
    errorReporter = AnalyticsTracker.getInstance( context );
    analytics = TimingHelper.getInstance( context );
  }


  private void initViews()
  {
    // The visit count is stored as text under this key.
    String onboardingCompleteFlag = SecurePreferenceHelper.getSecureString( getActivity(),
        "reprtsOnboardingComplete" );

    // The guide is shown on the first five visits
    int counter = 0;
    if ( onboardingCompleteFlag != null )
    {
      counter = Integer.parseInt( onboardingCompleteFlag );
    }
    // A stored "3" shows the guide and saves "4"; once "5" is stored the guide is no longer shown.
    if ( ( onboardingCompleteFlag == null ) || ( counter < 5 ) )
    {
      showGuide();
      counter++;
      SecurePreferenceHelper.saveSecureString( getActivity(), "reprtsOnboardingComplete", counter + "" );
    }

    RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById( R.id.layout_main );
    mainLayout.setOnTouchListener( this );
    mobileNumberField = (EditText) rootView.findViewById( R.id.et_mobile_number );
    dateField = (EditText) rootView.findViewById( R.id.ed_date_field );
    mobileNumberField.setOnFocusChangeListener( this );
    dateField.setOnFocusChangeListener( this );
    // The date field takes no keyboard input; only ReportDateListener writes to it.
    dateField.setFocusableInTouchMode( false );
    dateField.setFocusable( false );
    searchButton = (ImageButton) rootView.findViewById( R.id.ib_search_btn );
    calendarButton = (ImageButton) rootView.findViewById( R.id.ib_calendar );
    searchButton.setOnClickListener( this );
    calendarButton.setOnClickListener( this );
    RelativeLayout searchNoLayout = (RelativeLayout) rootView.findViewById( R.id.rl_search_by_no );
    searchNoLayout.setOnClickListener( this );
    mobileNumberField.setOnClickListener( this );

    // reports outlives the view, so a recreated view starts from an empty list before the adapter
    // is bound to it.
    reports.clear();
    listView = (ListView) rootView.findViewById( R.id.list_view_reports );
    reportAdapter = new ActivationReportAdapter( getActivity(), R.layout.reports_list_items, reports );
    listView.setAdapter( reportAdapter );
    applyTypeface();

  }


  private void applyTypeface()
  {
    Typeface tf = Typeface.createFromAsset( getActivity().getAssets(), "Fonts/Roboto-Regular.ttf" );
    mobileNumberField.setTypeface( tf );
    dateField.setTypeface( tf );
    TextView tv = (TextView) rootView.findViewById( R.id.tv_or );
    tv.setTypeface( tf );
  }


  private void showGuide()
  {
    guideDialog = new ReportsGuideDialog( getActivity() );
    guideDialog.setCanceledOnTouchOutside( true );
    guideDialog.show();
  }


  @Override
  @SuppressWarnings("deprecation")
  public void onClick( View view )
  {
    switch ( view.getId() )
    {
      case R.id.ib_search_btn:
        // Clearing the date first means a number search always sends an empty date, and onScroll
        // will not page its results.
        dateField.setText( "" );
        reports.clear();
        reportAdapter.notifyDataSetChanged();
        String mobileNumber = mobileNumberField.getText().toString().trim();
        String date = dateField.getText().toString().trim();

        if(mobileNumber.isEmpty())
        {
          Toast.makeText( getActivity(), "Enter a Mobile Number", Toast.LENGTH_SHORT ).show();
          break;
        }
        if ( AadhaarValidator.isValidMobileNumber( mobileNumber ) )
        {
          searchType = "activation_search_mob";
          page = 0;
          new FetchReportTask( this, this.getActivity(), mobileNumber, date, String.valueOf( page ), searchType ).execute();
        }
        else
        {
          Toast.makeText( getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT ).show();
        }
        break;
      case R.id.ib_calendar:
        // The list is emptied and the page reset before the picker opens, so the chosen date
        // fetches page 0 into an empty list.
        page = 0;
        reports.clear();
        reportAdapter.notifyDataSetChanged();
        GradientDrawable calendarDate = new GradientDrawable();
        calendarDate.setColor( getResources().getColor( R.color.aadhar_back ) );
        calendarDate.setStroke( 2, getResources().getColor( R.color.edittext_stroke ) );
        ( (RelativeLayout) rootView.findViewById( R.id.rl_search_by_date ) ).setBackgroundDrawable( calendarDate );

        // Clearing focus fires onFocusChange, which puts the number panel back to its plain
        // drawable.
        mobileNumberField.clearFocus();
        mobileNumberField.setFocusable( false );
        mobileNumberField.setFocusableInTouchMode( true );
        DatePickerDialog dialog = new DatePickerDialog( getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH) );
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        break;

      // Tapping the number panel or the number field resets the date panel to its plain drawable.
      case R.id.rl_search_by_no:
        RelativeLayout searchByDate = (RelativeLayout) rootView.findViewById( R.id.rl_search_by_date );
        searchByDate.setBackgroundResource( R.drawable.aadharnumber_panel );
        break;
      case R.id.et_mobile_number:
        ( (RelativeLayout) rootView.findViewById( R.id.rl_search_by_date ) ).setBackgroundResource( R.drawable.aadharnumber_panel );
        break;
    }
  }


  /**
   * Builds one ActivationReport from a JSON row and appends it to reports. A missing required key
   * or an unparsable activation date throws, so the row is logged and skipped with nothing added.
   */
  final void addReport( JSONObject jObj, Context context )
  {
    ActivationReport report = new ActivationReport();
    try
    {
      // getString throws when the key is absent, so rows need activationDate and subscriptionDate
      // keys even when their values are empty.
      if ( ( jObj.getString("activationDate") != null ) && ( !jObj.getString("activationDate").equals("") ) )
      {
        String activationDate = jObj.getString("activationDate");
        // Server text in yyyy-MM-dd order is rewritten day first; the time keeps its 24-hour form.
        Date date = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).parse( activationDate );
        String currentDateandTime = DateFormat.format( "dd-MM-yyyy HH:mm:ss", date ).toString();
        report.setActivationDateTime( currentDateandTime );
      }

      if ( ( jObj.getString("subscriptionDate") != null ) && ( !jObj.getString("subscriptionDate").equals("") ) )
      {
        // subscriptionDate is epoch milliseconds as text; hh prints a 12-hour clock with no AM/PM
        // marker, so hour 15 shows as 03.
        Long timestamp = Long.parseLong( jObj.getString("subscriptionDate") );
        String currentDateandTime = android.text.format.DateFormat.format( "dd-MM-yyyy hh:mm:ss", new Date( timestamp ) ).toString();
        report.setSubscriptionDate( currentDateandTime );
      }

      // optString with a null default makes absent keys null, so their setters below are skipped
      // and the report keeps its defaults.
      String mobilenumber = jObj.optString("mobileNumber", null);
      String status = jObj.optString("status", null);
      // ActivationReportAdapter needs the plan and the connection type: a row without them is
      // dropped.
      String plan = jObj.getString("frcPlan");
      String agentName = jObj.optString("agentName", null);
      String typeOfConn = jObj.getString("typeOfConn");
      String alterMobile = jObj.optString("alternateNumber", null);
      String scannerId = jObj.optString("scannerId", null);
      String scanner = jObj.optString("scannerName", null);
      // Starts as "" rather than null, so setOutstation is always called.
      String isOutstationCust = "";

      if ( jObj.has("isOutstationCustomer") )
      {
        isOutstationCust = jObj.getString("isOutstationCustomer");
      }

      if ( mobilenumber != null )
      {
        report.setMobileNo( mobilenumber );
      }
      if ( status != null )
      {
        report.setStatus( status );
      }
      if ( plan != null )
      {
        report.setFrcPlan( plan );
      }
      if ( agentName != null )
      {
        report.setAgentName( agentName );
      }
      if ( typeOfConn != null )
      {
        report.setConnectionType( typeOfConn );
      }
      if ( alterMobile != null )
      {
        report.setAlternateContactNo( alterMobile );
      }
      if ( scannerId != null )
      {
        report.setScannerId( scannerId );
      }
      if ( scanner != null )
      {
        report.setScannerName( scanner );
      }
      if ( isOutstationCust != null )
      {
        report.setOutstation( isOutstationCust );
      }

      // Postpaid history is read only for a Postpaid connection type, matched after trimming and
      // ignoring case, and only when postpaidStatus is present; that value holds a JSON array as
      // text.
      if ( ( typeOfConn != null ) && ( typeOfConn.trim().equalsIgnoreCase( "Postpaid" ) ) && ( jObj.has("postpaidStatus") ) )
      {
        String postpaidStatusStr = jObj.getString("postpaidStatus");
        if ( postpaidStatusStr != null )
        {
          JSONArray postpaidStatusArr = JsonUtils.parseArray( postpaidStatusStr );
          if ( postpaidStatusArr != null )
          {
            report.setPostpaidHistory( postpaidStatusArr );
          }
        }
      }

      if ( jObj.has("activationDetails") )
      {
        String activationDetails = jObj.getString("activationDetails");
        if ( activationDetails != null )
        {
          report.setActivationDetail( activationDetails );
        }

      }

      // The scroll listener is attached only once a row has been added, so an empty list never
      // pages.
      reports.add( report );
      reportAdapter.notifyDataSetChanged();
      listView.setOnScrollListener(this);
    }
    catch (JSONException e)
    {
      AppLogger.errorWithThrowable(e);
      errorReporter.logException( e );
      AppLogger.errorWithThrowable(e);
    }
    catch (ParseException e)
    {
      AppLogger.errorWithThrowable(e);
      errorReporter.logException( e );
      AppLogger.errorWithThrowable(e);
    }
  }


  @Override
  public void onFocusChange( View view, boolean hasFocus )
  {
    GradientDrawable mobNumberLayout = new GradientDrawable();
    mobNumberLayout.setColor( getResources().getColor( R.color.aadhar_back ) );
    mobNumberLayout.setStroke( 2, getResources().getColor( R.color.edittext_stroke ) );
    // Checks the number field's own focus, not the view passed in, so a focus change on either
    // field gives the number panel the style that matches it.
    if ( mobileNumberField.hasFocus() )
    {
      ( (RelativeLayout) rootView.findViewById( R.id.rl_search_by_no ) ).setBackgroundDrawable( mobNumberLayout );
    }
    else
    {
      ( (RelativeLayout) rootView.findViewById( R.id.rl_search_by_no ) ).setBackgroundResource( R.drawable.aadharnumber_panel );
    }
  }


  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }


  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
                       int visibleItemCount, int totalItemCount) {

    // Load the next page of a date search once the end of the list is visible
    if ( firstVisibleItem + visibleItemCount >= totalItemCount && canLoadMore) {
      String mobile = mobileNumberField.getText().toString();
      String date = dateField.getText().toString();

      // Paging needs a date and at least ten rows. With 10 rows, first visible 3 and 7 visible,
      // 3+7>=10 and page goes from 0 to 1; number searches and the first load have no date and
      // never page.
      if(date.isEmpty() || reports.size() < 10 ) return;
      {
        // Clearing the flag first stops scroll callbacks that arrive while this request runs from
        // sending the same page again.
        canLoadMore  =false;
          searchType = "activation_search_date";
          page++;
          new FetchReportTask(ReportsFragment.this, getActivity(), mobile, date, String.valueOf(page), searchType).execute();
      }
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // Hides the soft keyboard for whichever view holds focus; returning true consumes the touch.
    View view = getActivity().getCurrentFocus();
    if (view != null)
    {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    return true;
  }
}
