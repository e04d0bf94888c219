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

/**
 * Downloads the customer terms file into files/CustomerTNC and opens it in TextViewerActivity.
 */
class TncDownloadTask extends BaseProgressTask 
{
    private Response response;
    final SubscriberConsentFragment fragment;
    private String tncUrl;
    private Activity activity;
    
    @Override
    protected Response doInBackground(Void... aobj) 
    {
        return runInBackground((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Response obj) 
    {
        handleResponse((Response)obj);
    }
    
    public TncDownloadTask(SubscriberConsentFragment subscriberconsentfragment, Activity activity, String customerTncUrl) 
    {
        super(activity, true);
        fragment = subscriberconsentfragment;
        tncUrl = "";
        this.activity = activity;
        tncUrl = customerTncUrl;
    }

    @Override
    protected Response runInBackground(Void avoid[]) 
    {
    	String customerTncUrl = tncUrl;
    	 AppLogger.debug(SubscriberConsentFragment.tag, "downloadTNCForCustomer customerTncUrl : " + tncUrl);
        String s = activity.getFilesDir().getAbsolutePath() + File.separator;
        // The directory is created if it is absent. The download is always saved in it as
        // customerTNC.txt.
        File file = new File(s, "/CustomerTNC");
        if(!file.exists())
            file.mkdir();
        String s1 = file.getAbsolutePath();
        RequestData requestdata = new RequestData();
        response = fragment.httpClient.downloadFile(customerTncUrl, requestdata, s1, "customerTNC.txt");
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if(response != null) {
            // Both isSuccess and a status of "SUCCESS" (any case) are needed to open the file.
            // Otherwise a server-down message is shown, and a null response shows nothing.
            if(response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS"))
                openFirstTncFile();
            else
                fragment.showConfirmation(fragment.getActivity().getResources().getString(R.string.server_down), false);
        }
    }

    private void openFirstTncFile() 
    {
        String s = activity.getFilesDir().getAbsolutePath() + File.separator;
        // Opens the first entry listFiles returns. An empty directory shows no toast; the index
        // error is logged and reported instead.
        File afile[] = (new File(s, "/CustomerTNC")).listFiles();
        try {
            if(afile != null) {
                File file = afile[0].getAbsoluteFile();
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
            AppLogger.errorWithThrowable(exception, new String[0]);
            AppLogger.errorWithThrowable(exception, new String[0]);
            fragment.errorReporter.logException(exception);
        }
    }

    private void openTextViewer(String s) 
    {
        // A null or empty path shows "File Not Found" instead of starting the viewer.
        if(s != null && s.length() != 0 && !s.isEmpty()) {
            Intent intent = new Intent(activity, TextViewerActivity.class);
            intent.putExtra("FILEPATH", s);
            fragment.startActivity(intent);
        } else {
            Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
        }
    }

   
}
