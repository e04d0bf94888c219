/*
 * Runs a scheme fetch behind a progress task and turns the reply into rows on the owning
 * PromotionalSchemesActivity. runInBackground passes two stored values to the activity's
 * promotionalFacade and returns its Response. handleResponse then receives that Response, builds
 * one SchemeInfo per JSON object and appends it to the activity's shared schemes list. Start and
 * end dates arrive as epoch seconds and are stored as day-month-year text produced by
 * formatEpochDate.
 */
package com.dratevan.vodafone.ekyc.client.promotionalSchemes.view;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.me.JSONArray;
import org.json.me.JSONException;

/**
 * Loads the promotional schemes for the retailer and circle stored in secure preferences, then
 * fills the activity's scheme list and calls showSchemes on success.
 */
class PromotionalSchemesTask extends BaseProgressTask {
    private Activity baseActivity;
    private Response result;
    final PromotionalSchemesActivity schemesActivity;

    /**
     * The scheme activity supplies the preferences context, the facade and the list, while the
     * second activity goes to the base progress task and to the facade call.
     */
    public PromotionalSchemesTask(PromotionalSchemesActivity schemesActivity, Activity activity)
    {
        super(activity, true);
        this.schemesActivity = schemesActivity;
        this.baseActivity = activity;
        AppLogger.info(" INsubmitCircleCodeNDistrictTask ");
    }

    @Override
    protected Response runInBackground(Void... args)
    {
        // Both values are read with the scheme activity as context and are passed on as returned,
        // with no null or empty check.
        String retailerEtopNo = SecurePreferenceHelper.getSecureString(schemesActivity,"retailerEtopNo");
        String circleCode = SecurePreferenceHelper.getSecureString(schemesActivity,"circleCode");


        result = schemesActivity.promotionalFacade.fetchPromotionalSchemes(retailerEtopNo,circleCode,baseActivity);
        AppLogger.info("PromotionalSchemesActivity doInBackground :" + result);
        return result;
    }

    @Override
    protected void handleResponse(Response result)
    {
        // The base handling runs first, before the null and success checks below.
        super.handleResponse(result);
        if (result != null)
        {
            if (result.isSuccess())
            {
                AppLogger.info("PromotionalSchemesActivity onPostExecute :" + result);
                AppLogger.info("PromotionalSchemesActivity onPostExecute result.getData().toString() :" + result.getData().toString());
                String jsonString = result.getData().toString();

                // Rows are appended to the existing list, never replacing it. If a row fails to
                // parse, the rows before it stay added and showSchemes still runs.
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    AppLogger.debug("jsonArray.length() :" +jsonArray.length());
                    for(int i = 0;i < jsonArray.length();i++)
                    {
                        SchemeInfo schemeInfo = new SchemeInfo();
                        // Each of the four keys must be present as a string; a missing key throws
                        // JSONException and ends the loop at this row.
                        schemeInfo.setName(jsonArray.getJSONObject(i).getString("schemeName"));
                        // A date string that is not a whole number makes Long.parseLong throw
                        // NumberFormatException, which the JSONException handler does not catch.
                        schemeInfo.setStartDate(formatEpochDate(jsonArray.getJSONObject(i).getString("startDate")));
                        schemeInfo.setEndDate(formatEpochDate(jsonArray.getJSONObject(i).getString("endDate")));
                        schemeInfo.setDetails(jsonArray.getJSONObject(i).getString("schemeDetails"));
                        schemesActivity.schemes.add(schemeInfo);
                    }
                } catch (JSONException e) {
                    AppLogger.errorWithThrowable(e);
                }

                AppLogger.info("onPostExecute() _arrayListMyTransactions: " + schemesActivity.schemes);

                schemesActivity.showSchemes();
            }
            else
            {
                // On failure, the response message is shown as a long toast and showSchemes is
                // not called.
                Toast.makeText(schemesActivity, result.getMessage().toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Converts an epoch value in seconds to dd-MM-yyyy
    private String formatEpochDate(String EpochTym)
    {
        AppLogger.debug("EpochTym :" + EpochTym);
        long epoch = Long.parseLong(EpochTym);
        // Seconds are scaled to the milliseconds Date expects: 86400 becomes 86400000 ms, which
        // formats as 02-01-1970 when the default time zone is UTC.
        Date date = new Date(epoch*1000);
        // A new formatter is built on every call, so no formatter instance is shared between
        // calls, and it uses the device's default time zone.
        final SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        final String formatted = outputFormat.format(date);
        AppLogger.debug("formatted :" + formatted);
        return formatted;
    }
}
