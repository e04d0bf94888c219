/*
 * Downloads the customer terms text from the given URL into the app's private CustomerTNC folder
 * on a background thread, then opens it in TextViewerActivity. runInBackground creates the folder
 * when needed and asks fragment.communicator.downloadFile to save customerTNC.txt there.
 * handleResponse opens the file only on a success whose status is SUCCESS and otherwise shows the
 * server-down message. openDownloadedTnc picks a file from the folder, and openTncViewer starts
 * the viewer with its path in the FILEPATH extra.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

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

class TncDownloadTask extends BaseProgressTask {
  final ForeignConsentFragment fragment;
  private Response response;
  private Activity activity;
  private String customerTncUrl = "";

  public TncDownloadTask(ForeignConsentFragment fragment, Activity activity, final String customerTncUrl) 
  {
      super(activity, true);
      this.fragment = fragment;
      this.activity = activity;
      this.customerTncUrl = customerTncUrl;
  }

  @Override
  protected Response runInBackground(Void... params) 
  {
        String url = customerTncUrl;
        AppLogger.debug("downloadTNCForCustomer customerTncUrl : " + customerTncUrl);
        String filePath = activity.getFilesDir().getAbsolutePath() + File.separator;
        // File(parent, child) joins the two parts, so the leading slash still places the folder
        // inside getFilesDir, as filesDir/CustomerTNC.
        File folder = new File(filePath, "/CustomerTNC");
        // Created only on first use; one mkdir level is enough because getFilesDir already exists.
        if(!folder.exists())
        {
            folder.mkdir();
        }

        String targetFilePath = folder.getAbsolutePath();
        RequestData data = new RequestData();
        response = fragment.communicator.downloadFile(url, data, targetFilePath, "customerTNC.txt");
        return response;
    }

    @Override
    protected void handleResponse(Response response) 
    {
        try
        {
            super.handleResponse(response);
            
            if (response != null)
            {
            	// Needs both isSuccess and a status equal to SUCCESS in any case. A null response
            	// only clears the submit flag.
            	if (response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS")) 
            	{
            		openDownloadedTnc();
                } 
            	else 
            	{
            		fragment.showMessage(fragment.getActivity().getResources().getString(R.string.server_down), false);
                }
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
    	String filePath = activity.getFilesDir().getAbsolutePath() + File.separator;
        File folder = new File(filePath, "/CustomerTNC");
        // listFiles returns null when the folder is missing or cannot be read, which leads to the
        // not-found toast.
        File[] listOfFiles = folder.listFiles();
        try
        {
            if (listOfFiles != null)
            {
            	// Opens the first listed entry; listFiles gives no fixed order. An empty folder
            	// makes this index throw into the catch, which only logs and reports, with no
            	// toast.
            	String selectFileName = listOfFiles[0].getAbsoluteFile().toString();
                File file = new File(selectFileName);
                if (file != null && file.exists()) 
                {
                    String fileName = file.getAbsoluteFile().toString();
                    openTncViewer(fileName);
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

        } catch(Exception e)
        {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            fragment.errorReporter.logException(e);
        }
    }
    
    /**
     * Starts the viewer from the fragment with the absolute path; a null or empty name shows the
     * not-found toast instead.
     */
    private void openTncViewer(String fileName) 
    {

        if (fileName != null && fileName.length() != 0 && !fileName.isEmpty())
        {
            Intent intent = new Intent(activity, TextViewerActivity.class);
            intent.putExtra("FILEPATH", fileName);
            fragment.startActivity(intent);
        }
        else
        {
        	Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
        }

    }
}
