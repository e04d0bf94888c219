/*
 * Fetches one kind of pick-list from the CAF facade on a background thread and writes the results
 * into the owning activation form's lists and name-to-id maps, then refreshes the matching spinner
 * adapter when it finishes. The lovType string chosen at construction picks both the request sent
 * in runInBackground and the adapter touched in handleResponse. Later lists are keyed by names
 * selected from earlier ones, so the form's activationTypeName, customerTypeName and
 * corporateAccountName, and the maps they are looked up in, must already be filled before the
 * dependent lists are requested. Failed responses go to an upgrade prompt or a response dialog.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

class LovFetchTask extends BaseProgressTask
{
    /**
     * Circle sent as circleId with every request.
     */
    private String circleId;
    /**
     * Entity id sent as entOrgId in most branches and as formSubmitEntityId for the corporate
     * account search; the organization unit and deal requests leave it out.
     */
    private String entOrgId;
    /**
     * Selects the branch: ActivationType, ActivationTypeCorporate, CustomerType,
     * CustomerTypeCorporate, CustomerClass, CorporateAccount, OrganizationUnit or Deal. Any other
     * value, or null, sends no request, so runInBackground returns null.
     */
    private String lovType;
    /**
     * Context used for the secure preference reads and for every facade call.
     */
    private Activity hostActivity;
    /**
     * Last facade response, kept in a field so it is still returned when parsing throws after the
     * call came back.
     */
    private Response response;
    /**
     * Form whose lists, maps and adapters this task fills and refreshes.
     */
    final PostpaidNeoActivationForm owner;

    public LovFetchTask(PostpaidNeoActivationForm owner, Activity context, String circleId, String entOrgId, String lovType) {

        super(context, true);
        this.owner = owner;
        this.hostActivity = context;
        this.circleId = circleId;
        this.entOrgId = entOrgId;
        this.lovType = lovType;
    }

    @Override
    protected Response runInBackground(Void ... params) {
        try {
            AppLogger.info(owner.tag + "FetchLovs CircleId :" + this.circleId + " EntOrgId :" + this.entOrgId);
            // This is a plain if rather than part of the else-if chain below, so after it runs the
            // chain is still tested, though no later branch can match the same string.
            if (this.lovType != null && this.lovType.equals("ActivationType")){
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", this.circleId);
                queryParameterMapJson.put("entOrgId", this.entOrgId);
                // isPreToPost is sent as Y only when the stored preference matches Y ignoring
                // case, so y counts too; a null, empty or other value sends N.
                if (SecurePreferenceHelper.getSecureString(this.hostActivity, "isPreToPost") != null && !SecurePreferenceHelper.getSecureString(this.hostActivity, "isPreToPost").equals("") && SecurePreferenceHelper.getSecureString(this.hostActivity, "isPreToPost").equalsIgnoreCase("Y")) {
                    queryParameterMapJson.put("isPreToPost", "Y");
                } else {
                    queryParameterMapJson.put("isPreToPost", "N");
                }
                AppLogger.info(this.owner.tag + " queryParameterMapJson: " + queryParameterMapJson);
                this.response = this.owner.cafFacade.fetchActivationTypes(queryParameterMapJson, this.hostActivity);
                // The data is cast to String and parsed as a JSON array; a malformed body throws
                // into the catch at the end before the maps are replaced, yet the stored response
                // is still returned.
                JSONArray jsonArray = new JSONArray((String) this.response.getData());
                // New maps are assigned rather than the old ones cleared, so any other reference
                // to an old map keeps its previous entries.
                this.owner.activationTypeIdMap = new HashMap();
                this.owner.activationTypeCategoryMap = new HashMap();
                this.owner.activationTypeList.clear();
                // Position 0 holds the Select placeholder, so spinner position i matches array
                // element i-1; for an array of names A and B the list becomes Select, A, B.
                this.owner.activationTypeList.add(0, "Select");
                int index = 0;
                // Each element needs activationTypeName, activationTypeId and category; a missing
                // key throws and leaves the list partly filled. A duplicate name adds a second
                // list entry but overwrites the earlier map values.
                while (jsonArray.length() > index) {
                    String activationTypeName = jsonArray.getJSONObject(index).getString("activationTypeName");
                    String activationTypeCode = jsonArray.getJSONObject(index).getString("activationTypeId");
                    String activationTypeCategory = jsonArray.getJSONObject(index).getString("category");
                    this.owner.activationTypeList.add(activationTypeName);
                    this.owner.activationTypeIdMap.put(activationTypeName, activationTypeCode);
                    this.owner.activationTypeCategoryMap.put(activationTypeName, activationTypeCategory);
                    index = index + 1;
                }
                AppLogger.info(this.owner.tag + "FetchLovs Map :" + this.owner.activationTypeIdMap.toString());
            }
            // The corporate variant sends the same fields plus dealId and fills the same
            // activation type list and maps.
            if (this.lovType != null && this.lovType.equals("ActivationTypeCorporate")) {
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", this.circleId);
                queryParameterMapJson.put("entOrgId", this.entOrgId);
                if (SecurePreferenceHelper.getSecureString(this.hostActivity, "isPreToPost") != null && !SecurePreferenceHelper.getSecureString(this.hostActivity, "isPreToPost").equals("") && SecurePreferenceHelper.getSecureString(this.hostActivity, "isPreToPost").equalsIgnoreCase("Y")) {
                    queryParameterMapJson.put("isPreToPost", "Y");
                } else {
                    queryParameterMapJson.put("isPreToPost", "N");
                }
                // dealId is sent empty when the preference read through the owner's activity is
                // null; otherwise the value read through hostActivity is sent.
                if (SecurePreferenceHelper.getSecureString(this.owner.activity, "dealId") == null) {
                    queryParameterMapJson.put("dealId", "");
                } else {
                    queryParameterMapJson.put("dealId", SecurePreferenceHelper.getSecureString(this.hostActivity, "dealId"));
                }
                AppLogger.info(this.owner.tag + " queryParameterMapJson: " + queryParameterMapJson);
                this.response = this.owner.cafFacade.fetchCorporateActivationTypes(queryParameterMapJson, this.hostActivity);
                JSONArray jsonArray = new JSONArray((String) this.response.getData());
                this.owner.activationTypeIdMap = new HashMap();
                this.owner.activationTypeCategoryMap = new HashMap();
                this.owner.activationTypeList.clear();
                this.owner.activationTypeList.add(0, "Select");
                int index = 0;
                String activationTypeName;
                String activationTypeCode;
                String activationTypeCategory;
                while (jsonArray.length() > index) {
                    activationTypeName = jsonArray.getJSONObject(index).getString("activationTypeName");
                    activationTypeCode = jsonArray.getJSONObject(index).getString("activationTypeId");
                    activationTypeCategory = jsonArray.getJSONObject(index).getString("category");
                    this.owner.activationTypeList.add(activationTypeName);
                    this.owner.activationTypeIdMap.put(activationTypeName, activationTypeCode);
                    this.owner.activationTypeCategoryMap.put(activationTypeName, activationTypeCategory);
                    index = index + 1;
                }
                AppLogger.info(this.owner.tag + "FetchLovs Map :" + this.owner.activationTypeIdMap.toString());

            } else if (this.lovType != null && this.lovType.equals("CustomerType")) {
                // Customer types depend on the chosen activation type: the form's
                // activationTypeName is turned into its id through activationTypeIdMap, which an
                // earlier activation type fetch filled.
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", this.circleId);
                queryParameterMapJson.put("entOrgId", this.entOrgId);
                queryParameterMapJson.put("activationTypeId", (String) this.owner.activationTypeIdMap.get(this.owner.activationTypeName));
                AppLogger.info(this.owner.tag + " CAF Facade" + this.owner.cafFacade);
                AppLogger.info(this.owner.tag + " CAF queryParameterMapJson" + queryParameterMapJson);
                this.response = this.owner.cafFacade.fetchCustomerTypes(queryParameterMapJson, this.hostActivity);
                JSONArray jsonArray = new JSONArray((String) this.response.getData());
                this.owner.customerTypeIdMap = new HashMap();
                this.owner.customerTypeList.clear();
                this.owner.customerTypeList.add(0, "Select");
                int index = 0;
                while (jsonArray.length() > index) {
                    String customerTypeKey = jsonArray.getJSONObject(index).getString("customerTypeId");
                    String customerTypeValue = jsonArray.getJSONObject(index).getString("customerTypeName");
                    this.owner.customerTypeList.add(customerTypeValue);
                    // When the isFlexi preference is Y, Employee is removed from the list right
                    // after each addition, so it never stays visible; its id is still put into
                    // customerTypeIdMap.
                    if (SecurePreferenceHelper.getSecureString(this.owner.activity, "isFlexi").equals("Y") && this.owner.customerTypeList.contains("Employee")) {
                        this.owner.customerTypeList.remove("Employee");
                    }
                    this.owner.customerTypeIdMap.put(customerTypeValue, customerTypeKey);
                    index = index + 1;
                }
                AppLogger.info(this.owner.tag + "FetchLovs Map :" + this.owner.customerTypeIdMap.toString());

            } else if (this.lovType != null && this.lovType.equals("CustomerTypeCorporate")) {
                // Corporate customer types also send the selected account's largeAccountCode,
                // looked up by corporateAccountName in the map that the CorporateAccount fetch
                // fills.
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", this.circleId);
                queryParameterMapJson.put("entOrgId", this.entOrgId);
                queryParameterMapJson.put("largeAccountCode", (String) this.owner.largeAccountCodeMap.get(this.owner.corporateAccountName));
                queryParameterMapJson.put("activationTypeId", (String) this.owner.activationTypeIdMap.get(this.owner.activationTypeName));
                AppLogger.info(this.owner.tag + " CAF Facade  Corporate" + this.owner.cafFacade);
                AppLogger.info(this.owner.tag + " CAF queryParameterMapJson Corporate" + queryParameterMapJson);
                this.response = this.owner.cafFacade.fetchCorporateCustomerTypes(queryParameterMapJson, this.hostActivity);
                JSONArray jsonArray = new JSONArray((String) this.response.getData());
                this.owner.customerTypeIdMap = new HashMap();
                this.owner.customerTypeList.clear();
                this.owner.customerTypeList.add(0, "Select");
                int index = 0;
                while (jsonArray.length() > index) {
                    String customerTypeKey = jsonArray.getJSONObject(index).getString("customerTypeId");
                    String customerTypeValue = jsonArray.getJSONObject(index).getString("customerTypeName");
                    this.owner.customerTypeList.add(customerTypeValue);
                    this.owner.customerTypeIdMap.put(customerTypeValue, customerTypeKey);
                    index = index + 1;
                }
                AppLogger.info(this.owner.tag + "FetchLovs Map :" + this.owner.customerTypeIdMap.toString());

            } else if (this.lovType != null && this.lovType.equals("CustomerClass")) {
                // Customer classes need both earlier choices: the activation type id and the
                // customer type id, each looked up by its selected name.
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", this.circleId);
                queryParameterMapJson.put("entOrgId", this.entOrgId);
                queryParameterMapJson.put("activationTypeId", (String) this.owner.activationTypeIdMap.get(this.owner.activationTypeName));
                queryParameterMapJson.put("customerTypeId", (String) this.owner.customerTypeIdMap.get(this.owner.customerTypeName));
                this.response = this.owner.cafFacade.fetchCustomerClasses(queryParameterMapJson, this.hostActivity);
                // From here on, a list is replaced only for a non-null successful response; on
                // failure the previous list and map stay as they were.
                if (this.response != null && this.response.isSuccess()) {
                    JSONArray jsonArray = new JSONArray((String) this.response.getData());
                    this.owner.customerClassIdMap = new HashMap();
                    this.owner.customerClassList.clear();
                    this.owner.customerClassList.add(0, "Select");
                    int index = 0;
                    String customerClass;
                    String customerClassId;
                    while (jsonArray.length() > index)  {
                        customerClass = jsonArray.getJSONObject(index).getString("customerClassName");
                        customerClassId = jsonArray.getJSONObject(index).getString("customerClassId");
                        this.owner.customerClassList.add(customerClass);
                        this.owner.customerClassIdMap.put(customerClass, customerClassId);
                        index = index + 1;
                    }

                }
            } else if (this.lovType != null && this.lovType.equals("CorporateAccount")) {
                // The form's corporateSearchText is sent as searchCorporate, and the entity id
                // goes under formSubmitEntityId here.
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", this.circleId);
                queryParameterMapJson.put("formSubmitEntityId", this.entOrgId);
                queryParameterMapJson.put("searchCorporate", this.owner.corporateSearchText);
                this.response = this.owner.cafFacade.fetchCorporateAccounts(queryParameterMapJson, this.hostActivity);
                if (this.response != null && this.response.isSuccess()) {
                    JSONArray jsonArray = new JSONArray((String) this.response.getData());
                    // Each element fills three maps keyed by the same account name: account id,
                    // large account code and large account customer id. Later organization unit,
                    // corporate customer type and deal fetches read these back by the selected
                    // name.
                    this.owner.corporateAccountIdMap = new HashMap();
                    this.owner.largeAccountCodeMap = new HashMap();
                    this.owner.customerIdMap = new HashMap();
                    this.owner.corporateAccountList.clear();
                    this.owner.corporateAccountList.add(0, "Select");
                    int index = 0;
                    String corporateAccountName;
                    String corporateAccountId;
                    String largeAccountCustomerID;
                    String largeAccountCode;
                    while (jsonArray.length() > index) {
                        corporateAccountName = jsonArray.getJSONObject(index).getString("corpAccountName");
                        corporateAccountId = jsonArray.getJSONObject(index).getString("corpAccountId");
                        largeAccountCustomerID = jsonArray.getJSONObject(index).getString("largeAccountCustomerID");
                        largeAccountCode = jsonArray.getJSONObject(index).getString("largeAccountCode");
                        this.owner.corporateAccountList.add(corporateAccountName);
                        this.owner.corporateAccountIdMap.put(corporateAccountName, corporateAccountId);
                        this.owner.largeAccountCodeMap.put(corporateAccountName, largeAccountCode);
                        this.owner.customerIdMap.put(corporateAccountName, largeAccountCustomerID);
                        index = index + 1;
                    }
                }
            } else if (this.lovType != null && this.lovType.equals("OrganizationUnit")) {
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", this.circleId);
                // Organization units are requested under the key customerID with the selected
                // account's code taken from largeAccountCodeMap.
                queryParameterMapJson.put("customerID", (String) this.owner.largeAccountCodeMap.get(this.owner.corporateAccountName));
                this.response = this.owner.cafFacade.fetchOrganizationUnits(queryParameterMapJson, this.hostActivity);
                if (this.response != null && this.response.isSuccess()) {
                    JSONArray jsonArray = new JSONArray((String) this.response.getData());
                    this.owner.orgUnitIdMap = new HashMap();
                    this.owner.ouList.clear();
                    this.owner.ouList.add(0, "Select");
                    int index = 0;
                    String ouName;
                    String ouId;
                    while (jsonArray.length() > index) {
                        ouName = jsonArray.getJSONObject(index).getString("ouName");
                        // The id stored for each unit comes from the doxOUId field.
                        ouId = jsonArray.getJSONObject(index).getString("doxOUId");
                        this.owner.ouList.add(ouName);
                        this.owner.orgUnitIdMap.put(ouName, ouId);
                        index = index + 1;
                    }
                }
            } else if (this.lovType != null && this.lovType.equals("Deal")) {
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", this.circleId);
                // Deals are requested by the corporate account id mapped from the selected account
                // name.
                queryParameterMapJson.put("corpAccountId", (String) this.owner.corporateAccountIdMap.get(this.owner.corporateAccountName));
                this.response = this.owner.cafFacade.fetchDeals(queryParameterMapJson, this.hostActivity);
                if (this.response != null && this.response.isSuccess()) {
                    JSONArray jsonArray = new JSONArray((String) this.response.getData());
                    this.owner.dealIdMap = new HashMap();
                    this.owner.dealList.clear();
                    this.owner.dealList.add(0, "Select");
                    int index = 0;
                    String dealName;
                    String dealId;
                    while (jsonArray.length() > index)
                    {
                        dealName = jsonArray.getJSONObject(index).getString("dealName");
                        dealId = jsonArray.getJSONObject(index).getString("dealId");
                        this.owner.dealList.add(dealName);
                        this.owner.dealIdMap.put(dealName, dealId);
                        index = index + 1;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, JSON parsing included, is only logged; the stored response is still
            // returned and may be non-null even though the lists were not rebuilt.
            AppLogger.errorWithThrowable(e);
        }
        return this.response;
    }

    @Override
    protected void handleResponse(Response result) {
        // The base class handling runs first, before any adapter refresh or dialog.
        super.handleResponse(result);

        // A null result, as when no branch matched or the first facade call threw, goes to the
        // response dialog at the outer else.
        if (result != null) {

            // The data is turned into text so it can be loaded into the shared cache if an upgrade
            // prompt is needed.
            String data = result.getData() != null ? result.getData().toString() : null;
            if (data != null)
            {

            if (result.isSuccess()) {
                try {
                    if(result.getData() != null){

                        // The lists were already filled in runInBackground; here the matching
                        // adapter is told the data changed. Activation type lists also reset the
                        // spinner to position 0, the Select placeholder.
                        if (this.lovType != null && this.lovType.equals("ActivationType")) {
                            AppLogger.debug("Hash Map Key set"+this.owner.activationTypeIdMap.keySet().toString());
                            this.owner.activationTypeSpinner.setSelection(0);
                            this.owner.activationTypeAdapter.notifyDataSetChanged();
                        }else if (this.lovType != null && this.lovType.equals("CustomerType")) {
                            this.owner.customerTypeAdapter.notifyDataSetChanged();
                        }else if (this.lovType != null && this.lovType.equals("CustomerClass")) {
                            this.owner.customerClassAdapter.notifyDataSetChanged();
                        }else if (this.lovType != null && this.lovType.equals("CorporateAccount")) {
                            this.owner.corporateAccountAdapter.notifyDataSetChanged();
                        }else if (this.lovType != null && this.lovType.equals("OrganizationUnit")) {
                            this.owner.ouAdapter.notifyDataSetChanged();
                        }else if (this.lovType != null && this.lovType.equals("Deal")) {
                            this.owner.dealAdapter.notifyDataSetChanged();
                    }else if (this.lovType != null && this.lovType.equals("ActivationTypeCorporate")) {
                            AppLogger.debug("Hash Map Key set"+this.owner.activationTypeIdMap.keySet().toString());
                            this.owner.activationTypeSpinner.setSelection(0);
                            this.owner.activationTypeAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                    this.owner.errorLogger.logException(e);
                    AppLogger.errorWithThrowable(e);
                }
            } else {
                // An unsuccessful response that has data goes through the upgrade check before any
                // generic error dialog.
                this.showUpgradeDialog(data, result);
            }
        }
        else
        {
            // Reached when the response has no data; the result is shown with success passed as
            // false.
            owner.showResponseDialog(result, false);
        }
        } else {
            owner.showResponseDialog(result, false);
        }
    }

    /**
     * Chooses between an app upgrade prompt and the ordinary response dialog by matching the
     * response message text.
     */
    public void showUpgradeDialog(String data, Response response)
    {
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        // The response data is loaded into the shared cache store instance so description and
        // upgrade can be read from it as keys.
        sharedCacheStore.load(data);
        String description = sharedCacheStore.getString("description");
        // This is an exact substring match on the message; any other message shows the owner's
        // response dialog with the response's own success flag.
        if (response.getMessage().toString().contains("There is a new version available."))
        {
            String upgradeType = sharedCacheStore.getString("upgrade");
            // major shows the titled dialog with the description, minor shows the plain upgrade
            // dialog, and any other upgrade value shows nothing.
            if (upgradeType.equals("major"))
                UpgradeManager.showDialogWithTitle(this.hostActivity, data, response.getMessage(), description);
            if (upgradeType.equals("minor"))
                (new UpgradeManager()).showUpgradeDialog(this.hostActivity, data, response.getMessage());
        }
        else
            this.owner.showResponseDialog(response, response.isSuccess());
    }

}
