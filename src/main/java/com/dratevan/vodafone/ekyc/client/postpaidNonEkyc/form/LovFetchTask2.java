/*
 * Fetches one dropdown list for the activation form, chosen by lovType, into the controller's
 * shared lists and name-to-id maps. runInBackground builds a JSON query from the circle and entity
 * ids plus selections already on the controller, and calls the matching CAF facade method. It then
 * rebuilds the list with "Select" at index 0 followed by the returned names. handleResponse
 * refreshes the matching adapter, or shows an upgrade or error dialog. Later lists need earlier
 * ones: customer types and classes read activationTypeIds, while corporate customer types,
 * organisation units and deals read maps filled by the CorporateAccount fetch.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.HashMap;

class LovFetchTask2 extends BaseProgressTask {
/**
 * Controller whose lists, maps, adapters and current selections this task both reads and
 * overwrites directly.
 */
final ActivationFormController owner;
    private String circleId;
    private String entOrgId;
    private String lovType;
    private Response response;
    private Activity activity;
    /**
     * Stays "N" with the five-argument constructor; only the ActivationType request reads it.
     */
    private String addOnFlag = "N";


    /**
     * lovType must exactly match one of the case-sensitive names tested in runInBackground; any
     * other value fetches nothing and leaves the response null.
     */
    public LovFetchTask2(ActivationFormController controller, Activity activity, String circleId, String entOrgId, String lovType) {
        super(activity, true);
		owner = controller;
        this.activity = activity;
        this.circleId = circleId;
        this.entOrgId = entOrgId;
        this.lovType = lovType;
    }


    /**
     * Same as the other constructor but also sets addOnFlag, which the ActivationType branch
     * compares with "Y" ignoring case.
     */
    public LovFetchTask2(ActivationFormController controller, Activity activity, String circleId, String entOrgId, String lovType, String addOnFlag) {
        super(activity, true);
		owner = controller;
        this.activity = activity;
        this.circleId = circleId;
        this.entOrgId = entOrgId;
        this.lovType = lovType;
        this.addOnFlag = addOnFlag;
    }


    /**
     * At most one branch runs, since the lovType names tested are distinct. Any exception from the
     * network call or JSON parsing is logged and swallowed. Whatever response was stored before
     * the failure is still returned, so handleResponse can receive a success response whose lists
     * were only partly rebuilt.
     */
    @Override
    protected Response runInBackground(Void... params) {

        try {
            AppLogger.info(owner.logTag + "FetchLovs CircleId :" + circleId + " EntOrgId :" + entOrgId);
            if (lovType != null && lovType.equals("ActivationType")) {
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", circleId);
                queryParameterMapJson.put("entOrgId", entOrgId);
            	// isPreToPost goes out as Y only when the stored preference equals Y ignoring
            	// case; a missing, empty or any other value sends N.
            	if(SecurePreferenceHelper.getSecureString(activity, "isPreToPost")!=null && 
        		    !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equals("") && 
        		     SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") ){
                	queryParameterMapJson.put("isPreToPost","Y");                	           	
                }else{
                	queryParameterMapJson.put("isPreToPost","N");
                }
                
                // isAddOn is only ever added as Y, from the constructor flag or from an add-on
                // pre-to-post flow on PostpaidNonEkycActivity; otherwise the key is left out of
                // the query.
                if(addOnFlag.equalsIgnoreCase("Y")){
                    queryParameterMapJson.put("isAddOn", "Y");
                }
                if(owner.activity instanceof PostpaidNonEkycActivity && ((PostpaidNonEkycActivity) owner.activity).isAddOnPretoPostFlow()) {
                    queryParameterMapJson.put("isAddOn", "Y");
                }
                AppLogger.info(owner.logTag + " queryParameterMapJson: " + queryParameterMapJson);
                response = owner.cafFacade.fetchActivationTypes(queryParameterMapJson, activity);
                // The data is parsed before any list is cleared, so a parse failure leaves the
                // previous activation types in place. This branch does not check isSuccess first;
                // an error payload that is not a JSON array ends in the catch block.
                JSONArray updatedJsonArray = new JSONArray((String) response.getData());
               
                // The three maps are replaced with new objects, while the activationTypes list
                // object is cleared and refilled in place.
                owner.activationTypeIds = new HashMap<String, String>();
                owner.activationCategories = new HashMap<String, String>();
                owner.activationTypeFlags = new HashMap<String, String>();
                owner.activationTypes.clear();
                // Index 0 always holds the "Select" placeholder. Example: two usable entries A and
                // B give [Select, A, B], so spinner position 2 names B.
                owner.activationTypes.add(0, "Select");
                // Both stored values are reset before the loop so a previous fetch's values do not
                // carry over when this response lacks them: the flag becomes empty and the image
                // size falls back to "0".
                SecurePreferenceHelper.saveSecureString(activity, "c_coded_flag_local_refference", "");
                SecurePreferenceHelper.saveSecureString(activity, "imageSizeCCoded_local_reference", "0");
                for (int i = 0; updatedJsonArray.length() > i; i++) 
                {
                    // An entry carrying imageSizeCCoded is not added as an activation type;
                    // instead its value is saved to secure preferences. With several such entries
                    // the last one wins.
                    if(updatedJsonArray.getJSONObject(i).has("imageSizeCCoded")==false)
                    {
                    String activationTypename = updatedJsonArray.getJSONObject(i).getString("activationTypeName");
                    String activationTypeId = updatedJsonArray.getJSONObject(i).getString("activationTypeId");
                    String activationTypeCategory = updatedJsonArray.getJSONObject(i).getString("category");
                    
                    // Every other entry needs all four keys, since getString throws on a missing
                    // key, which stops the loop with the list partly filled.
                    String activationTypeFlags = updatedJsonArray.getJSONObject(i).getString("c_coded_flag");
                    // Maps are keyed by display name, so two entries with the same name add two
                    // list rows but keep only the later id, category and flag.
                    owner.activationTypes.add(activationTypename);
                    owner.activationTypeIds.put(activationTypename, activationTypeId);
                    owner.activationCategories.put(activationTypename, activationTypeCategory);
                   
                    owner.activationTypeFlags.put(activationTypename, activationTypeFlags);
                    }
                    if(updatedJsonArray.getJSONObject(i).has("imageSizeCCoded"))

                       SecurePreferenceHelper.saveSecureString(activity, "imageSizeCCoded_local_reference", updatedJsonArray.getJSONObject(i).getString("imageSizeCCoded"));

                }
                AppLogger.info(owner.logTag + "FetchLovs Map :" + owner.activationTypeIds.toString());

            }
            // Corporate activation types use the same query plus the stored deal id. No flag map
            // is filled here, so activationTypeFlags keeps whatever the last ActivationType fetch
            // put there.
            if (lovType != null && lovType.equals("ActivationTypeCorporate")) {
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", circleId);
                queryParameterMapJson.put("entOrgId", entOrgId);
            	if(SecurePreferenceHelper.getSecureString(activity, "isPreToPost")!=null && 
        		    !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equals("") && 
        		     SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") ){
                	queryParameterMapJson.put("isPreToPost","Y");
                }else{
                	queryParameterMapJson.put("isPreToPost","N");
                }
            	
                
                // An empty string is sent when no deal id is stored.
                if(SecurePreferenceHelper.getSecureString(owner.activity, "dealId") == null)
                	queryParameterMapJson.put("dealId", "");
                else
                	queryParameterMapJson.put("dealId", SecurePreferenceHelper.getSecureString(activity, "dealId"));                
                AppLogger.info(owner.logTag + " queryParameterMapJson: " + queryParameterMapJson);
                response = owner.cafFacade.fetchCorporateActivationTypes(queryParameterMapJson, activity);
                JSONArray updatedJsonArray = new JSONArray((String) response.getData());
                owner.activationTypeIds = new HashMap<String, String>();
                owner.activationCategories = new HashMap<String, String>();
                owner.activationTypes.clear();
                owner.activationTypes.add(0, "Select");
                for (int i = 0; updatedJsonArray.length() > i; i++) {
                    String activationTypename = updatedJsonArray.getJSONObject(i).getString("activationTypeName");
                    String activationTypeId = updatedJsonArray.getJSONObject(i).getString("activationTypeId");
                    String activationTypeCategory = updatedJsonArray.getJSONObject(i).getString("category");
                    owner.activationTypes.add(activationTypename);
                    owner.activationTypeIds.put(activationTypename, activationTypeId);
                    owner.activationCategories.put(activationTypename, activationTypeCategory);

                }
                AppLogger.info(owner.logTag + "FetchLovs Map :" + owner.activationTypeIds.toString());

            } else if (lovType != null && lovType.equals("CustomerType")) {
            	JSONObject queryParameterMapJson1 = new JSONObject();
                
                queryParameterMapJson1.put("circleId", circleId);
                queryParameterMapJson1.put("entOrgId", entOrgId);
                // activationTypeName must be a key filled by an earlier activation-type fetch;
                // otherwise the lookup yields null for activationTypeId.
                String activationTypeId = owner.activationTypeIds.get(owner.activationTypeName);
                queryParameterMapJson1.put("activationTypeId", activationTypeId);
                
                AppLogger.info(owner.logTag + " CAF Facade" + owner.cafFacade);
                AppLogger.info(owner.logTag + " CAF queryParameterMapJson" + queryParameterMapJson1);
                response = owner.cafFacade.fetchCustomerTypes(queryParameterMapJson1, activity);
                JSONArray updatedJsonArray = new JSONArray((String) response.getData());
                owner.customerTypeIds = new HashMap<String, String>();
                owner.customerTypes.clear();
                owner.customerTypes.add(0, "Select");
                for (int i = 0; updatedJsonArray.length() > i; i++) {
                    String customerTypeId = updatedJsonArray.getJSONObject(i).getString("customerTypeId");
                    String customerTypeName = updatedJsonArray.getJSONObject(i).getString("customerTypeName");
                    owner.customerTypes.add(customerTypeName);
                    // With isFlexi stored as Y, "Employee" is removed from the displayed list
                    // right after it is added, but its id still goes into customerTypeIds.
                    // Example: names [Employee, Retail] give the list [Select, Retail] and a map
                    // with both keys.
                    if("Y".equals(SecurePreferenceHelper.getSecureString(owner.activity, "isFlexi")) && owner.customerTypes.contains("Employee")){
                    owner.customerTypes.remove("Employee");
                    }
                    owner.customerTypeIds.put(customerTypeName, customerTypeId);
                }
                AppLogger.info(owner.logTag + "FetchLovs Map :" + owner.customerTypeIds.toString());

            } else if (lovType != null && lovType.equals("CustomerTypeCorporate")) {
            	JSONObject queryParameterMap = new JSONObject();
            	
                queryParameterMap.put("circleId", circleId);
                queryParameterMap.put("entOrgId", entOrgId);
                // The large account code comes from the CorporateAccount fetch keyed by the
                // selected account name, so that fetch and a selection must come first.
                String corporateAccountCode = owner.largeAccountCodes.get(owner.corporateAccountName);
                queryParameterMap.put("largeAccountCode", corporateAccountCode);
                String activationTypeId = owner.activationTypeIds.get(owner.activationTypeName);
                queryParameterMap.put("activationTypeId", activationTypeId);
                AppLogger.info(owner.logTag + " CAF Facade  Corporate" + owner.cafFacade);
                AppLogger.info(owner.logTag + " CAF queryParameterMapJson Corporate" + queryParameterMap);
                response = owner.cafFacade.fetchCorporateCustomerTypes(queryParameterMap, activity);
                JSONArray updatedJsonArray = new JSONArray((String) response.getData());
                owner.customerTypeIds = new HashMap<String, String>();
                owner.customerTypes.clear();
                owner.customerTypes.add(0, "Select");
                for (int i = 0; updatedJsonArray.length() > i; i++) {
                    String customerTypeId = updatedJsonArray.getJSONObject(i).getString("customerTypeId");
                    String customerTypeName = updatedJsonArray.getJSONObject(i).getString("customerTypeName");
                    owner.customerTypes.add(customerTypeName);
                    owner.customerTypeIds.put(customerTypeName, customerTypeId);
                }
                AppLogger.info(owner.logTag + "FetchLovs Map :" + owner.customerTypeIds.toString());

            } else if (lovType != null && lovType.equals("CustomerClass")) {
            	JSONObject queryParameterMapJson1 = new JSONObject();
            	
                queryParameterMapJson1.put("circleId", circleId);
                queryParameterMapJson1.put("entOrgId", entOrgId);
                String activationTypeId = owner.activationTypeIds.get(owner.activationTypeName);
                queryParameterMapJson1.put("activationTypeId", activationTypeId);
                
                
                // Customer classes depend on both the selected activation type and the selected
                // customer type, so both earlier fetches and selections must already have
                // happened.
                String customerTypeId = owner.customerTypeIds.get(owner.customerTypeName);
                queryParameterMapJson1.put("customerTypeId", customerTypeId);
                response = owner.cafFacade.fetchCustomerClasses(queryParameterMapJson1, activity);
                // From this branch on, lists are rebuilt only for a non-null successful response;
                // otherwise the previous contents stay and handleResponse decides which dialog to
                // show.
                if (response != null && response.isSuccess()) {
                JSONArray updatedJsonArray = new JSONArray((String) response.getData());
                owner.customerClassIds = new HashMap<String, String>();
                owner.customerClasses.clear();
                owner.customerClasses.add(0, "Select");
                for (int i = 0; updatedJsonArray.length() > i; i++) {
                    String customerClassName = updatedJsonArray.getJSONObject(i).getString("customerClassName");
                    String customerClassId = updatedJsonArray.getJSONObject(i).getString("customerClassId");
                    owner.customerClasses.add(customerClassName);
                    owner.customerClassIds.put(customerClassName, customerClassId);
                }
                }
            } else if (lovType != null && lovType.equals("CorporateAccount")) {
                
            	JSONObject queryParameterMapJson = new JSONObject();
            	
                queryParameterMapJson.put("circleId", circleId);
                // This endpoint takes the entity id under formSubmitEntityId along with the user's
                // search text. The result fills four structures, all keyed by corporate account
                // name.
                queryParameterMapJson.put("formSubmitEntityId", entOrgId);
                queryParameterMapJson.put("searchCorporate", owner.corporateSearchText);

                response = owner.cafFacade.fetchCorporateAccounts(queryParameterMapJson, activity);
                if (response != null && response.isSuccess()) {
                JSONArray updatedJsonArray = new JSONArray((String) response.getData());
                owner.corporateAccountIds = new HashMap<String, String>();
                owner.largeAccountCodes = new HashMap<String, String>();
                owner.customerIds = new HashMap<String, String>();
                owner.corporateAccounts.clear();
                owner.corporateAccounts.add(0, "Select");
                for (int i = 0; updatedJsonArray.length() > i; i++) {
                    String customerClassName = updatedJsonArray.getJSONObject(i).getString("corpAccountName");
                    String customerClassId = updatedJsonArray.getJSONObject(i).getString("corpAccountId");
                    String largeAccountCustomerID = updatedJsonArray.getJSONObject(i).getString("largeAccountCustomerID");
                    String largeAccountCode = updatedJsonArray.getJSONObject(i).getString("largeAccountCode");
                    
                    owner.corporateAccounts.add(customerClassName);
                    owner.corporateAccountIds.put(customerClassName, customerClassId);
                    owner.largeAccountCodes.put(customerClassName, largeAccountCode);
                    owner.customerIds.put(customerClassName, largeAccountCustomerID);
                }
                }

            } else if (lovType != null && lovType.equals("OrganizationUnit")) {
            	
            	JSONObject queryParameterMap = new JSONObject();
            	
                queryParameterMap.put("circleId", circleId);
                // Sends the selected account's entry from largeAccountCodes under the customerID
                // key.
                String customerID = owner.largeAccountCodes.get(owner.corporateAccountName);
                queryParameterMap.put("customerID", customerID);

                response = owner.cafFacade.fetchOrganizationUnits(queryParameterMap, activity);
                if (response != null && response.isSuccess()) {
                JSONArray updatedJsonArray = new JSONArray((String) response.getData());
                owner.ouIds = new HashMap<String, String>();
                owner.ous.clear();
                owner.ous.add(0, "Select");
                for (int i = 0; updatedJsonArray.length() > i; i++) {
                    String customerClassName = updatedJsonArray.getJSONObject(i).getString("ouName");
                    String customerClassId = updatedJsonArray.getJSONObject(i).getString("doxOUId");
                    owner.ous.add(customerClassName);
                    owner.ouIds.put(customerClassName, customerClassId);
                }
                }
            }else if (lovType != null && lovType.equals("Deal")) {
            	
            	JSONObject queryParameterMap = new JSONObject();
            	
                queryParameterMap.put("circleId", circleId);
                // Deals are looked up by the selected corporate account's id; a name not in
                // corporateAccountIds gives a null corpAccountId.
                String corpAccountId = owner.corporateAccountIds.get(owner.corporateAccountName);
                queryParameterMap.put("corpAccountId", corpAccountId);

                response = owner.cafFacade.fetchDeals(queryParameterMap, activity);
                if (response != null && response.isSuccess()) {
                JSONArray updatedJsonArray = new JSONArray((String) response.getData());
                owner.dealIds = new HashMap<String,String>();
                owner.deals.clear();
                owner.deals.add(0, "Select");
                for (int i = 0; updatedJsonArray.length() > i; i++) {
                    String dealName = updatedJsonArray.getJSONObject(i).getString("dealName");
                    String dealId = updatedJsonArray.getJSONObject(i).getString("dealId");
                    owner.deals.add(dealName);
                    owner.dealIds.put(dealName, dealId);
                }
                }
            }


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        // Null when lovType matched no branch or the facade call threw before returning.
        return response;
    }

    /**
     * Lets BaseProgressTask do its own handling first. Only a successful response with data
     * refreshes an adapter. A failure with data goes to showUpgradePrompt, and a response without
     * data goes to the response dialog with a failure flag. A null response gets nothing beyond
     * the superclass call.
     */
    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if (response != null) {
            String data = response.getData() != null ? response.getData().toString() : null;
            if (data != null) {
                if (response.isSuccess()) {
                    try {
                        if (response.getData() != null) {
                            if (lovType != null && lovType.equals("ActivationType")) {
                                AppLogger.debug("Hash Map Key set" + owner.activationTypeIds.keySet().toString());
                                // Position 0 is the "Select" placeholder, so the spinner shows it
                                // instead of keeping an index into the replaced list.
                                owner.activationTypeSpinner.setSelection(0);
                                owner.activationTypeAdapter.notifyDataSetChanged();
                            } else if (lovType != null && (lovType.equals("CustomerType") || lovType.equals("CustomerTypeCorporate"))) {
                                owner.customerTypeAdapter.notifyDataSetChanged();
                            } else if (lovType != null && lovType.equals("CustomerClass")) {
                                owner.customerClassAdapter.notifyDataSetChanged();
                            } else if (lovType != null && lovType.equals("CorporateAccount")) {
                                owner.corporateAccountAdapter.notifyDataSetChanged();
                            } else if (lovType != null && lovType.equals("OrganizationUnit")) {
                                owner.ouAdapter.notifyDataSetChanged();
                            } else if (lovType != null && lovType.equals("Deal")) {
                                owner.dealAdapter.notifyDataSetChanged();
                            }else if (lovType != null && lovType.equals("ActivationTypeCorporate")) {
                                AppLogger.debug("Hash Map Key set" + owner.activationTypeIds.keySet().toString());
                                owner.activationTypeSpinner.setSelection(0);
                                owner.activationTypeAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // Reported through the controller's errorReporter and the log; no dialog
                        // is shown.
                        owner.errorReporter.logException(e);
                        AppLogger.errorWithThrowable(e);
                    }
                } else {
                    showUpgradePrompt(data, response);
                }
            } else {

                owner.showResponseDialog(response, false);
            }

        }
    }

    /**
     * Loads data into the process-wide SharedCacheStore singleton and reads description, and for
     * upgrades the upgrade field, from it.
     */
    public void showUpgradePrompt(String data, Response response) {
        SharedCacheStore store = SharedCacheStore.getInstance();
        store.load(data);
        String description = store.getString("description");
        // Only a message containing this exact new-version sentence leads to an upgrade dialog:
        // "major" shows the titled dialog with the description, "minor" shows the plain upgrade
        // dialog, and any other value shows nothing. Every other message goes to the response
        // dialog with isSuccess, which is false when called from handleResponse.
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgrade = store.getString("upgrade");
            if (upgrade.equals("major"))
                UpgradeManager.showDialogWithTitle(activity, data, response.getMessage(), description);
            if (upgrade.equals("minor"))
                new UpgradeManager().showUpgradeDialog(activity, data, response.getMessage());
        } else
            owner.showResponseDialog(response, response.isSuccess());
    }
}
