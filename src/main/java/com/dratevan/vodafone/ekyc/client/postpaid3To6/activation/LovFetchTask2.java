/*
 * Fetches one kind of lookup list for the post-paid CAF validation screen, chosen by the
 * lookupType string passed to the constructor. runInBackground builds a JSON request from
 * circleId, entOrgId and values read through SecurePreferenceHelper, then calls the matching
 * cafFacade method. It rebuilds the fragment's display-name lists and name-to-id maps from the
 * JSON array in the reply. handleResponse then pushes those fragment fields into the tariff plan,
 * scheme, waiver, VAS, signatory and flexi pack views. Several lookups read tariffPlanId, schemeId
 * or waiverId from secure preferences, so those must be saved before the dependent lookup runs;
 * the "tarrif" lookup saves tariffPlanId itself.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

/**
 * Class to fetch the data required for spinners
 */
class LovFetchTask2 extends BaseProgressTask {
    final PostPaidCafValidationFragment fragment;
    /**
     * Used for the secure preference reads and the facade calls, while productType is read through
     * fragment.context instead.
     */
    private Activity hostActivity;
    private String circleId,entOrgId;
    private String lookupType;
    /**
     * Kept as a field so that the value assigned before any exception is still returned. It stays
     * null when lookupType matches no branch, and handleResponse then routes the null to
     * showResponseDialog.
     */
    private Response response;

    public LovFetchTask2(PostPaidCafValidationFragment fragment, Activity activity,String circleId,String entOrgId,String lookupType) {
        // The progress indicator is always on for this task.
        super(activity, true);
        this.fragment = fragment;
        this.hostActivity = activity;
        this.circleId = circleId;
        this.entOrgId=entOrgId;
        this.lookupType = lookupType;
    }


