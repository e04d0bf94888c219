/*
 * Downloads the customer terms-and-conditions file in the background and opens it in
 * TextViewerActivity. runInBackground saves the file as customerTNC.txt in a CustomerTNC folder
 * under the app's files directory, through the owning SubscriberConsentFragment's networkClient.
 * handleResponse then opens the first file found in that folder, or shows the owner's server-down
 * message on failure.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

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

class CustomerTncDownloadTask extends BaseProgressTask
{

    /**
     * The owner supplies the networkClient, showMessage, exceptionHandler and startActivity used
     * by this task.
     */
    final SubscriberConsentFragment owner;
    private Response tncResponse;
    private String tncUrl;
    private Activity activity;

    public CustomerTncDownloadTask(SubscriberConsentFragment action, Activity activity, String customerTncUrl)
    {
        super(activity, true);
        this.owner = action;
        this.tncUrl = "";
        this.activity = activity;
        this.tncUrl = customerTncUrl;
    }

    @Override
    protected Response runInBackground(Void... params)
    {
        String downloadTncUrl = this.tncUrl;

        AppLogger.debug(SubscriberConsentFragment.TAG, "downloadTNCForCustomer customerTncUrl : " + this.tncUrl);

        String storedDocumentLocation = activity.getFilesDir().getAbsolutePath() + File.separator;
        // The folder is created only when it is absent. openDownloadedTnc rebuilds the same path,
        // so the two must stay in step.
        File folder = new File(storedDocumentLocation, "/CustomerTNC");
        if (!folder.exists())
        {
            folder.mkdir();
        }

        String tncPdfFolderPath = folder.getAbsolutePath();

        RequestData requestData = new RequestData();
        tncResponse = owner.networkClient.downloadFile(downloadTncUrl, requestData, tncPdfFolderPath, "customerTNC.txt");

        return tncResponse;
    }

    @Override
    protected void handleResponse(Response response)
    {
        super.handleResponse(response);
        if(null != response)
        {
            // Success needs both the isSuccess flag and a status of SUCCESS in any case. A null
            // response gets only the base handling.
            if(response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS"))
            {
                openDownloadedTnc();
            }
            else
            {
                owner.showMessage(owner.getActivity().getResources().getString(R.string.server_down), false);
            }

        }
    }

    private void openDownloadedTnc()
    {
        String storedDocumentLocation = activity.getFilesDir().getAbsolutePath() + File.separator;
        File folder = new File(storedDocumentLocation, "/CustomerTNC");
        // The first listed entry is opened rather than a file looked up by name. An empty folder
        // makes listFiles[0] throw, which the catch below logs and reports to exceptionHandler
        // without a toast.
        File[] listFiles = folder.listFiles();
        try
        {
            if(listFiles != null)
            {
                File file = listFiles[0].getAbsoluteFile();
                if(file != null && file.exists())
                {
                    openTncViewer(file.getAbsoluteFile().toString());
                }
                else
                {
                    Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
            owner.exceptionHandler.logException(e);
        }
    }

    private void openTncViewer(String filePath)
    {
        // A null or empty path shows File Not Found instead of starting the viewer; any other path
        // goes to the viewer in the FILEPATH extra.
        if(filePath != null && filePath.length() != 0 && !filePath.isEmpty())
        {
            final Intent myIntent = new Intent(activity, TextViewerActivity.class);
            myIntent.putExtra("FILEPATH", filePath);
            owner.startActivity(myIntent);
        }
        else
        {
            Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
        }
    }
}
