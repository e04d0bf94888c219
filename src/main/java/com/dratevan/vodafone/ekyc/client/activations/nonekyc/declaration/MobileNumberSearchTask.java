/*
 * Fetches candidate mobile numbers from the activation facade, with searchFlag choosing the kind,
 * and fills the owning fragment's grid ordered by the priority each entry carries. The response
 * data is a JSON array whose first object holds mobileListNumbers, whose entries have the form
 * number-priority. Parsed pairs go into a map, are ordered through owner.sortByValue, and are
 * appended as Option items. Flag Y fills premiumNumbers and sets freeChecked; flag N fills
 * freeNumbers and sets premiumChecked. Both lists are shown through premiumAdapter on premiumGrid.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.MobileNumberAdapter;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.Option;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class MobileNumberSearchTask extends BaseProgressTask {

    /**
     * Expected to be "Y" or "N". Any other value still fetches, but it adds nothing to either list
     * and shows no empty-list toast.
     */
    private String searchFlag;
    final NumberSelectionFragment owner;
    public MobileNumberSearchTask(NumberSelectionFragment associatedFragment, Activity activity,
                                  boolean showProgressDialog,String flag) {
        super(activity, showProgressDialog);
        this.owner = associatedFragment;
        searchFlag = flag;
    }

    @Override
    protected Response runInBackground(Void... params) {
        Response response = null;

        if (owner.activationFacade != null) {
            String etopnumber = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
            String entityTpyeId = SecurePreferenceHelper.getSecureString(activity, "entityTypeId");
            String retailerId = SecurePreferenceHelper.getSecureString(activity, "retailerCode");

            // Applies the same null defaults as the other lookups. searchFlag is passed unchanged.
            response = owner.activationFacade.getBlockedMsisdn (owner.context,((etopnumber == null) ? "" : etopnumber),((entityTpyeId == null) ? "" : entityTpyeId),searchFlag,((retailerId == null) ? "0" : retailerId));

        }
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);

            if (response != null) {
                if (response.isSuccess()) {
                    //Success Response...
                    String responseData = "";
                    // If a successful response has null data, parsing is skipped and only the
                    // empty-list toast below can fire.
                    if(response.getData() != null){
                        responseData = response.getData().toString();

                    try {
                        // Only the first object of the array is read; any further elements are
                        // ignored.
                        JSONArray array = new JSONArray(responseData);
                        if(array.length() > 0){
                            JSONObject object = array.getJSONObject(0);
                            if(object.has("mobileListNumbers")){
                                JSONArray data = object.getJSONArray("mobileListNumbers");

                                // Keyed by number, so a number listed twice keeps the priority
                                // from its last entry.
                                HashMap<String, Integer> numbersMap = new HashMap<String,
                                        Integer>();

                                if(data.length() > 0){
                                    for (int i = 0; i < data.length(); i++) {
                                        String number = data.getString(i);

                                       // entries come as "number-priority"
                                       if(number.contains("-")){
                                           // Entries without a dash are skipped. For example,
                                           // "5550001-3" gives number 5550001 and priority 3. A
                                           // non-numeric priority is logged and that entry is
                                           // dropped.
                                           String[] numberArray = number.split("-");
                                           number = numberArray[0];
                                           String numberPriority = numberArray[1];
                                           try{
                                               numbersMap.put(number, Integer.parseInt(numberPriority));
                                           }catch (Exception e){
                                               AppLogger.errorWithThrowable(e);
                                           }
                                       }
                                    }

                                    // The grid follows the iteration order of the map sortByValue
                                    // returns, because options are appended in that order.
                                    Map<String, Integer> sortedMap = owner.sortByValue(numbersMap);
                                    AppLogger.verbose(sortedMap.toString());

                                    // The adapter is rebuilt and reattached after every appended
                                    // entry, so the grid ends up showing the full list. The lists
                                    // are not cleared in this task, so repeated searches add to
                                    // earlier results.
                                    for (Map.Entry<String, Integer> entry : sortedMap.entrySet()) {
                                         String key = entry.getKey();
                                        int value = entry.getValue();

                                        if(searchFlag.equalsIgnoreCase("Y")){
                                            owner.freeChecked = true;
                                            // Each Option's text holds the priority, while its key
                                            // holds the number.
                                            if(!key.isEmpty() && !key.equalsIgnoreCase("")){
                                                Option option = new Option();
                                                option.setKey(key);
                                                option.setText(String.valueOf(value));
                                                owner.premiumNumbers.add(option);
                                            }


                                            if(owner.premiumNumbers.size() != 0){
                                            owner.premiumAdapter = new MobileNumberAdapter(owner.getActivity(), R.layout.cyn_recyclerview_item_layout, owner.premiumNumbers);
                                            owner.premiumGrid.setAdapter(owner.premiumAdapter);
                                        }else{
                                            // Reached only when this entry's number was empty and
                                            // nothing had been added to the list before it.
                                            Toast.makeText(activity, "No numbers found for given pattern!", Toast.LENGTH_SHORT).show();
                                        }

                                        }else if(searchFlag.equalsIgnoreCase("N")){
                                            owner.premiumChecked = true;
                                            if(!key.isEmpty() && !key.equalsIgnoreCase("")){
                                                Option option = new Option();
                                                option.setKey(key);
                                                option.setText(String.valueOf(value));
                                                owner.freeNumbers.add(option);
                                            }


                                            if(owner.freeNumbers.size() != 0){
                                                // Free numbers also go into premiumAdapter and
                                                // premiumGrid, so both flags share one grid.
                                                owner.premiumAdapter = new MobileNumberAdapter(owner.getActivity(), R.layout.cyn_recyclerview_item_layout, owner.freeNumbers);
                                                owner.premiumGrid.setAdapter(owner.premiumAdapter);
                                            }else {
                                                Toast.makeText(activity, "No numbers found for given pattern!", Toast.LENGTH_SHORT).show();
                                            }
                                        }


                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        AppLogger.errorWithThrowable(e);
                        // Malformed JSON leaves the lists as they were. The empty-list check below
                        // may then show a second toast.
                        Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }}
                // Runs for success and failure alike, so a failed search with an empty list toasts
                // before the failure handling below.
                if((owner.freeNumbers.size() == 0) && searchFlag.equalsIgnoreCase("N")){
                    Toast.makeText(activity, "No Numbers Found", Toast.LENGTH_SHORT).show();

                }else if(owner.premiumNumbers.size() == 0 && searchFlag.equalsIgnoreCase("Y")){
                    Toast.makeText(activity, "No Numbers Found", Toast.LENGTH_SHORT).show();
                }
                // Handle Response
                if (!response.isSuccess()) {
                    // The failure's data, as text, goes to the fragment with an empty action.
                    String exceptionMessage = response.getData().toString();
                    owner.handleVersionResponseWithAction(exceptionMessage, response, "");
                }
            }
        } catch (Exception e) {
            // Any other exception, such as one from an entry that splits into fewer than two
            // parts, is logged and ends the rest of the handling.
            AppLogger.errorWithThrowable(e);
        }
    }
}
