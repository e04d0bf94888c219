/*
 * Fetches one list of values for the postpaid activation form in the background and loads it into
 * the fragment's spinner lists and name-to-id maps. lovType picks the branch. Each branch builds a
 * JSON query from circleId, entOrgId and earlier selections read from the fragment, calls the
 * matching cafFacade method, and rebuilds the list with "Select" at index 0. runInBackground fills
 * the fragment's data; handleResponse then refreshes the matching adapter, or sends a failure to
 * the upgrade dialog or fragment.showResponse. Later branches read maps filled by earlier ones, so
 * fetches must run in order, for example activation types before customer types and corporate
 * accounts before deals.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.HashMap;

/**
 * One instance fetches one lovType; a null or unmatched lovType runs no branch, so runInBackground
 * returns null and handleResponse does nothing beyond its superclass call.
 */
class LovFetchTask extends BaseProgressTask {


    final PostPaidActivationFragment fragment;
    /**
     * Stays null until a branch calls cafFacade, and keeps that response even if parsing throws
     * afterwards.
     */
    private Response response;
    private Activity activity;
    private String circleId;
    private String entOrgId;
    /**
     * Exact, case-sensitive key that picks the branch in both runInBackground and handleResponse.
     */
    private String lovType;

    public LovFetchTask(final PostPaidActivationFragment fragment,
            final Activity activity, final String circleId, final String entOrgId, final String lovType) {
        super(activity,true);
        this.fragment = fragment;
        this.activity = activity;
        this.circleId = circleId;
        this.entOrgId = entOrgId;
        this.lovType = lovType;
    }

