/*
 * Shows a customer's new wallet details and lets the agent load an amount into it. onCreate
 * inflates the layout into the base container and fills the header fields from intent extras. It
 * then gathers the customer record, the agent session and two services. A load click checks the
 * amount against the "walletAmount" config, builds the consumer and full JSON requests from stored
 * preferences and the customer and agent data, and hands both to a FundTransferTask. The skip link
 * and a successful transfer dialog both lead to the home screen, and back presses are ignored.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.wallet.api.RequestSender;
import com.dratevan.vodafone.ekyc.core.wallet.api.SessionHolder;
import com.dratevan.vodafone.ekyc.core.wallet.impl.AgentSession;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class MpesaLoadOrWithDrawMoneyActivity extends ActivityBase implements
        View.OnClickListener {

    private static final String TAG = MpesaLoadOrWithDrawMoneyActivity.class.getSimpleName();
    private Button loadButton;
    private TextView skipView;
    private JSONObject commonServiceData;
    private JSONObject fundTransferDetails;
    private EditText amountField;
    /**
     * Customer record taken from AppState.profileModel. Its new-connection mobile number is sent
     * as customerMSISDN.
     */
    private CustomerRecord customerInfo;
    private SessionHolder agentInfo;
    private KycService activationFacade;
    /**
     * Raw amount text copied from the field by buildRequests.
     */
    private String amount;

    private TextView mobileNumberView;

    private TextView walletDateView;

    private TextView statusView;
    /**
     * Holds only consumerInfo with circleId and requestId. It is passed to FundTransferTask
     * together with fullRequest.
     */
    private JSONObject consumerRequest;
    /**
     * Package-private so FundTransferTask can call loadOrWithdrawMoney on it in its background
     * step. It is set once by initServices.
     */
    RequestSender registrationFacade;
    private JSONObject consumerInfo;
	/**
	 * Holds commonServiceData and fundTransferDetails and is rebuilt on each valid load click.
	 */
	private JSONObject fullRequest;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because a non-null root is given, inflate attaches the layout to containerLayout and
        // returns that root, which initViews searches for its widgets.
        initViews(getLayoutInflater().inflate(
                R.layout.layout_mpesa_load_money, containerLayout));
        initServices();
    }

    /**
     * Takes the wallet flow's customer record from AppState, opens the session of the logged-in
     * agent (whose number goes as agentMSISDN) and looks up both services. Each service is fetched
     * only while its field is null, so repeated calls reuse the same instances.
     */
    private void initServices() {
        customerInfo = AppState.profileModel;
        agentInfo = new AgentSession(SecurePreferenceHelper.getSecureString(this, "loggedInNO"));
        if (activationFacade == null)
            activationFacade = (KycService)ServiceLocator.getInstance(this)
			.getService("SER_ACTIVATION_FACDE");
        
        if (registrationFacade==null)
           registrationFacade = (RequestSender) ServiceLocator.getInstance(this).getService("SER_MPESA_REGISTRATION_FACADE");
    }


   /**
    * Binds the widgets and registers this activity as the click listener for the load button and
    * the skip link. Each header field is set only when its extra is present, so a missing extra
    * keeps the layout's default text.
    */
   private void initViews(View view) {
        setTitle("Load Money");
        loadButton = (Button) view.findViewById(R.id.id_load_money_btn);
        loadButton.setOnClickListener(this);
        amountField = (EditText) view
                .findViewById(R.id.edit_initial_amount);
        skipView = (TextView) view.findViewById(R.id.tv_skip);
        skipView.setOnClickListener(this);
        mobileNumberView = (TextView) view.findViewById(R.id.mobile_number_txtField);
        statusView = (TextView) view.findViewById(R.id.mpeasa_status_txtField);
        walletDateView = (TextView) view.findViewById(R.id.wallet_creation_date_time_txtField);
        
        String msisdn = getIntent().getStringExtra("customerMSISDN");
        String date = getIntent().getStringExtra("walletCreationDate");
        String status = getIntent().getStringExtra("mpesaStatus");
        if(msisdn!=null)
        mobileNumberView.setText(msisdn);
        if(date!=null)
        walletDateView.setText(date);
        if(status!=null)
        statusView.setText(status);
    }

    /**
     * Builds consumerRequest = {consumerInfo:{circleId, requestId}} and fullRequest =
     * {commonServiceData:{msisdn}, fundTransferDetails:{agentMSISDN, customerMSISDN, amount}}. The
     * values come from secure preferences, the customer record, the agent session and the amount
     * field. Only JSONException is caught, and it is logged.
     */
    private void buildRequests() {

        try {
            String agentMsisdn = null;
            String consumerMsisdn = null;

            String etopUpMsisdn = SecurePreferenceHelper.getSecureString(MpesaLoadOrWithDrawMoneyActivity.this, "retailerEtopNo");
            String originCircleId = SecurePreferenceHelper.getSecureString(MpesaLoadOrWithDrawMoneyActivity.this, "circleCode");
            // requestId is the first five characters of the retailer e-top-up number, so
            // "9876543210" gives "98765". A stored value shorter than five characters makes
            // substring throw StringIndexOutOfBoundsException, which the catch below does not
            // handle.
            String requestId = etopUpMsisdn.substring(0, 5);

            // When either the customer record or the agent session is null, nothing is built. The
            // request fields then keep their earlier values, which are null before the first
            // build, and onClick still passes them to the task.
            if (customerInfo != null && agentInfo != null) {

                consumerMsisdn = customerInfo.getNewConnectionDetails().getMobileNumber();
                agentMsisdn = agentInfo.getTokenProvider().getToken();
                // The amount goes out as the field's text, not as the double parsed during
                // validation, so "100.50" is sent unchanged.
                amount = amountField.getText().toString();
                consumerInfo = new JSONObject();
                consumerInfo.put("circleId", originCircleId);
                consumerInfo.put("requestId", requestId);
                consumerRequest = new JSONObject();
                consumerRequest.put("consumerInfo", consumerInfo);
                commonServiceData = new JSONObject();
                commonServiceData.put("msisdn", etopUpMsisdn);
                fundTransferDetails = new JSONObject();
                fundTransferDetails.put("agentMSISDN", agentMsisdn);
                fundTransferDetails.put("customerMSISDN", consumerMsisdn);
                fundTransferDetails.put("amount", amount);
                
                
                // fullRequest is created last, after both of its child objects are filled, so it
                // always nests the objects from this same call.
                fullRequest =new JSONObject();
                fullRequest.put("commonServiceData",commonServiceData);
                fullRequest.put("fundTransferDetails",fundTransferDetails);
                
            }
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Returns true only when the "walletAmount" config holds min and max and the amount lies
     * within them, bounds included. For example, with min 10 and max 10000, "5" is rejected while
     * "10" and "10000" pass. An empty or missing config rejects every amount, and so does a
     * missing key, which is logged. A non-numeric amount makes parseDouble throw
     * NumberFormatException, which is logged and rejects the amount.
     */
    private boolean isAmountInRange(String amount) {
        boolean isCorrectAmount = false;
        try {
            String config = activationFacade
                    .getConfig("walletAmount");
            if (config == null || config.isEmpty()) {

            } else {
                JSONObject jsonObj = new JSONObject(config);
                if (JsonUtils.isNotEmpty(jsonObj)) {

                    String min = jsonObj.getString("min");
                    String max = jsonObj.getString("max");
                    double minAmount = Double.parseDouble(min);
                    double maxAmount = Double.parseDouble(max);
                    double enteredAmt = Double.parseDouble(amount);
                    if (((enteredAmt < minAmount) || (enteredAmt > maxAmount))) {
                        return isCorrectAmount;
                    }
                    isCorrectAmount = true;
                }
            }
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        } catch (NumberFormatException e) {
            AppLogger.errorWithThrowable(e);
        }
        return isCorrectAmount;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.id_load_money_btn:

                // The request is built and sent only after the amount passes validation.
                // buildRequests runs first so the task receives the freshly built request objects.
                if (isAmountValid()) {
                    buildRequests();
                    new FundTransferTask(MpesaLoadOrWithDrawMoneyActivity.this,
                            MpesaLoadOrWithDrawMoneyActivity.this, consumerRequest, fullRequest, true).execute();
                }
                break;

            // Skip sends no request. openHomeScreen starts the home screen without finishing this
            // activity.
            case R.id.tv_skip:
                openHomeScreen();
                break;
        }

    }

    /**
     * Package-private so ErrorDialogListener can reach it after a successful transfer. It starts
     * HomeScreenActivityNew with no intent flags and leaves this activity on the stack.
     */
    final void openHomeScreen() {
        Intent intent = new Intent(MpesaLoadOrWithDrawMoneyActivity.this, HomeScreenActivityNew.class);
        startActivity(intent);
    }
    /**
     * Back is swallowed without calling super, so the back key never closes this screen. Skip and
     * the success dialog lead away from it instead.
     */
    @Override
	public void onBackPressed() {
		return;
	}

    /**
     * Shows a short toast and returns false for an empty field or an out-of-range amount. Empty
     * text gives the enter-amount toast, "5" against a minimum of 10 gives the valid-amount toast,
     * and "500" within 10 to 10000 returns true. The text is not trimmed, so " " counts as
     * non-empty. It then fails to parse in the range check and is rejected.
     */
    private boolean isAmountValid() {
        boolean result = false;
        String amt = amountField.getText().toString();
        if (amt.isEmpty()) {
            Toast.makeText(MpesaLoadOrWithDrawMoneyActivity.this,
                    "Please enter the talktime amount", Toast.LENGTH_SHORT)
                    .show();
        } else if (!isAmountInRange(amt)) {
            Toast.makeText(MpesaLoadOrWithDrawMoneyActivity.this,
                    "Please enter valid amount", Toast.LENGTH_SHORT)
                    .show();
        }

        else {
            result = true;
        }
        return result;
    }

}
