/*
 * Lists earlier transactions from a list of OfferDetails in a RecyclerView and lets the user send
 * an mPin-confirmed request from a row. During binding, a per-row button is shown only when a
 * service flag, a stored seller type and the row's status all allow it.
 * AllTransactionsClickListener calls showMpinDialog with the text shown in the row's first field.
 * MpinCallback then calls buildMpinRequest and hands the JSON to the responseHandler given at
 * construction. The mpinDialog field is shared with MpinCallback, which dismisses it, so
 * showMpinDialog must run before a result arrives.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.MpinDialog;
import com.dratevan.vodafone.ekyc.client.util.JsonResultListener;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import dratevan.device.security.CryptoUtil;

/**
 * <p>
 * The Class AllTransactionsAdapter to show all the details of earlier transactions
 * </p>
 *
 */
public class AllTransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and read directly by binding and getItemCount, so the owner of the list
     * must notify the adapter after changing it.
     */
    private List<OfferDetails> items;
    /**
     * Looked up in the constructor; onBindViewHolder calls hasValue on it for every row, so it
     * must be set before the first bind.
     */
    private KycService activationService;
    private static final DialogButton[] ACTIONS = {DialogButton.OK};
    private static String WRONG_NUMBER_TYPE = "WrongRechargeNumber";

    Activity activity;

    private String msisdn;

    private String circleCode;

    /**
     * Set by showMpinDialog and dismissed by MpinCallback; only the most recently shown dialog is
     * referenced here.
     */
    MpinDialog mpinDialog;
    /**
     * Receives the JSON built from the entered mPin; MpinCallback reaches it through this
     * package-visible field.
     */
    JsonResultListener responseHandler;

    /**
     * <p>
     * Instantiates a new transaction history adapter.
     * </p>
     *
     * @param requestService  the request service
     * @param items           the items
     * @param activity        the activity
     * @param circleCode      circle code
     * @param msisdn          msisdn
     * @param responseHandler receives the built mPin request
     */

    public AllTransactionsAdapter(Activity activity, List<OfferDetails> items, RequestService requestService, String circleCode, String msisdn, JsonResultListener responseHandler) {

        this.items = items;
        this.activity = activity;
        this.circleCode = circleCode;
        this.msisdn = msisdn;
        this.responseHandler = responseHandler;

        // The field has no initialiser, so this branch runs on every construction and fetches the
        // service by its registered key.
        if (activationService == null) {

            ServiceLocator serviceLocator = ServiceLocator.getInstance(activity);
            activationService = (KycService) serviceLocator.getService("SER_ACTIVATION_FACDE");
        }

        if (requestService == null) {

            ServiceLocator serviceLocator = ServiceLocator.getInstance(activity);
            RequestService offerService = (RequestService) serviceLocator.getService("SER_OFFER_FACDE");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_all_last_transcation_item, parent, false);
        AllTransactionsViewHolder vh1 = new AllTransactionsViewHolder(v1);
        return vh1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // OfferDetails getters fill the views in a fixed order, for example the offer name goes
        // into transactionIdView, and the click listener later reads that same text back as the
        // transaction id.
        OfferDetails item = items.get(viewHolder.getAdapterPosition());

        AllTransactionsViewHolder holder = (AllTransactionsViewHolder) viewHolder;
        holder.transactionIdView.setText(item.getOfferName());
        holder.transactionTypeView.setText(item.getDescription());
        holder.transactionDateView.setText(item.getAmount());
        holder.customerNumberView.setText(item.getOfferCode());
        holder.statusView.setText(item.getValidity());
        holder.rechargeButton.setTag(position);

        // Visibility is set in every branch because holders are recycled; otherwise a button shown
        // for one row would stay visible when the holder is reused. The button shows only when the
        // service reports wrrCirclesLive, the secure preference serviceType equals ALL ignoring
        // case, and the row's validity text equals success ignoring case.
        if (activationService.hasValue("wrrCirclesLive")) {

            String sellerType = SecurePreferenceHelper.getSecureString(activity, "serviceType");

            if (sellerType != null && !sellerType.isEmpty() && sellerType.equalsIgnoreCase("ALL") && item.getValidity().equalsIgnoreCase("success")) {

                holder.rechargeButton.setVisibility(View.VISIBLE);
            } else {

                holder.rechargeButton.setVisibility(View.GONE);
            }
        } else {

            holder.rechargeButton.setVisibility(View.GONE);
        }


        // A new listener is attached on each bind so it refers to this holder; the id text is read
        // when the button is clicked, not when the row is bound.
        holder.rechargeButton.setOnClickListener(new AllTransactionsClickListener(this, holder));
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /*
     * Builds the mPin request for the given transaction
     * @param mPin the entered mPin
     * @param transactionId the transaction id
     *
     */
    JSONObject buildMpinRequest(String mPin, String transactionId) {

        // Stays null if anything throws before the object is created, for example a null msisdn
        // failing at isEmpty; if encryption throws later, the object is returned holding only
        // msisdn.
        JSONObject jsonObject = null;
        String uniqueId = "";
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

            String endDate = sdf.format(Calendar.getInstance().getTime());

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, - 1);
            String startDate = sdf.format(cal.getTime());


            String transactionDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

            long timeInMillis = System.currentTimeMillis();
            String timeInMillisStr = Long.toString(timeInMillis);
            // Keeps the last four digits of the current epoch milliseconds, for example a time
            // ending in 1234 gives 1234.
            String uniqueIdLastFourDigit = timeInMillisStr.substring(timeInMillisStr.length() - 4);

            // uniqueId stays empty unless msisdn passes the mobile-number check; substring(5, 10)
            // then needs at least ten characters, so 9876543210 yields 43210 and, with suffix
            // 1234, the id is the fixed prefix followed by 432101234.
            if (!msisdn.isEmpty() && AadhaarValidator.isValidMobileNumber(msisdn)) {

                //Creating unique id for backend
                uniqueId = "IDEA" + msisdn.substring(5, 10) + uniqueIdLastFourDigit;
            }

            jsonObject = new JSONObject();


            jsonObject.put("msisdn", msisdn);
            // Only the encrypted form of the mPin goes into the request.
            String enPin = CryptoUtil.encrypt(mPin);
            jsonObject.put("pin", enPin);
            jsonObject.put("uniqueId", uniqueId);
            jsonObject.put("txnId", transactionId);
            jsonObject.put("circleCode", circleCode);

        } catch (Exception e) {

            e.printStackTrace();
            AppLogger.errorWithThrowable(e);

        }

        return jsonObject;
    }

    /**
     * Opens a new mPin dialog for transactionId and keeps it in mpinDialog so the callback can
     * dismiss it; an error while creating or showing it is logged and nothing else happens.
     */
    void showMpinDialog(String transactionId) {

        try {
            // showing the mPin dialog
            mpinDialog = new MpinDialog(activity, false, new MpinCallback(this, transactionId));
            mpinDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.errorWithThrowable(e);
        }
    }
}
