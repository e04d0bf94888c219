/*
 * Fetches the bill delivery services for a circle in the background and rebuilds the handler's
 * name list and name-to-id map that back the bill services spinner. runInBackground sends the
 * circle id through formHandler.facade and parses the reply as a JSON array. handleResponse then
 * reselects a previously saved bill preference and refreshes the adapter. Both steps write fields
 * of the shared PostpaidCafFormHandler, so handleResponse sees the lists that the background step
 * built.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

class BillServicesTask extends BaseProgressTask
{        

    /**
     * Constructor
     */
    public BillServicesTask(PostpaidCafFormHandler formHandler, Activity activity, String circleId)
    {
        super(activity, true);
        this.formHandler = formHandler;
        this.activity = activity;
        this.circleId = circleId;
    }
    
    @Override
    protected Response runInBackground(Void... voids)
    {
        {
            JSONObject inputJson = new JSONObject();
            try
            {
                inputJson.put("circleId", circleId);
                
                // Stored in the field so that the return value carries the raw reply; if this call
                // throws, the field stays null.
                response = formHandler.facade.fetchBillServices(inputJson, activity);
                
                JSONArray jArray = new JSONArray((String)response.getData());
                
                // A fresh map is made on each run, so ids from an earlier circle are dropped.
                formHandler.billServiceIdsByName = new HashMap<String,String>();
                
                // An existing list is emptied and reseeded with "Select" at index 0; a list
                // created here starts empty, with no placeholder.
                if (formHandler.billServiceNames != null)
                {
                    formHandler.billServiceNames.clear();
                    formHandler.billServiceNames.add(0, "Select");
                } else
                {
                    formHandler.billServiceNames = new ArrayList<String>();
                }
                
                for (int index = 0; index < jArray.length(); index++)
                {
                    
                    String billId = jArray.getJSONObject(index).getString("parmId");
                    String billName = jArray.getJSONObject(index).getString("shortDesc");
                    
                    // Only entries whose short description equals "Green Bill", ignoring case,
                    // reach the spinner; each is keyed by its display name, so a repeated name
                    // keeps the last id.
                    if(billName.equalsIgnoreCase("Green Bill"))
                    {
                        formHandler.billServiceNames.add(billName);
                    formHandler.billServiceIdsByName.put(billName, billId);
                }
                }
                
                // For the three COIP activation types, the "not to print" and "bill on CD" entries
                // are removed from both the list and the map when the reply array was not empty.
                if(formHandler.activationType.equals("COIP") || formHandler.activationType.equals("MNP COIP") || formHandler.activationType.equals("MNP COIP National"))
                {
                	String[] bill_name_edit = {formHandler.activity.getString(R.string.not_to_print),
                            formHandler.activity.getString(R.string.bill_on_cd)};
                	
                	if(jArray.isEmpty() == false)
                	{
                		for(int i=0;i<bill_name_edit.length;i++)
            			if(formHandler.billServiceNames.contains(bill_name_edit[i]))
            			{
            				formHandler.billServiceNames.remove(bill_name_edit[i]);
            				formHandler.billServiceIdsByName.remove(bill_name_edit[i]);
            			}
                	}
                	
                	AppLogger.debug("Log billServicesList IOIP : " + String.valueOf(formHandler.billServiceNames));
                	AppLogger.debug("Log billServicesMap IOIP : " + String.valueOf(formHandler.billServiceIdsByName));
                }
                
            } catch (Exception e)
            {
                AppLogger.debug("Log Error bill services : " +e);
                AppLogger.errorWithThrowable(e);
            }            
        }
        
        return response;
    }
    
    @Override
    protected void handleResponse(Response response)
    {
        super.handleResponse(response);
        
        if (response != null && response.isSuccess())
        {
            try
            {
                if (response.getData() != null)
                {
                    // Reselection runs only when both a saved preference id and a saved preference
                    // name are present.
                    if(!(formHandler.billPreferenceId.equals("")) && !(formHandler.billPreferenceName.equals("")))
                    {                
                    String billPrefName = formHandler.billServiceIdsByName.get(formHandler.billPreferenceName);
                    AppLogger.info("Bill Id : " +billPrefName);
                    for(int i = 0;i<formHandler.billServiceNames.size();i++)
                    {
                        // A position matches when the trimmed saved name equals the entry and the
                        // map gives that name the saved id. For example, a saved "Green Bill "
                        // with id "7" selects the "Green Bill" row if the map holds "7" for it.
                        if(formHandler.billPreferenceName.trim().equals(formHandler.billServiceNames.get(i).toString()) && billPrefName.equals(formHandler.billPreferenceId))
                        {
                            formHandler.billServicesSpinner.setSelection(i);
                        }

                    }}
                    

                    // Tells the adapter that its list was rebuilt in the background.
                    formHandler.billServicesAdapter.notifyDataSetChanged();
                }
                
            } catch (Exception exception)
            {
                AppLogger.debug("Log Error bill services post execute : " +exception);
                AppLogger.errorWithThrowable(exception);
            }
        }
    }
    
    private Response response;
    final PostpaidCafFormHandler formHandler;
    final String circleId;
    Activity activity;

	}
