/*
 * Sends one lead status change in the background and handles the server's reply on the UI thread.
 * The owning ChangeStatusDialog supplies the lead, the lead service that sends the request and the
 * activation service that picks the endpoint. On reply, the task dismisses that dialog. A reply
 * announcing a new version leads to an upgrade dialog, and any other reply is shown as a message
 * whose proceed callback notifies the lead list through StatusChangeCallback.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONException;
import org.json.me.JSONObject;

class StatusChangeTask extends BaseProgressTask
{

    /**
     * Status text, reject reason and contact number exactly as chosen in the dialog; the contact
     * is empty unless the non-eKYC status was chosen.
     */
    private String acquisitionStatus = "";
    private String dropReason = "";
    private String customerContact = "";
    /**
     * Activity passed to the constructor, used for secure preferences and for the service call.
     */
    private Context context;

    final ChangeStatusDialog dialog;

    public StatusChangeTask(ChangeStatusDialog changeStatusDialog, Activity activity, String acquisitionStatus, String dropReason, String customerContact)
    {
        super(activity, true);
        this.dialog = changeStatusDialog;
        this.context = activity;
        this.dropReason = dropReason;
        this.acquisitionStatus = acquisitionStatus;
        this.customerContact = customerContact;

    }

    @Override
    protected Response doInBackground(Void... params)
    {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result)
    {
        handleResponse(result);
    }

    @Override
    protected Response runInBackground(Void... params)
    {

        JSONObject reqObject = new JSONObject();
        try
        {
            // MetaInfo carries only the circle id from secure preferences; the other consumer
            // fields go out as empty strings.
            JSONObject metaInfoKey = new JSONObject();
            JSONObject consumerReqInfoJsonObject = new JSONObject();
            consumerReqInfoJsonObject.put("channelName", "");
            consumerReqInfoJsonObject.put("circleId", SecurePreferenceHelper.getSecureString(context, "circleCode"));
            consumerReqInfoJsonObject.put("key", "");
            consumerReqInfoJsonObject.put("serviceName", "");
            consumerReqInfoJsonObject.put("segment", "");

            metaInfoKey.put("consumerReqInfo", consumerReqInfoJsonObject);

            JSONObject leadJsonObject = new JSONObject();
            leadJsonObject.put("leadNumber", dialog.lead.getLeadNumber());
            leadJsonObject.put("acquisitionStatus", acquisitionStatus);

            // The drop reason is sent only when there is no contact number. Reject with Declined
            // and contact "" sends leadDropReason Declined, while non-eKYC with a 10-digit number
            // sends an empty reason.
            if (customerContact.equalsIgnoreCase(""))
            {
                leadJsonObject.put("leadDropReason", dropReason);
            }
            else
            {
                leadJsonObject.put("leadDropReason", "");
            }
            leadJsonObject.put("customerName", dialog.lead.getCustomerName());
            leadJsonObject.put("cposID", "");
            leadJsonObject.put("customerContactNO", customerContact);
            leadJsonObject.put("planDetails", "");
            leadJsonObject.put("fulfilmentAgencyCode", "");
            leadJsonObject.put("activationDate", "");

            reqObject.put("MetaInfo", metaInfoKey);
            reqObject.put("SRVupdateLeadStatusReq", leadJsonObject);
        }
        catch (JSONException e)
        {

            // A JSON error is only logged; the request is still sent with whatever was built up to
            // that point.
            AppLogger.errorWithThrowable(e);
        }

        // The endpoint depends on the activation service: when it has a value for LMSSumeruCircle,
        // the sumeru status-change call is used, otherwise the LMS one, with the same request
        // body.
        if (dialog.activationFacade.hasValue("LMSSumeruCircle"))
        {
            return dialog.leadFacade.fetchLead(context, "sumeruLeadStatusChange", reqObject);
        }
        else
        {
            return dialog.leadFacade.fetchLead(context, "lmsLeadStatusChange", reqObject);
        }


    }

    @Override
    protected void handleResponse(Response response)
    {
        super.handleResponse(response);
        // The dialog is closed before any result UI appears; the dismiss is skipped when it is no
        // longer showing.
        if (dialog.isShowing())
            dialog.dismiss();

        String customeMsg = "", version = null;

        // The reply data is loaded into the shared cache store, and its description string becomes
        // the custom message for a major upgrade.
        String json = response.getData().toString();
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        cacheStore.load(json);
        customeMsg = cacheStore.getString("description");
        // An upgrade is detected by this text in the message. Upgrade value major shows the titled
        // upgrade dialog, minor shows the plain one, and any other value shows nothing.
        if (response.getMessage().toString().contains("There is a new version available."))
        {
            version = cacheStore.getString("upgrade");
            if (version.equals("major"))
            {
                UpgradeManager.showDialogWithTitle(dialog.activity, json, response.getMessage(), customeMsg);
            }
            if (version.equals("minor"))
            {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(dialog.activity, json, response.getMessage());
            }

        }
        else
        {

            // Every other reply, success or failure, ends here, so the server message is what the
            // user sees in both cases.
            showErrorDialog(response);

        }

    }

    /**
     * Shows the reply message with an OK button; StatusChangeCallback receives the result and
     * notifies the lead list's listener on proceed.
     */
    private void showErrorDialog(Response response)
    {
        try
        {
            DialogButton[] dialogButtons;
            dialogButtons = new DialogButton[2];
            dialogButtons[0] = DialogButton.OK;
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(dialog.activity, "", response.getMessage(), new StatusChangeCallback(this), dialogButtons);
            customAlertDialog.show();

        }
        catch (Exception e)
        {
            // Any failure while building or showing the dialog is logged instead of thrown.
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
    }

}
