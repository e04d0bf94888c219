/*
 * Checks a customer number with owner.updateFacade.verifyMsisdn and spreads the reply across the
 * owner fragment, secure preferences and owner.sessionData. On success the first JSON element
 * supplies status, type, circle, IMSI, OTP id, home circle, alternate number, connection and
 * handset values. storeBaseVerificationData then copies the segment, IMSI and base-verification
 * eligibility. The isDongle value and the alternate number decide the OTP radio buttons and which
 * response dialog appears. On failure, storeBaseVerificationData reports whether the reply still
 * carried base data; if not, handleRoamingResponse reads roaming eligibility and upgrade notices.
 * pendingResult and otpOnAlternate, set here on the owner, are read later by CheckHandsetTask and
 * RequestOtpTask.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.api.KycService;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class VerifyMsisdnTask extends BaseProgressTask {
    final CustomerMsisdnFragment owner;

    private String mobileNumber="",placeholder="";
    private Activity activity;
    Response response = null;

    public VerifyMsisdnTask(CustomerMsisdnFragment outer, Activity activity, String msisdnNo) {
        super(activity, true);
        owner = outer;
        this.activity = activity;
        this.mobileNumber = msisdnNo;
    }


    @Override
    protected Response runInBackground(@SuppressWarnings("unchecked") Void... params) {
        // Only the number is sent; the reply's first array element carries every field read below.
        response = owner.updateFacade.verifyMsisdn(activity,mobileNumber);
        return response;
    }

    @Override
    protected void handleResponse( Response response) {
        try {
            super.handleResponse(response);
            if(response!=null){
                String responseData=null;
                responseData=response.getData().toString();
                if(responseData!=null){
                    if(response.isSuccess()){
                        try {

                            // The parsed array replaces owner.is4gRoamingResponse. Each getString
                            // below needs its key, so a single missing key throws JSONException
                            // before any preference is saved or any dialog is shown, and the
                            // exception is only logged.
                            owner.is4gRoamingResponse = new JSONArray(responseData);
                            String msisdnStatus = owner.is4gRoamingResponse.getJSONObject(0).getString("msisdnStatus");
                            String msisdnType = owner.is4gRoamingResponse.getJSONObject(0).getString("msisdnType");
                            String msisdnCircle = owner.is4gRoamingResponse.getJSONObject(0).getString("msisdnCircle");
                            String msisdn = owner.is4gRoamingResponse.getJSONObject(0).getString("msisdn");
                            String imsiNo = owner.is4gRoamingResponse.getJSONObject(0).getString("imsiNo");
                            String otpId = owner.is4gRoamingResponse.getJSONObject(0).getString("otpId");
                            String homeCircle = owner.is4gRoamingResponse.getJSONObject(0).getString("homeCircle");

                            // is4gRoamingEligible changes only when the key exists and holds a
                            // non-null value. Otherwise the owner keeps its previous value.
                            if (owner.is4gRoamingResponse.getJSONObject(0).has("is4Geligible") && owner.is4gRoamingResponse.getJSONObject(0).getString("is4Geligible")!= null) {
                                owner.is4gRoamingEligible = owner.is4gRoamingResponse.getJSONObject(0).getString("is4Geligible");
                                AppLogger.info("UCEVerifyCust :flow _is4GRoamingEligible: "+owner.is4gRoamingEligible);
                            }

                            // owner.aadhaarStatus takes the isDongle flag, which is compared with
                            // "Y" below to choose the dongle dialogs. owner.flowType takes the
                            // activationDate value as it is.
                            owner.aadhaarStatus = owner.is4gRoamingResponse.getJSONObject(0).getString("isDongle");
                            owner.flowType = owner.is4gRoamingResponse.getJSONObject(0).getString("activationDate");


                            String alternateNo = owner.is4gRoamingResponse.getJSONObject(0).getString("alternateNo");

                            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "msisdn", msisdn);
                            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "imsiNo", imsiNo);
                            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "otpId", otpId);
                            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "msisdnStatus",
                                    msisdnStatus);
                            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "msisdnType", msisdnType);
                            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "msisdnCircle",
                                    msisdnCircle);
                            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "alternateNo",
                                    alternateNo);
                            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "homeCircle",
                                    homeCircle);
                            // optString gives an empty string when connectionType is absent, so
                            // both the preference and the session always get a value here.
                            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "connectionTypeBase", owner.is4gRoamingResponse.getJSONObject(0).optString("connectionType"));
                            owner.sessionData.setConnectionType(owner.is4gRoamingResponse.getJSONObject(0).optString("connectionType"));

                            // handsetType is touched only when the key exists. The text "null", in
                            // any case, is stored as an empty string, so an older handset value is
                            // cleared rather than kept.
                            if (owner.is4gRoamingResponse.getJSONObject(0).has("handsetType")){
                                AppLogger.info("handset :handset "+ owner.is4gRoamingResponse.getJSONObject(0).getString("handsetType"));
                                if ( owner.is4gRoamingResponse.getJSONObject(0).getString("handsetType") != null && !owner.is4gRoamingResponse.getJSONObject(0).getString("handsetType").equalsIgnoreCase("null")) {
                                    SecurePreferenceHelper.saveSecureString(owner.getActivity(), "handsetType",
                                            owner.is4gRoamingResponse.getJSONObject(0).getString("handsetType"));
                                }else {
                                    SecurePreferenceHelper.saveSecureString(owner.getActivity(), "handsetType",
                                            "");
                                }
                            }
                            // An empty or null home circle leaves pendingResult as it was, and
                            // CheckHandsetTask then sends the older value.
                            if (homeCircle != null && !homeCircle.isEmpty()) {
                                owner.pendingResult = homeCircle;
                            }

                            // In the 4G-upgrade flow the dongle checks are skipped and
                            // verification continues with no dialog.
                            if (owner.activationFacade.hasValue("only4GAllowed") && owner.sessionData.getFlowType() != null && !owner.sessionData.getFlowType().isEmpty() && owner.sessionData.getFlowType().equalsIgnoreCase("simEx4GUpgrade")){
                                storeBaseVerificationData(responseData, response);
                                owner.verifyAndProceed();
                            }else {

                                // With isDongle "Y" (any case) and an alternate number present,
                                // the number fills the alternate input and the dongle dialog
                                // appears. With "Y" and no alternate number, the next branch runs.
                                // Any other isDongle value reaches the final else.
                                if ((alternateNo != null && !alternateNo.isEmpty()) && owner.aadhaarStatus.equalsIgnoreCase("Y")) {

                                    owner.alternateMsisdnInput.setText(alternateNo);
                                    storeBaseVerificationData(responseData, response);
                                    owner.showResponseDialog(response, response.isSuccess(), owner.getResources().getString(R.string.isDongle));
                                } else if (!(alternateNo != null && !alternateNo.isEmpty()) && owner.aadhaarStatus.equalsIgnoreCase("Y")) {
                                    // no alternate number: the OTP can only go to the customer's own number
                                    owner.customerMsisdnRadio.setChecked(true);
                                    owner.alternateNoRadio.setChecked(false);
                                    // Disabling both radios after selecting the customer's number
                                    // stops the user from choosing the alternate number.
                                    owner.customerMsisdnRadio.setEnabled(false);
                                    owner.alternateNoRadio.setEnabled(false);
                                    owner.otpOnAlternate = "N";
                                    storeBaseVerificationData(responseData, response);
                                    owner.showResponseDialog(response, response.isSuccess(), owner.getResources().getString(R.string.isDongle));

                                } else {

                                    storeBaseVerificationData(responseData, response);

                                    // This branch takes the activation service from ServiceLocator
                                    // under "SER_ACTIVATION_FACDE" instead of
                                    // owner.activationFacade, but applies the same flag and
                                    // flow-type checks as the other branches.
                                    KycService kycService = (KycService) ServiceLocator.getInstance(owner.getActivity())
                                            .getService("SER_ACTIVATION_FACDE");
                                    if (kycService.hasValue("only4GAllowed") && owner.sessionData.getFlowType() != null && !owner.sessionData.getFlowType().isEmpty() && owner.sessionData.getFlowType().equalsIgnoreCase("simEx4GUpgrade")){
                                        owner.showResponseDialog(response, response.isSuccess(), owner.getResources().getString(R.string.hitFor4G));
                                    }else if (kycService.hasValue("onlyBaseAllowed") && kycService.hasValue("only4GAllowed") && owner.sessionData.getFlowType() != null && !owner.sessionData.getFlowType().isEmpty() && owner.sessionData.getFlowType().equalsIgnoreCase("baseVerification")){
                                        owner.showResponseDialog(response, response.isSuccess(), "otp");
                                    }else {
                                        owner.showResponseDialog(response, response.isSuccess(), owner.getResources().getString(R.string.hitFor4G));
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                        }

                    }else{

                        // A failed reply that still holds msisdnType, imsiNo and
                        // isBaseVerificationEligible is treated as usable base data. A reply
                        // without them goes to handleRoamingResponse.
                        if(!storeBaseVerificationData(responseData, response)) {
                            handleRoamingResponse(responseData, response);
                        }else{
                            if (!storeBaseVerificationData(responseData, response)) {
                                handleRoamingResponse(responseData, response);
                            }else{
                                // Failures that carry base data follow the usual order: the 4G
                                // upgrade continues, base verification with both flags shows
                                // "otp", and every other case shows hitFor4G. All of these pass
                                // isSuccess as false.
                                if (owner.activationFacade.hasValue("only4GAllowed") && owner.sessionData.getFlowType() != null && !owner.sessionData.getFlowType().isEmpty() && owner.sessionData.getFlowType().equalsIgnoreCase("simEx4GUpgrade")){
                                    owner.verifyAndProceed();
                                }else if (owner.activationFacade.hasValue("onlyBaseAllowed") && owner.activationFacade.hasValue("only4GAllowed") && owner.sessionData.getFlowType() != null && !owner.sessionData.getFlowType().isEmpty() && owner.sessionData.getFlowType().equalsIgnoreCase("baseVerification")){
                                    owner.showResponseDialog(response, response.isSuccess(), "otp");
                                }else {
                                    owner.showResponseDialog(response, response.isSuccess(), owner.getResources().getString(R.string.hitFor4G));
                                }
                            }
                        }
                    }
                }

            }

        }catch (Exception e) {
            AppLogger.errorWithThrowable(e);

        }

    }

    /**
     * Returns true only when the first element has all three base keys. It then sets
     * owner.segment, the IMSI through setImsi and owner.customerType, and saves owner.imsiNo and
     * the segment. An empty array or a parse failure returns false, with the parse error logged.
     */
    private boolean storeBaseVerificationData(String responseData, Response response) {
        boolean baseResponse = false;
        JSONArray modArr = null;
        try {
            modArr=new JSONArray(responseData);
            if(modArr != null && modArr.length() > 0) {

                if (modArr.getJSONObject(0).has("msisdnType")&& modArr.getJSONObject(0).has("imsiNo")
                        && modArr.getJSONObject(0).has("isBaseVerificationEligible")) {

                    owner.segment = modArr.getJSONObject(0).getString("msisdnType");
                    owner.setImsi(modArr.getJSONObject(0).getString("imsiNo"));
                    owner.customerType= modArr.getJSONObject(0).getString("isBaseVerificationEligible");

                    SecurePreferenceHelper.saveSecureString(owner.getActivity(), "imsiNo", owner.imsiNo);
                    SecurePreferenceHelper.saveSecureString(owner.getActivity(), "msisdnType", owner.segment);

                    // The eligibility is written to the session only when sessionData exists; the
                    // preferences above are saved either way.
                    if (owner.sessionData !=null){
                        owner.sessionData.setIsBaseVerificationEligible(owner.customerType);
                    }

                    baseResponse = true;

                }
            }
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }

        return baseResponse;
    }

    /**
     * When the message matches the prepaid-roaming text, ignoring case, the body is parsed again
     * so that owner.is4gRoamingEligible can pick up is4Geligible. The stored value changes only
     * when that key exists and holds a non-null value. A parse error is logged and the method goes
     * on.
     */
    private void handleRoamingResponse(String responseData, Response response) {
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        sharedCacheStore.load(responseData);
        if (response.getMessage().toString().equalsIgnoreCase("You seem to be a Prepaid Customer on Roaming. Please visit your home circle/state and re-try the re-verification process.")) {
            try {
                owner.is4gRoamingResponse = new JSONArray(responseData);
                if (owner.is4gRoamingResponse.getJSONObject(0).has("is4Geligible")) {
                    if (owner.is4gRoamingResponse.getJSONObject(0).getString("is4Geligible")!= null) {
                        owner.is4gRoamingEligible = owner.is4gRoamingResponse.getJSONObject(0).getString("is4Geligible");
                    }
                    AppLogger.info("UCEVerifyCust :flow _is4GRoamingEligible: " + owner.is4gRoamingEligible);
                }
            } catch (JSONException e) {
                AppLogger.errorWithThrowable(e);
            }
        }
        // The roaming branch does not return, so a roaming message also reaches the else below and
        // shows a failed response dialog. A new-version message shows the major or minor upgrade
        // dialog instead.
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgrade = sharedCacheStore.getString("upgrade");
            String description = sharedCacheStore.getString("description");
            if (upgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(owner.getActivity(), responseData, response.getMessage(), description);
            }
            if (upgrade.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(owner.getActivity(), responseData, response.getMessage());
            }

        } else {
            owner.showResponseDialog(response, false, "");
        }
    }
}
