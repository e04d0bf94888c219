/*
 * Downloads a terms file from tncUrl into a CustomerTNC folder under the app's private files
 * directory. When the reply reports success, it starts TextViewerActivity on the first file found
 * there. runInBackground creates the folder and calls fragment.networkClient.downloadFile with the
 * name customerTNC.txt. openDownloadedTnc and openViewer locate the file and launch the viewer,
 * falling back to a File Not Found toast.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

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
 * ASync task that downloads the customer terms and conditions file in background
 * and opens it in a text viewer.
 */

class CustomerTncDownloadTask extends BaseProgressTask {

    final SubscriberConsentFragment fragment;
    private String tncUrl = "";
    private Response response;
    private Activity hostActivity;
     
    public CustomerTncDownloadTask(final SubscriberConsentFragment fragment, Activity activity, String tncUrl) {
        super(activity, true);
        
		this.fragment = fragment;
		this.hostActivity = activity;
    	this.tncUrl = tncUrl;
    }

    @Override
    protected Response runInBackground(Void... params) {
    	String url = tncUrl;
    	AppLogger.debug(fragment.TAG, "downloadTNCForCustomer customerTncUrl : " + tncUrl);
        String dirPath = hostActivity.getFilesDir().getAbsolutePath() + File.separator;
        // File(parent, child) resolves the child under the parent even with its leading slash,
        // giving <filesDir>/CustomerTNC.
        File dirFile = new File(dirPath, "/CustomerTNC");

        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        String filePath = dirFile.getAbsolutePath();
        RequestData requestData = new RequestData();
        response = fragment.networkClient.downloadFile(url, requestData, filePath, "customerTNC.txt");
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);

		if(response!=null)
		{
			// The success flag and a status text equal to SUCCESS, ignoring case, are both
			// required; anything else shows the server_down message.
			if (response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS")) {
				openDownloadedTnc();
			}
			else
				fragment.showMessageWithAction(fragment.getActivity().getResources().getString(R.string.server_down), false);
		}
    }

    private void openDownloadedTnc() {
        String dirPath = hostActivity.getFilesDir().getAbsolutePath() + File.separator;

        File dirFile = new File(dirPath, "/CustomerTNC");
        // listFiles returns null when the folder is missing or cannot be read, which the else
        // branch below covers.
        File[] files = dirFile.listFiles();

        try {

            if (files != null) {

                // Opens whichever entry listFiles returns first. That order is unspecified, so
                // this relies on the folder holding only the downloaded file. Any exception thrown
                // here, including one from an empty folder, is logged rather than shown.
                File mFile = files[0].getAbsoluteFile();
                if (mFile != null && mFile.exists())
					openViewer(mFile.getAbsoluteFile().toString());
                else
					Toast.makeText(hostActivity, "File Not Found",
							Toast.LENGTH_SHORT).show();
            } else {
				Toast.makeText(hostActivity, "File Not Found",
						Toast.LENGTH_SHORT).show();
            }

        } catch (Exception exp) {
            AppLogger.errorWithThrowable(exp);
            AppLogger.errorWithThrowable(exp);
			fragment.logger.logException(exp);
        }


    }
    
    private void openViewer(String url)
	{
		
		 if (url == null || url.length() == 0)
         {
				Toast.makeText(hostActivity,
						"File Not Found",
						Toast.LENGTH_SHORT).show();
         }else{
         
        		 if (url != null && !url.isEmpty()) {

        		// The viewer receives the file's absolute path under the FILEPATH extra.
        		Intent intent = new Intent(hostActivity, TextViewerActivity.class);

// set the file path into the intent to load the text from a file
		
					intent.putExtra("FILEPATH", url);
					fragment.startActivity(intent);
				
			}

        }
	}
    

}
