/*
 * Shows the lead list and lets the user filter, sort and search it. LeadFetchTask is started for
 * the first load, for scroll paging and for refreshes. Filter radios start a LeadListTask instead,
 * which passes results back through the two static deliver methods. Results are merged into
 * allLeads with high-priority leads first. listMode decides whether reaching the end of the list
 * fetches another page. Filter flags are static, so every instance shares them and other classes
 * read them through the static getters.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import com.dratevan.vodafone.ekyc.client.lms.lead.LeadRefreshListener;
import com.dratevan.vodafone.ekyc.client.util.FontEditText;
import com.dratevan.vodafone.ekyc.core.lead.api.LeadManager;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class LmsLeadActivity extends AppCompatActivity implements AbsListView.OnScrollListener,
        LeadRefreshListener {
    private static final String TAG = LmsLeadActivity.class.getSimpleName();
    ListView listView;
    LinearLayout filterPanel, sortPanel, mainPanel, belowMainPanel, titlePanel, searchPanel;
    private TextView sortResetText, sortByText, filterByText;
    TextView appointmentDateText;
    private TextView resetText;
    private RelativeLayout mainLayout;
    RadioButton docRadio, submitRadio, priorityRadio, appointmentLatestRadio, appointmentOldRadio;
    private Toolbar toolbar;
    private AnalyticsTracker errorHandler;
    private ImageButton backButton, searchButton, closeButton;
    /**
     * Static, so these flags outlive this activity instance and are shared with any other
     * instance.
     */
    private static boolean submittedFilter;
    static boolean priorityFilter;
    static boolean documentPickUpFilter = false;
    FontEditText searchEditText;

    LeadManager leadFacade;
    LeadAdapter leadAdapter;

    private RelativeLayout appointmentLatestLayout, priorityLayout, sortLayout, submittedLayout, documentLayout
            , appointmentOldLayout, filterLayout, appointmentDateLayout;

    ImageView appointmentDateIcon, filterByArrow, sortByArrow;
    /**
     * Mode 1 means unfiltered and enables scroll paging in onScroll. Mode 2 is set by a filter
     * radio and turns paging off. resetFilters returns the mode to 1.
     */
    int listMode = 1;

    /**
     * handleLeadListResponse splits each batch into these two lists by priority, then rebuilds
     * allLeads from them with high-priority leads first.
     */
    ArrayList<Lead> otherLeads = new ArrayList<Lead>();
    ArrayList<Lead> highPriorityLeads = new ArrayList<Lead>();
    /**
     * The list the adapter is built on, and the one sortLeads reorders in place.
     */
    ArrayList<Lead> allLeads = new ArrayList<Lead>();

    /**
     * The first visible position from the previous onScroll call, used to tell a downward scroll
     * from an upward one.
     */
    private int lastVisibleItem;

    /**
     * Gate for scroll paging. It is cleared before a page fetch starts, so repeated onScroll
     * callbacks at the end of the list don't launch duplicate fetches.
     */
    boolean canLoadMore = false;

    /**
     * Set by LeadListTask once any non-null reply arrives.
     */
    boolean dataLoaded = false;

    private ArrayList<Lead> filteredLeads = new ArrayList<>();
    private ArrayList<Lead> sortedLeads = new ArrayList<>();

    /**
     * The server page index that LeadListTask sends. It is reset to 0 whenever the query changes
     * and advanced by LeadListTask after a non-empty page.
     */
    int pageNumber = 0;
    /**
     * searchBy and parameterData together form the server search filter, for example "priority"
     * with "High".
     */
    String searchBy = "";
    private String sortOrder = "";
    String parameterData = "";
    /**
     * Set to "statuschangedflow" by onLeadsChanged.
     */
    String refreshReason = "";
    /**
     * When true, handleLeadListResponse appends the new page instead of replacing the lists.
     */
    boolean isPaging = false;

    InputMethodManager inputMethodManager;

    // Lets the lead list task hand its result to the private response handlers.
    static void deliverLeadListResponse(LmsLeadActivity activity, Response response) {
        activity.handleLeadListResponse(response);
    }

    static void deliverVersionResponse(LmsLeadActivity activity, Response response) {
        activity.handleVersionResponse(response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lms_lead);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("LMS FE");
        // Views must be bound before listeners are attached, because bindClickListeners
        // dereferences the view fields.
        bindViews();
        bindClickListeners();

        // Looked up before any task starts, since LeadListTask reads leadFacade from this
        // activity.
        leadFacade = (LeadManager) ServiceLocator.getInstance(this).getService("SER_LEAD_FACADE");
        errorHandler = AnalyticsTracker.getInstance(getApplicationContext());
        errorHandler.trackDeviceDpi();
        errorHandler.trackDeviceMetaData();

        // Loads the first page straight away. The task receives this activity twice, as lead owner
        // and as host.
        new LeadFetchTask(this, this).execute();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Wires each row, icon and button to a small listener class that holds this activity. Row
     * listeners such as DocumentClickListener check the matching radio and then call
     * onRadioButtonClicked.
     */
    private void bindClickListeners() {

        backButton.setOnClickListener(new SearchClickListener(this));
        sortResetText.setOnClickListener(new RefreshClickListener(this));

        resetText.setOnClickListener(new ReloadClickListener(this));

        appointmentDateIcon.setOnClickListener(new RetryClickListener(this));
        appointmentDateText.setOnClickListener(new HideAndRetryClickListener(this));

        sortLayout.setOnClickListener(new PanelToggleClickListener(this));
        submittedLayout.setOnClickListener(new RadioClickListener(this));
        priorityLayout.setOnClickListener(new PriorityClickListener(this));

        documentLayout.setOnClickListener(new DocumentClickListener(this));
        appointmentLatestLayout.setOnClickListener(new SortClickListener(this));

        appointmentOldLayout.setOnClickListener(new SortByTimeClickListener(this));
        filterLayout.setOnClickListener(new PanelShowClickListener(this));
        mainPanel.setOnClickListener(new ResetViewsClickListener(this));

        searchButton.setOnClickListener(new SearchOpenClickListener(this));
        closeButton.setOnClickListener(new SearchCloseClickListener(this));

        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * Clears the filter and sort radios and returns to mode 1, so scroll paging works again.
     * searchBy, sortOrder, pageNumber and priorityFilter are left unchanged. The date text is
     * hidden and its icon shown again.
     */
    final void resetFilters() {
        appointmentLatestRadio.setChecked(false);
        appointmentOldRadio.setChecked(false);
        docRadio.setChecked(false);
        priorityRadio.setChecked(false);
        submitRadio.setChecked(false);
        parameterData = "";
        listMode = 1;
        submittedFilter = false;
        documentPickUpFilter = false;
        appointmentDateText.setVisibility(View.GONE);
        appointmentDateIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Sorts the leads already loaded on the device, without a server call. Unchecking a button
     * leaves sortOrder as it was, so the previous order is applied again. The panel is closed and
     * both arrows hidden before sorting.
     */
    public void onRadioButtonClickedSort(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();


        switch (view.getId()) {
            case R.id.radioAppointmentLatest:
                if (checked) {
                    appointmentOldRadio.setChecked(false);
                    sortOrder = "latest";
                }
                break;
            case R.id.radioAppointmentOld:
                if (checked) {
                    appointmentLatestRadio.setChecked(false);
                    sortOrder = "old";
                }
                break;
            default:
                break;
        }
        mainPanel.setVisibility(View.GONE);
        filterByArrow.setVisibility(View.INVISIBLE);
        sortByArrow.setVisibility(View.INVISIBLE);
        sortLeads(sortOrder);
    }

    /**
     * Any order other than "latest" (case ignored), including the initial "", sorts with
     * DateTimeComparator. With no leads loaded, it clears the list's adapter and shows "No data
     * found." instead.
     */
    private void sortLeads(String order) {
        if (allLeads.size() > 0) {
            if (order.equalsIgnoreCase("latest"))
                Collections.sort(allLeads, new ReverseDateTimeComparator(this));
            else
                Collections.sort(allLeads, new DateTimeComparator(this));
            leadAdapter.notifyDataSetChanged();
        } else {
            listView.setAdapter(null);
            showMessageDialog("No data found.", false);
        }

    }

    /**
     * Turns a filter choice into a server search. A checked option unchecks the other two, sets
     * searchBy and parameterData, and switches to mode 2. The page is then reset to 0 and
     * LeadListTask runs. For example, the priority row sends searchBy "priority" with
     * parameterData "High". An unchecked or unknown button still starts a search using the
     * previous searchBy.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.radioSubmit:
                if (checked) {
                    docRadio.setChecked(false);
                    priorityRadio.setChecked(false);
                    searchBy = "submitted";
                    submittedFilter = true;
                    documentPickUpFilter = false;
                    priorityFilter = false;
                    listMode = 2;
                    parameterData = "";
                }

                break;
            case R.id.radioPriority:
                if (checked) {
                    docRadio.setChecked(false);
                    submitRadio.setChecked(false);
                    searchBy = "priority";
                    parameterData = "High";
                    submittedFilter = false;
                    documentPickUpFilter = false;
                    priorityFilter = false;
                    listMode = 2;
                }

                break;
            case R.id.radioDoc:
                if (checked) {
                    priorityRadio.setChecked(false);
                    submitRadio.setChecked(false);
                    submittedFilter = false;
                    searchBy = "documentPickUp";
                    documentPickUpFilter = true;
                    priorityFilter = false;
                    listMode = 2;
                    parameterData = "";
                }
                break;
            default:
                break;
        }
        // Reset so the new search starts from the first page rather than continuing the previous
        // filter's paging.
        pageNumber = 0;
        mainPanel.setVisibility(View.GONE);
        filterByArrow.setVisibility(View.INVISIBLE);
        sortByArrow.setVisibility(View.INVISIBLE);
        new LeadListTask(this, this).execute();
    }

    /**
     * Opens a date picker set to today and clears all three filter flags; DateSetListener receives
     * the chosen date. Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
     */
    final void showDateDialog() {
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        submittedFilter = false;
        documentPickUpFilter = false;
        priorityFilter = false;
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener(this), year, month, day);

        datePickerDialog.show();
    }

    /**
     * Registers this activity as the list's scroll listener, and starts with the main panel and
     * the panel below it hidden.
     */
    private void bindViews() {
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnScrollListener(this);

        filterByText = (TextView) findViewById(R.id.tvFilterBy);
        sortByText = (TextView) findViewById(R.id.tvSortBy);

        filterPanel = (LinearLayout) findViewById(R.id.linearFilter);
        sortPanel = (LinearLayout) findViewById(R.id.linearSort);
        mainPanel = (LinearLayout) findViewById(R.id.linearMain);
        mainLayout = (RelativeLayout) findViewById(R.id.rlMain);
        appointmentDateLayout = (RelativeLayout) findViewById(R.id.rlAppointmentDate);
        appointmentLatestLayout = (RelativeLayout) findViewById(R.id.rlAppointmentLatest);
        priorityLayout = (RelativeLayout) findViewById(R.id.rlPriority);
        documentLayout = (RelativeLayout) findViewById(R.id.rldocument);
        submittedLayout = (RelativeLayout) findViewById(R.id.rlSubmitted);
        sortLayout = (RelativeLayout) findViewById(R.id.rlSort);
        appointmentOldLayout = (RelativeLayout) findViewById(R.id.rlAppointmentOld);
        filterLayout = (RelativeLayout) findViewById(R.id.rlFilter);
        belowMainPanel = (LinearLayout) findViewById(R.id.linearBelowOfMain);

        priorityRadio = (RadioButton) findViewById(R.id.radioPriority);
        submitRadio = (RadioButton) findViewById(R.id.radioSubmit);
        appointmentDateText = (TextView) findViewById(R.id.tvAppointmentDateicon);
        docRadio = (RadioButton) findViewById(R.id.radioDoc);
        appointmentLatestRadio = (RadioButton) findViewById(R.id.radioAppointmentLatest);
        appointmentOldRadio = (RadioButton) findViewById(R.id.radioAppointmentOld);

        resetText = (TextView) findViewById(R.id.tvReset);
        sortResetText = (TextView) findViewById(R.id.tvSortReset);

        appointmentDateIcon = (ImageView) findViewById(R.id.imgAppointmentDateicon);

        sortByArrow = (ImageView) findViewById(R.id.ivSortByArrow);
        filterByArrow = (ImageView) findViewById(R.id.ivFilterByArrow);

        backButton = (ImageButton) findViewById(R.id.action_bar_back);
        searchButton = (ImageButton) findViewById(R.id.searchButton);

        searchEditText = (FontEditText) findViewById(R.id.etSearch);
        closeButton = (ImageButton) findViewById(R.id.closeButton);

        titlePanel = (LinearLayout) findViewById(R.id.layoutTitle);
        searchPanel = (LinearLayout) findViewById(R.id.layoutSearch);

        belowMainPanel.setVisibility(View.GONE);
        mainPanel.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * In mode 1, a new page is fetched when the last item comes into view while scrolling down.
     * For example, with firstVisibleItem 5, visibleItemCount 5 and totalItemCount 10, 5+5 equals
     * 10. The fetch then starts only if the previous first position was below 5 and canLoadMore is
     * true. isPaging makes the response append to the list. Mode 2 does nothing, so filtered
     * results are not paged by scrolling.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        switch (listMode) {
            case 1:
                if ((((firstVisibleItem + visibleItemCount) == totalItemCount) && (lastVisibleItem < firstVisibleItem))) {
                    if (canLoadMore) {
                        canLoadMore = false;
                        isPaging = true;
                        new LeadFetchTask(this, this).execute();
                    }
                }
                // Recorded on every mode-1 call so the next call can tell the scroll direction.
                lastVisibleItem = firstVisibleItem;
                break;

            case 2:

        }
    }


    /**
     * Reloads from the first page after a lead's status changes, tagging the load with
     * refreshReason.
     */
    @Override
    public void onLeadsChanged() {
        pageNumber = 0;
        refreshReason = "statuschangedflow";
        new LeadFetchTask(this, this).execute();
    }


    /**
     * Accepts only data whose text is a JSON array; anything else is ignored without a message.
     * For a non-empty page, the lists are cleared unless paging, and each lead is grouped by
     * priority ("High", case ignored). Both groups are sorted and allLeads is rebuilt high-first,
     * so priorities High, Low, High give High, High, Low. A new adapter is set each time. An empty
     * array clears the list and shows "No data found."
     */
    private void handleLeadListResponse(Response response) {
        try {
            String responseData = response.getData().toString();
            if (responseData.startsWith("[") && responseData.endsWith("]")) {
                JSONArray leads = new JSONArray(responseData);

                if (leads.length() > 0) {
                    if (!isPaging) {
                        highPriorityLeads.clear();
                        otherLeads.clear();
                        allLeads.clear();
                    }

                    for (int i = 0; i < leads.length(); i++) {
                        Lead lead = new Lead(leads.getJSONObject(i));
                        allLeads.add(lead);
                        if (lead.getPriority().equalsIgnoreCase("High")) {
                            highPriorityLeads.add(lead);
                        } else {
                            otherLeads.add(lead);
                        }

                    }

                    Collections.sort(highPriorityLeads, new AppointmentDateComparator(this));
                    Collections.sort(otherLeads, new AppointmentDateTimeComparator(this));

                    // Cleared again because the loop added leads in server order. Rebuilding from
                    // the two sorted lists gives the final order, and when paging those lists
                    // already hold the earlier pages.
                    allLeads.clear();
                    allLeads.addAll(highPriorityLeads);
                    allLeads.addAll(otherLeads);

                    leadAdapter = new LeadAdapter(this, allLeads, this);
                    listView.setAdapter(leadAdapter);
                    leadAdapter.notifyDataSetChanged();
                } else {
                    listView.setAdapter(null);
                    showMessageDialog("No data found.", false);
                }
            }
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Back does not close the screen directly; it asks for confirmation. This message makes
     * showMessageDialog offer both buttons.
     */
    @Override
    public void onBackPressed() {
        showMessageDialog(getResources().getString(R.string.goback_and_cancel_transaction), true);
    }

    /**
     * Handles any non-success reply by loading its data into the shared cache store. If the
     * message announces a new version, the cached "upgrade" value picks the dialog: "major" shows
     * one titled with the description, "minor" shows the upgrade dialog, and any other value shows
     * nothing. Any other message is shown in an OK dialog.
     */
    private void handleVersionResponse(Response response) {
        String defaultCache = response.getData().toString();
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        sharedCacheStore.load(defaultCache);
        String upgradeDescription = sharedCacheStore.getString("description");
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgradeTyoe = sharedCacheStore.getString("upgrade");
            if (upgradeTyoe.equals("major")) {
                UpgradeManager.showDialogWithTitle(this, defaultCache, response.getMessage(), upgradeDescription);
            }
            if (upgradeTyoe.equals("minor")) {
                new UpgradeManager().showUpgradeDialog(this, defaultCache, response.getMessage());
            }
        } else {
            showMessageDialog(response.getMessage().toString(), false);
        }
    }

    /**
     * The buttons depend on the message text: the exit and go-back prompts get both buttons, and
     * everything else gets only OK. The message is also given to LeadActionCallback along with
     * this activity. Exceptions while building or showing the dialog are logged and go no further.
     */
    public void showMessageDialog(String message, Boolean backFlag) {
        try {
            DialogButton[] buttons = new DialogButton[2];
            if (message.equalsIgnoreCase(this.getResources().getString(R.string.want_to_exit_app)) || message.equalsIgnoreCase(this.getResources().getString(R.string.goback_and_cancel_transaction))) {
                buttons[0] = DialogButton.BOTH;
            } else {
                buttons[0] = DialogButton.OK;
            }

            LeadActionCallback callback = new LeadActionCallback(this, message);
            CustomAlertDialog dialog = new CustomAlertDialog(
                    this, "",
                    message,
                    callback,
                    buttons);
            dialog.show();
        } catch (Exception e) {
            errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Static, so other classes can read the filter state without a reference to this activity.
     */
    public static boolean isPriorityFilter() {
        return priorityFilter;
    }

    public static boolean isSubmittedFilter() {
        return submittedFilter;
    }

    public static boolean isDocumentPickUpFilter() {
        return documentPickUpFilter;
    }
}
