/*
 * Runs an order search in the background and turns the first order it returns into label and value
 * rows on OrderListActivity's result view. runInBackground asks the activity for the search
 * request and sends it through the activity's postpaid facade. On completion, handleResponse reads
 * the response, stores the chosen order in orderDetail and placeholder, and clears
 * searchInProgress on every path. Results that are not a success go to showUpdateOrErrorDialog,
 * which chooses between an upgrade dialog and an exit dialog based on the message and the cached
 * result fields.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.Enumeration;

/**
 * Fetches the order details and lists them on the order list screen.
 */
class FetchOrderDetailsTask extends BaseProgressTask {

    /**
     * Owner activity: the task reads its search request and facade, and writes its views and its
     * orderDetail, placeholder and searchInProgress fields.
     */
    final OrderListActivity orderListActivity;

    /**
     * Context handed both to the base progress task and to the facade call; the constructor takes
     * it separately from the owner.
     */
    Activity activity = null;

    String message = "";

    FetchOrderDetailsTask( OrderListActivity orderListActivity, Activity activity ) {
        super(activity, true);
        this.orderListActivity = orderListActivity;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground( Void... voids ) {

        // Stays null when building the request or the call throws, so handleResponse then sees
        // null and only resets searchInProgress.
        Response response = null;
        try {
            // Options are sent empty; the search criteria come only from buildSearchRequest.
            JSONObject options = new JSONObject();

            JSONObject searchObj = this.orderListActivity.buildSearchRequest();

            response = this.orderListActivity.postpaidFacade.fetchOrderDetails(activity, searchObj, options);

            AppLogger.debug("OrderListActivity response" + response);
        } catch (Exception e) {
            // Errors are logged and swallowed here rather than thrown to the base task.
            AppLogger.errorWithThrowable(e);

        }

        return response;
    }

    @Override
    protected void handleResponse( Response response ) {
        try {
            // The base handling runs before any response check, including for a null response.
            super.handleResponse(response);
            if (response != null) {
                String responseMessage = response.getMessage();

                if (response.getData() != null) {
                    // The payload is turned back into text so it can be parsed as a JSON array
                    // below.
                    String strResultData = response.getData().toString();
                    if (response.isSuccess()) {
                        AppLogger.debug("strResultData : onPostExecute : FetchOrderDetailsTask" + strResultData);
                        JSONArray arrOrderDetails = null;

                        try {
                            arrOrderDetails = new JSONArray(strResultData);
                            LayoutInflater layoutInflater = this.orderListActivity.getLayoutInflater();
                            // Only element 0 is shown; any further orders in the array are
                            // ignored.
                            if (arrOrderDetails.length() > 0) {
                                // Scrolls back to the top before refilling, so new results are not
                                // shown at the previous scroll offset.
                                this.orderListActivity.detailsScroll.fullScroll(View.FOCUS_UP);
                                this.orderListActivity.detailsScroll.setVisibility(View.VISIBLE);
                                this.orderListActivity.nextButton.setVisibility(View.VISIBLE);
                                JSONObject detail = (JSONObject) arrOrderDetails.get(0);

                                // Stored on the activity before any row is built; the placeholder
                                // check below reads it back through this field.
                                orderListActivity.orderDetail = detail;

                                // Previous rows are cleared before any new row is added, so a
                                // repeated search does not stack results.
                                this.orderListActivity.resultView.removeAllViews();

                                // The five address parts are joined with commas into one row, e.g.
                                // street 1 Main St, building Tower A, town Springfield, state
                                // North and pin 123456 give 1 Main St,Tower
                                // A,Springfield,North,123456. getString throws for a missing part,
                                // which lands in the inner catch after the old rows were already
                                // cleared.
                                String address = detail.getString("street") + "," + detail.getString("building_Name") + ","
                                         + detail.getString("town") + "," +
                                                detail.getString("state_Name") + "," + detail.getString("pin_Code");

                                // Every row uses layout_neo_details, with tv_name as the label and
                                // tv_value as the value.
                                View viewItemSearch = layoutInflater.inflate(R.layout.layout_neo_details, null);
                                TextView tvName = (TextView) viewItemSearch.findViewById(R.id.tv_name);
                                TextView tvValue = (TextView) viewItemSearch.findViewById(R.id.tv_value);
                                tvName.setText("Address");
                                tvValue.setText(address);
                                viewItemSearch.setAnimation(this.orderListActivity.createSlideAnimation());
                                this.orderListActivity.resultView.addView(viewItemSearch);

                                Enumeration keys = detail.keys();
                                // When has("segmentType") is true, placeholder takes segmentType
                                // only if it is non-empty, otherwise it keeps its earlier value.
                                // When f is false it becomes "postpaid". The loop calls
                                // equalsIgnoreCase on placeholder, so it must be non-null here.
                                if(orderListActivity.orderDetail.has("segmentType")){
                                    if(orderListActivity.orderDetail.optString("segmentType") != null && !orderListActivity.orderDetail.optString("segmentType").isEmpty()){
                                        orderListActivity.placeholder = orderListActivity.orderDetail.optString("segmentType");
                                    }
                                }else{
                                    orderListActivity.placeholder = "postpaid";
                                }
                                // Keys are visited in whatever order keys() yields; the address
                                // row is already first when the loop starts.
                                while (keys.hasMoreElements()) {
                                    View viewItemSearch1 = layoutInflater.inflate(R.layout.layout_neo_details, null);
                                    String key = (String) keys.nextElement();
                                    TextView tvName1 = (TextView) viewItemSearch1.findViewById(R.id.tv_name);
                                    TextView tvValue1 = (TextView) viewItemSearch1.findViewById(R.id.tv_value);

                                    // Customer name is set in bold and inserted at index 0, so it
                                    // ends up above the address row whatever its place in the key
                                    // order.
                                    if (key.equals("customer_Name")) {
                                        tvName1.setText(orderListActivity.formatFieldName(key));
                                        tvValue1.setText(detail.getString(key));
                                        tvName1.setTypeface(tvName1.getTypeface(), Typeface.BOLD);
                                        tvValue1.setTypeface(tvValue1.getTypeface(), Typeface.BOLD);

                                        viewItemSearch1.setAnimation(this.orderListActivity.createSlideAnimation());
                                        this.orderListActivity.resultView.addView(viewItemSearch1, 0);
                                        continue;
                                    } else if (key.equals("street") || key.equals("building_Name") ||
                                            key.equals("town") || key.equals("state_Name") ||
                                            key.equals("pin_Code") || key.equalsIgnoreCase("bill_Service_Parameter") || key.equalsIgnoreCase("tarrifParameter")) {
                                        // Address parts already appear in the combined row, and
                                        // the two parameter keys are never listed, for either
                                        // segment.
                                        AppLogger.debug("Not to add this View");
                                        continue;
                                    }

                                    else if (key.equals("submit_caf")) {
                                        // submit_caf holds a JSON object as text; its keys are
                                        // listed one per row with the raw key as label, without
                                        // formatFieldName or animation. A value that is not valid
                                        // JSON throws into the inner catch and no further rows are
                                        // added.
                                        JSONObject detailNew = new JSONObject(detail.optString(key));
                                        Enumeration keysNew = detailNew.keys();

                                        while (keysNew.hasMoreElements()) {
                                            // With a prepaid placeholder, the ID and language
                                            // fields of the nested object are skipped; with any
                                            // other placeholder, every nested key gets a row.
                                            if(orderListActivity.placeholder.equalsIgnoreCase("prepaid")){
                                                String key1 = (String) keysNew.nextElement();

                                                if(key1.equalsIgnoreCase("local_ref_City_Id")
                                                        || key1.equalsIgnoreCase("RA_StateId")
                                                        	|| key1.equalsIgnoreCase("title_Id")
                                                        	|| key1.equalsIgnoreCase("local_ref_state_Id")
                                                        	|| key1.equalsIgnoreCase("RA_cityId")
                                                        	|| key1.equalsIgnoreCase("addressType_Id")
                                                        	|| key1.equalsIgnoreCase("language_Id")
                                                        	|| key1.equalsIgnoreCase("language")
                                                        	|| key1.equalsIgnoreCase("bill_address_type_id")){
                                                    
                                                    AppLogger.debug("Not to add this View For Neo Prepaid");
                                                }else{
                                                    View subItemSearch = layoutInflater.inflate(R.layout.layout_neo_details, null);
                                                    TextView subtvName = (TextView) subItemSearch.findViewById(R.id.tv_name);
                                                    TextView subtvValue = (TextView) subItemSearch.findViewById(R.id.tv_value);
                                                    subtvName.setText(key1);
                                                    subtvValue.setText(detailNew.optString(key1));
                                                    this.orderListActivity.resultView.addView(subItemSearch);
                                                }
                                            }else{
                                                String key1 = (String) keysNew.nextElement();
                                                View subItemSearch = layoutInflater.inflate(R.layout.layout_neo_details, null);
                                                TextView subtvName = (TextView) subItemSearch.findViewById(R.id.tv_name);
                                                TextView subtvValue = (TextView) subItemSearch.findViewById(R.id.tv_value);
                                                subtvName.setText(key1);
                                                subtvValue.setText(detailNew.optString(key1));
                                                this.orderListActivity.resultView.addView(subItemSearch);
                                            }
                                        }
                                        // Skips the generic row below, so the submit_caf key
                                        // itself never gets a row of its own.
                                        continue;
                                    }


                                    // Remaining keys: a prepaid placeholder hides the listed plan,
                                    // billing, email and class fields, while any other placeholder
                                    // shows every remaining key with a formatted label. Matching
                                    // ignores case, so PRODUCT_TYPE is hidden as well.
                                    if (orderListActivity.placeholder.equalsIgnoreCase("prepaid")) {
                                        if (key.equalsIgnoreCase("OfficialEmailID")
                                        		|| key.equalsIgnoreCase("product_Type")
                                        		|| key.equalsIgnoreCase("tarrif_Plan_Id")
                                        		|| key.equalsIgnoreCase("scheme_id")
                                        		|| key.equalsIgnoreCase("customer_Type_Name")
                                        		|| key.equalsIgnoreCase("bill_Service_Parameter")
                                        		|| key.equalsIgnoreCase("billpreferenceId")
                                        		|| key.equalsIgnoreCase("PaymentMode")
                                        		|| key.equalsIgnoreCase("subscriber_AON")
                                        		|| key.equalsIgnoreCase("scheme_name")
                                        		|| key.equalsIgnoreCase("addressType_Id")
                                        		|| key.equalsIgnoreCase("customer_Class_Id")
                                        		|| key.equalsIgnoreCase("tarrifParameter")
                                        		|| key.equalsIgnoreCase("product_Code")
                                        		|| key.equalsIgnoreCase("existing_subscriber_typeId")
                                        		|| key.equalsIgnoreCase("email_Id")
                                        		|| key.equalsIgnoreCase("customer_Type_Id")
                                        		|| key.equalsIgnoreCase("bill_option_name")
                                        		|| key.equalsIgnoreCase("customer_Class_Name")
                                        		|| key.equalsIgnoreCase("green_Bill_Email")
                                        		|| key.equalsIgnoreCase("ChargeType")
                                        		|| key.equalsIgnoreCase("tarrif_Plan_Name")
                                        		|| key.equalsIgnoreCase("billpreferenceName")
                                        		|| key.equalsIgnoreCase("billpreferenceType")
                                        		|| key.equalsIgnoreCase("bill_option_id")
                                        		|| key.equalsIgnoreCase("activation_Type_Id")
                                        		|| key.equalsIgnoreCase("is_PreToPost")
                                        		|| key.equalsIgnoreCase("product_Name")
                                                ){
                                            AppLogger.debug("Not to add this View For Neo Prepaid");
                                        }else{
                                            tvName1.setText(orderListActivity.formatFieldName(key));
                                            tvValue1.setText(detail.getString(key));
                                            viewItemSearch1.setAnimation(this.orderListActivity.createSlideAnimation());
                                            this.orderListActivity.resultView.addView(viewItemSearch1);
                                        }
                                    }else{
                                        tvName1.setText(orderListActivity.formatFieldName(key));
                                        tvValue1.setText(detail.getString(key));
                                        viewItemSearch1.setAnimation(this.orderListActivity.createSlideAnimation());
                                        this.orderListActivity.resultView.addView(viewItemSearch1);
                                    }
                                }
                            } else {
                                // Empty result: rows are cleared, the next button is hidden and
                                // orderDetail is reset to null, so no earlier order stays
                                // selected.
                                this.orderListActivity.resultView.removeAllViews();
                                this.orderListActivity.nextButton.setVisibility(View.GONE);
                                orderListActivity.orderDetail = null;
                            }

                        } catch (Exception exception) {
                            // A parse or lookup failure is only logged; rows already added stay on
                            // screen, and searchInProgress is still reset below.
                            AppLogger.errorWithThrowable(exception);
                        }
                    }else{
                        // A response that is not a success but carries data is handed to the
                        // upgrade-or-error dialog logic.
                        showUpdateOrErrorDialog(strResultData,response);
                    }
                } else {
                    // No data at all: only the response message is shown.
                    orderListActivity.showErrorDialog(responseMessage);
                }
            }

            // Cleared on every normal path, including a null response, so the activity can start
            // another search.
            orderListActivity.searchInProgress = false;

        } catch (Exception e) {
            // Also cleared when anything above throws, so a failure never leaves a search marked
            // as running.
            orderListActivity.searchInProgress = false;
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Loads the result text into the shared cache store and reads description and upgrade from it.
     * When the message contains the new-version text, an upgrade value of major shows a titled
     * dialog with the description, minor shows the upgrade dialog, and any other value shows
     * nothing. Any other message goes to the exit dialog along with the response's success flag.
     */
    public void showUpdateOrErrorDialog( String strResultData, Response response ) {
        SharedCacheStore cache=SharedCacheStore.getInstance();
        cache.load(strResultData);
        String description=cache.getString("description");
        if(response.getMessage().toString().contains("There is a new version available.")){
            String upgradeType=cache.getString("upgrade");
            if(upgradeType.equals("major")){
                UpgradeManager.showDialogWithTitle(orderListActivity,strResultData,response.getMessage(),description);
            }
            if(upgradeType.equals("minor")){
                new UpgradeManager().showUpgradeDialog(orderListActivity,strResultData,response.getMessage());

            }
        }else{
            // When called from handleResponse, this runs only for responses that are not a
            // success, so the flag passed there is false.
            this.orderListActivity.showExitDialog(response.getMessage(), response.isSuccess());
        }

    }
}
