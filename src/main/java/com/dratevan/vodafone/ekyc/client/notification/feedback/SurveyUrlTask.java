/*
 * Requests a survey session URL from the server and opens it in SurveyActivity. The constructor
 * encrypts the retailer, survey and circle IDs and configures an encrypted CommunicationClient.
 * runInBackground sends them in a JSON body built by SurveySessionRequest to the redirectUrl taken
 * from the stored survey. handleResponse then decrypts the returned "url" and either starts
 * SurveyActivity or shows a toast. NotificationHelper.startSurvey creates and runs it.
 */
package com.dratevan.vodafone.ekyc.client.notification.feedback;

import android.app.Activity;
import android.content.Intent;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.notification.view.SurveyActivity;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.core.request.builder.survey.SurveySessionRequest;

import dratevan.device.security.CryptoUtil;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * SurveyUrlTask - Send Payload to Server - Receive the survey URL and open it
 */

public class SurveyUrlTask extends BaseProgressTask {
    private Activity hostActivity;
    private Communicable client;
    private String redirectUrl ;
    private BannerOfferStore prefs;
    private String encryptedRetailerId;
    private String encryptedSurveyId;
    private String encryptedCircleId;
    private String signedPayload;
    /**
     * If any encryption throws, the error is logged and the encrypted fields not yet set stay
     * null, and they are later put into the request payload that way.
     */
    public SurveyUrlTask(Activity activity, String retailerID, String surveyId,String circleCodePayload, String redirectUrl) {
        super(activity, true);
        this.hostActivity = activity;
        prefs = new BannerOfferStore(activity);
        this.client = new CommunicationClient(activity);
        client.setAllowInvalidHostName(true);
        client.setUseCustomSocket(true);
        client.setEncrypted(true);
        client.setCertificateFiles(AppApplication.certificateFiles);
        try {
            encryptedRetailerId=CryptoUtil.encrypt(retailerID);
            encryptedSurveyId=CryptoUtil.encrypt(surveyId);
            encryptedCircleId=CryptoUtil.encrypt(circleCodePayload);
        }catch (Exception ex){
            AppLogger.errorWithThrowable(ex);
        }
        this.redirectUrl = redirectUrl;
        // Example: retailerID "R1", circle "C2" and survey "S3" give
        // "R1&circleID=C2&surveyID=S3&digest=" followed by the 64 hex characters of the SHA-256 of
        // "R1&circleID=C2&surveyID=S3".
        String strPayLoad= "" +retailerID+"&circleID="+circleCodePayload+"&surveyID="+surveyId;
        signedPayload= NotificationHelper.sha256Hex(strPayLoad);
        signedPayload=strPayLoad+"&digest="+signedPayload;

    }

    @Override
    protected Response runInBackground(Void... voids) {
        JSONObject payload = new JSONObject();
        try {
            // A JSONException from put is logged, and the partly filled payload is still sent.
            payload.put("", encryptedRetailerId);
            payload.put("surveyId", encryptedSurveyId);
            payload.put("circleCode", encryptedCircleId);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }
        // SurveySessionRequest builds the full request JSON from the payload, and its text becomes
        // the body.
        JSONObject provisionRequestObject =
                new SurveySessionRequest(hostActivity, payload).build();
        //  the final RequestData.
        RequestData requestData = new RequestData();
        requestData.setContentType("application/json");
        requestData.setAccept("application/json");
        // The request below goes to the redirectUrl parsed from the stored survey JSON, not to a
        // fixed endpoint.
        requestData.setBody(provisionRequestObject.toString());
        //Request for the survey URL

        Response response = client.request(redirectUrl, requestData);
        AppLogger.debug("response -----------------" + response.toString());
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);


        AppLogger.debug("response -----------------" + response.toString());
        String message = response.getMessage();
        // On success the data is expected to be JSON text holding an encrypted "url".
        if (response.isSuccess()) {
            /**
             * Extract and decrypt the survey URL, then open it
             */
            Object dataObject = response.getData();
            try {
                JSONObject transaction = new JSONObject(String.valueOf(dataObject));
                String encryptedUrl=transaction.getString("url");
                String urlStr= CryptoUtil.decrypt(encryptedUrl);
                AppLogger.debug("urlStr Encryptor.decrypt ----------------" + urlStr);
                // Only a decrypted value that URLUtil.isValidUrl accepts is opened; otherwise a
                // toast is shown and the method returns.
                if (!URLUtil.isValidUrl(urlStr)) {
                    Toast.makeText(hostActivity,"Invalid Url!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent surveyIntent = new Intent(hostActivity, SurveyActivity.class);
                // The decrypted URL is passed to SurveyActivity under the extra key "redirectUrl".
                surveyIntent.putExtra("redirectUrl", urlStr);
                hostActivity.startActivity(surveyIntent);

            } catch (Exception e) {
                // Any parse or decrypt failure shows the generic toast.
                AppLogger.debug(e.getMessage());
                Toast.makeText(hostActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }


        }else {
            // FAILURE! Extract error message if any
            if (message != null && !message.trim().isEmpty()) {
                // The server message is shown when it is non-blank, otherwise the generic one.
                Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(hostActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
