/*
 * Sends the three inputs to the activation facade's checkOutstationCustomer as step1 in the
 * background, and uses the reply to decide whether the customer is outstation. A failed response
 * marks the subscriber as not outstation, sets addressSameFlag to N and hides the capture layout.
 * A successful response can mark the subscriber outstation with flag Y. This needs a first JSON
 * object with both stateDetails and cposState and a non-empty stateDetails string that parses as
 * an array. The message is then shown and the states are loaded into the fragment, and exceptions
 * are logged.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class Step1SubmitTask extends BaseProgressTask

{
    /**
     * The inputs are kept in fields so that the background call can pass them on.
     */
    public Step1SubmitTask(PoiPoaDeclarationFragment outer, Activity activity, String inputOne, String inputTwo, String inputThree)
    {
        super(activity, true);
        this.outer =outer;
        this.activity = activity;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.inputThree = inputThree;
    }
    
    @Override
    protected Response runInBackground(Void... params)
    {
        return outer.activationFacade.checkOutstationCustomer(outer.getActivity(), inputOne, inputTwo, inputThree, "step1");
    }
    
    @Override
    protected void handleResponse(Response response)
    {
        try{
        super.handleResponse(response);
        if (response != null)
        {
            String status = response.getData().toString();
            JSONArray array = JsonUtils.parseArray(status);
            String message = response.getMessage();
            if (status != null)
            {
                try
                {
                    if (!response.isSuccess())
                    {
                        outer.subscriberInfo.setIsOutstation("N");
                        outer.addressSameFlag ="N";
                        outer.setCaptureLayoutVisible(false);

                    }
                    else
                    {
                        // A success with an empty array, or without both keys, changes no flags
                        // and shows no dialog.
                        if ((status != null || !status.equalsIgnoreCase("")) && (array.isEmpty() == false))
                        {
                            if (array.getJSONObject(0).has("stateDetails") && array.getJSONObject(0).has("cposState"))
                            {

                                String stateDetailsNode = array.getJSONObject(0).getString("stateDetails");

                                if (stateDetailsNode != null && !stateDetailsNode.isEmpty())

                                {
                                    JSONArray statesArray = JsonUtils.parseArray(stateDetailsNode);
                                    if (statesArray != null)
                                    {
                                        outer.subscriberInfo.setIsOutstation("Y");
                                        outer.addressSameFlag ="Y";
                                    }
                                    // The alert and loadStates run whenever stateDetails is
                                    // non-empty, even when parseArray returns null and the flags
                                    // stay unchanged.
                                    outer.showAlertDialog(message, false);
                                    outer.loadStates(stateDetailsNode.toString());
                                }
                            }
                        }
                    }

                }
                catch (JSONException e)
                {
                    AppLogger.errorWithThrowable(e);
                }

            }
        }
        }catch(Exception e){
            AppLogger.errorWithThrowable(e);
        }
    }
    
    final PoiPoaDeclarationFragment outer;
    String inputOne = "";
    String inputTwo = "";
    String inputThree = "";
    private Activity activity;
}
