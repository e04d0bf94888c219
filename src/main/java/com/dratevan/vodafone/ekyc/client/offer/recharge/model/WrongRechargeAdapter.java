/*
 * Lists recharge options in a RecyclerView, where each row has two buttons that open a
 * LastTransactionDialog carrying a prebuilt reversal request. The click listeners call
 * buildReversalRequest with one of the two type strings. That method picks the wrong-number or
 * wrong-amount body and adds a metaInfo block built from the circle id. The sender number and
 * circle id given at construction go into every request.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.util.OfferUtil;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;

import org.json.me.JSONObject;

import java.util.List;

public class WrongRechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and read directly by binding and getItemCount, so the owner of the list
     * must notify the adapter after changing it.
     */
    private List<RechargeOption> items;
    private static final DialogButton[] ACTIONS = {DialogButton.OK};

    /**
     * Package-visible so the click listeners can pass them in; buildReversalRequest compares the
     * passed type against them ignoring case.
     */
    static String WRONG_AMOUNT_TYPE = "WrongRechargeAmount";
    static String WRONG_NUMBER_TYPE = "WrongRechargeNumber";

    Activity activity;
    private String circleId;
    private String senderNumber;

    public WrongRechargeAdapter(Activity activity, List<RechargeOption> items, RequestService requestService, String circleId, String senderNumber) {
        this.items = items;
        this.activity = activity;
        this.circleId = circleId;
        this.senderNumber = senderNumber;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_last_transation_item, parent, false);
        return new WrongRechargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // planId, planPrice, planName and planType fill the id, type, date and customer-number
        // views in that order; planType is later sent as the number being reversed.
        RechargeOption item = items.get(viewHolder.getAdapterPosition());
        WrongRechargeViewHolder holder = (WrongRechargeViewHolder) viewHolder;
        holder.transactionIdView.setText(item.getPlanId());
        holder.transactionTypeView.setText(item.getPlanPrice());
        holder.transactionDateView.setText(item.getPlanName());
        holder.customerNumberView.setText(item.getPlanType());
        holder.wrrButton.setTag(position);
        holder.wraButton.setTag(position);

        // New listeners are attached on each bind so a recycled holder's buttons act on the item
        // just bound rather than an earlier one.
        holder.wrrButton.setOnClickListener(new WrongRechargeNumberClickListener(this, holder, item));
        holder.wraButton.setOnClickListener(new WrongRechargeAmountClickListener(this, holder, item));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    JSONObject buildReversalRequest(String requestType, RechargeOption data) {

        JSONObject backendJosnObjectResult = new JSONObject();
        try {


            // Any type other than the two constants gives an empty object, and so does an
            // exception before the first put.
            if (requestType.equalsIgnoreCase(WRONG_AMOUNT_TYPE)) {
                // Both branches pass an empty service name to the metaInfo builder.
                backendJosnObjectResult.put("metaInfo", buildConsumerRequestInfo(""));
                backendJosnObjectResult.put("srvWrongReversalAmountRequest", buildWrongAmountRequest(data));
            } else if (requestType.equalsIgnoreCase(WRONG_NUMBER_TYPE)) {
                backendJosnObjectResult.put("metaInfo", buildConsumerRequestInfo(""));
                backendJosnObjectResult.put("srvWrongRchrgReversalRequest", buildWrongNumberRequest(data));
            }
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
        return backendJosnObjectResult;
    }

    /*
     * Builds the metaInfo block holding the consumer request info
     * @param service the service name
     *
     */
    private JSONObject buildConsumerRequestInfo(String service) {

        // Wraps the consumer fields in a consumerReqInfo object; circleId comes from the
        // constructor and the other values are fixed literals apart from the service argument.
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject consumerReq = new JSONObject();

            consumerReq.put("circleId", circleId);
            consumerReq.put("serviceName", service);
            consumerReq.put("channelName", "Dratevan");
            consumerReq.put("segment", "prepaid");
            consumerReq.put("key", "");
            jsonObject.put("consumerReqInfo", consumerReq);


        } catch (Exception e) {

            AppLogger.errorWithThrowable(e);
        }
        return jsonObject;
    }


    private JSONObject buildWrongNumberRequest(RechargeOption rechargeOption) {

        JSONObject jsonObject = new JSONObject();

        try {


            // The sender number gets the 91 prefix, so 9876543210 becomes 919876543210.
            jsonObject.put("senderNum", "91" + senderNumber);
            // The option's planType is sent as the wrong number, and its planId and planPrice
            // below become the recharge transaction id and amount.
            jsonObject.put("wrongNum", rechargeOption.getPlanType());
            jsonObject.put("rightNum", "");
            jsonObject.put("keyValue", "WRR");
            jsonObject.put("from", "");
            jsonObject.put("to", circleId);
            // A new unique id is generated on each call, so each click produces a different
            // transactionId.
            jsonObject.put("transactionId", OfferUtil.buildUniqueId(activity));
            jsonObject.put("rechrgTxnId", rechargeOption.getPlanId());
            jsonObject.put("user", "");
            jsonObject.put("password", "");
            jsonObject.put("amount", rechargeOption.getPlanPrice());

        } catch (Exception ex) {


        }

        return jsonObject;
    }

    private JSONObject buildWrongAmountRequest(RechargeOption rechargeOption) {

        JSONObject jsonObject = new JSONObject();

        try {
            // The option's planType is sent as the msisdn and its planPrice as the wrong amount,
            // while rightAmount is left empty.
            String msisdn = rechargeOption.getPlanType();
            jsonObject.put("senderNum", "91" + senderNumber);
            jsonObject.put("msisdn", msisdn);
            jsonObject.put("keyValue", "WRA");
            jsonObject.put("from", "");
            jsonObject.put("to", circleId);
            jsonObject.put("transactionId", OfferUtil.buildUniqueId(activity));
            jsonObject.put("rechrgTxnId", rechargeOption.getPlanId());
            jsonObject.put("user", "");
            jsonObject.put("password", "");

            jsonObject.put("wrongAmount", rechargeOption.getPlanPrice());
            jsonObject.put("rightAmount", "");

        } catch (Exception e) {

            AppLogger.errorWithThrowable(e);
        }

        return jsonObject;
    }


}
