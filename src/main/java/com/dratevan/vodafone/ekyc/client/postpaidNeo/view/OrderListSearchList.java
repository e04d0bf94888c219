/*
 * Shows the retailer's postpaid order list and keeps it in step with a daily cache. On create, or
 * on a swipe refresh, the page counters and the stored list date may be reset, and then
 * loadFirstPage runs fetchOrders. fetchOrders compares today's date with the date kept under
 * "startDateNeoList". If the stored date is missing or earlier than today, it asks the server
 * through FetchOrderListTask. Otherwise it reads the saved JSON rows from NeoFacade, maps each one
 * through toOrder, and adds it to the orders list that the adapter also holds. Paging state lives
 * both in fields and in secure preferences, and typing in the search box filters the adapter.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist.NeoOrderListAdapter;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist.OrderDetail;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoFacade;

import org.json.me.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own swipe-refresh listener and search-box TextWatcher, so onRefresh and
 * afterTextChanged below are wired to the views in bindViews.
 */
public class OrderListSearchList extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener, TextWatcher {

    private SwipeRefreshLayout swipeRefreshLayout;
    NeoFacade neoFacade = null;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private EditText searchEditText;
    private View contentView;
    /**
     * Read from secure preferences in initServices and sent as the request's
     * "criteria.circleCode".
     */
    private String circleCode = "";
    boolean pageLoaded = false;
    /**
     * Set to true when a load finds no pages left; cleared again on refresh or when opened from a
     * notification.
     */
    boolean reachedEnd = false;
    /**
     * Mirrors the "neoListTotalPage" preference; fetchOrders overwrites it from storage whenever
     * the stored value is zero or more.
     */
    int totalPages = 1;
    /**
     * The page number sent as "pageNo" in buildListRequest; for cached paging it is rebuilt from
     * "neoListCurrentPage" plus one.
     */
    int currentPage = 0;
    /**
     * The same list instance is handed to the adapter, so rows added here appear once
     * notifyDataSetChanged is called.
     */
    List<OrderDetail> orders = new ArrayList<OrderDetail>();
    NeoOrderListAdapter orderListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics crash = new Crashlytics();

