/*
 * Loads the FOS list for a circle and entity in the background and rebuilds the handler's FOS
 * names and name-to-code map that back the FOS spinner. runInBackground sends circleId, entityId
 * and the fos text through formHandler.facade. handleResponse refreshes the adapter, can lock the
 * first fetched entry in place, and clears formHandler.isSubmitting.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

class FosListTask extends BaseProgressTask
{        

    /**
     * Constructor
     */
    public FosListTask(PostpaidCafFormHandler formHandler, Activity activity, String circleId, String entityId, String fos)
    {
        super(activity, true);
        this.formHandler = formHandler;
        this.activity = activity;
        this.circleId = circleId;
        this.entityId = entityId;
        this.fos = fos;
    }
    
    /**
     * preselect stays false unless this constructor sets it.
     */
    public FosListTask(PostpaidCafFormHandler formHandler, Activity activity, String circleId, String entityId, String fos,boolean preselect)
    {
        super(activity, true);
        this.formHandler = formHandler;
        this.activity = activity;
        this.circleId = circleId;
        this.entityId = entityId;
        this.fos = fos;
        this.preselect=preselect;
    }
    
    @Override
    protected Response runInBackground(Void... voids)
    {
        
        try
        {
            JSONObject inputJson = new JSONObject();
            
            inputJson.put("circleId", circleId);
            inputJson.put("entityId", entityId);
            inputJson.put("fos", fos);
            // If this call throws, response stays null and handleResponse skips the spinner
            // update.
            response = formHandler.facade.fetchFosList(inputJson, activity);
            JSONArray jsonArray = new JSONArray((String)response.getData());
            // Rebuilt on each run; a repeated fos_name keeps the last code.
            formHandler.fosCodesByName = new HashMap<String, String>();
            // An existing list is reset to just "Select" at index 0; a list created here starts
            // empty.
            if (formHandler.fosNames != null)
            {
                formHandler.fosNames.clear();
                formHandler.fosNames.add(0, "Select");
            } else
            {
                formHandler.fosNames = new ArrayList<String>();
            }
            
            int index = 0;
            // Each element must carry "fos_code" and "fos_name". A missing key ends the loop
            // through the catch, and the entries already added are kept.
            while ((jsonArray.length() > index))
            {
                String fosCode = jsonArray.getJSONObject(index).getString("fos_code");
                String fosName = jsonArray.getJSONObject(index).getString("fos_name");
                
                formHandler.fosNames.add(fosName);
                
                formHandler.fosCodesByName.put(fosName, fosCode);
                
                index++;
            }
            
        } catch (Exception exception)
        {
            AppLogger.errorWithThrowable(exception);
        }
        
        return response;
    }
    
    @Override
    protected void handleResponse(Response response)
    {
        try
        {
            super.handleResponse(response);
            
            if (response != null && response.isSuccess())
            {
                try
                {
                    if (response.getData() != null)
                    {
                        // Index 1 is the first fetched entry after "Select". The spinner, search
                        // field and search button are then disabled, so the choice cannot change.
                        if(preselect){
                        formHandler.fosSpinner.setSelection(1);
                        formHandler.fosSpinner.setEnabled(false);
                        formHandler.fosSearchField.setEnabled(false);
                        formHandler.fosSearchButton.setEnabled(false);
                        }
                        formHandler.fosAdapter.notifyDataSetChanged();
                    }
                    
                } catch (Exception exception)
                {
                    AppLogger.errorWithThrowable(exception);
                }
            }
            
            // Cleared on both the normal path and the failing path, so that another submission can
            // start.
            formHandler.isSubmitting = false;
        } catch (Exception e)
        {
            formHandler.isSubmitting = false;
            AppLogger.errorWithThrowable(e);
        }
        
    }
    
    private Response response;
    final PostpaidCafFormHandler formHandler;
    private Activity activity;
    private final String circleId;
    private final String entityId;
    private final String fos;
    private boolean preselect;
	
}
