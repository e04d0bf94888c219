/*
 * Verifies the entered OTP in the background through the fragment's preToPostFacade. On success it
 * saves customer details to secure preferences before showing the server message. runInBackground
 * fetches the Response. handleResponse reads the message and data, then stores the verified MSISDN
 * from the fragment arguments and any non-empty fullName, alternateContactNO and dob from the data
 * JSON. It then shows a success dialog. A failed response shows the message in a non-success
 * dialog, and requestInProgress is cleared whatever the outcome.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

class VerifyOtpTask extends BaseProgressTask {

    final PreToPostOtpFragment owner;
    private Response response;
    private Activity activity;

    public VerifyOtpTask(PreToPostOtpFragment preToPostOtpFragment, Activity activity, boolean showProgressBar) {
        super(activity, showProgressBar);
        this.owner = preToPostOtpFragment;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // Parameters come from the owning fragment at run time.
        response = owner.preToPostFacade.verifyOtp(activity, owner.buildVerifyParams());
        return response;
    }

    @Override
    protected void handleResponse(Response result) {
        try {
            super.handleResponse(result);

            if (result != null) {
                final String message = result.getMessage().toString();
                // The data is turned into a string and parsed again as JSON below, so whatever
                // getData returns must print as valid JSON text.
                final String dataObject = result.getData().toString();

                if (result.isSuccess()) {
                    if (dataObject != null) {
                        try {
                            JSONObject data = new JSONObject(dataObject);

                            // The MSISDN is taken from the fragment's arguments rather than from
                            // the server reply, and it is saved only when non-empty.
                            String otpVerifiedMsisdn = owner.getArguments().getString("pretopostverifyMSISDN");
                            if(otpVerifiedMsisdn != null && !otpVerifiedMsisdn.isEmpty()){
                                SecurePreferenceHelper.saveSecureString(activity, "pretopostverifyMSISDN", otpVerifiedMsisdn);
                            }

                            // Each field is saved only when the key exists and its value is
                            // non-empty, so a missing or blank value leaves any earlier stored
                            // value as it was.
                            if (data.has("fullName")) {
                                String Fullname = data.getString("fullName");
                                if(Fullname != null && !Fullname.isEmpty()){
                                    SecurePreferenceHelper.saveSecureString(activity, "pretopostFullName", Fullname);
                                }
                            }

                            if (data.has("alternateContactNO")){
                                String altNo = data.getString("alternateContactNO");
                                if(altNo != null && !altNo.isEmpty()){
                                    SecurePreferenceHelper.saveSecureString(activity,"pretopostAlternateNo",altNo);
                                }
                            }
                            if (data.has("dob")){
                                String dob = data.getString("dob");
                                if(dob != null && !dob.isEmpty()){
                                    SecurePreferenceHelper.saveSecureString(activity,"pretopostDOB",dob);
                                }

                            }
                        }
                        catch (Exception e){
                            AppLogger.errorWithThrowable(e);
                        }
                        // Passing true marks this as a verified result, which OtpCallback2 uses to
                        // move on to customer details.
                        owner.showDialog(message,true);
                    }
                }
                else{
                    // Passing false leads OtpCallback2 to check the message for the locked or
                    // expired cases.
                    owner.showDialog(message,false);
                }
            }

            // Reached after both branches, and also set in the catch, so the fragment can send
            // another request.
            owner.requestInProgress = false;
        } catch (Exception e){
            owner.requestInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }
}