    @Override
    protected Response runInBackground(Void... params) {


        //this process will be done in background
        try {
            AppLogger.info(fragment.tag + "FetchLovs CircleId :" + circleId + " EntOrgId :" + entOrgId);

            // This check stands alone, so the chain below, starting with ActivationTypeCorporate,
            // is still evaluated afterwards; lovType can equal only one value, so at most one
            // branch runs.
            if (lovType != null && lovType.equals("ActivationType")) {
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", circleId);
                queryParameterMapJson.put("entOrgId", entOrgId);
                // Y is sent only when the stored value is non-empty and equals Y ignoring case;
                // null, empty or any other value sends N.
                if (SecurePreferenceHelper.getSecureString(activity, "isPreToPost") != null && !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equals("") && SecurePreferenceHelper
                        .getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y")) {
                    queryParameterMapJson.put("isPreToPost", "Y");

                } else {
                    queryParameterMapJson.put("isPreToPost", "N");
                }
                AppLogger.info(fragment.tag + " queryParameterMapJson: " + queryParameterMapJson);
                // The data is parsed as a JSON array string; a null response throws on getData and
                // is caught below, before the fragment's lists are cleared, so they stay
                // unchanged.
                response = fragment.cafFacade.fetchActivationTypes(queryParameterMapJson, activity);


                JSONArray jsonarr = new JSONArray(
                        (String) response.getData());
                // The maps are replaced with new instances, while activationTypes is cleared in
                // place, so an adapter holding that list object sees the new entries after
                // notifyDataSetChanged.
                fragment.activationTypeIds = new HashMap<String, String>();
                fragment.activationCategories = new HashMap<String, String>();
                fragment.activationTypes.clear();
                // Placeholder at index 0, so server entries start at index 1, and handleResponse
                // resets the spinner to it.
                fragment.activationTypes.add(0, "Select");
                // getString throws when a key is missing; that ends the loop with the entries
                // added so far, and the exception is only logged.
                for (int i = 0; jsonarr.length() > i; i++) {
                    String activationTypeName = jsonarr.getJSONObject(i).getString("activationTypeName");
                    String activationTypeId = jsonarr.getJSONObject(i).getString("activationTypeId");
                    String category = jsonarr.getJSONObject(i).getString("category");
                    fragment.activationTypes.add(activationTypeName);
                    // Names are the map keys, so two entries with the same name keep only the
                    // later id and category, while both names appear in the list.
                    fragment.activationTypeIds.put(activationTypeName, activationTypeId);
                    fragment.activationCategories.put(activationTypeName, category);
                }
                AppLogger.info(fragment.tag + "FetchLovs Map :" + fragment.activationTypeIds.toString());
            }
            if (lovType != null && lovType.equals("ActivationTypeCorporate")) {
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", circleId);
                queryParameterMapJson.put("entOrgId", entOrgId);
                if (SecurePreferenceHelper.getSecureString(activity, "isPreToPost") != null && !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equals("") && SecurePreferenceHelper
                        .getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y"))
                    queryParameterMapJson.put("isPreToPost", "Y");

                else
                    queryParameterMapJson.put("isPreToPost", "N");
                // dealId is sent as an empty string when no stored value exists; otherwise the
                // stored value is sent.
                if (SecurePreferenceHelper.getSecureString(fragment.context, "dealId") == null) {
                    queryParameterMapJson.put("dealId", "");
                } else {
                    queryParameterMapJson.put("dealId", SecurePreferenceHelper.getSecureString(activity, "dealId"));
                }
                AppLogger.info(fragment.tag + " queryParameterMapJson: " + queryParameterMapJson);
                response = fragment.cafFacade.fetchCorporateActivationTypes(queryParameterMapJson, activity);

                JSONArray jsonarr = new JSONArray(
                        (String) response.getData());
                fragment.activationTypeIds = new HashMap<String, String>();
                fragment.activationCategories = new HashMap<String, String>();
                fragment.activationTypes.clear();
                fragment.activationTypes.add(0, "Select");
                for (int i = 0; jsonarr.length() > i; i++) {
                    String activationTypeName = jsonarr.getJSONObject(i).getString("activationTypeName");
                    String activationTypeId = jsonarr.getJSONObject(i).getString("activationTypeId");
                    String category = jsonarr.getJSONObject(i).getString("category");
                    fragment.activationTypes.add(activationTypeName);
                    fragment.activationTypeIds.put(activationTypeName, activationTypeId);
                    fragment.activationCategories.put(activationTypeName, category);
                }
                AppLogger.info(fragment.tag + "FetchLovs Map :" + fragment.activationTypeIds.toString());
            } else if (lovType != null && lovType.equals("CustomerType")) {

                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", circleId);
                queryParameterMapJson.put("entOrgId", entOrgId);
                // Uses the id of the currently selected activation type, so activationTypeIds must
                // already be filled by an activation type fetch and activationTypeName must be
                // set.
                queryParameterMapJson.put("activationTypeId", fragment.activationTypeIds.get(fragment.activationTypeName));
                AppLogger.info(fragment.tag + " CAF Facade" + String.valueOf(fragment.cafFacade));
                AppLogger.info(fragment.tag + " CAF queryParameterMapJson" + queryParameterMapJson);
                response = fragment.cafFacade.fetchCustomerTypes(queryParameterMapJson, activity);

                JSONArray jsonarr = new JSONArray(
                        (String) response.getData());
                fragment.customerTypeIds = new HashMap<String, String>();

                fragment.customerTypes.clear();
                fragment.customerTypes.add(0, "Select");
                for (int i = 0; jsonarr.length() > i; i++) {
                    String customerTypeId = jsonarr.getJSONObject(i).getString("customerTypeId");
                    String customerTypeName = jsonarr.getJSONObject(i).getString("customerTypeName");
                    fragment.customerTypes.add(customerTypeName);
                    // When the stored isFlexi flag is Y, Employee is removed right after it is
                    // added, so it never stays in the list, but its id is still put into
                    // customerTypeIds below.
                    if ("Y".equals(SecurePreferenceHelper.getSecureString(fragment.context, "isFlexi")) && fragment.customerTypes.contains("Employee")) {
                        fragment.customerTypes.remove("Employee");//remove Employee from Customer Type when flexi is on.
                    }
                    fragment.customerTypeIds.put(customerTypeName, customerTypeId);
                }
                AppLogger.info(fragment.tag + "FetchLovs Map :" + fragment.customerTypeIds.toString());

            } else if (lovType != null && lovType.equals("CustomerTypeCorporate")) {

                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", circleId);
                queryParameterMapJson.put("entOrgId", entOrgId);
                // Corporate customer types need the large account code of the selected corporate
                // account, filled by a CorporateAccount fetch, as well as the selected activation
                // type id.
                queryParameterMapJson.put("largeAccountCode", fragment.largeAccountCodes.get(fragment.corporateAccountName));
                queryParameterMapJson.put("activationTypeId", fragment.activationTypeIds.get(fragment.activationTypeName));
                AppLogger.info(fragment.tag + " CAF Facade  Corporate" + String.valueOf(fragment.cafFacade));
                AppLogger.info(fragment.tag + " CAF queryParameterMapJson Corporate" + queryParameterMapJson);
                response = fragment.cafFacade.fetchCorporateCustomerTypes(queryParameterMapJson, activity);

                JSONArray jsonarr = new JSONArray(
                        (String) response.getData());
                fragment.customerTypeIds = new HashMap<String, String>();

                fragment.customerTypes.clear();
                fragment.customerTypes.add(0, "Select");
                for (int i = 0; jsonarr.length() > i; i++) {
                    String customerTypeId = jsonarr.getJSONObject(i).getString("customerTypeId");
                    String customerTypeName = jsonarr.getJSONObject(i).getString("customerTypeName");
                    fragment.customerTypes.add(customerTypeName);
                    fragment.customerTypeIds.put(customerTypeName, customerTypeId);
                }
                AppLogger.info(fragment.tag + "FetchLovs Map :" + fragment.customerTypeIds.toString());


            } else if (lovType != null && lovType.equals("CustomerClass")) {
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", circleId);
                queryParameterMapJson.put("entOrgId", entOrgId);
                queryParameterMapJson.put("activationTypeId", fragment.activationTypeIds
                        .get(fragment.activationTypeName));
                queryParameterMapJson.put("customerTypeId", fragment.customerTypeIds
                        .get(fragment.customerTypeName));
                response = fragment.cafFacade.fetchCustomerClasses(queryParameterMapJson, activity);
                // From here on, each branch checks isSuccess before parsing, so a failed response
                // leaves the existing list and maps as they were.
                if (response != null && response.isSuccess()) {
                    JSONArray jsonarr = new JSONArray(
                            (String) response.getData());
                    fragment.customerClassIds = new HashMap<String, String>();
                    fragment.customerClasses.clear();
                    fragment.customerClasses.add(0, "Select");

                    for (int i = 0; jsonarr.length() > i; i++) {
                        String customerClassName = jsonarr.getJSONObject(i)
                                .getString("customerClassName");
                        String customerClassId = jsonarr.getJSONObject(i)
                                .getString("customerClassId");

                        fragment.customerClasses.add(customerClassName);
                        fragment.customerClassIds.put(customerClassName,
                                customerClassId);
                    }
                }

            } else if (lovType != null && lovType.equals("CorporateAccount")) {
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", circleId);
                // entOrgId is sent under the key formSubmitEntityId, and the fragment's current
                // search text filters the accounts.
                queryParameterMapJson.put("formSubmitEntityId", entOrgId);
                queryParameterMapJson.put("searchCorporate", fragment.corporateAccountSearchText);
                response = fragment.cafFacade.fetchCorporateAccounts(queryParameterMapJson, activity);
                if (response != null && response.isSuccess()) {
                    JSONArray jsonarr = new JSONArray(
                            (String) response.getData());
                    // Three maps share the account name as key: the account id, read by the Deal
                    // branch; the large account code, read by CustomerTypeCorporate and
                    // OrganizationUnit; and the large account customer id.
                    fragment.corporateAccountIds = new HashMap<String, String>();
                    fragment.largeAccountCodes = new HashMap<String, String>();
                    fragment.customerIds = new HashMap<String, String>();
                    fragment.corporateAccounts.clear();
                    fragment.corporateAccounts.add(0, "Select");

                    for (int i = 0; jsonarr.length() > i; i++) {
                        String corpAccountName = jsonarr.getJSONObject(i).getString("corpAccountName");
                        String corpAccountId = jsonarr.getJSONObject(i).getString("corpAccountId");
                        String largeAccountCustomerId = jsonarr.getJSONObject(i).getString("largeAccountCustomerID");
                        String largeAccountCode = jsonarr.getJSONObject(i).getString("largeAccountCode");
                        fragment.corporateAccounts.add(corpAccountName);
                        fragment.corporateAccountIds.put(corpAccountName, corpAccountId);
                        fragment.largeAccountCodes.put(corpAccountName, largeAccountCode);
                        fragment.customerIds.put(corpAccountName, largeAccountCustomerId);
                    }

                }

            } else if (lovType != null && lovType.equals("OrganizationUnit")) {
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", circleId);
                // customerID is filled from largeAccountCodes for the selected corporate account
                // name.
                queryParameterMapJson.put("customerID", fragment.largeAccountCodes.get(fragment.corporateAccountName));
                response = fragment.cafFacade.fetchOrganizationUnits(queryParameterMapJson, activity);
                if (response != null && response.isSuccess()) {
                    JSONArray jsonarr = new JSONArray(
                            (String) response.getData());

                    fragment.ouIds = new HashMap<String, String>();

                    fragment.ous.clear();
                    fragment.ous.add(0, "Select");

                    for (int i = 0; jsonarr.length() > i; i++) {
                        String ouName = jsonarr.getJSONObject(i).getString("ouName");
                        String doxOuId = jsonarr.getJSONObject(i).getString("doxOUId");

                        fragment.ous.add(ouName);
                        fragment.ouIds.put(ouName, doxOuId);
                    }

                }

            } else if (lovType != null && lovType.equals("Deal")) {
                JSONObject queryParameterMapJson = new JSONObject();
                queryParameterMapJson.put("circleId", circleId);
                // Deals are looked up by the corporate account id of the selected account name.
                queryParameterMapJson.put("corpAccountId", fragment.corporateAccountIds.get(fragment.corporateAccountName));
                response = fragment.cafFacade.fetchDeals(queryParameterMapJson, activity);
                if (response != null && response.isSuccess()) {
                    JSONArray jsonarr = new JSONArray(
                            (String) response.getData());

                    fragment.dealIds = new HashMap<String, String>();

                    fragment.deals.clear();
                    fragment.deals.add(0, "Select");

                    for (int i = 0; jsonarr.length() > i; i++) {
                        String dealName = jsonarr.getJSONObject(i).getString("dealName");
                        String dealId = jsonarr.getJSONObject(i).getString("dealId");

                        fragment.deals.add(dealName);
                        fragment.dealIds.put(dealName, dealId);
                    }

                }

            }
        } catch (Exception e) {
            // Failures are only logged; whatever response was captured, or null, is still
            // returned.
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response msgJson) {
        super.handleResponse(msgJson);
        if (msgJson != null) {
            // The data's string form is used both in the null check and as the cache key passed to
            // handleServerMessage.
            String type = msgJson.getData().toString();
            if (type != null) {
                // On success only the adapter for this lovType is refreshed; runInBackground has
                // already put the data into the fragment's lists.
                if (msgJson.isSuccess()) {
                    try {


                        if (msgJson.getData() != null) {

                            if (lovType != null && lovType.equals("ActivationType")) {

                                AppLogger.debug("Hash Map Key set" + fragment.activationTypeIds.keySet().toString());

                                // Resetting to index 0 selects the Select placeholder, so an
                                // earlier choice is not carried over to the new list.
                                fragment.activationTypeSpinner.setSelection(0);
                                fragment.activationTypeAdapter.notifyDataSetChanged();

                            } else if (lovType != null && (lovType.equals("CustomerType") || lovType.equals("CustomerTypeCorporate"))) {

                                // Both customer type lookups share one adapter because they fill
                                // the same customerTypes list.
                                fragment.customerTypeAdapter.notifyDataSetChanged();

                            } else if (lovType != null && lovType.equals("CustomerClass")) {

                                fragment.customerClassAdapter.notifyDataSetChanged();

                            } else if (lovType != null && lovType.equals("CorporateAccount")) {
                                fragment.corporateAccountAdapter.notifyDataSetChanged();
                            } else if (lovType != null && lovType.equals("OrganizationUnit")) {
                                fragment.ouAdapter.notifyDataSetChanged();
                            } else if (lovType != null && lovType.equals("Deal")) {
                                fragment.dealAdapter.notifyDataSetChanged();
                            } else if (lovType != null && lovType.equals("ActivationTypeCorporate")) {

                                AppLogger.debug("Hash Map Key set" + fragment.activationTypeIds.keySet().toString());

                                fragment.activationTypeSpinner.setSelection(0);
                                fragment.activationTypeAdapter.notifyDataSetChanged();

                            }


                        }
                    } catch (Exception e) {
                        // Adapter errors are reported through the fragment's errorReporter and
                        // also logged.
                        fragment.errorReporter.logException(e);
                        AppLogger.errorWithThrowable(e);
                    }

                }else {
                    // A failed response goes to handleServerMessage with its data string as the
                    // cache key.
                    handleServerMessage(type, msgJson);
                }
            } else {
                fragment.showResponse(msgJson, false);
            }
        }
    }

    /**
     * Loads the response data into the shared cache store, then reads description and upgrade from
     * it. A message with the new-version text opens a dialog: major uses the static titled dialog
     * with the description, and minor uses the instance upgrade dialog; any other upgrade value
     * shows nothing. Any other message goes to fragment.showResponse with the response's own
     * success flag.
     */
    public void handleServerMessage(String type, Response response) {
        SharedCacheStore store = SharedCacheStore.getInstance();


        store.load(type);

        String description = store.getString("description");


        // Matched by substring, so the server message must contain this exact English text.
        if (response.getMessage().toString().contains("There is a new version available.")) {
            //update:minor or major
            String update = store.getString("upgrade");

            if (update.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity, type, response.getMessage(), description);
            }
            if (update.equals("minor")) {
                new UpgradeManager().showUpgradeDialog(activity, type, response.getMessage());
            }
        } else {
            fragment.showResponse(response, response.isSuccess());
        }
    }
}
