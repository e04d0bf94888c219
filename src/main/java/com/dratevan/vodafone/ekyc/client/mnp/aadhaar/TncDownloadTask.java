/*
 * Downloads the customer terms-and-conditions file into a CustomerTNC folder under the app's files
 * directory and opens it in TextViewerActivity. The download runs on a background thread through
 * the fragment's httpClient, always with the progress indicator shown. On the UI thread, success
 * with status SUCCESS opens the first file found in that folder, and any other non-null reply
 * shows the server-down message. A missing file brings a File Not Found toast.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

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
    /**
     * Holds the download result; handleResponse works on the value passed to it.
     */
    private Response response;
    final SubscriberConsentFragment fragment;
    private String tncUrl;
    private Activity activity;
    
    @Override
    protected Response doInBackground(Void... params) 
    {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) 
    {
        handleResponse(response);
    }
    
    public TncDownloadTask(SubscriberConsentFragment fragment, Activity activity, String customerTncUrl) 
    {
        super(activity, true);
        this.fragment = fragment;
        // The empty default is replaced at once by the URL that was passed in.
        tncUrl = "";
        this.activity = activity;
        tncUrl = customerTncUrl;
    }

    @Override
    protected Response runInBackground(Void params[]) 
    {
    	String customerTncUrl = tncUrl;
    	 AppLogger.debug(SubscriberConsentFragment.tag, "downloadTNCForCustomer customerTncUrl : " + tncUrl);
        String filesDir = activity.getFilesDir().getAbsolutePath() + File.separator;
        // File joins the parent and the slash-prefixed child into filesDir/CustomerTNC.
        File file = new File(filesDir, "/CustomerTNC");
        // mkdir creates only this last folder, since the files directory already exists.
        if(!file.exists())
            file.mkdir();
        String tncDir = file.getAbsolutePath();
        RequestData requestData = new RequestData();
        // The download is saved as customerTNC.txt inside that folder.
        response = fragment.httpClient.downloadFile(customerTncUrl, requestData, tncDir, "customerTNC.txt");
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if(response != null) {
            // The file opens only when isSuccess holds and the status equals SUCCESS in any letter
            // case.
            if(response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS"))
                openFirstTncFile();
            else
                fragment.showConfirmation(fragment.getActivity().getResources().getString(R.string.server_down), false);
        }
    }

    private void openFirstTncFile() 
    {
        String filesDir = activity.getFilesDir().getAbsolutePath() + File.separator;
        // listFiles returns null when the folder is missing or unreadable, and it gives no order,
        // so the first entry is customerTNC.txt for certain only when it is the only file.
        File files[] = (new File(filesDir, "/CustomerTNC")).listFiles();
        try {
            if(files != null) {
                // An empty folder makes files[0] throw; the catch below logs it and shows no
                // toast.
                File file = files[0].getAbsoluteFile();
                if(file != null && file.exists()) {
                    openTextViewer(file.getAbsoluteFile().toString());
                } else {
                    Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception exception) {
            AppLogger.errorWithThrowable(exception);
            AppLogger.errorWithThrowable(exception);
            fragment.errorReporter.logException(exception);
        }
    }

    private void openTextViewer(String filePath) 
    {
        // The path comes from an existing file and is normally not empty; a blank value still gets
        // the toast.
        if(filePath != null && filePath.length() != 0 && !filePath.isEmpty()) {
            Intent intent = new Intent(activity, TextViewerActivity.class);
            // The path is passed under the FILEPATH extra key.
            intent.putExtra("FILEPATH", filePath);
            fragment.startActivity(intent);
        } else {
            Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
        }
    }

   
}