    @Override
    protected Response runInBackground(Void... params) {

        try {

            AppLogger.info(fragment.logTag + "FetchLovs CircleId :"+circleId + " EntOrgId :"+entOrgId);
            // lookupType is compared with equals, which is case-sensitive, so callers must pass
            // the exact spellings used here, including "TarrifPlan..." and "tarrif".
            if(lookupType!=null && lookupType.equals("TarrifPlanConsumer")){

                JSONObject json = new JSONObject();
                json.put("circleId", circleId);
                json.put("entOrgId", entOrgId);
                json.put("activationTypeId", SecurePreferenceHelper.getSecureString(hostActivity,"activationTypeId"));
                json.put("customerClassId", SecurePreferenceHelper.getSecureString(hostActivity,"customerClassId"));
                json.put("productType", SecurePreferenceHelper.getSecureString(fragment.context,"productType"));
                // "Y" is sent only for a CAF that is not fresh and is hosted in
                // PostpaidNeoActivity. Every other case sends "N".
                if(fragment.isFreshCaf || !(fragment.getActivity() instanceof PostpaidNeoActivity)){
                    json.put("isDigitalSale", "N");
                }else{
                    json.put("isDigitalSale", "Y");
                }
                response=fragment.cafFacade.fetchConsumerTariffPlans(json,hostActivity);
                // The reply data is cast to String and parsed as a JSON array. A cast or parse
                // failure jumps to the outer catch before the fragment's maps and lists are
                // replaced.
                JSONArray dataArray=new JSONArray((String)response.getData());
                // The maps are keyed by display name, so repeated names keep only the last id. For
                // example, two plans named X with ids 1 and 2 put X twice in the list but map X to
                // 2.
                fragment.consumerTariffPlanIds=new HashMap<String, String>();
                fragment.consumerTariffPlanNames=new ArrayList<String>();
                for(int i=0;dataArray.length()>i;i++){
                    String id=dataArray.getJSONObject(i).getString("tariffPlanId");
                    String key = dataArray.getJSONObject(i).getString("tariffPlanName");
                    fragment.consumerTariffPlanNames.add(key);
                    fragment.consumerTariffPlanIds.put(key,id);
                }
                // Sorting uses natural String order and reorders only the names. The ids are found
                // through the map by name, so they stay matched.
                Collections.sort(fragment.consumerTariffPlanNames);
            }else if(lookupType!=null && lookupType.equals("TarrifPlanEnterprise")){
                JSONObject json = new JSONObject();
                json.put("circleId", circleId);
                json.put("entOrgId", entOrgId);
                json.put("activationTypeId", SecurePreferenceHelper.getSecureString(hostActivity,"activationTypeId"));
                json.put("customerClassId", SecurePreferenceHelper.getSecureString(hostActivity,"customerClassId"));
                // corpAccountId is sent only for the enterprise plan lookup.
                json.put("corpAccountId", SecurePreferenceHelper.getSecureString(hostActivity,"corpAccountId"));
                json.put("productType", SecurePreferenceHelper.getSecureString(fragment.context,"productType"));
                response=fragment.cafFacade.fetchEnterpriseTariffPlans(json,hostActivity);
                JSONArray dataArray=new JSONArray((String)response.getData());
                fragment.corporateTariffPlanIds=new HashMap<String, String>();
                fragment.corporateTariffPlanNames=new ArrayList<String>();
                for(int i=0;dataArray.length()>i;i++){
                    String id=dataArray.getJSONObject(i).getString("corporateTariffPlanId");
                    String key = dataArray.getJSONObject(i).getString("corporateTariffPlanName");
                    fragment.corporateTariffPlanNames.add(key);
                    fragment.corporateTariffPlanIds.put(key,id);
                }
                Collections.sort(fragment.corporateTariffPlanNames);
            }
            else if(lookupType!=null && lookupType.equals("TarrifPlanFlexi")){
                JSONObject json = new JSONObject();
                json.put("circleId", circleId);
                json.put("entOrgId", entOrgId);
                json.put("activationTypeId", SecurePreferenceHelper.getSecureString(hostActivity,"activationTypeId"));
                json.put("customerClassId", SecurePreferenceHelper.getSecureString(hostActivity,"customerClassId"));
                json.put("productType", SecurePreferenceHelper.getSecureString(fragment.context,"productType"));
                // Flexi plans fill their own list and map, and handleResponse later copies them
                // into tariffPlanNames.
                response=fragment.cafFacade.fetchFlexiTariffPlans(json,hostActivity);
                JSONArray dataArray = new JSONArray((String)response.getData());
                fragment.flexiTariffPlanIds = new HashMap<String, String>();
                fragment.flexiTariffPlanNames = new ArrayList<String>();
                for(int i=0;dataArray.length()>i;i++){
                    String id=dataArray.getJSONObject(i).getString("flexiTariffPlanId");
                    String key = dataArray.getJSONObject(i).getString("flexiTariffPlanName");
                    fragment.flexiTariffPlanNames.add(key);
                    fragment.flexiTariffPlanIds.put(key, id);
                }
                Collections.sort(fragment.flexiTariffPlanNames);


            }else if(lookupType!=null && lookupType.equals("Scheme")){
                JSONObject json = new JSONObject();
                json.put("circleId", circleId);
                json.put("entOrgId", entOrgId);
                json.put("activationTypeId", SecurePreferenceHelper.getSecureString(hostActivity,"activationTypeId"));
                // The scheme lookup depends on the tariffPlanId already stored in secure
                // preferences.
                json.put("tariffPlanId", SecurePreferenceHelper.getSecureString(hostActivity,"tariffPlanId"));
                if(fragment.isFreshCaf || !(fragment.getActivity() instanceof PostpaidNeoActivity)){
                    json.put("isDigitalSale", "N");
                }else{
                    json.put("isDigitalSale", "Y");
                }
                response=fragment.cafFacade.fetchSchemes(json,hostActivity);
                JSONArray dataArray=new JSONArray((String)response.getData());
                fragment.schemeIds=new HashMap<String, String>();
                // Clearing in place, rather than replacing the list, lets any object already
                // holding this list see the new contents.
                if(fragment.schemeNames != null) fragment.schemeNames.clear();
                else fragment.schemeNames=new ArrayList<String>();
                for(int i=0;dataArray.length()>i;i++){
                    String id=dataArray.getJSONObject(i).getString("schemeId");
                    String key = dataArray.getJSONObject(i).getString("schemeName");

                    fragment.schemeNames.add(key);
                    fragment.schemeIds.put(key,id);
                }
                Collections.sort(fragment.schemeNames);
                // The placeholder is inserted after sorting so it stays first. For example, Gold
                // and Basic become Select, Basic, Gold, and handleResponse then selects position
                // 0.
                fragment.schemeNames.add(0,"Select");

            }else if(lookupType!=null && lookupType.equals("Waiver")){
                JSONObject json = new JSONObject();
                json.put("circleId", circleId);
                json.put("entOrgId", entOrgId);
                // The waiver request depends on a stored schemeId. The resulting list is not
                // sorted and keeps the server's order.
                json.put("schemeId", SecurePreferenceHelper.getSecureString(hostActivity,"schemeId"));
                json.put("customerClassId", SecurePreferenceHelper.getSecureString(hostActivity,"customerClassId"));
                response=fragment.cafFacade.fetchWaivers(json,hostActivity);
                JSONArray dataArray=new JSONArray((String)response.getData());
                if(fragment.waiverList!=null) fragment.waiverList.clear();
                else fragment.waiverList=new ArrayList<String>();
                fragment.waiverIds=new HashMap<String, String>();
                for(int i=0;dataArray.length()>i;i++){
                    String id=dataArray.getJSONObject(i).getString("waiverId");
                    String key = dataArray.getJSONObject(i).getString("waiverName");
                    fragment.waiverList.add(key);
                    fragment.waiverIds.put(key, id);
                }

            }else if(lookupType!=null && lookupType.equals("Promos")){
                JSONObject json = new JSONObject();
                json.put("circleId", circleId);
                // The stored tariffPlanId is sent under the corporateTariffPlanId key.
                json.put("corporateTariffPlanId", SecurePreferenceHelper.getSecureString(hostActivity,"tariffPlanId"));
                response=fragment.cafFacade.fetchPromos(json,hostActivity);
                JSONArray dataArray=new JSONArray((String)response.getData());
                fragment.promoIds=new HashMap<String, String>();
                fragment.promoTypeIds = new HashMap<>();
                // vasNames is cleared in place and must already exist, since this branch never
                // creates it.
                fragment.vasNames.clear();
                for(int i=0;dataArray.length()>i;i++){
                    String id=dataArray.getJSONObject(i).getString("promoId");
                    String key = dataArray.getJSONObject(i).getString("promoName");
                    String maxInstanceAllow = dataArray.getJSONObject(i).getString("maxInstanceAllow");

                    fragment.vasNames.add(key);

                    fragment.promoIds.put(key,id);
                    // Unlike the other maps, promoTypeIds is keyed by promo id and holds the
                    // maxInstanceAllow string.
                    fragment.promoTypeIds.put(id,maxInstanceAllow);
                }

            }else if(lookupType!=null && lookupType.equals("MinMaxCount")){

                JSONObject json = new JSONObject();
                json.put("circleId", circleId);
                json.put("flexiTariffPlanId", SecurePreferenceHelper.getSecureString(hostActivity,"tariffPlanId"));
                response=fragment.cafFacade.fetchFlexiPackLimits(json,hostActivity);
                // This inner catch logs failures here without reaching the outer catch, so the
                // facade response is still returned to handleResponse.
                try {
                    JSONArray dataArray = new JSONArray(response.getDataString());
                    // Empty containers are set before reading, so an empty array leaves them empty
                    // and leaves minFlexiPacks and maxFlexiPacks unchanged.
                    fragment.flexiTypesJson = new JSONArray();
                    fragment.flexiPacksJson = new JSONArray();
                    fragment.flexiTypeIds = new HashMap<String,String>();
                    fragment.flexiPackNames = new ArrayList<>();
                    if (dataArray != null && !dataArray.isEmpty()) {
                        // Only the first element is read. It carries the min and max pack counts,
                        // the pack types and the packs.
                        JSONObject flexiLimits = dataArray.getJSONObject(0);
                        fragment.minFlexiPacks = flexiLimits.getString("min");
                        fragment.maxFlexiPacks = flexiLimits.getString("max");
                        if (flexiLimits.getJSONArray("flexiPackType").length() > 0) {
                            fragment.flexiTypesJson = flexiLimits.getJSONArray("flexiPackType");
                            for (int countEach = 0; countEach < fragment.flexiTypesJson.length(); countEach++) {
                                JSONObject typeJson = fragment.flexiTypesJson.getJSONObject(countEach);
                                fragment.flexiPackNames.add(typeJson.get("typeName").toString());
                                // Pack types map typeName to typeId, and the names feed
                                // flexiPackNames in reply order.
                                fragment.flexiTypeIds.put(typeJson.get("typeName").toString(), typeJson.get("typeId").toString());
                            }
                        }
                        if (flexiLimits.getJSONArray("flexiPacks").length() > 0) {
                            fragment.flexiPacksJson = flexiLimits.getJSONArray("flexiPacks");
                        }
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }

            }else if(lookupType!=null && lookupType.equals("VasOnPricePlan")){

                JSONObject json = new JSONObject();
                json.put("circleId", circleId);
                json.put("tariffPlanId", SecurePreferenceHelper.getSecureString(hostActivity,"tariffPlanId"));
                json.put("customerClassId", SecurePreferenceHelper.getSecureString(hostActivity,"customerClassId"));

                response=fragment.cafFacade.fetchVasOnPricePlan(json,hostActivity);
                JSONArray dataArray=new JSONArray((String)response.getData()) ;
                // The price-plan lookup replaces vasIds with a new map and clears vasList in
                // place.
                fragment.vasIds=new HashMap<String, String>();
                fragment.vasList.clear();
                for(int i=0;dataArray.length()>i;i++){
                    String id=dataArray.getJSONObject(i).getString("serviceId");
                    String key = dataArray.getJSONObject(i).getString("serviceShortDesc");

                    fragment.vasList.add(key);

                    fragment.vasIds.put(key,id);
                }
                Collections.sort(fragment.vasList);

            }else if(lookupType!=null && lookupType.equals("VasOnWaiver")){
                JSONObject json = new JSONObject();
                json.put("circleId", circleId);
                json.put("tariffPlanId", SecurePreferenceHelper.getSecureString(hostActivity,"tariffPlanId"));
                json.put("customerClassId", SecurePreferenceHelper.getSecureString(hostActivity,"customerClassId"));
                json.put("waiverId", SecurePreferenceHelper.getSecureString(hostActivity,"waiverId"));
                json.put("waiverId", SecurePreferenceHelper.getSecureString(hostActivity,"waiverId"));



                response=fragment.cafFacade.fetchVasOnWaiver(json,hostActivity);
                JSONArray dataArray = new JSONArray((String)response.getData());

                // The waiver lookup keeps any existing vasIds map, so ids from earlier lookups
                // remain and matching names are overwritten.
                if(fragment.vasIds==null) fragment.vasIds=new HashMap<String, String>();
                if(fragment.vasList != null) fragment.vasList.clear();
                else fragment.vasList=new ArrayList<String>();
                for(int i=0;dataArray.length()>i;i++){
                    String id=dataArray.getJSONObject(i).getString("serviceId");
                    String key = dataArray.getJSONObject(i).getString("serviceShortDesc");
                    fragment.vasList.add(key);
                    fragment.vasIds.put(key,id);
                }
                Collections.sort(fragment.vasList);


            }else if(lookupType!=null && lookupType.equals("AuthSignatory")){

                JSONObject json = new JSONObject();
                json.put("circleId", circleId);
                json.put("corpAccountId", SecurePreferenceHelper.getSecureString(hostActivity,"corpAccountId"));
                response=fragment.cafFacade.fetchAuthSignatories(json,hostActivity);

                JSONArray dataArray = new JSONArray((String)response.getData());
                JSONObject jsonObject = null;
                fragment.authorizedSignatoryEmails = new HashMap<>();
                fragment.authorizedSignatoryContacts = new HashMap<>();
                fragment.authorizedSignatoryNames.clear();

                // Only the first array element is read, and it holds up to three signatories under
                // unsuffixed, "2" and "3" keys. Their names go to positions 0, 1 and 2, and emails
                // and contacts are keyed by name.
                jsonObject= dataArray.getJSONObject(0);
                if(jsonObject != null && jsonObject.get("authSignatorName") != null){
                    fragment.authorizedSignatoryNames.add(0, (String) jsonObject.get("authSignatorName"));
                    // For the first signatory, email and contact are stored only when present. The
                    // second and third are stored without that check.
                    if(jsonObject.get("authSignatorEmailId") != null)
                        fragment.authorizedSignatoryEmails.put((String) jsonObject.get("authSignatorName"), (String) jsonObject.get("authSignatorEmailId"));
                    if(jsonObject.get("authSignatorContNumber") != null)
                        fragment.authorizedSignatoryContacts.put((String) jsonObject.get("authSignatorName"), (String) jsonObject.get("authSignatorContNumber"));
                }
                if(jsonObject != null && jsonObject.get("authSignatorName2") != null){
                    fragment.authorizedSignatoryNames.add(1, (String) jsonObject.get("authSignatorName2"));
                    fragment.authorizedSignatoryEmails.put((String) jsonObject.get("authSignatorName2"), (String) jsonObject.get("authSignatorEmailId2"));
                    fragment.authorizedSignatoryContacts.put((String) jsonObject.get("authSignatorName2"), (String) jsonObject.get("authSignatorContNumber2"));
                }
                if(jsonObject != null && jsonObject.get("authSignatorName3") != null){
                    fragment.authorizedSignatoryNames.add(2, (String) jsonObject.get("authSignatorName3"));
                    fragment.authorizedSignatoryEmails.put((String) jsonObject.get("authSignatorName3"), (String) jsonObject.get("authSignatorEmailId3"));
                    fragment.authorizedSignatoryContacts.put((String) jsonObject.get("authSignatorName3"), (String) jsonObject.get("authSignatorContNumber3"));
                }

            } else if (lookupType != null && lookupType.equals("tarrif")) {
                JSONObject json = new JSONObject();
                json.put("circleId", circleId);
                json.put("dealId", SecurePreferenceHelper.getSecureString(hostActivity,"dealId"));

                response=fragment.cafFacade.fetchDealTariff(json,hostActivity);
                // This is the only branch that checks success and non-empty data before parsing.
                // Otherwise every fragment list is left as it was.
                if(response.isSuccess() && response.getData()!=null && !response.getDataString().equals("")){
                    JSONArray dataArray=new JSONArray((String) response.getData());
                    // The first deal element supplies the tariff plan, scheme, waivers and VAS
                    // together, so one request fills all four.
                    JSONObject dataObj = dataArray.getJSONObject(0);

                    fragment.corporateTariffPlanIds=new HashMap<String, String>();
                    fragment.corporateTariffPlanNames=new ArrayList<String>();
                    String id=dataObj.getString("tariffPlanId");
                    String key = dataObj.getString("tariffPlanName");
                    fragment.corporateTariffPlanNames.add(key);
                    fragment.corporateTariffPlanIds.put(key,id);
                    // Saving the id lets later Scheme, Promos and VAS lookups, which read
                    // tariffPlanId from secure preferences, use this deal's plan.
                    SecurePreferenceHelper.saveSecureString(fragment.context, "tariffPlanId", id);
                    // lets sort it
                    Collections.sort(fragment.corporateTariffPlanNames);

                    fragment.schemeIds=new HashMap<String, String>();
                    if(fragment.schemeNames != null) fragment.schemeNames.clear();
                    else fragment.schemeNames=new ArrayList<String>();
                    String schemeId=dataObj.getString("schemeId");
                    String schemeName = dataObj.getString("schemeName");
                    // Unlike the "Scheme" lookup, no "Select" placeholder is added here, so the
                    // single scheme is at position 0.
                    fragment.schemeNames.add(schemeName);
                    fragment.schemeIds.put(schemeName, schemeId);

                    JSONArray waiverArray= dataObj.getJSONArray("waiver");
                    if(fragment.waiverList != null) fragment.waiverList.clear();
                    else fragment.waiverList=new ArrayList<String>();
                    fragment.waiverIds=new HashMap<String, String>();
                    for(int i=0;waiverArray.length()>i;i++){
                        String waiverId=waiverArray.getJSONObject(i).getString("waiverId");
                        String waiverName = waiverArray.getJSONObject(i).getString("waiverName");
                        fragment.waiverList.add(waiverName);
                        fragment.waiverIds.put(waiverName, waiverId);
                    }

                    JSONArray vasArray=dataObj.getJSONArray("vas");
                    // As in the VasOnWaiver lookup, an existing vasIds map is kept and added to.
                    if(fragment.vasIds==null) fragment.vasIds=new HashMap<String, String>();
                    if(fragment.vasList != null) fragment.vasList.clear();
                    else fragment.vasList=new ArrayList<String>();
                    for(int i=0;vasArray.length()>i;i++){
                        String vasId=vasArray.getJSONObject(i).getString("serviceId");
                        String vasName = vasArray.getJSONObject(i).getString("serviceShortDesc");
                        fragment.vasList.add(vasName);
                        fragment.vasIds.put(vasName, vasId);
                    }
                    Collections.sort(fragment.vasList);
                }
            }


        } catch (Exception e) {
            // Any exception is logged and the task still returns whatever response had been
            // assigned.
            AppLogger.errorWithThrowable(e);
        }

        return response;
    }

    @Override
    protected void handleResponse(Response response) {

        try {

            // The base handling runs first, before the fragment views are updated.
            super.handleResponse(response);
            if (response != null) {
                if (response.isSuccess()) {
                    try {
                        if (response.getData() != null) {

                            if(lookupType!=null && lookupType.equals("TarrifPlanConsumer")){
                                // tariffPlanNames is cleared and refilled rather than replaced, so
                                // the same list instance gets the chosen plan type's names.
                                fragment.tariffPlanNames.clear();
                                fragment.tariffPlanNames.addAll(fragment.consumerTariffPlanNames);

                            }else if(lookupType!=null && lookupType.equals("TarrifPlanEnterprise")) {
                                fragment.tariffPlanNames.clear();
                                fragment.tariffPlanNames.addAll(fragment.corporateTariffPlanNames);


                            } else if (lookupType != null && lookupType.equals("TarrifPlanFlexi")){
                                fragment.tariffPlanNames.clear();
                                fragment.tariffPlanNames.addAll(fragment.flexiTariffPlanNames);

                            }else if (lookupType!= null && lookupType.equals("Scheme")) {
                                // Position 0 holds the "Select" placeholder added in
                                // runInBackground.
                                fragment.schemeSpinner.setSelection(0);
                                fragment.schemeAdapter.notifyDataSetChanged();
                            }else if(lookupType!=null && lookupType.equals("Waiver")){
                                // The "Waiver" lookup passes false here, while the "tarrif" lookup
                                // passes true.
                                fragment.populateWaivers(fragment.waiverList, false);
                            }else if(lookupType!=null && lookupType.equals("AuthSignatory")){
                                fragment.authorizedSignatoryAdapter.notifyDataSetChanged();
                            }else if(lookupType!=null && lookupType.equals("VasOnWaiver")) {
                                fragment.populateVasServices(fragment.vasList, false);
                            }else if(lookupType!=null && lookupType.equals("VasOnPricePlan")){
                                fragment.populateVasServices(fragment.vasList, false);
                            }else if(lookupType!=null && lookupType.equals("MinMaxCount")){
                                // The min and max pack counts are shown as the strings received,
                                // without conversion.
                                fragment.flexiMinPacksLabel.setText(fragment.minFlexiPacks);
                                fragment.flexiMaxPacksLabel.setText(fragment.maxFlexiPacks);
                            }else if(lookupType!=null && lookupType.equals("tarrif")){
                                fragment.tariffPlanNames.clear();
                                fragment.tariffPlanNames.addAll(fragment.corporateTariffPlanNames);
                                fragment.schemeAdapter.notifyDataSetChanged();
                                fragment.populateWaivers(fragment.waiverList, true);
                                fragment.populateVasServices(fragment.vasList,true);
                                // Index 0 is the single plan name added by the "tarrif" lookup.
                                fragment.tariffPlanField.setText(fragment.tariffPlanNames.get(0).toString());
                                // setting tariff field as read only
                                fragment.tariffPlanField.setEnabled(false);
                                // The tariff field and scheme spinner are disabled and made
                                // unclickable, so the deal's plan and scheme cannot be changed.
                                fragment.schemeSpinner.setEnabled(false);
                                fragment.tariffPlanField.setClickable(false);
                                fragment.schemeSpinner.setClickable(false);
                                // A TariffPlanTask is started with the VAS ids collected by
                                // fragment.getVasIdsFromList, after the deal's lists and fields
                                // are set.
                                new TariffPlanTask(fragment, (Activity)fragment.context, true, fragment.getVasIdsFromList()).execute();

                            }


                        }

                    }catch (Exception e){
                        fragment.errorHandler.logException(e);
                        AppLogger.errorWithThrowable(e);}

                } else {
                    // A failed lookup shows the response dialog and leaves the views untouched.
                    fragment.showResponseDialog(response, false);
                }
            } else {
                fragment.showResponseDialog(response, false);
            }


            // The flag is cleared on both the normal path and the exception path, including after
            // a failed lookup.
            fragment.validationInProgress = false;
        }catch (Exception e){
            fragment.validationInProgress = false;
            AppLogger.errorWithThrowable(e);}

    }
}
