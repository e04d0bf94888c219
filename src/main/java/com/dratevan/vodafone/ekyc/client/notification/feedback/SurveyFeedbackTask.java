/*
 * Submits a retailer's final verdict on a survey and reports the result through dialogs, toasts
 * and an optional callback. submit stores the satisfied flag and, for an unsatisfied verdict, the
 * dialog's feedback text, then starts the task. runInBackground builds the payload and sends it as
 * a JSON array, and handleResponse then runs with the result. The survey identifiers come from the
 * stored survey message, and the retailer number comes from secure preferences.
 */
package com.dratevan.vodafone.ekyc.client.notification.feedback;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.notification.view.ClosedLoopConfirmationDialog;
import com.dratevan.vodafone.ekyc.client.notification.view.SurveyFailureDialog;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.network.sender.SubscriberRequestSender;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class SurveyFeedbackTask extends BaseProgressTask {

    private SubscriberRequestSender surveyFacade;
    private ClosedLoopConfirmationDialog dialog;
    private boolean satisfied;
    private String comment;
    private FeedbackCallback listener;

    /**
     * Delegates to the four-argument constructor with no callback, then looks up the request
     * sender that runInBackground uses.
     */
    public SurveyFeedbackTask(Activity activity, boolean active, ClosedLoopConfirmationDialog dialog) {
        this(activity, active, dialog, null);

        surveyFacade = (SubscriberRequestSender) ServiceLocator.getInstance(activity).getService("SER_SURVEY_FACADE");
    }

    public SurveyFeedbackTask(Activity activity, boolean active, ClosedLoopConfirmationDialog dialog, FeedbackCallback listener) {
        super(activity, active);
        this.dialog = dialog;
        this.listener = listener;
    }

    public void setListener(FeedbackCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Response runInBackground(Void... params) {
        return surveyFacade.sendJsonArrayRequest(activity, buildPayload());
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);

        // Checked after the request has returned. With no connectivity, a failure dialog is shown
        // and neither callback fires, whatever the response says.
        if (!AadhaarValidator.isNetworkAvailable(activity)) {
            new SurveyFailureDialog(activity, activity.getString(R.string.no_internet_connectivity)).show();
            return;
        }

        if (response.isSuccess()) {
            // Survey notifications are deleted before the callback runs, so a listener that
            // reloads the list sees them gone.
            dialog.dismiss();

            BannerOfferStore preferences = new BannerOfferStore(activity);
            preferences.deleteSurveyNotifications();
            if (listener != null)
                listener.onSuccess(response);
            Toast.makeText(activity, "Feedback Submitted Successfully!", Toast.LENGTH_SHORT).show();
        } else {
            if (dialog != null) {
                new SurveyFailureDialog(activity, "Oops ! This shouldn't have happened.\nPlease try again.").show();
            }
            Toast.makeText(activity, "Something went wrong, please try again!", Toast.LENGTH_SHORT).show();
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null)
                listener.onFailure(response);
        }

    }

    public void submit(boolean satisfied) {
        // Both fields must be set before execute, because buildPayload reads them on the
        // background thread. A satisfied verdict always sends an empty comment.
        this.satisfied = satisfied;
        comment = "";
        if (!satisfied) {
            comment = dialog.getFeedback();
        }
        execute();
    }

    public JSONArray buildPayload() {
        BannerOfferStore preferences = new BannerOfferStore(activity);
        String extrasObject = preferences.getSurveyMessage();

        String circleCode = "0";
        String surveyId = "0";
        String surveyIssueId = "0";

        // The stored identifiers are used only when an unnotified survey exists and the last
        // survey is closed; otherwise, or if the message does not parse, all three stay "0". Each
        // key also falls back on its own: {"surveyId":"12"} gives surveyID 12, surveyIssueID 0 and
        // circleCode 0.
        if (preferences.hasUnnotifiedSurvey() && preferences.isLastSurveyClose()) {
            try {

                JSONObject surveyObject = new JSONObject(extrasObject);
                surveyId = surveyObject.optString("surveyId", "0");
                surveyIssueId = surveyObject.optString("surveyIssueId", "0");
                circleCode = surveyObject.optString("circleCode", "0");

            } catch (JSONException e) {
                AppLogger.errorWithThrowable(e);
            }

        }
        JSONArray requestArray = new JSONArray();
        JSONObject requestObject = new JSONObject();
        try {

            String retailerMSISDN = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");

            requestObject.put("circleCode", circleCode);
            requestObject.put("surveyID", surveyId);
            requestObject.put("surveyIssueID", surveyIssueId);
            requestObject.put("retailerMSISDN", retailerMSISDN);
            requestObject.put("retailerFinalComment", comment);
            requestObject.put("retailerFinalStatus", (satisfied ? "satisfied" : "unsatisfied"));

            // The object is added only after every put succeeds, so a JSONException leaves the
            // returned array empty.
            requestArray.put(requestObject);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }

        return requestArray;
    }


}
