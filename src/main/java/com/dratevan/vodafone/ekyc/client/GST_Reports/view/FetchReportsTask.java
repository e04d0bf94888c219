/*
 * Fetches one page of GST reports off the main thread and merges the result into the activity's
 * list. runInBackground asks the activity's reportsService for rows matching a registration
 * number, date, page and search type. handleResponse then parses the reply as a JSON array, hands
 * each object to the activity's addReport and updates canLoadMore, which the activity's scroll
 * handler reads to decide whether to ask for the next page. Failed replies go to
 * handleServerError, which either offers an app upgrade or shows the server message.
 */
package com.dratevan.vodafone.ekyc.client.GST_Reports.view;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class FetchReportsTask extends BaseProgressTask {
    final GstReportsActivity reportsActivity;
    private Activity hostActivity;
    private String regNo;
    private String date;
    private String page;
    private String searchType;
    private Response response;

    public FetchReportsTask(GstReportsActivity gstReportsActivity, Activity activity, String regNo, String date, String page, String searchType) {
        super(activity, true);
        reportsActivity = gstReportsActivity;
        hostActivity = activity;
        this.regNo = regNo;
        this.date = date;
        this.page = page;
        this.searchType = searchType;
    }

    @Override
    protected Response runInBackground(Void... voids) {
        // This call blocks on the background thread; page is already a string, so String.valueOf
        // passes it through unchanged.
        response = reportsActivity.reportsService.executeLogin(hostActivity, regNo, date, String.valueOf(page), searchType);
        AppLogger.info(GstReportsActivity.TAG + "FetchGstReports Response :" + response.toString());
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if (response != null) {
            String data = response.getData().toString();
            String msg = response.getMessage().toString();

            if (data != null) {

                if (response.isSuccess()) {
                    try {
                        JSONArray arr = new JSONArray(data);
                        // An empty array shows the server message and stops paging; a first page
                        // also empties the list, a next page keeps the rows already shown.
                        if (arr.length() == 0) {

                            Toast.makeText(reportsActivity, msg, Toast.LENGTH_SHORT).show();
                            if (!searchType.equals("activation_search_date"))
                                reportsActivity.reports.clear();
                            reportsActivity.canLoadMore = false;

                        }

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jobj = (JSONObject) arr.get(i);
                            reportsActivity.addReport(jobj, hostActivity);
                            // Any row received re-enables paging, so the scroll handler may
                            // request the next page; an empty array leaves the flag false.
                            reportsActivity.canLoadMore = true;
                        }
                        // Runs after the loop, which also refreshes the list when the array was
                        // empty.
                        reportsActivity.adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        AppLogger.errorWithThrowable(e);
                        reportsActivity.errorReporter.logException(e);
                        AppLogger.errorWithThrowable(e);
                    }


                } else {
                    // Reached when the server reports failure; data holds the error body.
                    handleServerError(data, response);
                }
            } else {
                Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the error body through the shared cache store. The description field feeds the
     * major-upgrade dialog, and the upgrade field picks major or minor when the message announces
     * a new version; any other message is shown as a toast.
     */
    private void handleServerError(String data, Response response) {
        SharedCacheStore cache = SharedCacheStore.getInstance();
        cache.load(data);
        String description = cache.getString("description");

        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgradeType = cache.getString("upgrade");
            // An upgrade value that is neither major nor minor shows nothing.
            if (upgradeType.equals("major")) {
                UpgradeManager.showDialogWithTitle(hostActivity, data, response.getMessage(), description);
            }
            if (upgradeType.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(hostActivity, data, response.getMessage());
            }
        } else {
            Toast.makeText(hostActivity, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
