/*
 * Loads one list of values for the owner PostpaidVerificationFragment, chosen by lovType, and
 * pushes it into the fragment's lists, maps and widgets. runInBackground builds a request JSON
 * from the constructor arguments plus ids read through SecurePreferenceHelper, calls the matching
 * cafFacade fetch method, and rebuilds the owner's name lists and name-to-id maps from the
 * returned JSON array. handleResponse then copies the chosen list into allTariffPlanNames or
 * refreshes the matching spinner, adapter or text view. Several branches read tariffPlanId,
 * schemeId, waiverId or corpAccountId from secure preferences, so those must be saved before the
 * dependent list is fetched; the tarrif branch saves tariffPlanId itself.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Each instance serves one lovType. A null or unrecognised lovType sends no request and leaves
 * response null, so handleResponse shows the owner's response dialog.
 */
class FetchLovsTask extends BaseProgressTask {

	private String circleId;
	private String entOrgId;
	private String lovType;
	private Response response;
	/**
	 * Used as the context for most preference reads and as the activity argument to every facade
	 * call.
	 */
	private Activity hostActivity;

	final PostpaidVerificationFragment owner;

	public FetchLovsTask(PostpaidVerificationFragment owner, Activity activity, String circleId, String entOrgId,
			String lovType) {
		// Every FetchLovsTask shows progress, since showProgress is fixed to true here.
		super(activity, true);
		this.owner = owner;
		this.hostActivity = activity;
		this.circleId = circleId;
		this.entOrgId = entOrgId;
		this.lovType = lovType;
	}

