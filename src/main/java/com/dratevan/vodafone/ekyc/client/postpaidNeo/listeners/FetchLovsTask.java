package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.a_2;
import org.json.me.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Fetches one list of values chosen by lovType, fills the owner's name lists and name-to-id maps
 * on the background thread, then refreshes the owner's views in handleResponse. An unknown or null
 * lovType sends no request, so the returned response is null and handleResponse shows an error.
 */
class FetchLovsTask extends BaseProgressTask {

	private String circleId;
	private String entOrgId;
	private String lovType;
	private Response response;
	private Activity hostActivity;

	final PostpaidVerificationFragment owner;

	public FetchLovsTask(PostpaidVerificationFragment owner, Activity activity, String circleId, String entOrgId,
			String lovType) {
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

			// lovType strings are matched exactly, including the "Tarrif" spelling and the
			// lower-case "tarrif" deal branch.
			AppLogger.info(owner.screenTag + "FetchLovs CircleId :" + circleId + " EntOrgId :" + entOrgId);

			if (lovType != null && lovType.equals("TarrifPlanConsumer")) {
				b_2 requestJson = new b_2();
				requestJson.a("circleId", circleId);
				requestJson.a("entOrgId", entOrgId);
				requestJson.a("activationTypeId",SecurePreferenceHelper.getSecureString(hostActivity, "activationTypeId"));
				requestJson.a("customerClassId",SecurePreferenceHelper.getSecureString(hostActivity, "customerClassId"));
				requestJson.a("productType",SecurePreferenceHelper.getSecureString(owner.context, "productType")); // productType
				// isDigitalSale is "Y" only for an existing order shown inside
				// PostpaidNeoActivity. The same test decides the merge at the order's plan below
				// and the Scheme request.
				if(owner.isNewCaf || !(owner.fragment.getActivity() instanceof PostpaidNeoActivity)){
					requestJson.a("isDigitalSale", "N");
				}else{
					requestJson.a("isDigitalSale", "Y");
				}
				response = owner.cafFacade.fetchConsumerTariffPlans(requestJson,hostActivity);
				a_2 json = new a_2((String) response.getData());

				// Both collections are replaced, not cleared. Names are the map keys, so with two
				// plans of the same name the list holds both and the map keeps the last id.
				owner.tariffPlanIds = new HashMap<String, String>();
				owner.consumerTariffPlanNames = new ArrayList<String>();

				for (int i = 0; json.b() > i; i++) {
					String tariffPlanId = json.c(i).e("tariffPlanId");
					String tariffPlanName = json.c(i).e("tariffPlanName");
					owner.consumerTariffPlanNames.add(tariffPlanName);
					owner.tariffPlanIds.put(tariffPlanName, tariffPlanId);
				}

				// The plan already on the order, from the "orderDetailResponseDTO" intent extra,
				// is added when the server list lacks it, so the list always contains it.
				if (!owner.isNewCaf && owner.fragment.getActivity() instanceof PostpaidNeoActivity) {

					b_2 response1;

					response1 = new b_2(owner.fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));

					String tariffPlanId1 = response1.e("tarrif_Plan_Id");

					String tariffPlanName1 = response1.e("tarrif_Plan_Name");

					if (!owner.consumerTariffPlanNames.contains(tariffPlanName1)) {
						owner.consumerTariffPlanNames.add(tariffPlanName1);
						owner.tariffPlanIds.put(tariffPlanName1, tariffPlanId1);
					}
				}

				// Sorting after the merge puts the order's plan in alphabetical (case-sensitive)
				// position.
				Collections.sort(owner.consumerTariffPlanNames);

			} else if (lovType != null && lovType.equals("TarrifPlanEnterprise")) {
				b_2 requestJson = new b_2();
				requestJson.a("circleId", circleId);
				requestJson.a("entOrgId", entOrgId);
				requestJson.a("activationTypeId",SecurePreferenceHelper.getSecureString(hostActivity, "activationTypeId"));
				requestJson.a("customerClassId",SecurePreferenceHelper.getSecureString(hostActivity, "customerClassId"));
				requestJson.a("corpAccountId",SecurePreferenceHelper.getSecureString(hostActivity, "corpAccountId"));
				requestJson.a("productType",SecurePreferenceHelper.getSecureString(owner.context, "productType")); 

				response = owner.cafFacade.fetchEnterpriseTariffPlans(requestJson,hostActivity);
				a_2 json = new a_2((String) response.getData());

				owner.corporateTariffPlanIds = new HashMap<String, String>();
				owner.corporateTariffPlanNames = new ArrayList<String>();

				for (int i = 0; json.b() > i; i++) {
					String tariffPlanId = json.c(i).e("corporateTariffPlanId");
					String tariffPlanName = json.c(i).e("corporateTariffPlanName");

					owner.corporateTariffPlanNames.add(tariffPlanName);
					owner.corporateTariffPlanIds.put(tariffPlanName, tariffPlanId);
				}

				Collections.sort(owner.corporateTariffPlanNames);

			} else if (lovType != null && lovType.equals("TarrifPlanFlexi")) {

				b_2 requestJson = new b_2();

				requestJson.a("circleId", circleId);
				requestJson.a("entOrgId", entOrgId);

				requestJson.a("activationTypeId",SecurePreferenceHelper.getSecureString(hostActivity, "activationTypeId"));
				requestJson.a("customerClassId",SecurePreferenceHelper.getSecureString(hostActivity, "customerClassId"));
				requestJson.a("productType",SecurePreferenceHelper.getSecureString(owner.context, "productType")); 

				response = owner.cafFacade.fetchFlexiTariffPlans(requestJson,hostActivity);
				a_2 json = new a_2((String) response.getData());

				owner.flexiTariffPlanIds = new HashMap<String, String>();
				owner.flexiTariffPlanNames = new ArrayList<String>();

				for (int i = 0; json.b() > i; i++) {
					String tariffPlanId = json.c(i).e("flexiTariffPlanId");
					String tariffPlanName = json.c(i).e("flexiTariffPlanName");

					owner.flexiTariffPlanNames.add(tariffPlanName);
					owner.flexiTariffPlanIds.put(tariffPlanName, tariffPlanId);
				}

				Collections.sort(owner.flexiTariffPlanNames);

			} else if (lovType != null && lovType.equals("Scheme")) {

				b_2 requestJson = new b_2();

				requestJson.a("circleId", circleId);
				requestJson.a("entOrgId", entOrgId);

				requestJson.a("activationTypeId",SecurePreferenceHelper.getSecureString(hostActivity, "activationTypeId"));
				requestJson.a("tariffPlanId",SecurePreferenceHelper.getSecureString(hostActivity, "tariffPlanId"));	
				if(owner.isNewCaf || !(owner.fragment.getActivity() instanceof PostpaidNeoActivity)){
					requestJson.a("isDigitalSale", "N");
				}else{
					requestJson.a("isDigitalSale", "Y");
				}

				response = owner.cafFacade.fetchSchemes(requestJson,hostActivity);
				a_2 json = new a_2((String) response.getData());

				owner.schemeIds = new HashMap<String, String>();
				// The scheme list is kept as the same instance. handleResponse only notifies
				// schemeAdapter, so a new list would not reach an adapter built on the old one.
				if (owner.schemeNames != null){
					owner.schemeNames.clear();
				}else{
					owner.schemeNames = new ArrayList<String>();
				}
				for (int i = 0; json.b() > i; i++) {
					String schemeId = json.c(i).e("schemeId");
					String schemeName = json.c(i).e("schemeName");
					owner.schemeNames.add(schemeName);
					owner.schemeIds.put(schemeName, schemeId);
				}
				// Sorting must come before the placeholder insert so "Select" stays at index 0,
				// which handleResponse selects.
				Collections.sort(owner.schemeNames);
				// placeholder entry shown first in the scheme spinner
				owner.schemeNames.add(0, "Select");

			} else if (lovType != null && lovType.equals("Waiver")) {

				b_2 requestJson = new b_2();

				requestJson.a("circleId", circleId);
				requestJson.a("entOrgId", entOrgId);

				requestJson.a("schemeId",SecurePreferenceHelper.getSecureString(hostActivity, "schemeId"));
				requestJson.a("customerClassId",SecurePreferenceHelper.getSecureString(hostActivity, "customerClassId"));

				response = owner.cafFacade.fetchWaivers(requestJson,hostActivity);
				a_2 json = new a_2((String) response.getData());

				// The waiver name list is reused in place, but waiverIds is rebuilt on every
				// fetch.
				if (owner.waiverSelectedNames != null){
					owner.waiverSelectedNames.clear();
				}else{
					owner.waiverSelectedNames = new ArrayList<String>();
				}
				owner.waiverIds = new HashMap<String, String>();
				for (int i = 0; json.b() > i; i++) {
					String waiverId = json.c(i).e("waiverId");
					String waiverName = json.c(i).e("waiverName");

					owner.waiverSelectedNames.add(waiverName);
					owner.waiverIds.put(waiverName, waiverId);
				}

			} else if (lovType != null && lovType.equals("Promos")) {

				b_2 requestJson = new b_2();

				requestJson.a("circleId", circleId);
				requestJson.a("corporateTariffPlanId",SecurePreferenceHelper.getSecureString(hostActivity, "corporateTariffPlanId"));

				response = owner.cafFacade.fetchPromos(requestJson,hostActivity);
				a_2 json = new a_2((String) response.getData());

				owner.promoIds = new HashMap<String, String>();
				// tariffParamIds is keyed by promoId, not by name, and holds maxInstanceAllow.
				// handleResponse has no Promos branch, so no view is refreshed here.
				owner.tariffParamIds = new HashMap<String,String>();
				// vasNames must already exist on the owner; it is cleared, never created.
				owner.vasNames.clear();
				for (int i = 0; json.b() > i; i++) {
					String promoId = json.c(i).e("promoId");
					String promoName = json.c(i).e("promoName");
					String maxInstanceAllow = json.c(i).e("maxInstanceAllow");

					owner.vasNames.add(promoName);
					owner.promoIds.put(promoName, promoId);
					owner.tariffParamIds.put(promoId, maxInstanceAllow);
				}

			} else if(lovType != null && lovType.equals("MinMaxCount")){
				b_2 requestJson = new b_2();
				requestJson.a("circleId", circleId);
				requestJson.a("flexiTariffPlanId", SecurePreferenceHelper.getSecureString(hostActivity, "tariffPlanId"));

				response = owner.cafFacade.fetchFlexiMinMaxCount(requestJson,hostActivity);
				// A parse failure is logged here and does not reach the outer catch, so the
				// response is still returned and handleResponse still runs.
				try{

					a_2 json = new a_2(response.getDataString());
					// The collections are reset before parsing. After an empty or bad reply they
					// stay empty, while minFlexiCount and maxFlexiCount keep their earlier values.
					owner.flexiPackTypes = new a_2();
					owner.flexiPacks = new a_2();
					owner.flexiTypeIds = new HashMap<String,String>();
					owner.waiverNames = new ArrayList<String>();

					if(json != null && !json.a()){
						// Only the first element of the reply array is read.
						b_2 jsonObject = json.c(0);
						owner.minFlexiCount = jsonObject.e("min");
						owner.maxFlexiCount = jsonObject.e("max");

						if(jsonObject.c("flexiPackType").b()>0){
							owner.flexiPackTypes = jsonObject.c("flexiPackType");

							for(int i=0;i<owner.flexiPackTypes.b();i++){
								b_2 jObj = owner.flexiPackTypes.c(i);
								// Flexi pack type names go into owner.waiverNames; flexiTypeIds
								// maps each type name to its typeId.
								owner.waiverNames.add(jObj.a("typeName").toString());
								owner.flexiTypeIds.put(jObj.a("typeName").toString(), jObj.a("typeId").toString());
							}
						}

						if(jsonObject.c("flexiPacks").b()>0){
							owner.flexiPacks = jsonObject.c("flexiPacks");
						}
					}
				}catch(Exception e){
					AppLogger.errorWithThrowable(e, new String[0]);
				}
			}
			else if (lovType != null && lovType.equals("VasOnPricePlan")) {
				b_2 requestJson = new b_2();
				requestJson.a("circleId", circleId);
				requestJson.a("tariffPlanId",SecurePreferenceHelper.getSecureString(hostActivity, "tariffPlanId"));
				requestJson.a("customerClassId",SecurePreferenceHelper.getSecureString(hostActivity, "customerClassId"));

				response = owner.cafFacade.fetchVasOnPricePlan(requestJson,hostActivity);
				a_2 json = new a_2((String) response.getData());

				// vasIds is rebuilt here. The VasOnWaiver branch only creates it when missing, so
				// its ids add to whatever this map holds.
				owner.vasIds = new HashMap<String, String>();
				owner.vasSelectedNames.clear();
				for (int i = 0; json.b() > i; i++) {
					String vasId = json.c(i).e("serviceId");
					String vasName = json.c(i).e("serviceShortDesc");

					owner.vasSelectedNames.add(vasName);
					owner.vasIds.put(vasName, vasId);
				}
				Collections.sort(owner.vasSelectedNames);
			} 
			else if (lovType != null && lovType.equals("VasOnWaiver")) {
				b_2 requestJson = new b_2();
				requestJson.a("circleId", circleId);
				requestJson.a("tariffPlanId",SecurePreferenceHelper.getSecureString(hostActivity, "tariffPlanId"));
				requestJson.a("customerClassId",SecurePreferenceHelper.getSecureString(hostActivity, "customerClassId"));
				requestJson.a("waiverId", SecurePreferenceHelper.getSecureString(hostActivity, "waiverId"));

				requestJson.a("waiverId", SecurePreferenceHelper.getSecureString(hostActivity, "waiverId"));

				response = owner.cafFacade.fetchVasOnWaiver(requestJson, hostActivity);
				a_2 json = new a_2((String) response.getData());

				// The map is kept, so ids from earlier VAS fetches stay mapped alongside the new
				// ones.
				if (owner.vasIds == null){
					owner.vasIds = new HashMap<String, String>();
				}
				if (owner.vasSelectedNames != null){
					owner.vasSelectedNames.clear();
				}else{
					owner.vasSelectedNames = new ArrayList<String>();
				}
				for (int i = 0; json.b() > i; i++) {
					String vasId = json.c(i).e("serviceId");
					String vasName = json.c(i).e("serviceShortDesc");
					owner.vasSelectedNames.add(vasName);
					owner.vasIds.put(vasName, vasId);
				}
				Collections.sort(owner.vasSelectedNames);
			} else if (lovType != null && lovType.equals("AuthSignatory")) {

				b_2 requestJson = new b_2();

				requestJson.a("circleId", circleId);
				requestJson.a("corpAccountId",SecurePreferenceHelper.getSecureString(hostActivity, "corpAccountId"));

				response = owner.cafFacade.fetchAuthSignatories(requestJson, hostActivity);
				a_2 json = new a_2((String) response.getData());

				owner.authSignatoryEmails = new HashMap<String, String>();
				owner.authSignatoryContacts = new HashMap<String, String>();
				owner.authSignatoryList.clear();

				// Only the first object is read. It carries up to three signatories in numbered
				// fields, placed at fixed list positions 0, 1 and 2.
				b_2 jsonObj = json.c(0);

				if (jsonObj != null && jsonObj.a("authSignatorName") != null) {
					owner.authSignatoryList.add(0, (String) jsonObj.a("authSignatorName"));
					if (jsonObj.a("authSignatorEmailId") != null) {
						owner.authSignatoryEmails.put((String) jsonObj.a("authSignatorName"),
								(String) jsonObj.a("authSignatorEmailId"));
					}
					if (jsonObj.a("authSignatorContNumber") != null) {
						owner.authSignatoryContacts.put((String) jsonObj.a("authSignatorName"),
								(String) jsonObj.a("authSignatorContNumber"));
					}
				}
				if (jsonObj != null && jsonObj.a("authSignatorName2") != null) {
					// add(1, ...) needs at least one entry already in the list, which the first
					// name normally provides.
					owner.authSignatoryList.add(1, (String) jsonObj.a("authSignatorName2"));
					owner.authSignatoryEmails.put((String) jsonObj.a("authSignatorName2"),
							(String) jsonObj.a("authSignatorEmailId2"));
					owner.authSignatoryContacts.put((String) jsonObj.a("authSignatorName2"),
							(String) jsonObj.a("authSignatorContNumber2"));
				}
				if (jsonObj != null && jsonObj.a("authSignatorName3") != null) {
					owner.authSignatoryList.add(2, (String) jsonObj.a("authSignatorName3"));
					owner.authSignatoryEmails.put((String) jsonObj.a("authSignatorName3"),
							(String) jsonObj.a("authSignatorEmailId3"));
					owner.authSignatoryContacts.put((String) jsonObj.a("authSignatorName3"),
							(String) jsonObj.a("authSignatorContNumber3"));

				}
			} else if (lovType != null && lovType.equals("tarrif")) {
				b_2 requestJson = new b_2();
				requestJson.a("circleId", circleId);
				requestJson.a("dealId",SecurePreferenceHelper.getSecureString(hostActivity, "dealId"));

				response = owner.cafFacade.fetchTariffByDeal(requestJson,hostActivity);

				// A deal reply is parsed only when it succeeded with non-empty data. It yields one
				// tariff plan, one scheme, and lists of waivers and VAS.
				if (response.isSuccess() && response.getData() != null && !response.getDataString().equals("")) {
					
				a_2 jsonArr = new a_2((String) response.getData());
				b_2 jsonObj = (b_2) jsonArr.c(0);
				
					owner.corporateTariffPlanIds = new HashMap<String, String>();
					owner.corporateTariffPlanNames = new ArrayList<String>();
					String tariffPlanId;
					String tariffPlanName;
					tariffPlanId = (String) jsonObj.e("tariffPlanId");
					tariffPlanName = (String) jsonObj.e("tariffPlanName");
					
					owner.corporateTariffPlanNames.add(tariffPlanName);
					owner.corporateTariffPlanIds.put(tariffPlanName, tariffPlanId);
					// The plan id is stored under "tariffPlanId", which the Scheme, MinMaxCount
					// and VAS requests read back.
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
					schemeId = (String) jsonObj.e("schemeId");
					// Unlike the Scheme branch, no "Select" placeholder is added, so the deal's
					// scheme is at index 0.
					schemeName = (String) jsonObj.e("schemeName");
					owner.schemeNames.add(schemeName);
					owner.schemeIds.put(schemeName, schemeId);

					String waiverId;
					String waiverName;
					a_2 jsonArrWaiver = jsonObj.c("waiver");
					if (owner.waiverSelectedNames != null){
						owner.waiverSelectedNames.clear();
					}else{
						owner.waiverSelectedNames = new ArrayList<String>();
					}
					owner.waiverIds = new HashMap<String, String>();
					for (int i = 0; jsonArrWaiver.b() > i; i++) {
						b_2 waiverJson = (b_2) jsonArrWaiver.c(i);
						waiverId = (String) waiverJson.e("waiverId");
						waiverName = (String) waiverJson.e("waiverName");

						owner.waiverSelectedNames.add(waiverName);
						owner.waiverIds.put(waiverName, waiverId);

					}

					String vasId;
					String vasName;
					a_2 jsonArrVAS = jsonObj.c("vas");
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
					for (int i = 0; jsonArrVAS.b() > i; i++)
					{
						// jsonObj is reused for each VAS item and no longer points at the deal
						// object after this loop.
						jsonObj = null;
						jsonObj = (b_2) jsonArrVAS.c(i);
						vasId = (String) jsonObj.e("serviceId");
						vasName = (String) jsonObj.e("serviceShortDesc");
						owner.vasSelectedNames.add(vasName);
						owner.vasIds.put(vasName, vasId);
					}
					Collections.sort(owner.vasSelectedNames);
				
			  }
		    }

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e, new String[0]);
		}

		return response;
	}

	/**
	 * Runs after runInBackground. The lists are refreshed only for a successful response with
	 * data. isSubmitting is cleared on every path, including exceptions.
	 */
	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
			if (response != null) {
				if (response.isSuccess()) {
					if (response.getData() != null) {

						try{
							if (lovType != null && lovType.equals("TarrifPlanConsumer")) {
								// unusedNameList is refilled in place rather than replaced.
								owner.unusedNameList.clear();
								owner.unusedNameList.addAll(owner.consumerTariffPlanNames);

							} else if (lovType != null && lovType.equals("TarrifPlanEnterprise")) {
								owner.unusedNameList.clear();
								owner.unusedNameList.addAll(owner.corporateTariffPlanNames);

							} else if (lovType != null && lovType.equals("TarrifPlanFlexi")) {
								owner.unusedNameList.clear();
								owner.unusedNameList.addAll(owner.flexiTariffPlanNames);

							} else if (lovType != null && lovType.equals("Scheme")) {
								owner.schemeSpinner.setSelection(0);
								owner.schemeAdapter.notifyDataSetChanged();

							} else if (lovType != null && lovType.equals("Waiver")) {
								owner.prefillWaiverListAdapter(owner.waiverSelectedNames,false);

							} else if (lovType != null && lovType.equals("AuthSignatory")) {
								owner.authSignatoryAdapter.notifyDataSetChanged();

							} else if (lovType != null && lovType.equals("VasOnWaiver")) {
								owner.prefillVASListAdapter(owner.vasSelectedNames, false);

							} else if (lovType != null && lovType.equals("VasOnPricePlan")) {
								owner.prefillVASListAdapter(owner.vasSelectedNames, false);

							} else if (lovType != null && lovType.equals("MinMaxCount")) {
								owner.minFlexiPacksView.setText(owner.minFlexiCount);
								owner.maxFlexiPacksView.setText(owner.maxFlexiCount);

							} else if (lovType != null && lovType.equals("tarrif")) {
								// The deal branch put exactly one plan name in
								// corporateTariffPlanNames, so get(0) below is that plan.
								owner.unusedNameList.clear();
								owner.unusedNameList.addAll(owner.corporateTariffPlanNames);
								owner.schemeAdapter.notifyDataSetChanged();
								// waiver fetched:
								owner.prefillWaiverListAdapter(owner.waiverSelectedNames,true);
								// vas fetched:
								owner.prefillVASListAdapter(owner.vasSelectedNames, true);
								
								// set text to the tariff text field and disable scheme and tarrif
								owner.tariffPlanField.setText(owner.unusedNameList.get(0).toString());
								// A deal fixes both tariff and scheme, so both fields are locked
								// against user changes.
								owner.tariffPlanField.setEnabled(false);
								owner.schemeSpinner.setEnabled(false);
								owner.tariffPlanField.setClickable(false);
								owner.schemeSpinner.setClickable(false);
								
								// The follow-up task needs owner.context to be an Activity; the
								// cast fails otherwise.
								TariffPlanTask setTariffTask = new TariffPlanTask(owner, (Activity) owner.context, true, owner.getVasIdsSelected());
								setTariffTask.execute();
							}
						}catch (Exception e) {
							// Errors while updating views go to the owner's errorHandler as well
							// as the log.
							owner.errorHandler.handleException(e);
							AppLogger.errorWithThrowable(e, new String[0]);
						}
					}

				}  else {
					owner.showResponseError(response, false);
				 }
			} else {
				// A null response means the fetch threw or lovType matched no branch.
				owner.showResponseError(response, false);
			}
			owner.isSubmitting = false;
		} catch (Exception e) {
			owner.isSubmitting = false;

			AppLogger.errorWithThrowable(e, new String[0]);
		}
	}
}
