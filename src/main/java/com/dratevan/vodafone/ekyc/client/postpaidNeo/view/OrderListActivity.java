/*
 * Looks up a single order by its code and routes the agent into the matching activation flow.
 * onCreate reads the services, the circle code and the caller marker first. It then binds the
 * views, clears the static state held by the CAF fragments, may store a new transaction id, and
 * may prefill and run a search. A search starts FetchOrderDetailsTask with this activity, guarded
 * by searchInProgress, and buildSearchRequest wraps the circle code and the typed code as a
 * request object. Next runs validateOrder on the package-visible orderDetail JSON. Based on
 * segmentType, activation_Category and is_PreToPost, it fills one of four intent fields, and
 * showErrorDialog then opens a two-button dialog whose callback receives this activity.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.validatecaf.PostpaidValidateAndSubmitCafFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.ValidateSubmitCafFragment;
import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoFacade;
import com.dratevan.vodafone.ekyc.core.util.ImageUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class OrderListActivity extends ActivityBase implements View.OnClickListener {

    private EditText searchInput;

    LinearLayout resultView;
    private LinearLayout searchLayout;
    ScrollView detailsScroll;
    private View rootView;
    private KycService activationFacade;
    /**
     * Set from whether the activation service has a value for "neoCrunchCircle".
     * startNewTransaction stores a fresh transaction id only when this is true.
     */
    private boolean crunchCircleEnabled;
    /**
     * Each Next press that passes validation fills just one of these intents and leaves the others
     * as they were. None of them is started in this class, and the dialog shown afterwards is
     * given only the activity and its message.
     */
    Intent postpaidIntent, preToPostIntent, prepaidIntent;
    Intent mnpIntent;
    private Button submitButton;
    private ArrayList<JSONObject> orderList = new ArrayList<>();
    /**
     * Circle of the agent, read from secure preferences in initServices. It is sent as
     * criteria.circleId in every search request.
     */
    private String circleCode = "";
    NeoFacade postpaidFacade = null;
    /**
     * Order JSON read by Next: it is validated, inspected for segmentType, activation_Category and
     * is_PreToPost, and passed on whole as the "orderDetailResponseDTO" string extra. It starts
     * empty, which fails the first validation check.
     */
    JSONObject orderDetail = new JSONObject();
    Button nextButton;
    /**
     * True from the start of a search, and blocks further searches while set. In this class only
     * the empty-input branch of searchOrder clears it.
     */
    boolean searchInProgress = false;
    /**
     * Caller marker from the launching intent's "isFrom" extra. It defaults to empty so that the
     * equalsIgnoreCase checks never run on null. The value "orderList" hides the search bar,
     * searches at once and adds FROM=orderList to each outgoing intent.
     */
    private String isFrom = "";
    String placeholder = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up first, ahead of the service and view work below.
        Crashlytics crashlyticsKit = new Crashlytics();
        Fabric.with(this, crashlyticsKit);
        // Inflating with containerLayout as the parent attaches this layout to it and returns that
        // parent, so every findViewById in initViews searches inside it.
        rootView = getLayoutInflater().inflate(R.layout.layout_activity_order_list_neo, containerLayout);
        // Must run before initViews: startNewTransaction reads crunchCircleEnabled, prefillOrderCode
        // reads isFrom, and the search request uses circleCode.
        initServices();
        initViews();

    }


    // looks up the facades and reads the caller from the intent
    private void initServices() {
        // Looked up only when not yet set, so a facade assigned earlier is kept.
        if (postpaidFacade == null) {
            postpaidFacade = (NeoFacade) PostpaidServiceLocator.getInstance(this).getService("SER_POSTPAID_NEO_FACADE");
        }
        circleCode = SecurePreferenceHelper.getSecureString(this, "circleCode");
        if (activationFacade == null) {
            activationFacade = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
        }
        crunchCircleEnabled = activationFacade.hasValue("neoCrunchCircle");


        // isFrom keeps its empty default unless the intent carries a non-null "isFrom" extra.
        if (this.getIntent() != null && getIntent().getStringExtra("isFrom") != null) {
            isFrom = this.getIntent().getStringExtra("isFrom");
        }
    }

    /**
     * init components
     */
    private void initViews() {
        setTitle("Order Search");
        submitButton = (Button) rootView.findViewById(R.id.submit_btn);
        searchInput = (EditText) rootView.findViewById(R.id.et_search);
        // Upper-cases the order code as the agent types it.
        searchInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
        resultView = (LinearLayout) rootView.findViewById(R.id.ll_view);
        detailsScroll = (ScrollView) rootView.findViewById(R.id.sv_details);
        submitButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Prefills the search box from the stored e-commerce order id, but only when the splash
        // source is exactly "Ecomexpress" and the id is non-empty; it does not start a search.
        // onBackPressed resets both stored values, so this prefill applies once per hand-off.
        String orderId = SecurePreferenceHelper.getSecureString(OrderListActivity.this, SessionKeys.orderIdFromEcomKey);
        String splashFrom = SecurePreferenceHelper.getSecureString(OrderListActivity.this, SessionKeys.splashFromKey);
        if (splashFrom != null && !splashFrom.isEmpty()) {
            if (splashFrom.equals("Ecomexpress")) {
                if (orderId != null && !orderId.isEmpty()) {
                    searchInput.setText(orderId.toUpperCase());
                }
            }
        }
        startNewTransaction();
        // Runs after startNewTransaction, so an automatic search starts only once the static fragment state
        // is cleared.
        prefillOrderCode();

    }

    /**
     * Builds the transaction id as the current epoch milliseconds followed by the device id; for
     * example, millis 12345 and device id "ab9" give "12345ab9". When crunchCircleEnabled is
     * false, no id is written and any previously stored id remains. The static fragment state
     * below is cleared in both cases, so a new order starts without a previous CAF's view,
     * controllers, handlers, error code or edit confirmation.
     */
    private void startNewTransaction() {
        // Requesting Transation Id
        if (crunchCircleEnabled) {
            long millis = System.currentTimeMillis();
            String appId = DeviceUtils.getDeviceId(this);
            String transactionId = Long.toString(millis).concat(appId);

            SecurePreferenceHelper.saveSecureString(this, "transactionId", transactionId);

            AppLogger.debug("Log Tr Id :" + transactionId);
        }
        // releasing static instances at arrival of this activity
        PostpaidValidateAndSubmitCafFragment.setSavedView(null);
        PostpaidValidateAndSubmitCafFragment.setActivationController(null);
        PostpaidValidateAndSubmitCafFragment.setValidateController(null);
        PostpaidValidateAndSubmitCafFragment.setSubmitController(null);
        PostpaidValidateAndSubmitCafFragment.setErrorCode(null);
        PostpaidValidateAndSubmitCafFragment.setEditConfirmed(false);
        ValidateSubmitCafFragment.setValidationHandler(null);
        ValidateSubmitCafFragment.setSubmitHandler(null);
        ValidateSubmitCafFragment.setCachedView(null);
        ValidateSubmitCafFragment.setErrorStatus(null);
    }


    /**
     * Fills in the order code passed with the intent and searches it directly
     * when opened from the order list.
     */
    private void prefillOrderCode() {
        // Runs after the Ecom prefill in initViews, so a non-empty "order_Code" extra replaces
        // that text. The search bar is hidden and the search started only when isFrom is
        // "orderList"; otherwise the agent still has to press submit. Any exception is logged and
        // shown in a short Snackbar.
        try {
            if (this.getIntent() != null) {
                if (this.getIntent().hasExtra("order_Code") &&
                        this.getIntent().getStringExtra("order_Code") != null &&
                        !this.getIntent().getStringExtra("order_Code").isEmpty()) {
                    String orderCode = this.getIntent().getStringExtra("order_Code");
                    searchInput.setText(orderCode);
                    if (isFrom.equalsIgnoreCase("orderList")) {
                        // Hides the search bar because the code came from the order list; the
                        // search then runs at once.
                        searchLayout.setVisibility(View.GONE);
                        searchOrder();
                    }

                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            Snackbar.make(rootView, "Error" + e, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Submit runs a search. Next validates the loaded order and routes it: to prepaid when
        // segmentType equals "prepaid" ignoring case, and to postpaid for every other value,
        // including empty.
        switch (v.getId()) {

            case R.id.submit_btn:
                searchOrder();

                break;
            case R.id.btn_next:

                if (validateOrder(orderDetail)) {
                    try {
                        if (orderDetail.getString("segmentType") != null && !orderDetail.getString("segmentType").isEmpty() && orderDetail.getString("segmentType").equalsIgnoreCase("prepaid")) {
                            redirectToPrepaid();
                        } else {
                            redirectToPostpaid();
                        }
                    } catch (JSONException e) {
                        // If reading segmentType throws, the press only logs and nothing is
                        // routed.
                        AppLogger.errorWithThrowable(e);
                    }
                } else {
                    AppLogger.debug("Not valid Json ");
                }

                break;

            default:
                break;
        }
    }

    // opens the prepaid neo flow for the loaded order
    private void redirectToPrepaid() {
        // Requires the activation service to have a "prepaidNeoCircleList" value; without it, a
        // toast refuses the request. An activation_Category of "new" targets the prepaid activity
        // and "mnp" the MNP prepaid activity. Both intents carry the order JSON, ViewEnable=false
        // and prepaidneo="Y" before the confirmation dialog opens.
        boolean hasValue = activationFacade.hasValue("prepaidNeoCircleList");
        if (hasValue) {
            try {
                if ((orderDetail.getString("activation_Category") != null) && !orderDetail.getString("activation_Category").isEmpty() && orderDetail.getString("activation_Category").equalsIgnoreCase("new")) {
                    prepaidIntent = new Intent(this, MainPrepaidNonEkycActivity.class);
                    prepaidIntent.putExtra("orderDetailResponseDTO", orderDetail.toString());
                    prepaidIntent.putExtra("ViewEnable", false);
                    prepaidIntent.putExtra("prepaidneo", "Y");
                    if (isFrom.equalsIgnoreCase("orderList")) {
                        prepaidIntent.putExtra("FROM", "orderList");
                    }
                    showErrorDialog(getResources().getString(R.string.prepaid_redirection_message));
                } else if ((orderDetail.getString("activation_Category") != null) && !orderDetail.getString("activation_Category").isEmpty() && orderDetail.getString("activation_Category").equalsIgnoreCase("mnp")) {
                    mnpIntent = new Intent(this, MainMnpPrepaidNonEkycActivity.class);
                    mnpIntent.putExtra("orderDetailResponseDTO", orderDetail.toString());
                    mnpIntent.putExtra("prepaidneo", "Y");
                    mnpIntent.putExtra("ViewEnable", false);
                    // No isFrom marker here: "PreToPostNonEkyc" belongs to the pre-to-post flow
                    // only and would mark this MNP order as a pre-to-post digital CAF.
                    if (isFrom.equalsIgnoreCase("orderList")) {
                        mnpIntent.putExtra("FROM", "orderList");
                    }
                    showErrorDialog(getResources().getString(R.string.mnp_redirection_message));
                } else {
                    // Any activation_Category other than new or mnp builds no intent and shows no
                    // dialog.
                    Toast.makeText(this, "Invalid Activation Category", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while reading the category or building an intent is only logged.
                AppLogger.errorWithThrowable(e);
            }
        } else {
            Toast.makeText(this, "Sorry, you dont have rights to do prepaid neo", Toast.LENGTH_SHORT).show();
        }
    }

    // searches the entered order code, one request at a time
    private void searchOrder() {
        // A tap while a search is running is ignored. Empty input clears the flag again so the
        // agent can retry after the toast.
        if (!searchInProgress) {
            searchInProgress = true;
            if (searchInput != null && !searchInput.getText().toString().isEmpty()) {
                ImageUtils.hideKeyboard(OrderListActivity.this);
                // The task is given this activity as both its context and its owner; the search
                // box is known to be non-empty at this point.
                new FetchOrderDetailsTask(this, OrderListActivity.this).execute();
            } else {
                searchInProgress = false;
                Toast.makeText(this, "Please Enter OrderId", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // opens the postpaid or pre-to-post flow for the loaded order
    private void redirectToPostpaid() {
        try {
            // An is_PreToPost value equal to "N", ignoring case, opens the postpaid neo flow; any
            // other value opens the pre-to-post flow, which also gets isFrom="PreToPostNonEkyc".
            // Both paths store the consumer agent option in secure preferences before the dialog
            // opens. An exception here is only logged, and no dialog is shown.
            if ((orderDetail.getString("is_PreToPost").equalsIgnoreCase("N"))) {
                postpaidIntent = new Intent(this, PostpaidNeoNonEkycActivity.class);
                postpaidIntent.putExtra("orderDetailResponseDTO", orderDetail.toString());
                postpaidIntent.putExtra("ViewEnable", false);
                if (isFrom.equalsIgnoreCase("orderList")) {
                    postpaidIntent.putExtra("FROM", "orderList");
                }
                SecurePreferenceHelper.saveSecureString(this, getResources().getString(R.string.agent_option), getResources().getString(R.string.agent_Consumer));
                showErrorDialog(getResources().getString(R.string.postpaid_redirection_message));

            } else {
                preToPostIntent = new Intent(this, PreToPostMainActivity.class);
                preToPostIntent.putExtra("orderDetailResponseDTO", orderDetail.toString());
                preToPostIntent.putExtra("ViewEnable", false);
                preToPostIntent.putExtra("isFrom", "PreToPostNonEkyc");
                if (isFrom.equalsIgnoreCase("orderList")) {
                    preToPostIntent.putExtra("FROM", "orderList");
                }
                SecurePreferenceHelper.saveSecureString(this, getResources().getString(R.string.agent_option), getResources().getString(R.string.agent_Consumer));
                showErrorDialog(getResources().getString(R.string.pretopost_redirection_message));

            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);

        }
    }


    /**
     * Shows a dialog with both buttons and the given message, and its callback is built from this
     * activity and the same message. Every redirection path above ends here after filling its
     * intent field. If building or showing the dialog fails, the error is logged.
     */
    void showErrorDialog(String message) {

        try {
            // build dialog
            DialogButton[] buttons = {DialogButton.BOTH};

            RedirectDialogCallback optCallback = new RedirectDialogCallback(OrderListActivity.this, message);

            CustomAlertDialog dialog = new CustomAlertDialog(this, "", message, optCallback, buttons);
            dialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
    }


    /**
     * Turns an underscore separated name into space separated words,
     * each starting with an upper case letter
     *
     * @param fieldName underscore separated name
     * @return space separated words
     */
    String formatFieldName(String fieldName) {
        // Splits on underscores, upper-cases the first character of each part, and appends each
        // part followed by a space. For example, "customer_class_name" gives "Customer Class Name
        // " with a trailing space. Every part between underscores must be non-empty, because its
        // first character is indexed directly; trailing underscores are dropped by split.
        String returnData;

        String[] splitDescription = fieldName.split("_");
        StringBuilder builder = new StringBuilder();
        for (int len = 0; len < splitDescription.length; len++) {
            char[] dataarray = splitDescription[len].toCharArray();
            dataarray[0] = Character.toUpperCase(dataarray[0]);
            StringBuilder wordBuilder = new StringBuilder();
            for (int loop = 0; loop < dataarray.length; loop++) {
                wordBuilder.append(dataarray[loop]);
            }
            builder.append(wordBuilder.toString());
            builder.append(" ");
        }
        returnData = builder.toString();
        return returnData;
    }


    /**
     * Build Search Request Json Object
     *
     * @return Search Request Json Object
     */
    final JSONObject buildSearchRequest() {

        // Produces {"criteria": {"circleId": circle, "queryExpression": {"queryExpression":
        // {"valueExpression": {"orderCode": text}}}}}. For input "AB12" the innermost object is
        // {"orderCode":"AB12"}, and the text is sent as typed, without trimming. If a put throws,
        // the error is logged and the partly built object is returned.
        JSONObject searchRequestJsonObject = new JSONObject();
        JSONObject criteria = new JSONObject();
        JSONObject serachData = null, orderCode = null;
        JSONObject queryExpression = null;
        try {
            queryExpression = new JSONObject();
            serachData = new JSONObject();
            orderCode = new JSONObject();
            criteria.put("circleId", circleCode);
            orderCode.put("orderCode", searchInput.getText().toString());
            serachData.put("valueExpression", orderCode);
            queryExpression.put("queryExpression", serachData);
            criteria.put("queryExpression", queryExpression);
            searchRequestJsonObject.put("criteria", criteria);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);

        }

        return searchRequestJsonObject;
    }


    /**
     * Returns false for a null object, with no message. Otherwise the first failing check shows a
     * toast naming the field and returns false; a field fails when it is missing, null, or blank
     * after trimming. order_Code, msisdn and activation_Category are required for every order, and
     * the other fields only when segmentType is not "prepaid". That segment test reads the
     * orderDetail field rather than the parameter, which are the same object in onClick's call.
     */
    public boolean validateOrder(JSONObject orderDetailResponseDTO) {
        boolean validate = false;
        if (orderDetailResponseDTO != null) {
            try {
                if (!orderDetailResponseDTO.has("order_Code") || (orderDetailResponseDTO.getString("order_Code") == null)
                        || (orderDetailResponseDTO.getString("order_Code")).trim().length() == 0) {
                    Toast.makeText(this, "ORDER_ID Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
                if ((!orderDetailResponseDTO.has("is_PreToPost") || (orderDetailResponseDTO.getString("is_PreToPost") == null)
                        || (orderDetailResponseDTO.getString("is_PreToPost")).trim().length() == 0)
                        && !orderDetail.getString("segmentType").equalsIgnoreCase("prepaid")) {
                    Toast.makeText(this, "PretoPost Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
                if (!orderDetailResponseDTO.has("msisdn") || (orderDetailResponseDTO.getString("msisdn") == null)
                        || (orderDetailResponseDTO.getString("msisdn")).trim().length() == 0) {
                    Toast.makeText(this, "MSISDN_NUMBER Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
                if (!orderDetailResponseDTO.has("activation_Category") || (orderDetailResponseDTO.getString("activation_Category") == null)
                        || (orderDetailResponseDTO.getString("activation_Category")).trim().length() == 0) {
                    Toast.makeText(this, "ACTIVATION_CATEGORY Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
                if ((!orderDetailResponseDTO.has("activation_Type_Name") || (orderDetailResponseDTO.getString("activation_Type_Name") == null)
                        || (orderDetailResponseDTO.getString("activation_Type_Name")).trim().length() == 0)
                        && !orderDetail.getString("segmentType").equalsIgnoreCase("prepaid")) {
                    Toast.makeText(this, "ACTIVATION_TYPE_NAME Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
                if ((!orderDetailResponseDTO.has("activation_Type_Id") || (orderDetailResponseDTO.getString("activation_Type_Id") == null)
                        || (orderDetailResponseDTO.getString("activation_Type_Id")).trim().length() == 0)
                        && !orderDetail.getString("segmentType").equalsIgnoreCase("prepaid")) {
                    Toast.makeText(this, "ACTIVATION_TYPE_ID Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
                if ((!orderDetailResponseDTO.has("product_Type") || (orderDetailResponseDTO.getString("product_Type") == null)
                        || (orderDetailResponseDTO.getString("product_Type")).trim().length() == 0)
                        && !orderDetail.getString("segmentType").equalsIgnoreCase("prepaid")) {
                    Toast.makeText(this, "PRODUCT_TYPE Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
                if ((!orderDetailResponseDTO.has("customer_Class_Id") || (orderDetailResponseDTO.getString("customer_Class_Id") == null)
                        || (orderDetailResponseDTO.getString("customer_Class_Id")).trim().length() == 0)
                        && !orderDetail.getString("segmentType").equalsIgnoreCase("prepaid")) {
                    Toast.makeText(this, "CUSTOMER_CLASS_ID Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
                if ((!orderDetailResponseDTO.has("customer_Class_Name") || (orderDetailResponseDTO.getString("customer_Class_Name") == null)
                        || (orderDetailResponseDTO.getString("customer_Class_Name")).trim().length() == 0)
                        && !orderDetail.getString("segmentType").equalsIgnoreCase("prepaid")) {
                    Toast.makeText(this, "CUSTOMER_CLASS_NAME Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
                if ((!orderDetailResponseDTO.has("customer_Type_Name") || (orderDetailResponseDTO.getString("customer_Type_Name") == null)
                        || (orderDetailResponseDTO.getString("customer_Type_Name")).trim().length() == 0)
                        && !orderDetail.getString("segmentType").equalsIgnoreCase("prepaid")) {
                    Toast.makeText(this, "CUSTOMER_NAME Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
                if ((!orderDetailResponseDTO.has("customer_Type_Id") || (orderDetailResponseDTO.getString("customer_Type_Id") == null)
                        || (orderDetailResponseDTO.getString("customer_Type_Id")).trim().length() == 0)
                        && !orderDetail.getString("segmentType").equalsIgnoreCase("prepaid")) {
                    Toast.makeText(this, "CUSTOMER_ID Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
                if ((!orderDetailResponseDTO.has("tarrif_Plan_Id") || (orderDetailResponseDTO.getString("tarrif_Plan_Id") == null)
                        || (orderDetailResponseDTO.getString("tarrif_Plan_Id")).trim().length() == 0)
                        && !orderDetail.getString("segmentType").equalsIgnoreCase("prepaid")) {
                    Toast.makeText(this, "TARRIF_PLAN_ID Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
                if ((!orderDetailResponseDTO.has("tarrif_Plan_Name") || (orderDetailResponseDTO.getString("tarrif_Plan_Name") == null)
                        || (orderDetailResponseDTO.getString("tarrif_Plan_Name")).trim().length() == 0)
                        && !orderDetail.getString("segmentType").equalsIgnoreCase("prepaid")) {
                    Toast.makeText(this, "TARRIF_PLAN_NAME Value is Empty you cant proceed further", Toast.LENGTH_SHORT).show();
                    return validate;
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
            validate = true;
        }
        return validate;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a session that came from the "Ecomexpress" splash is
        // switched to "normalBAU". Its stored order id and AWB number are overwritten with empty
        // strings, so reopening this screen does not prefill that order again.
        super.onBackPressed();
        String orderCode = "";
        String awbNumber = "";
        String splashFrom = SecurePreferenceHelper.getSecureString(OrderListActivity.this, SessionKeys.splashFromKey);
        if (splashFrom != null && !splashFrom.isEmpty() && splashFrom.equalsIgnoreCase("Ecomexpress")) {
            SecurePreferenceHelper.saveSecureString(OrderListActivity.this, SessionKeys.splashFromKey, "normalBAU");
            SecurePreferenceHelper.saveSecureString(OrderListActivity.this, SessionKeys.orderIdFromEcomKey, orderCode);
            SecurePreferenceHelper.saveSecureString(OrderListActivity.this, SessionKeys.awbNumberFromEcomKey, awbNumber);
        }
    }

    /**
     * Returns a set holding one translation that starts one parent width to the left and one
     * parent height below the view's laid-out position and ends there, running for 500 ms.
     * fillAfter is false, so the transformation is not held after the animation ends.
     */
    final Animation createSlideAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        set.addAnimation(animation);
        return set;
    }
}
