/*
 * Sends a notification acknowledgement off the main thread, then records the result and arranges
 * retries. doInBackground reads the stored push token and passes it, with the msisdn, transId and
 * operation, to the survey request sender. onPostExecute hands the response to handleResult. On
 * success the category is marked acknowledged; on failure the acknowledge alarm is rescheduled. In
 * both cases, a stored market-visit OTP message that is not yet acknowledged starts a second task
 * for that message's transId.
 */
package com.dratevan.vodafone.ekyc.client.notification.feedback;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.network.sender.SubscriberRequestSender;

import org.json.JSONObject;

public class AcknowledgeTask extends AsyncTask<Void, Void, Response> {

    private String msisdn, category, operation;
    private String dbToken = "";
    private SubscriberRequestSender surveyFacade;
    private String transId;
    private Context context;
    /**
     * Shared by every instance in the process. It is set when any acknowledgement fails and is
     * never cleared here, so after a failure, later successes no longer cancel the retry alarm.
     */
    private static boolean sentOnce = false;
    private BannerOfferStore preferences;

    public AcknowledgeTask(Context context, String msisdn, String transId, String category, String operation) {
        this.msisdn = msisdn;
        this.transId = transId;
        this.category = category;
        this.surveyFacade = (SubscriberRequestSender) ServiceLocator.getInstance(context).getService("SER_SURVEY_FACADE");
        this.context = context;
        this.operation = operation;
        preferences = new BannerOfferStore(context);
    }


    protected Response fetchAcknowledgement(Void... params) {

        try {
            // If reading the token throws, dbToken keeps its initial empty value and the request
            // is still sent with it.
            dbToken = SecurePreferenceHelper.getSecureString(context, "storeFcmToken");
            Log.d("", "NotificationAcknowledgeAsyncTask :: dBtoken loaded from local preference");
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        SubscriberRequestSender surveyFacade = (SubscriberRequestSender) ServiceLocator.getInstance(context).getService("SER_SURVEY_FACADE");
        return surveyFacade.sendSubscriberRequest(context, dbToken, msisdn, transId, operation);
    }

    protected void handleResult(Response response) {
        super.onPostExecute(response);

        if (response.isSuccess()) {
            preferences.markNotificationAcknowledged(category);
            // Chains an acknowledgement for a stored market-visit OTP that has not been
            // acknowledged. The chained task carries exactly this category literal, so the check
            // stops it from starting yet another task.
            if (!preferences.getMarketVisitOtpMessage().equals("") && !preferences.isMarketVisitOtpAcknowledged()) {
                if (!category.equalsIgnoreCase("\"notificationCategory\":\"MARKET_VISIT_OTP")) {

                    try {
                        JSONObject marketVisitObject = new JSONObject(preferences.getMarketVisitOtpMessage());
                        // Overwrites this task's transId with the one parsed from the stored OTP
                        // message. A missing key or malformed JSON is logged, and no task is
                        // started.
                        transId = marketVisitObject.getString("transId");
                        new AcknowledgeTask(context, msisdn, transId,
                                "\"notificationCategory\":\"MARKET_VISIT_OTP", "getNotificationAcknowledgement").execute();
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }
            if (!sentOnce) {
                NotificationHelper.cancelAcknowledgeAlarm(context);
            }
        } else {
            // Clears any earlier acknowledge alarm before scheduling a fresh one for the retry.
            NotificationHelper.cancelAcknowledgeAlarm(context);
            NotificationHelper.scheduleAcknowledgeAlarm(context);
            sentOnce = true;

            if (!preferences.getMarketVisitOtpMessage().equals("") && !preferences.isMarketVisitOtpAcknowledged()) {
                if (!category.equalsIgnoreCase("\"notificationCategory\":\"MARKET_VISIT_OTP")) {

                    try {

                        JSONObject marketVisitObject = new JSONObject(preferences.getMarketVisitOtpMessage());
                        transId = marketVisitObject.getString("transId");
                        new AcknowledgeTask(context, msisdn, transId,
                                "\"notificationCategory\":\"MARKET_VISIT_OTP", "getNotificationAcknowledgement").execute();
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }

        }

    }

    @Override
    protected Response doInBackground(Void... params) {
        return fetchAcknowledgement(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResult(response);
    }
}
