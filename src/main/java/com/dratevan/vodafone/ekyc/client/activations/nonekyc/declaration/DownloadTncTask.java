/*
 * Downloads a terms-and-conditions text file from the given URL into a CustomerTNC folder under
 * the app's private files directory, then opens it in a text viewer. runInBackground fetches the
 * file through the fragment's network client, and handleResponse checks the result once the task
 * completes. On success, openDownloadedTnc takes the folder's first file and passes its path to
 * openTncViewer, which starts TextViewerActivity with the path in the FILEPATH extra. The folder
 * path is built separately in the download step and the open step, so the two must name the same
 * folder.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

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

class DownloadTncTask extends BaseProgressTask
{

    public DownloadTncTask(PoiPoaDeclarationFragment outer, Activity activity, String customerTNCURL)
    {
        super(activity, true);
        this.outer = outer;
        this.activity = activity;
        this.tncUrl = customerTNCURL;
    }
    
    @Override
    protected Response runInBackground(Void... params)
    {
        final String requestDataUrl = tncUrl;
        
        AppLogger.debug(outer.logTag, "downloadTNCForCustomer customerTncUrl : " + tncUrl);
        
        final String basePath = activity.getFilesDir().getAbsolutePath() + File.separator;
        final File dir = new File(basePath, "/CustomerTNC");
        
        // Created on first use; mkdir makes only this one level, which is enough because
        // getFilesDir returns an existing directory.
        if (!dir.exists())
        {
            dir.mkdir();
        }
        String path = dir.getAbsolutePath();
        
        RequestData requestData = new RequestData();
        // The file is saved as customerTNC.txt inside that folder; the Response is also kept in
        // the field.
        response = outer.networkClient.downloadFile(requestDataUrl, requestData, path, "customerTNC.txt");
        
        return response;
    }
    
    @Override
    protected void handleResponse(final Response response)
    {
        super.handleResponse(response);
        if (response != null)
        {
            // Both the success flag and a status text of SUCCESS, in any case, are required;
            // anything else shows the server_down alert. A null response shows nothing.
            if (response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS"))
            {
                openDownloadedTnc();
            }
            else
            {
                final String msg = outer.getActivity().getResources().getString(R.string.server_down);
                outer.showAlertDialog(msg, false);
            }
            
        }
    }
    
    private void openDownloadedTnc()
    {
        final String basePath = activity.getFilesDir().getAbsolutePath() + File.separator;
        final File dir = new File(basePath, "/CustomerTNC");
        // listFiles gives null if the folder cannot be listed; otherwise the first entry is taken,
        // and on an empty folder the index throws and the catch logs it.
        final File listFile[] = dir.listFiles();
        
        File file = null;
        try
        {
            if (listFile != null)
            {
                file = listFile[0].getAbsoluteFile();
            }
            
            if (file != null && file.exists())
            {
                final String filePath = file.getAbsoluteFile().toString();
                
                openTncViewer(filePath);
            }
            else
            {
                Toast.makeText(this.activity, "File Not Found", Toast.LENGTH_SHORT).show();
            }
            
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
    }
    
    private void openTncViewer(final String filePath)
    {
        // Only a non-empty path opens the viewer; otherwise the same File Not Found toast is
        // shown.
        if (filePath != null && filePath.length() != 0 && !filePath.isEmpty())
        {
            final Intent intent = new Intent(activity, TextViewerActivity.class);
            intent.putExtra("FILEPATH", filePath);
            
            outer.startActivity(intent);
        }
        else
        {
            Toast.makeText(this.activity, "File Not Found", Toast.LENGTH_SHORT).show();
        }
    }
    private Activity activity;
    private Response response;
    final private PoiPoaDeclarationFragment outer;
    private String tncUrl = "";
}