        io.fabric.sdk.android.Fabric.with(this, crash);
        // The layout is inflated into the base activity's container, which bindViews then searches
        // for its views.
        contentView = getLayoutInflater().inflate(R.layout.activity_order_list__vs_vms, containerLayout);
        // Opened from a notification, the stored date and page counters are reset before bindViews
        // triggers the first load, so fetchOrders finds no stored date and goes to the server.
        if (getIntent() != null && getIntent().getStringExtra("FROM") != null && getIntent().getStringExtra("FROM").equalsIgnoreCase("NEO_NOTIFICATION")) {
            SecurePreferenceHelper.saveSecureString(OrderListSearchList.this, "startDateNeoList", null);
            SecurePreferenceHelper.saveSecureInt(OrderListSearchList.this, "neoListCurrentPage", 0);
            SecurePreferenceHelper.saveSecureInt(OrderListSearchList.this, "neoListTotalPage", 1);
            totalPages = 1;
            currentPage = 0;
            reachedEnd = false;
        }
        // Services must come first, because bindViews ends with loadFirstPage, which uses
        // neoFacade and circleCode.
        initServices();
        initScreen();
    }

    private void initScreen() {
        setTitle(getResources().getString(R.string.order_list));
        bindViews();
    }

    private void initServices() {
        if (neoFacade == null) {
            neoFacade = (NeoFacade) PostpaidServiceLocator.getInstance(this).getService("SER_POSTPAID_NEO_FACADE");
        }
        circleCode = SecurePreferenceHelper.getSecureString(this, "circleCode");
    }

    private void bindViews() {
        searchEditText = (EditText) findViewById(R.id.et_search_list);
        recyclerView = (RecyclerView) findViewById(R.id.rv_orderlist);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        orderListAdapter = new NeoOrderListAdapter(this, orders);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(orderListAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        searchEditText.addTextChangedListener(this);
        // The scroll listener gets this activity and the layout manager so it can follow the
        // scroll position for paging.
        recyclerView.addOnScrollListener(new OrderListPaginationListener(this, layoutManager));
        loadFirstPage();
    }

    private void loadFirstPage() {
        // With the starting values (currentPage 0, totalPages 1) this test passes, so the first
        // load is always attempted.
        if (currentPage <= totalPages) {
            fetchOrders(true);

        } else {
            reachedEnd = true;
        }
    }

    final void loadNextPage() {
        // Stops once the page counter equals totalPages; for example, page 3 of 3 only marks
        // reachedEnd.
        if (currentPage != totalPages) {
            fetchOrders(false);
        } else {
            reachedEnd = true;
        }
    }

    private void fetchFromServer(boolean isInitial) {
        FetchOrderListTask getOrderlist = new FetchOrderListTask(this, OrderListSearchList.this, isInitial);
        getOrderlist.execute();
    }

    /**
     * Appends every cached JSON row to orders without clearing it first; an empty or null cache
     * falls back to an initial server fetch.
     */
    private void loadStoredOrders() {
        ArrayList list = neoFacade.getResults();
        if (null != list && !list.isEmpty()) {
            AppLogger.debug("DB list size : " + list.size());
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsObj = (JSONObject) list.get(i);
                OrderDetail orderDetail = toOrder(jsObj);
                orders.add(orderDetail);
            }
            orderListAdapter.notifyDataSetChanged();
        } else {
            AppLogger.debug("DB list is empty ");
            fetchFromServer(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is lower-cased with the default locale before being passed to the adapter's
        // filter, so matching does not depend on the case the user types.
        String searchText = searchEditText.getText().toString().toLowerCase(Locale.getDefault());
        orderListAdapter.getFilter().filter(searchText);
    }

     /**
      * Copies the cached JSON fields into a new OrderDetail using optString, so a missing key
      * gives the default value instead of throwing; any other failure is logged and a partly
      * filled object is still returned.
      */
     OrderDetail toOrder(JSONObject jsObj) {
        OrderDetail orderDetail = new OrderDetail();
        try {
            orderDetail.setOrderId(jsObj.optString("customerName"));
            orderDetail.setMsisdn(jsObj.optString("contactNo"));
            orderDetail.setRemark(jsObj.optString("isAdhar"));
            orderDetail.setCategory(jsObj.optString("orderCode"));
            orderDetail.setSegment(jsObj.optString("activationCategory"));
            orderDetail.setCustomerName(jsObj.optString("orderCreatedDate"));
            orderDetail.setPlan(jsObj.optString("orderStatus"));
            orderDetail.setStartDate(jsObj.optString("isPreToPost"));
            orderDetail.setEndDate(jsObj.optString("email"));
            orderDetail.setAddress(jsObj.optString("pageNo"));
            orderDetail.setType(jsObj.optString("pazesize"));
            orderDetail.setPincode(jsObj.optString("buildingName"));
            orderDetail.setCity(jsObj.optString("street"));
            orderDetail.setSecondaryContact(jsObj.optString("postCode"));
            orderDetail.setState(jsObj.optString("state"));
            orderDetail.setStatus(jsObj.optString("country"));
            orderDetail.setLandmark(jsObj.optString("town"));
            orderDetail.setSegment(jsObj.optString("activationCategory"));
            orderDetail.setCircleCode(jsObj.optString("type"));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return orderDetail;
    }

    /**
     * Builds the paged list request: pageNo from the current currentPage, a fixed page size of 10,
     * and the circle code and stored retailer etop number nested under
     * criteria.queryExpression.queryExpression.valueExpression.
     */
    final JSONObject buildListRequest() {

        JSONObject obj = new JSONObject();
        JSONObject criteriaobj = new JSONObject();
        JSONObject valueexpobj = new JSONObject();
        JSONObject queryexpobj = new JSONObject();
        JSONObject valueobj = new JSONObject();
        try {
            obj.put("pageNo", currentPage);
            obj.put("pageSize", "10");
            criteriaobj.put("circleCode", circleCode);
            String etopNumber = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
            valueobj.put("etopNo", etopNumber);
            valueexpobj.put("valueExpression", valueobj);
            queryexpobj.put("queryExpression", valueexpobj);
            criteriaobj.put("queryExpression", queryexpobj);
            obj.put("criteria", criteriaobj);
        } catch (Exception e) {
            AppLogger.debug("log e", ":" + e);
            AppLogger.errorWithThrowable(e);
        }
        return obj;
    }

    @Override
    public void showExitDialog(String message, Boolean buttonText) {
        try {
            // Only the first slot is filled: BOTH when the message is the exit-app prompt, OK for
            // any other message.
            DialogButton[] buttons = new DialogButton[2];
            if (message.equalsIgnoreCase(getResources().getString(R.string.want_to_exit_app))) {
                buttons[0] = DialogButton.BOTH;
            } else {
                buttons[0] = DialogButton.OK;
            }
            OrderListDialogCallback callBack = new OrderListDialogCallback(OrderListSearchList.this);
            CustomAlertDialog alertDialog = new CustomAlertDialog(this, "", message, callBack, buttons);
            alertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    // Loads from the server when the stored list date is older than today, otherwise uses the cached list
    private void fetchOrders(boolean isInitial) {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String currentDate = simpleDateFormat.format(calendar.getTime());
        String storedDate = SecurePreferenceHelper.getSecureString(OrderListSearchList.this, "startDateNeoList");
        int tPages = SecurePreferenceHelper.getSecureInt(OrderListSearchList.this, "neoListTotalPage");
        // A negative stored total is ignored, and the field keeps its previous value.
        if (tPages >= 0) {
            totalPages = tPages;
        }

        try {
            if (storedDate != null) {
                Date d1 = simpleDateFormat.parse(currentDate);
                Date d2 = simpleDateFormat.parse(storedDate);
                // Parsing both strings with the same day-only format makes the comparison a
                // calendar-day comparison. A stored date equal to today, or later than it, counts
                // as fresh and uses the cache.
                if (currentDate.isEmpty() || d1.compareTo(d2) <= 0) {
                    AppLogger.debug("Fetch list from DB");
                    if (isInitial) {
                        AppLogger.debug("Fetch list from DB initial " + isInitial);
                        loadStoredOrders();
                    } else {
                        AppLogger.debug("Fetch list not initial ");
                        currentPage = SecurePreferenceHelper.getSecureInt(OrderListSearchList.this, "neoListCurrentPage");
                        currentPage = currentPage + 1;
                        totalPages = SecurePreferenceHelper.getSecureInt(OrderListSearchList.this, "neoListTotalPage");
                        if (currentPage >= totalPages) {
                            Toast.makeText(this, "Please Refresh for Fresh List", Toast.LENGTH_SHORT).show();

                        } else {
                            fetchFromServer(false);
                        }
                    }
                } else {
                    AppLogger.debug("Fetch list 1");
                    fetchFromServer(isInitial);
                }
            } else {
                AppLogger.debug("Fetch list 2");
                fetchFromServer(isInitial);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    final void clearCache() {
        neoFacade.clearResults();
    }

    @Override
    public void onRefresh() {
        // Clearing the stored date makes the fetchOrders call below take the server path, and the
        // counters restart at page 0 of 1.
        SecurePreferenceHelper.saveSecureString(OrderListSearchList.this, "startDateNeoList", null);
        SecurePreferenceHelper.saveSecureInt(OrderListSearchList.this, "neoListCurrentPage", 0);
        SecurePreferenceHelper.saveSecureInt(OrderListSearchList.this, "neoListTotalPage", 1);
        totalPages = 1;
        currentPage = 0;
        reachedEnd = false;
        fetchOrders(true);
        // The refresh indicator is turned off as soon as fetchOrders returns.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
