/*
 * Downloads the FAQ text into the app's files directory and opens it in TextViewerActivity. The
 * constructor sets up an encrypted CommunicationClient with the app's certificate files.
 * runInBackground fetches the file. handleResponse either opens the saved file or shows a
 * server-down dialog. The fixed name eKYCFaqfile.txt in getFilesDir() links the download step to
 * the display step: the file is saved under that name and looked up by it.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.TextViewerActivity;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.File;

public class FaqDownloadTask extends BaseProgressTask {

    private Activity activity;
    private Communicable networkClient;
    private AnalyticsTracker errorReporter;
    /**
     * Holds the last download result, which is also what runInBackground returns.
     */
    private Response res;

    public FaqDownloadTask(Activity activity) {
        super(activity, true);

        this.activity = activity;
        errorReporter = AnalyticsTracker.getInstance(activity);
        networkClient = new CommunicationClient(activity);
        networkClient.setDebug(false);
        networkClient.setEncrypted(true);
        networkClient.setAllowInvalidHostName(true);
        networkClient.setUseCustomSocket(true);
        networkClient.setCertificateFiles(AppApplication.certificateFiles);
    }

    @Override
    protected Response runInBackground(Void... aParams) {

        String path = activity.getFilesDir().getAbsolutePath() + File.separator;
        File dir = new File(path, "");

        // getFilesDir normally exists; mkdir covers the case where it does not.
        if (!dir.exists()) {

            dir.mkdir();

        }

        String filePath = dir.getAbsolutePath();

        RequestData requestData = new RequestData();

        // The FAQ entity is requested with the fixed id 48.
        String updateURL = "https://sync.example/ekyc_sync/download.htm?entity=FAQ&id="
                + 48;

        // Saves as eKYCFaqfile.txt in the files directory, the same name showDownloadedFile looks
        // for.
        res = networkClient.downloadFile(updateURL, requestData,
                filePath, "eKYCFaqfile.txt");
        return res;
    }

    @Override
    protected void handleResponse(Response response) {


        // The base class runs first, whatever the outcome.
        super.handleResponse(response);
        // A null response shows nothing at all.
        if (response != null) {
            // Success needs both the client's success flag and a status equal to SUCCESS ignoring
            // case; anything else shows the server_down string in a dialog.
            if (response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS")) {

                showDownloadedFile();

            } else {
                String message = activity.getResources().getString(
                        R.string.server_down);
                showErrorDialog(message);

            }
        }
    }

    private void showDownloadedFile() {
        String path = activity.getFilesDir().getAbsolutePath() + File.separator;
        File dir = new File(path, "");

        // listFiles returns null when the directory cannot be listed, and that case shows the same
        // not-found toast.
        File[] listFiles = dir.listFiles();

        try {
            if (listFiles != null) {
                // The file is looked up by name, not found by scanning listFiles, so other files
                // in the directory are ignored.
                File downloadedFile = new File(dir, "eKYCFaqfile.txt").getAbsoluteFile();
                if (downloadedFile != null && downloadedFile.exists()) {

                    String absoluteFilePath = downloadedFile.getAbsoluteFile()
                            .toString();
                    openTextViewer(absoluteFilePath);

                } else {
                    Toast.makeText(activity, "File Not Found",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception ex) {
            // Any exception while opening is logged and reported to AnalyticsTracker; the user
            // sees no message.
            AppLogger.errorWithThrowable(ex);
            AppLogger.errorWithThrowable(ex);
            errorReporter.logException(ex);
        }

    }

    private void openTextViewer(String absoluteFilePath) {

        // A null or empty path shows the not-found toast instead of starting the viewer.
        if (absoluteFilePath == null || absoluteFilePath.length() == 0 || absoluteFilePath.isEmpty()) {

            Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT)
                    .show();

        } else {

            Intent in = new Intent(activity, TextViewerActivity.class);
            // The path is passed under the FILEPATH extra key.
            in.putExtra("FILEPATH", absoluteFilePath);
            activity.startActivity(in);

        }

    }

    private void showErrorDialog(String message) {

        // A single OK button and an empty title; FaqDialogCallback takes no action on either
        // choice.
        DialogButton[] buttons = new DialogButton[]{DialogButton.OK};

        FaqDialogCallback syncDialogCallback = new FaqDialogCallback(this);

        CustomAlertDialog alertDialog = new CustomAlertDialog(activity, "",
                message, syncDialogCallback, buttons);
        alertDialog.show();

    }

}
