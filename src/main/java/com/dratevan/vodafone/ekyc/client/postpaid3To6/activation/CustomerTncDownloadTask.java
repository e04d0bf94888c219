/*
 * Downloads a terms-and-conditions text file from a given URL into a CustomerTNC folder under the
 * app's private files directory, then opens it in TextViewerActivity. runInBackground performs the
 * download through the screen's communicator. handleResponse receives that Response and either
 * shows a server-down dialog or opens the first file in the folder. The folder path is built the
 * same way in both steps, so the two must stay in step.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.TextViewerActivity;

import java.io.File;

class CustomerTncDownloadTask extends BaseProgressTask {
    private Activity activity;
    private String tncUrl = "";
    private Response response;
    final SubscriberVerificationFragment screen;

    public CustomerTncDownloadTask(SubscriberVerificationFragment screen, Activity activity, String tncUrl) {
        super(activity, true);
        this.screen = screen;
        this.activity = activity;
        this.tncUrl = tncUrl;
    }

    @Override
    protected Response runInBackground(Void... voids) {
        String sourcUrl = tncUrl;
        AppLogger.debug(SubscriberVerificationFragment.TAG, "downloadTNCForCustomer customerTncUrl : " + tncUrl);

        // The file is stored as customerTNC.txt inside this folder, and openDownloadedTnc later
        // looks for it by rebuilding the same path.
        String path = this.activity.getFilesDir().getAbsolutePath() + File.separator;
        File folder = new File(path, "/CustomerTNC");

        // The folder is created only on first use; later downloads write into the existing one.
        if (!folder.exists()) {
            folder.mkdir();
        }

        String storeUrl = folder.getAbsolutePath();
        RequestData requestData = new RequestData();
        this.response = this.screen.communicator.downloadFile(sourcUrl, requestData, storeUrl, "customerTNC.txt");
        return this.response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);

        // A null response shows nothing. Failure means isSuccess is false or the status is
        // anything other than SUCCESS, compared case-insensitively.
        if (response != null) {
            if (!response.isSuccess() || !response.getStatus().equalsIgnoreCase("SUCCESS")) {
                screen.showConfirmDialog(screen.getActivity().getResources().getString(R.string.server_down), false, "");
            } else {
                openDownloadedTnc();
            }
        }
    }

    private void openDownloadedTnc() {
        File folder;
        String path = activity.getFilesDir().getAbsolutePath() + File.separator;
        folder = new File(path, "/CustomerTNC");

        // Takes the first entry that listFiles returns, so the folder is expected to hold only the
        // downloaded file. If the folder is empty, indexing throws, and the exception is logged
        // and sent to telemetry instead of showing a toast.
        File[] files = folder.listFiles();
        try {
            if (files != null) {
                File file = files[0].getAbsoluteFile();
                if (file != null && file.exists()) {
                    String filePath = file.getAbsoluteFile().toString();
                    openTextViewer(filePath);
                } else {
                    Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            screen.telemetryLogger.logException(e);
        }
    }

    private void openTextViewer(String filePath) {
        // A null or empty path shows the not-found toast instead of launching the viewer.
        if (filePath == null || filePath.length() == 0 || filePath.isEmpty()) {
            Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, TextViewerActivity.class);
            // The path is passed under the FILEPATH extra key, and the viewer must read it under
            // the same name.
            intent.putExtra("FILEPATH", filePath);
            screen.startActivity(intent);
        }
    }
}
