/*
 * Downloads the retailer terms text file in the background, then opens it in TextViewerActivity or
 * shows a server-down alert. The AsyncTask hooks delegate to runInBackground and handleResponse.
 * The download lands in a RetailerTNC folder under the app's files directory, which openTncFile
 * lists afterwards to find the file to open.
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
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.TextViewerActivity;

import java.io.File;

public class RetailerTncTask extends BaseProgressTask{
    
    
    private Communicable downloader;
    private Activity activity;
    private Response response;

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResponse(result);
    }
    
   public RetailerTncTask(Activity activity) {
        super(activity, true);
        this.activity = activity;
        // The client is set to encrypt traffic, reject mismatched host names, use a custom socket
        // and load the application's certificate files.
        downloader = new CommunicationClient(activity);
        downloader.setDebug(false);
        downloader.setEncrypted(true);
        downloader.setAllowInvalidHostName(false);
        downloader.setUseCustomSocket(true);
        downloader.setCertificateFiles(AppApplication.certificateFiles);
    }
    
    
    @Override
    protected Response runInBackground(Void... param) 
    {
        String fileDownloadPath = activity.getFilesDir().getAbsolutePath() + File.separator;
        // A child name with a leading slash is still resolved under the parent, giving a
        // RetailerTNC folder inside the files directory.
        File file = new File(fileDownloadPath,"/" + "RetailerTNC");
        
        if (!file.exists()) {
			file.mkdir();
		}
        fileDownloadPath = file.getAbsolutePath();
        RequestData data = new RequestData();
        String request = "https://ekyc-sync.example/ekyc_sync/download.htm?entity=tnc&id=47";
        // The content is saved as retailerTNC.txt inside that folder. The response is stored in a
        // field and also returned for onPostExecute.
        response = downloader.downloadFile(request, data, fileDownloadPath ,"retailerTNC.txt");
        return response;
    }
    
    @Override
    protected void handleResponse(Response response) 
    {
        super.handleResponse(response);
        if (response != null) 
        {
            // Opening the file needs both the transport success flag and a status of SUCCESS,
            // ignoring case. Anything else shows the server-down message. A null response does
            // nothing beyond the base handling.
            if (response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS")) 
            {
                openTncFile();
            }  else {
            	showMessage(activity.getResources().getString(R.string.server_down),false);
            }
        } 
    }
    
   private void openTncFile() 
    {
        String path = activity.getFilesDir().getAbsolutePath()+File.separator;
        String ext = "/"+"RetailerTNC";
        File mFile = new File(path,ext);
        File[] directory = mFile.listFiles();

        try {
			if (directory != null) {
				// Opens whichever entry File.listFiles returns first. A null listing, meaning the
				// folder is missing or unreadable, shows a toast instead.
				File file = directory[0].getAbsoluteFile();
				if (file != null && file.exists()) {
					openViewer(file.getAbsoluteFile().toString());
				} else {
					Toast.makeText(activity, "File Not Found",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "File Not Found",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}    
   
   private void openViewer(String filePath) 
   {
        // A null or empty path shows a toast instead of starting the viewer. Otherwise the viewer
        // receives the path in the FILEPATH extra.
        if (filePath == null || filePath.length() == 0 || filePath.isEmpty()) 
        {
            Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
        } 
        
        else 
        {
            Intent intent = new Intent(activity, TextViewerActivity.class);
	        intent.putExtra("FILEPATH", filePath);
	        activity.startActivity(intent);
        }
      
    }
    
   
   private void showMessage(String message, Boolean result) 
   {
        try {
           { 
        	   DialogButton[] button;
   			   button=new DialogButton[2];
   			   // Only the exit-app prompt gets both buttons. Every other message, server-down
   			   // included, gets a single OK button.
   			   if(message.equalsIgnoreCase(activity.getResources().getString(R.string.want_to_exit_app)))
   			   {
   				   button[0]=DialogButton.BOTH;
   			   }
   			   else
   			   {
   				   button[0]=DialogButton.OK;
   			   }
   			
               // The alert has an empty title and uses TncDialogCallback, whose handlers do
               // nothing, so closing it triggers no further work.
               SyncCallback initCallBack=new TncDialogCallback(this);
               new CustomAlertDialog(activity, "",
                       message,initCallBack,button).show();
           }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
    }
}
