/*
 * Runs a customer special recharge through the shared recharge flow under the operation
 * INT_EAI_ETOPUP_CustomerSpecialRecharge_Write. RechargeBaseTask builds the request JSON and calls
 * buildRequest here, which sends it through the offer facade held on the OfferPagerAdapter. When
 * the reply carries one of two no-response error texts, the attempt is recorded with a retry time
 * in the adapter's pagerItems and stored through the facade. Other failures show a plain dialog,
 * and successes go to the base handler.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.session.api.CustomerDataStore;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.me.JSONObject;

class CustomerSpecialRechargeTask extends RechargeBaseTask{

    final OfferPagerAdapter offerAdapter;

    public CustomerSpecialRechargeTask(OfferPagerAdapter offerAdapter,
                                       Activity activity,
                                       boolean showProgress,
                                       String mpin,
                                       String payeeMsisdn,
                                       String msisdn,
                                       Object source) {
        super(activity, showProgress, mpin, payeeMsisdn, msisdn, "INT_EAI_ETOPUP_CustomerSpecialRecharge_Write", source);
        this.offerAdapter = offerAdapter;
    }

    @Override
    protected void onPostExecute(Response o) {
        // Routes the finished response straight to handleResponse.
        Response response = o;
        handleResponse(response);
    }

    @Override
    public Response buildRequest(JSONObject consumerRequest, JSONObject params, JSONObject locationParams) {
        if(offerAdapter.offerFacade == null) {
            offerAdapter.offerFacade = (RequestService) ServiceLocator.getInstance(offerAdapter.activity).getService("SER_OFFER_FACDE");
        }
        return offerAdapter.offerFacade.requestBonusRecharge(offerAdapter.activity, offerAdapter.channel, consumerRequest, params, locationParams, offerAdapter.ideaFlag);
    }

    @Override
    protected void handleResponse(Response response) {
        dismissProgress();
        // Both texts embed retryMinutes, so they match only when the message contains the same
        // minute count that the adapter holds.
        String errorCode = "Please try again after " +offerAdapter.retryMinutes +" mins after checking ETOP balance. Received NULL response -Error Code-991.";
        String msg = "Please try again after " +offerAdapter.retryMinutes +" mins after checking ETOP balance. No response received. -Error Code-992.";
        // Because && binds tighter than ||, this branch runs for a failed response with the 991
        // text, or for any response whose message contains the 992 text.
        if(!response.isSuccess() && response.getMessage().contains(errorCode) || response.getMessage().contains(msg)) {
            CustomerDataStore fragment = new OfferParams();
            // The mobile number field carries the retailer eTop number, the SIM number field the
            // offer code, the old SIM number field the amount, and the device ID field the retry
            // time.
            fragment.setMobileNumber(SecurePreferenceHelper.getSecureString(offerAdapter.activity, "retailerEtopNo"));
            fragment.setSimNumber(offerAdapter.offerCode);
            String selectedVfAmount = String.valueOf(offerAdapter.selectedAmount);
            // Trailing zeros and then a bare dot are stripped only from decimal text: 100.0
            // becomes 100 and 10.50 becomes 10.5, while 100 without a dot keeps its zeros.
            if(selectedVfAmount.indexOf(".") >= 0) {
                selectedVfAmount = selectedVfAmount.replaceAll("0*$", "");
                selectedVfAmount = selectedVfAmount.replaceAll("\\.$", "");
            }
            fragment.setOldSimNumber(selectedVfAmount);

            // The retry time is now plus retryMinutes, formatted as dd/MM/yyyy HH:mm:ss;
            // retryMinutes must parse as a long, or parseLong throws NumberFormatException.
            Date currentdate = new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(Long.parseLong(offerAdapter.retryMinutes)));

            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String str_date1 = dateFormat.format(currentdate);
            fragment.setDeviceId(str_date1);
            offerAdapter.pagerItems.add(fragment);
            // The whole pagerItems list, including the new entry, is handed to storeEntries.
            offerAdapter.offerFacade.storeEntries(offerAdapter.pagerItems);
            offerAdapter.showOkDialog(response.getMessage(), false);
        } else {
            if(!response.isSuccess()) {
                offerAdapter.showOkDialog(response.getMessage(), false);
            } else {
                // Successful responses go to RechargeBaseTask.handleResponse; failures never reach
                // it from this class, so its upgrade check is not used here.
                super.handleResponse(response);
            }
        }
    }
}