	@Override
	protected Response runInBackground(Void... voids) {
		try {

			AppLogger.info(owner.screenTag + "FetchLovs CircleId :" + circleId + " EntOrgId :" + entOrgId);

			// lovType is matched with equals, so the value must match a branch string exactly,
			// case included.
			if (lovType != null && lovType.equals("TarrifPlanConsumer")) {
				JSONObject requestJson = new JSONObject();
				requestJson.put("circleId", circleId);
				requestJson.put("entOrgId", entOrgId);
				requestJson.put("activationTypeId",SecurePreferenceHelper.getSecureString(hostActivity, "activationTypeId"));
				requestJson.put("customerClassId",SecurePreferenceHelper.getSecureString(hostActivity, "customerClassId"));
				requestJson.put("productType",SecurePreferenceHelper.getSecureString(owner.context, "productType")); // productType
				// isDigitalSale is Y only when owner.isNewCaf is false and the fragment's activity
				// is a PostpaidNeoActivity; every other combination sends N.
				if(owner.isNewCaf || !(owner.fragment.getActivity() instanceof PostpaidNeoActivity)){
					requestJson.put("isDigitalSale", "N");
				}else{
					requestJson.put("isDigitalSale", "Y");
				}
				response = owner.cafFacade.fetchConsumerTariffPlans(requestJson,hostActivity);
				// The data is cast to String and parsed as a JSON array. A cast or parse error
				// jumps to the outer catch, which logs it and still returns the response, so
				// handleResponse runs with whatever collections this branch had already built.
				JSONArray json = new JSONArray((String) response.getData());

				// Both collections are replaced, so each run holds only this reply's plans. Names
				// are the map keys, so two plans with the same name keep the later id while the
				// list shows the name twice.
				owner.tariffPlanIds = new HashMap<String, String>();
				owner.consumerTariffPlanNames = new ArrayList<String>();

				for (int i = 0; json.length() > i; i++) {
					String tariffPlanId = json.getJSONObject(i).getString("tariffPlanId");
					String tariffPlanName = json.getJSONObject(i).getString("tariffPlanName");
					owner.consumerTariffPlanNames.add(tariffPlanName);
					owner.tariffPlanIds.put(tariffPlanName, tariffPlanId);
				}

				// For an existing order in PostpaidNeoActivity, the plan already on the order,
				// read from the orderDetailResponseDTO intent extra, is added when the server list
				// does not contain its name.
				if (!owner.isNewCaf && owner.fragment.getActivity() instanceof PostpaidNeoActivity) {

					JSONObject response1;

					response1 = new JSONObject(owner.fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));

					String tariffPlanId1 = response1.getString("tarrif_Plan_Id");

					String tariffPlanName1 = response1.getString("tarrif_Plan_Name");

					if (!owner.consumerTariffPlanNames.contains(tariffPlanName1)) {
						owner.consumerTariffPlanNames.add(tariffPlanName1);
						owner.tariffPlanIds.put(tariffPlanName1, tariffPlanId1);
					}
				}

				// Sorting runs after the order's plan is merged, so that plan takes its
				// alphabetical place instead of sitting at the end.
				Collections.sort(owner.consumerTariffPlanNames);

			} else if (lovType != null && lovType.equals("TarrifPlanEnterprise")) {
				JSONObject requestJson = new JSONObject();
				requestJson.put("circleId", circleId);
				requestJson.put("entOrgId", entOrgId);
				requestJson.put("activationTypeId",SecurePreferenceHelper.getSecureString(hostActivity, "activationTypeId"));
				requestJson.put("customerClassId",SecurePreferenceHelper.getSecureString(hostActivity, "customerClassId"));
				// Enterprise plans also send corpAccountId from secure preferences, and the reply
				// fills the corporate collections, which the tarrif branch also rebuilds.
				requestJson.put("corpAccountId",SecurePreferenceHelper.getSecureString(hostActivity, "corpAccountId"));
				requestJson.put("productType",SecurePreferenceHelper.getSecureString(owner.context, "productType")); 

				response = owner.cafFacade.fetchEnterpriseTariffPlans(requestJson,hostActivity);
				JSONArray json = new JSONArray((String) response.getData());

				owner.corporateTariffPlanIds = new HashMap<String, String>();
				owner.corporateTariffPlanNames = new ArrayList<String>();

				for (int i = 0; json.length() > i; i++) {
					String tariffPlanId = json.getJSONObject(i).getString("corporateTariffPlanId");
					String tariffPlanName = json.getJSONObject(i).getString("corporateTariffPlanName");

					owner.corporateTariffPlanNames.add(tariffPlanName);
					owner.corporateTariffPlanIds.put(tariffPlanName, tariffPlanId);
				}

				Collections.sort(owner.corporateTariffPlanNames);

			} else if (lovType != null && lovType.equals("TarrifPlanFlexi")) {

				JSONObject requestJson = new JSONObject();

				requestJson.put("circleId", circleId);
				requestJson.put("entOrgId", entOrgId);

				requestJson.put("activationTypeId",SecurePreferenceHelper.getSecureString(hostActivity, "activationTypeId"));
				requestJson.put("customerClassId",SecurePreferenceHelper.getSecureString(hostActivity, "customerClassId"));
				requestJson.put("productType",SecurePreferenceHelper.getSecureString(owner.context, "productType")); 

				response = owner.cafFacade.fetchFlexiTariffPlans(requestJson,hostActivity);
				JSONArray json = new JSONArray((String) response.getData());

				owner.flexiTariffPlanIds = new HashMap<String, String>();
				owner.flexiTariffPlanNames = new ArrayList<String>();

				for (int i = 0; json.length() > i; i++) {
					String tariffPlanId = json.getJSONObject(i).getString("flexiTariffPlanId");
					String tariffPlanName = json.getJSONObject(i).getString("flexiTariffPlanName");

					owner.flexiTariffPlanNames.add(tariffPlanName);
					owner.flexiTariffPlanIds.put(tariffPlanName, tariffPlanId);
				}

				Collections.sort(owner.flexiTariffPlanNames);

			} else if (lovType != null && lovType.equals("Scheme")) {

				JSONObject requestJson = new JSONObject();

				requestJson.put("circleId", circleId);
				requestJson.put("entOrgId", entOrgId);

				requestJson.put("activationTypeId",SecurePreferenceHelper.getSecureString(hostActivity, "activationTypeId"));
				// Schemes are filtered by the tariffPlanId saved in secure preferences, so a plan
				// must be saved before this fetch.
				requestJson.put("tariffPlanId",SecurePreferenceHelper.getSecureString(hostActivity, "tariffPlanId"));	
				if(owner.isNewCaf || !(owner.fragment.getActivity() instanceof PostpaidNeoActivity)){
					requestJson.put("isDigitalSale", "N");
				}else{
					requestJson.put("isDigitalSale", "Y");
				}

				response = owner.cafFacade.fetchSchemes(requestJson,hostActivity);
				JSONArray json = new JSONArray((String) response.getData());

				owner.schemeIds = new HashMap<String, String>();
				// schemeNames is cleared in place when it exists, keeping the same list object.
				// For Scheme, handleResponse only calls notifyDataSetChanged on schemeAdapter and
				// gives it no new list.
				if (owner.schemeNames != null){
					owner.schemeNames.clear();
				}else{
					owner.schemeNames = new ArrayList<String>();
				}
				for (int i = 0; json.length() > i; i++) {
					String schemeId = json.getJSONObject(i).getString("schemeId");
					String schemeName = json.getJSONObject(i).getString("schemeName");
					owner.schemeNames.add(schemeName);
					owner.schemeIds.put(schemeName, schemeId);
				}
				// Sorting runs before "Select" is inserted at index 0, so the placeholder stays
				// first: server names C, A become Select, A, C.
				Collections.sort(owner.schemeNames);
				// placeholder entry shown first in the scheme spinner
				owner.schemeNames.add(0, "Select");

			} else if (lovType != null && lovType.equals("Waiver")) {

				JSONObject requestJson = new JSONObject();

				requestJson.put("circleId", circleId);
				requestJson.put("entOrgId", entOrgId);

				// Waivers depend on the schemeId saved in secure preferences, so a scheme must be
				// saved first.
				requestJson.put("schemeId",SecurePreferenceHelper.getSecureString(hostActivity, "schemeId"));
				requestJson.put("customerClassId",SecurePreferenceHelper.getSecureString(hostActivity, "customerClassId"));

				response = owner.cafFacade.fetchWaivers(requestJson,hostActivity);
				JSONArray json = new JSONArray((String) response.getData());

				if (owner.waiverSelectedNames != null){
					owner.waiverSelectedNames.clear();
				}else{
					owner.waiverSelectedNames = new ArrayList<String>();
				}
				owner.waiverIds = new HashMap<String, String>();
				for (int i = 0; json.length() > i; i++) {
					String waiverId = json.getJSONObject(i).getString("waiverId");
					String waiverName = json.getJSONObject(i).getString("waiverName");

					owner.waiverSelectedNames.add(waiverName);
					owner.waiverIds.put(waiverName, waiverId);
				}

			} else if (lovType != null && lovType.equals("Promos")) {

				JSONObject requestJson = new JSONObject();

				requestJson.put("circleId", circleId);
				// The tariff plan id from preferences is sent under the key corporateTariffPlanId.
				requestJson.put("corporateTariffPlanId",SecurePreferenceHelper.getSecureString(hostActivity, "tariffPlanId"));

				response = owner.cafFacade.fetchPromos(requestJson,hostActivity);
				JSONArray json = new JSONArray((String) response.getData());

				owner.promoIds = new HashMap<String, String>();
				owner.tariffParamIds = new HashMap<String,String>();
				// vasNames is cleared without a null check, so it must already exist on the owner.
				// A null list throws, and the outer catch logs it.
				owner.vasNames.clear();
				for (int i = 0; json.length() > i; i++) {
					String promoId = json.getJSONObject(i).getString("promoId");
					String promoName = json.getJSONObject(i).getString("promoName");
					String maxInstanceAllow = json.getJSONObject(i).getString("maxInstanceAllow");

					owner.vasNames.add(promoName);
					owner.promoIds.put(promoName, promoId);
					// The instance limit is keyed by promo id, not by name. Example: promo P1
					// named Gold with maxInstanceAllow 2 gives promoIds Gold→P1 and tariffParamIds
					// P1→2.
					owner.tariffParamIds.put(promoId, maxInstanceAllow);
				}

			} else if(lovType != null && lovType.equals("MinMaxCount")){
				JSONObject requestJson = new JSONObject();
				requestJson.put("circleId", circleId);
				requestJson.put("flexiTariffPlanId", SecurePreferenceHelper.getSecureString(hostActivity, "tariffPlanId"));

				response = owner.cafFacade.fetchFlexiPackLimits(requestJson,hostActivity);
				// This inner catch logs a bad limits reply without reaching the outer catch. If
				// parsing fails at the first line, the flexi collections and counts keep their
				// earlier values.
				try{

					JSONArray json = new JSONArray(response.getDataString());
					owner.flexiPackTypes = new JSONArray();
					owner.flexiPackDetails = new JSONArray();
					owner.flexiTypeIds = new HashMap<String,String>();
					owner.flexiTypeNames = new ArrayList<String>();

					if(json != null && !json.isEmpty()){
						// Only the first array element is read. min and max are kept as strings
						// and written straight to the text views by handleResponse.
						JSONObject jsonObject = json.getJSONObject(0);
						owner.minFlexiCount = jsonObject.getString("min");
						owner.maxFlexiCount = jsonObject.getString("max");

						// An empty flexiPackType or flexiPacks array leaves the matching owner
						// field as the empty array set above.
						if(jsonObject.getJSONArray("flexiPackType").length()>0){
							owner.flexiPackTypes = jsonObject.getJSONArray("flexiPackType");

							for(int i=0;i<owner.flexiPackTypes.length();i++){
								JSONObject jObj = owner.flexiPackTypes.getJSONObject(i);
								// Flexi pack type names go into owner.flexiTypeNames; flexiTypeIds
								// maps each type name to its typeId.
								owner.flexiTypeNames.add(jObj.get("typeName").toString());
								// typeName and typeId are read with get and toString, so
								// non-string JSON values such as numbers are stored as their text.
								owner.flexiTypeIds.put(jObj.get("typeName").toString(), jObj.get("typeId").toString());
							}
						}

						if(jsonObject.getJSONArray("flexiPacks").length()>0){
							owner.flexiPackDetails = jsonObject.getJSONArray("flexiPacks");
						}
					}
				}catch(Exception e){
					AppLogger.errorWithThrowable(e);
				}
			}
			else if (lovType != null && lovType.equals("VasOnPricePlan")) {
				JSONObject requestJson = new JSONObject();
				requestJson.put("circleId", circleId);
				requestJson.put("tariffPlanId",SecurePreferenceHelper.getSecureString(hostActivity, "tariffPlanId"));
				requestJson.put("customerClassId",SecurePreferenceHelper.getSecureString(hostActivity, "customerClassId"));

				response = owner.cafFacade.fetchVasOnPricePlan(requestJson,hostActivity);
				JSONArray json = new JSONArray((String) response.getData());

				// vasIds is replaced here, while the VasOnWaiver and tarrif branches keep an
				// existing map and add to it, so ids from earlier fetches stay in those cases.
				owner.vasIds = new HashMap<String, String>();
				// vasSelectedNames is cleared without a null check here, unlike the VasOnWaiver
				// branch, so it must already exist.
				owner.vasSelectedNames.clear();
				for (int i = 0; json.length() > i; i++) {
					String vasId = json.getJSONObject(i).getString("serviceId");
					String vasName = json.getJSONObject(i).getString("serviceShortDesc");

					owner.vasSelectedNames.add(vasName);
					owner.vasIds.put(vasName, vasId);
				}
				Collections.sort(owner.vasSelectedNames);
			} 
			else if (lovType != null && lovType.equals("VasOnWaiver")) {
				JSONObject requestJson = new JSONObject();
				requestJson.put("circleId", circleId);
				requestJson.put("tariffPlanId",SecurePreferenceHelper.getSecureString(hostActivity, "tariffPlanId"));
				requestJson.put("customerClassId",SecurePreferenceHelper.getSecureString(hostActivity, "customerClassId"));
				requestJson.put("waiverId", SecurePreferenceHelper.getSecureString(hostActivity, "waiverId"));

				requestJson.put("waiverId", SecurePreferenceHelper.getSecureString(hostActivity, "waiverId"));

				// The request combines the saved tariffPlanId, customerClassId and waiverId, so
				// all three must be saved before this fetch.
				response = owner.cafFacade.fetchVasOnWaiver(requestJson, hostActivity);
				JSONArray json = new JSONArray((String) response.getData());

				if (owner.vasIds == null){
					owner.vasIds = new HashMap<String, String>();
				}
				if (owner.vasSelectedNames != null){
					owner.vasSelectedNames.clear();
				}else{
					owner.vasSelectedNames = new ArrayList<String>();
				}
				for (int i = 0; json.length() > i; i++) {
					String vasId = json.getJSONObject(i).getString("serviceId");
					String vasName = json.getJSONObject(i).getString("serviceShortDesc");
					owner.vasSelectedNames.add(vasName);
					owner.vasIds.put(vasName, vasId);
				}
				Collections.sort(owner.vasSelectedNames);
			} else if (lovType != null && lovType.equals("AuthSignatory")) {

				JSONObject requestJson = new JSONObject();

				requestJson.put("circleId", circleId);
				requestJson.put("corpAccountId",SecurePreferenceHelper.getSecureString(hostActivity, "corpAccountId"));

				response = owner.cafFacade.fetchAuthSignatories(requestJson, hostActivity);
				JSONArray json = new JSONArray((String) response.getData());

				owner.authSignatoryEmails = new HashMap<String, String>();
				owner.authSignatoryContacts = new HashMap<String, String>();
				owner.authSignatoryList.clear();

				// All signatories come flattened in the first array element as up to three
				// numbered sets of name, email and contact fields. Each present name is inserted
				// at index 0, 1 or 2 of authSignatoryList, and the name is the key for its email
				// and contact.
				JSONObject jsonObj = json.getJSONObject(0);

				if (jsonObj != null && jsonObj.get("authSignatorName") != null) {
					owner.authSignatoryList.add(0, (String) jsonObj.get("authSignatorName"));
					// The first signatory's email and contact are mapped only when present, while
					// signatories 2 and 3 have theirs put unconditionally.
					if (jsonObj.get("authSignatorEmailId") != null) {
						owner.authSignatoryEmails.put((String) jsonObj.get("authSignatorName"),
								(String) jsonObj.get("authSignatorEmailId"));
					}
					if (jsonObj.get("authSignatorContNumber") != null) {
						owner.authSignatoryContacts.put((String) jsonObj.get("authSignatorName"),
								(String) jsonObj.get("authSignatorContNumber"));
					}
				}
				if (jsonObj != null && jsonObj.get("authSignatorName2") != null) {
					owner.authSignatoryList.add(1, (String) jsonObj.get("authSignatorName2"));
					owner.authSignatoryEmails.put((String) jsonObj.get("authSignatorName2"),
							(String) jsonObj.get("authSignatorEmailId2"));
					owner.authSignatoryContacts.put((String) jsonObj.get("authSignatorName2"),
							(String) jsonObj.get("authSignatorContNumber2"));
				}
				if (jsonObj != null && jsonObj.get("authSignatorName3") != null) {
					owner.authSignatoryList.add(2, (String) jsonObj.get("authSignatorName3"));
					owner.authSignatoryEmails.put((String) jsonObj.get("authSignatorName3"),
							(String) jsonObj.get("authSignatorEmailId3"));
					owner.authSignatoryContacts.put((String) jsonObj.get("authSignatorName3"),
							(String) jsonObj.get("authSignatorContNumber3"));

				}
			} else if (lovType != null && lovType.equals("tarrif")) {
				JSONObject requestJson = new JSONObject();
				requestJson.put("circleId", circleId);
				requestJson.put("dealId",SecurePreferenceHelper.getSecureString(hostActivity, "dealId"));

				response = owner.cafFacade.fetchDealTariff(requestJson,hostActivity);

				// The deal branch proceeds only on a successful reply with a non-empty data
				// string. Otherwise all owner collections are left as they were.
				if (response.isSuccess() && response.getData() != null && !response.getDataString().equals("")) {
					
				JSONArray jsonArr = new JSONArray((String) response.getData());
				// A deal supplies one tariff plan and one scheme as plain fields, plus waiver and
				// vas arrays, all read from the first array element.
				JSONObject jsonObj = (JSONObject) jsonArr.getJSONObject(0);
				
					owner.corporateTariffPlanIds = new HashMap<String, String>();
					owner.corporateTariffPlanNames = new ArrayList<String>();
					String tariffPlanId;
					String tariffPlanName;
					tariffPlanId = jsonObj.getString("tariffPlanId");
					tariffPlanName = jsonObj.getString("tariffPlanName");
					
					owner.corporateTariffPlanNames.add(tariffPlanName);
					owner.corporateTariffPlanIds.put(tariffPlanName, tariffPlanId);
					// The deal's plan id is saved under tariffPlanId, the key that the Scheme,
					// Promos, MinMaxCount, VasOnPricePlan and VasOnWaiver branches read.
					SecurePreferenceHelper.saveSecureString(owner.context, "tariffPlanId", tariffPlanId);
					Collections.sort(owner.corporateTariffPlanNames);

					String schemeId;
					String schemeName;
					owner.schemeIds = new HashMap<String, String>();
					if (owner.schemeNames != null){
						owner.schemeNames.clear();
					}else{
						owner.schemeNames = new ArrayList<String>();
					}
					schemeId = jsonObj.getString("schemeId");
					schemeName = jsonObj.getString("schemeName");
					// The deal fills schemeNames with only its own scheme and, unlike the Scheme
					// branch, adds no "Select" placeholder.
					owner.schemeNames.add(schemeName);
					owner.schemeIds.put(schemeName, schemeId);

					String waiverId;
					String waiverName;
					JSONArray jsonArrWaiver = jsonObj.getJSONArray("waiver");
					if (owner.waiverSelectedNames != null){
						owner.waiverSelectedNames.clear();
					}else{
						owner.waiverSelectedNames = new ArrayList<String>();
					}
					owner.waiverIds = new HashMap<String, String>();
					for (int i = 0; jsonArrWaiver.length() > i; i++) {
						JSONObject waiverJson = jsonArrWaiver.getJSONObject(i);
						waiverId = waiverJson.getString("waiverId");
						waiverName = waiverJson.getString("waiverName");

						owner.waiverSelectedNames.add(waiverName);
						owner.waiverIds.put(waiverName, waiverId);

					}

					String vasId;
					String vasName;
					JSONArray jsonArrVAS = jsonObj.getJSONArray("vas");
					if (owner.vasIds == null)
					{
						owner.vasIds = new HashMap<String, String>();
					}
					if (owner.vasSelectedNames != null)
					{
						owner.vasSelectedNames.clear();
					}
					else
					{
						owner.vasSelectedNames = new ArrayList<String>();
					}
					for (int i = 0; jsonArrVAS.length() > i; i++)
					{
						// jsonObj is reused for each VAS entry. The deal object is no longer
						// needed once its waiver and vas arrays have been read.
						jsonObj = null;
						jsonObj = jsonArrVAS.getJSONObject(i);
						vasId = jsonObj.getString("serviceId");
						vasName = jsonObj.getString("serviceShortDesc");
						owner.vasSelectedNames.add(vasName);
						owner.vasIds.put(vasName, vasId);
					}
					Collections.sort(owner.vasSelectedNames);
				
			  }
		    }

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			// The collections were filled by runInBackground. This method only moves them into the
			// owner's shared lists and refreshes the matching views.
			super.handleResponse(response);
			if (response != null) {
				if (response.isSuccess()) {
					// View updates need non-null data. A successful reply with null data changes
					// nothing, but isSubmitting is still cleared.
					if (response.getData() != null) {

						try{
							if (lovType != null && lovType.equals("TarrifPlanConsumer")) {
								// allTariffPlanNames is cleared and refilled in place, so the same
								// list object always holds the plan names of the type fetched
								// last.
								owner.allTariffPlanNames.clear();
								owner.allTariffPlanNames.addAll(owner.consumerTariffPlanNames);

							} else if (lovType != null && lovType.equals("TarrifPlanEnterprise")) {
								owner.allTariffPlanNames.clear();
								owner.allTariffPlanNames.addAll(owner.corporateTariffPlanNames);

							} else if (lovType != null && lovType.equals("TarrifPlanFlexi")) {
								owner.allTariffPlanNames.clear();
								owner.allTariffPlanNames.addAll(owner.flexiTariffPlanNames);

							} else if (lovType != null && lovType.equals("Scheme")) {
								owner.schemeSpinner.setSelection(0);
								owner.schemeAdapter.notifyDataSetChanged();

							} else if (lovType != null && lovType.equals("Waiver")) {
								// The waiver and VAS spinners are rebuilt through owner methods
								// with false here, while the tarrif branch passes true.
								owner.setupWaiverSpinner(owner.waiverSelectedNames,false);

							} else if (lovType != null && lovType.equals("AuthSignatory")) {
								owner.authSignatoryAdapter.notifyDataSetChanged();

							} else if (lovType != null && lovType.equals("VasOnWaiver")) {
								owner.setupVasSpinner(owner.vasSelectedNames, false);

							} else if (lovType != null && lovType.equals("VasOnPricePlan")) {
								owner.setupVasSpinner(owner.vasSelectedNames, false);

							} else if (lovType != null && lovType.equals("MinMaxCount")) {
								owner.minFlexiPacksView.setText(owner.minFlexiCount);
								owner.maxFlexiPacksView.setText(owner.maxFlexiCount);

							} else if (lovType != null && lovType.equals("tarrif")) {
								// The deal's single plan name becomes the only entry of
								// allTariffPlanNames, which the plan field reads below.
								owner.allTariffPlanNames.clear();
								owner.allTariffPlanNames.addAll(owner.corporateTariffPlanNames);
								owner.schemeAdapter.notifyDataSetChanged();
								// waiver fetched:
								owner.setupWaiverSpinner(owner.waiverSelectedNames,true);
								// vas fetched:
								owner.setupVasSpinner(owner.vasSelectedNames, true);
								
								// set text to the tariff text field and disable scheme and tarrif
								owner.tariffPlanField.setText(owner.allTariffPlanNames.get(0).toString());
								// The deal fixes the plan and scheme, so both controls are
								// disabled and made non-clickable after the plan name is shown.
								// get(0) needs the deal branch to have added its plan name.
								owner.tariffPlanField.setEnabled(false);
								owner.schemeSpinner.setEnabled(false);
								owner.tariffPlanField.setClickable(false);
								owner.schemeSpinner.setClickable(false);
								
								// With the deal's plan in place, a TariffPlanTask is started with
								// the currently selected VAS ids. owner.context must be an
								// Activity for this cast to succeed.
								TariffPlanTask setTariffTask = new TariffPlanTask(owner, (Activity) owner.context, true, owner.getVasIdsSelected());
								setTariffTask.execute();
							}
						}catch (Exception e) {
							owner.errorHandler.logException(e);
							AppLogger.errorWithThrowable(e);
						}
					}

				}  else {
					// A failed reply is shown through the owner's response dialog, and nothing is
					// applied to the lists or widgets.
					owner.showResponseDialog(response, false);
				 }
			} else {
				owner.showResponseDialog(response, false);
			}
			// isSubmitting is cleared on every path, including when the catch below logs an
			// exception.
			owner.isSubmitting = false;
		} catch (Exception e) {
			owner.isSubmitting = false;

			AppLogger.errorWithThrowable(e);
		}
	}
}
