/*
 * Downloads the customer terms file from the given URL into a CustomerTNC folder under the app's
 * files directory, then opens it in TextViewerActivity. runInBackground creates the folder when it
 * is missing and asks the fragment's communicator to save customerTNC.txt there. handleResponse
 * opens the file only when the reply is a success whose status is also SUCCESS, and otherwise
 * shows the server-down message with proceed false. submitInProgress is cleared after each handled
 * reply.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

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

class TncDownloadTask extends BaseProgressTask
{

    final SubscriberConsentFragment fragment;
    private Response response;
    private String tncUrl;
    /**
     * Kept so that the files directory and the toasts use the activity the task was started with.
     */
    private Activity hostActivity;

    @Override
    protected Response doInBackground(final Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(final Response response) {
        handleResponse(response);
    }

    public TncDownloadTask(final SubscriberConsentFragment fragment, final Activity activity, final String url) {
        // The progress indicator is always requested for this download.
        super(activity, true);
        tncUrl = "";
        this.fragment = fragment;
        this.hostActivity = activity;
        tncUrl = url;
    }

    @Override
    protected Response runInBackground(final Void... arg0)
    {
        final String customerTncUrl = tncUrl;
        AppLogger.debug(SubscriberConsentFragment.tag, (new StringBuilder()).append("downloadTNCForCustomer customerTncUrl : ").append(tncUrl).toString());
        // The same path is rebuilt in openDownloadedTnc, so both methods must keep the folder name
        // in step.
        final String baseDirectory = (new StringBuilder()).append(hostActivity.getFilesDir().getAbsolutePath()).append(File.separator).toString();
        final File customerTncDir = new File(baseDirectory, "/CustomerTNC");
        // mkdir creates only the last folder, which is enough because the files directory itself
        // already exists.
        if(!customerTncDir.exists())
            customerTncDir.mkdir();
        final String customerTncPath = customerTncDir.getAbsolutePath();
        final RequestData requestData = new RequestData();
        // RequestData is sent empty, and the saved file name is fixed, so every download writes to
        // customerTNC.txt.
        response = fragment.communicator.downloadFile(customerTncUrl, requestData, customerTncPath, "customerTNC.txt");
        return response;
    }

    @Override
    protected void handleResponse(final Response response)
    {
        try
        {
            super.handleResponse(response);
            if(response != null) {
                // Both checks must pass; a success flag with any other status string is treated as
                // a failure.
                if(response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS"))
                    openDownloadedTnc();
                else
                    fragment.showConsentMessage(fragment.getActivity().getResources().getString(R.string.server_down), false);
            }
            fragment.submitInProgress = false;
        }
        catch(Exception e)
        {
            fragment.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    private void openDownloadedTnc()
    {
        final String baseDirectory = (new StringBuilder()).append(hostActivity.getFilesDir().getAbsolutePath()).append(File.separator).toString();
        final File customerTNCDir = new File(baseDirectory, "/CustomerTNC");
        // The first entry listed in the folder is opened. listFiles gives null when the folder
        // cannot be read, and an empty folder makes the index access throw, which the catch logs
        // and reports.
        final File customerFiles[] = customerTNCDir.listFiles();
        try {
            if(customerFiles != null)
            {
                final File file = customerFiles[0].getAbsoluteFile();
                if(file != null && file.exists())
                    openTncViewer((new StringBuilder()).append(file.getAbsoluteFile()).append("").toString());
                else
                    Toast.makeText(hostActivity, "File Not Found", Toast.LENGTH_SHORT).show();
            } else
            {
                Toast.makeText(hostActivity, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception e)
        {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            fragment.errorReporter.logException(e);
        }
    }

    private void openTncViewer(final String filePath)
    {

        if(filePath == null || filePath.length() == 0 || filePath.isEmpty())
            Toast.makeText(hostActivity, "File Not Found", Toast.LENGTH_SHORT).show();
        else
        {
            final Intent in = new Intent(hostActivity, TextViewerActivity.class);
            // The viewer receives the absolute file path under the FILEPATH extra.
            in.putExtra("FILEPATH", filePath);
            fragment.startActivity(in);
        }
    }

}
