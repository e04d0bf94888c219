/*
 * Fetches one kind of list of values for the postpaid CAF form, chosen by lovType, and writes the
 * results straight into fields of the shared PostpaidCafFormHandler. runInBackground builds a JSON
 * request from the circle and org ids plus values read through SecurePreferenceHelper, calls the
 * matching facade method, parses the returned JSON array into name lists and name-to-id maps, and
 * returns the Response. handleResponse then reads those same handler fields to refresh adapters,
 * spinners, labels and option views, or shows the response dialog on failure, and clears the
 * handler's isSubmitting flag on every path. Some branches also save values such as
 * isBillServiceMandatory or tariffPlanId to secure preferences, and requests of other types read
 * those keys as inputs.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.content.Intent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Holds the request inputs for one fetch; the results do not stay in the task but go into fields
 * of fragment, which handleResponse and the form read afterwards.
 */
class LovFetchTask extends BaseProgressTask {
	/**
	 * Sent as circleId in every request; entOrgId goes only to the TarrifPlan*, Scheme and Waiver
	 * requests, while the tarrif branch sends retailerCode from preferences under that key
	 * instead.
	 */
	private String circleId;
	private String entOrgId;

	/**
	 * Case-sensitive selector for the branch in both methods: TarrifPlanConsumer,
	 * TarrifPlanEnterprise, TarrifPlanFlexi, Scheme, Waiver, Promos, MinMaxCount, VasOnPricePlan,
	 * VasOnWaiver, AuthSignatory or tarrif. A null or other value makes runInBackground send
	 * nothing and return null, which handleResponse treats as a failure and passes to
	 * showResponseDialog.
	 */
	private String lovType;
	/**
	 * Last facade result; stays null when an exception is thrown before the facade call returns,
	 * and is still returned when parsing afterwards fails, so handleResponse may see a successful
	 * response whose lists were only partly filled.
	 */
	private Response response;
	/**
	 * Context for reading request inputs from secure preferences; some reads and every write use
	 * fragment.activity instead.
	 */
	private Activity callerActivity;

	/**
	 * Handler whose facade makes the calls and whose public fields receive every parsed list and
	 * map; apart from the Response itself, results reach handleResponse only through these shared
	 * fields.
	 */
	final PostpaidCafFormHandler fragment;

	public LovFetchTask(PostpaidCafFormHandler fragment, Activity activity,
			String circleId, String entOrgId, String lovType) {
		super(activity, true);
		this.fragment = fragment;
		this.callerActivity = activity;
		this.circleId = circleId;
		this.entOrgId = entOrgId;

		this.lovType = lovType;
	}

	/**
	 * Chooses one branch by lovType, and within it builds the request, calls the facade, then
	 * replaces or clears the handler's lists before refilling them from the JSON array in getData.
	 * Any exception is logged and swallowed by the outer catch, so a failure partway leaves the
	 * handler holding whatever had been filled until then.
	 */
	@Override
	protected Response runInBackground(Void... params) {
		try {

			AppLogger.info(fragment.logTag + "FetchLovs CircleId :" + circleId
					+ " EntOrgId :" + entOrgId);
			// Consumer plans: the request carries activation type, customer class and product
			// type, plus red-together flags and the digital-sale flag depending on configuration
			// and the calling activity.
			if (lovType != null && lovType.equals("TarrifPlanConsumer")) {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("circleId", circleId);
				jsonObject.put("entOrgId", entOrgId);

				jsonObject.put("activationTypeId", SecurePreferenceHelper
						.getSecureString(callerActivity, "activationTypeId"));
				jsonObject.put("customerClassId", SecurePreferenceHelper
						.getSecureString(callerActivity, "customerClassId"));
				jsonObject.put("productType", SecurePreferenceHelper
						.getSecureString(fragment.activity, "productType"));

				// isRedTogetherOpt is sent only when activationFacadeCopy has redTogetherCircle
				// and isCorporate is N (case ignored); the primary and secondary red flags
				// additionally need isRedTogetherOpt Y and redTogPrimaryCheckCircle.
				if (this.fragment.activationFacadeCopy
						.hasValue("redTogetherCircle")
						&& SecurePreferenceHelper
								.getSecureString(fragment.activity, "isCorporate")
								.equalsIgnoreCase("N")) {
					jsonObject
							.put("isRedTogetherOpt",
									SecurePreferenceHelper
											.getSecureString(
													fragment.activity,
													"isRedTogetherOpt"));

					if (SecurePreferenceHelper
							.getSecureString(fragment.activity, "isRedTogetherOpt")
							.equalsIgnoreCase("Y")
							&& this.fragment.activationFacadeCopy
									.hasValue("redTogPrimaryCheckCircle")) {
						jsonObject
								.put("isPrimaryRed",
										SecurePreferenceHelper
												.getSecureString(
														fragment.activity,
														"isPrimaryRed"));
						jsonObject
								.put("isSecondaryRed",
										SecurePreferenceHelper
												.getSecureString(
														fragment.activity,
														"isSecondaryRed"));
					}
				}

				// isDigitalSale is Y only for an existing CAF (isNewCaf false) whose activity is a
				// PostpaidNeoNonEkycActivity; every other case sends N. The Scheme branch applies
				// the same rule.
				if (!this.fragment.isNewCaf
						&& this.fragment.activity instanceof PostpaidNeoNonEkycActivity) {
					jsonObject.put("isDigitalSale", "Y");
				} else {
					jsonObject.put("isDigitalSale", "N");
				}

				response = this.fragment.facade.fetchConsumerTariffPlans(jsonObject, callerActivity);
				// If getData is not a String holding a JSON array, this line throws before the
				// lists below are replaced, so the handler keeps its previous plans.
				JSONArray arr = new JSONArray((String) response.getData());
				// Fresh maps and list on each fetch; planCodesByName is also rebuilt by the
				// enterprise and tarrif branches, so whichever ran last owns it.
				this.fragment.tarrifPlanIdsByName = new HashMap<String, String>();
				this.fragment.planCodesByName = new HashMap<String, String>();
				this.fragment.consumerTariffPlans = new ArrayList<String>();
				for (int i = 0; arr.length() > i; i++) {

					// Only the first entry decides isBillServiceMandatory and red8.0PlanID. With
					// both keys present both are saved; otherwise isBillServiceMandatory becomes N
					// and red8.0PlanID keeps any earlier value. An empty array saves neither.
					if (i == 0) {
						if (arr.getJSONObject(i).has("isBillServiceMandatory")
								&& arr.getJSONObject(i).has("red8PlanId")) {

							String IsBillServiceMandatory = arr
									.getJSONObject(i)
									.getString("isBillServiceMandatory");
							String red8PlanId = arr.getJSONObject(i).getString("red8PlanId");

							SecurePreferenceHelper
									.saveSecureString(
											fragment.activity,
											"isBillServiceMandatory",
											IsBillServiceMandatory);

							SecurePreferenceHelper.saveSecureString(
									fragment.activity,
									"red8.0PlanID",
									red8PlanId);
						} else {
							SecurePreferenceHelper.saveSecureString(
									fragment.activity,
									"isBillServiceMandatory",
									"N");
						}
					}
					// Entries lacking tariffPlanId or tariffPlanName are skipped. Names are the
					// map keys, so two plans with one name both appear in the list but the map
					// keeps the later id; e.g. [{A,1},{A,2}] gives list [A, A] and map A to 2.
					String id = "";

					if (arr.getJSONObject(i).has("tariffPlanId")
							&& arr.getJSONObject(i).has("tariffPlanName")) {

						id = arr.getJSONObject(i).getString("tariffPlanId");
						String name = arr.getJSONObject(i).getString("tariffPlanName");
						this.fragment.consumerTariffPlans.add(name);
						this.fragment.tarrifPlanIdsByName.put(name, id);

						// socId is optional; plans without it get no planCodesByName entry.
						if (arr.getJSONObject(i).has("socId")) {
							String socId = arr.getJSONObject(i).getString("socId");
							this.fragment.planCodesByName.put(name, socId);
						}
					}
				}

				// Make sure the plan of the digital order is offered even if the list lacks it
				if (!this.fragment.isNewCaf
						&& this.fragment.simexFragment.getActivity() instanceof PostpaidNeoNonEkycActivity) {
					// The order details arrive as JSON in the orderDetailResponseDTO intent extra.
					// This test uses simexFragment's activity, while the isDigitalSale test above
					// uses fragment.activity; tarrif_Plan_Id and tarrif_Plan_Name must be present
					// or getString throws into the outer catch after the server list is already
					// stored.
					Intent intent = this.fragment.simexFragment.getActivity()
							.getIntent();
					String orderDetailJson = intent.getStringExtra("orderDetailResponseDTO");
					JSONObject responseDTO = new JSONObject(orderDetailJson);

					String orderPlanId = responseDTO.getString("tarrif_Plan_Id");
					String orderPlanName = responseDTO.getString("tarrif_Plan_Name");

					// Matching is by name only: when the list already holds that name, the
					// server's id for it stays even if it differs from orderPlanId.
					if (!this.fragment.consumerTariffPlans
							.contains(orderPlanName)) {
						this.fragment.consumerTariffPlans.add(orderPlanName);
						this.fragment.tarrifPlanIdsByName.put(orderPlanName,
								orderPlanId);
					}

				}

				// Sorting after the order plan is appended puts it in alphabetical place with the
				// rest; handleResponse copies this list into packNames.
				Collections.sort(this.fragment.consumerTariffPlans);

			
			} else if (lovType != null && lovType.equals("TarrifPlanEnterprise")) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("circleId", circleId);
				jsonObject.put("entOrgId", entOrgId);
				jsonObject.put("activationTypeId", SecurePreferenceHelper
						.getSecureString(callerActivity, "activationTypeId"));
				jsonObject.put("customerClassId", SecurePreferenceHelper
						.getSecureString(callerActivity, "customerClassId"));
				jsonObject.put("corpAccountId", SecurePreferenceHelper
						.getSecureString(callerActivity, "corpAccountId"));

				jsonObject.put("productType", SecurePreferenceHelper
						.getSecureString(fragment.activity, "productType"));

				response = this.fragment.facade.fetchEnterpriseTariffPlans(jsonObject, callerActivity);
				JSONArray arr = new JSONArray((String) response.getData());
				this.fragment.corporateTariffIdsByName = new HashMap<String, String>();
				this.fragment.planCodesByName = new HashMap<String, String>();
				this.fragment.corporateTariffPlans = new ArrayList<String>();
				for (int i = 0; arr.length() > i; i++) {
					// Same first-entry rule for isBillServiceMandatory and red8.0PlanID as in the
					// consumer branch.
					if (i == 0) {
						if (arr.getJSONObject(i).has("isBillServiceMandatory")
								&& arr.getJSONObject(i).has("red8PlanId")) {

							String IsBillServiceMandatory = arr.getJSONObject(i).getString(
									"isBillServiceMandatory");
							String red8PlanId = arr.getJSONObject(i).getString("red8PlanId");

							SecurePreferenceHelper.saveSecureString(
									fragment.activity,
									"isBillServiceMandatory",
									IsBillServiceMandatory);

							SecurePreferenceHelper.saveSecureString(
									fragment.activity,
									"red8.0PlanID",
									red8PlanId);
						} else {
							SecurePreferenceHelper.saveSecureString(
									fragment.activity,
									"isBillServiceMandatory",
									"N");
						}
					}
					// Here corporateTariffPlanId and corporateTariffPlanName are required: an
					// entry missing either makes getString throw, and the outer catch leaves the
					// plan list holding only the entries before it.
					String id = arr.getJSONObject(i).getString("corporateTariffPlanId");
					String name = arr.getJSONObject(i).getString("corporateTariffPlanName");
					this.fragment.corporateTariffPlans.add(name);
					this.fragment.corporateTariffIdsByName.put(name, id);
					if (arr.getJSONObject(i).has("socId")) {
						String socId = arr.getJSONObject(i).getString("socId");
						this.fragment.planCodesByName.put(name, socId);
					}
				}
				Collections.sort(this.fragment.corporateTariffPlans);
			} else if (lovType != null && lovType.equals("TarrifPlanFlexi")) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("circleId", circleId);
				jsonObject.put("entOrgId", entOrgId);
				jsonObject.put("activationTypeId", SecurePreferenceHelper
						.getSecureString(callerActivity, "activationTypeId"));
				jsonObject.put("customerClassId", SecurePreferenceHelper
						.getSecureString(callerActivity, "customerClassId"));
				jsonObject.put("productType", SecurePreferenceHelper
						.getSecureString(fragment.activity, "productType"));

				response = this.fragment.facade.fetchFlexiTariffPlans(jsonObject, callerActivity);
				JSONArray arr = new JSONArray((String) response.getData());
				this.fragment.flexiTariffIdsByName = new HashMap<String, String>();
				this.fragment.flexiTariffPlans = new ArrayList<String>();
				// Every entry needs flexiTariffPlanId and flexiTariffPlanName; for duplicate names
				// the map keeps the last id.
				for (int i = 0; arr.length() > i; i++) {
					String id = arr.getJSONObject(i).getString("flexiTariffPlanId");
					String name = arr.getJSONObject(i).getString("flexiTariffPlanName");
					this.fragment.flexiTariffPlans.add(name);
					this.fragment.flexiTariffIdsByName.put(name, id);
				}

				Collections.sort(this.fragment.flexiTariffPlans);
			} else if (lovType != null && lovType.equals("Scheme")) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("circleId", circleId);
				jsonObject.put("entOrgId", entOrgId);
				jsonObject.put("activationTypeId", SecurePreferenceHelper
						.getSecureString(callerActivity, "activationTypeId"));
				jsonObject
						.put("tariffPlanId", SecurePreferenceHelper
								.getSecureString(callerActivity, "tariffPlanId"));
				if (!this.fragment.isNewCaf
						&& this.fragment.activity instanceof PostpaidNeoNonEkycActivity) {
					jsonObject.put("isDigitalSale", "Y");
				} else {
					jsonObject.put("isDigitalSale", "N");
				}
				response = this.fragment.facade.fetchSchemes(jsonObject, callerActivity);
				JSONArray arr = new JSONArray((String) response.getData());
				this.fragment.schemeIdsByName = new HashMap<String, String>();
				// schemeNames is cleared in place rather than replaced, so an adapter holding this
				// list instance sees the new content; it is created only when still null.
				if (this.fragment.schemeNames != null)
					this.fragment.schemeNames.clear();
				else {
					this.fragment.schemeNames = new ArrayList<String>();
				}

				for (int i = 0; arr.length() > i; i++) {
					String id = arr.getJSONObject(i).getString("schemeId");
					String name = arr.getJSONObject(i).getString("schemeName");
					this.fragment.schemeNames.add(name);
					this.fragment.schemeIdsByName.put(name, id);
				}

				// Sorting comes before inserting Select, so the placeholder always sits at index
				// 0, which handleResponse selects; e.g. [Gold, Basic] becomes [Select, Basic,
				// Gold].
				Collections.sort(this.fragment.schemeNames);
				this.fragment.schemeNames.add(0, "Select");
			} else if (lovType != null && lovType.equals("Waiver")) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("circleId", circleId);
				jsonObject.put("entOrgId", entOrgId);
				jsonObject.put("schemeId", SecurePreferenceHelper
						.getSecureString(callerActivity, "schemeId"));
				jsonObject.put("customerClassId", SecurePreferenceHelper
						.getSecureString(callerActivity, "customerClassId"));
				response = this.fragment.facade.fetchWaivers(jsonObject, callerActivity);
				JSONArray arr = new JSONArray((String) response.getData());
				if (this.fragment.selectedWaiverNames != null)
					this.fragment.selectedWaiverNames.clear();
				else {
					this.fragment.selectedWaiverNames = new ArrayList<String>();
				}

				this.fragment.waiverIdsByName = new HashMap<String, String>();
				for (int i = 0; arr.length() > i; i++) {
					String id = arr.getJSONObject(i).getString("waiverId");
					String name = arr.getJSONObject(i).getString("waiverName");
					this.fragment.selectedWaiverNames.add(name);
					this.fragment.waiverIdsByName.put(name, id);
				}

			} else if (lovType != null && lovType.equals("Promos")) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("circleId", circleId);
				jsonObject.put("corporateTariffPlanId", SecurePreferenceHelper
						.getSecureString(callerActivity, "tariffPlanId"));
				response = this.fragment.facade.fetchPromos(jsonObject, callerActivity);
				JSONArray arr = new JSONArray((String) response.getData());
				this.fragment.promoIdsByName = new HashMap<String, String>();
				// Max instances are keyed by promo id, not name, so a name is first turned into an
				// id through promoIdsByName.
				this.fragment.promoMaxInstancesById = new HashMap<String, String>();
				this.fragment.promoNames.clear();

				for (int i = 0; arr.length() > i; i++) {
					String id = arr.getJSONObject(i).getString("promoId");
					String name = arr.getJSONObject(i).getString("promoName");
					String maxInstanceAllow = arr.getJSONObject(i).getString("maxInstanceAllow");
					this.fragment.promoNames.add(name);
					this.fragment.promoIdsByName.put(name, id);
					this.fragment.promoMaxInstancesById.put(id, maxInstanceAllow);
				}

			} else if (lovType != null && lovType.equals("MinMaxCount")) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("circleId", circleId);
				jsonObject.put("flexiTariffPlanId", SecurePreferenceHelper
						.getSecureString(callerActivity, "tariffPlanId"));

				response = this.fragment.facade.fetchFlexiPackLimits(jsonObject, callerActivity);

				try {
					JSONArray resultArr = new JSONArray(
							response.getDataString());
					// These reset only after the array has parsed; an unparsable body leaves the
					// earlier pack types, pack list and names untouched.
					this.fragment.flexiPackTypes = new JSONArray();
					this.fragment.flexiPackList = new JSONArray();
					this.fragment.packTypeIdsByName = new HashMap<String, String>();
					this.fragment.flexiPackNames = new ArrayList<String>();

					// An empty result keeps the previous minFlexiPacks and maxFlexiPacks, which
					// handleResponse then writes to the labels again.
					if (resultArr != null && !resultArr.isEmpty()) {
						// Only the first element is read; it carries min, max and the
						// flexiPackType and flexiPacks arrays.
						JSONObject resultObj = resultArr.getJSONObject(0);
						this.fragment.minFlexiPacks = resultObj.getString("min");
						this.fragment.maxFlexiPacks = resultObj.getString("max");

						if (resultObj.getJSONArray("flexiPackType").length() > 0) {
							this.fragment.flexiPackTypes = resultObj
									.getJSONArray("flexiPackType");

							// Each pack type adds its typeName to flexiPackNames and maps that
							// name to typeId, using toString so non-string JSON values are
							// accepted too.
							for (int index = 0; index < this.fragment.flexiPackTypes
									.length(); index++) {
								JSONObject flexiPackTypeObj = this.fragment.flexiPackTypes
										.getJSONObject(index);
								this.fragment.flexiPackNames
										.add(flexiPackTypeObj.get("typeName")
												.toString());
								this.fragment.packTypeIdsByName.put(
										flexiPackTypeObj.get("typeName")
												.toString(),
										flexiPackTypeObj.get("typeId")
												.toString());
							}
						}

						// Without packs, flexiPackList stays the empty array set above.
						if (resultObj.getJSONArray("flexiPacks").length() > 0) {
							this.fragment.flexiPackList = resultObj
									.getJSONArray("flexiPacks");
						}
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			} else if (lovType != null && lovType.equals("VasOnPricePlan")) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("circleId", circleId);
				jsonObject.put("tariffPlanId", SecurePreferenceHelper
						.getSecureString(callerActivity, "tariffPlanId"));
				jsonObject.put("customerClassId", SecurePreferenceHelper
						.getSecureString(callerActivity, "customerClassId"));
				response = this.fragment.facade.fetchVasOnPricePlan(jsonObject, callerActivity);
				JSONArray arr = new JSONArray((String) response.getData());
				this.fragment.vasIdsByName = new HashMap<String, String>();
				this.fragment.selectedVasNames.clear();

				for (int i = 0; arr.length() > i; i++) {
					String id = arr.getJSONObject(i).getString("serviceId");
					String name = arr.getJSONObject(i).getString("serviceShortDesc");
					this.fragment.selectedVasNames.add(name);
					this.fragment.vasIdsByName.put(name, id);
				}

				Collections.sort(this.fragment.selectedVasNames);
			} else if (lovType != null && lovType.equals("VasOnWaiver")) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("circleId", circleId);
				jsonObject.put("tariffPlanId", SecurePreferenceHelper
						.getSecureString(callerActivity, "tariffPlanId"));
				jsonObject.put("customerClassId", SecurePreferenceHelper
						.getSecureString(callerActivity, "customerClassId"));
				jsonObject.put("waiverId", SecurePreferenceHelper
						.getSecureString(callerActivity, "waiverId"));
				jsonObject.put("waiverId", SecurePreferenceHelper
						.getSecureString(callerActivity, "waiverId"));
				response = this.fragment.facade.fetchVasOnWaiver(jsonObject, callerActivity);
				JSONArray arr = new JSONArray((String) response.getData());

				if (this.fragment.vasIdsByName == null)
					this.fragment.vasIdsByName = new HashMap<String, String>();

				if (this.fragment.selectedVasNames != null)
					this.fragment.selectedVasNames.clear();
				else
					this.fragment.selectedVasNames = new ArrayList<String>();

				for (int i = 0; arr.length() > i; i++) {
					String id = arr.getJSONObject(i).getString("serviceId");
					String name = arr.getJSONObject(i).getString("serviceShortDesc");
					this.fragment.selectedVasNames.add(name);
					this.fragment.vasIdsByName.put(name, id);
				}

				Collections.sort(this.fragment.selectedVasNames);
			} else if (lovType != null && lovType.equals("AuthSignatory")) {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("circleId", circleId);
				jsonObject.put("corpAccountId", SecurePreferenceHelper
						.getSecureString(callerActivity, "corpAccountId"));

				response = this.fragment.facade.fetchAuthSignatories(jsonObject, callerActivity);
				JSONArray arr = new JSONArray((String) response.getData());
				this.fragment.authSignatoryEmailsByName = new HashMap<String, String>();
				this.fragment.authSignatoryContactsByName = new HashMap<String, String>();
				this.fragment.authSignatoryNames.clear();
				JSONObject obj = arr.getJSONObject(0);

				if (obj != null && obj.get("authSignatorName") != null) {
					this.fragment.authSignatoryNames.add(0,
							(String) obj.get("authSignatorName"));
					// For the first signatory, email and contact are stored only when present; for
					// the second and third both maps get whatever get returns.
					if (obj.get("authSignatorEmailId") != null)
						this.fragment.authSignatoryEmailsByName
								.put((String) obj
										.get("authSignatorName"),
										(String) obj
												.get("authSignatorEmailId"));
					if (obj.get("authSignatorContNumber") != null)
						this.fragment.authSignatoryContactsByName
								.put((String) obj
										.get("authSignatorName"),
										(String) obj
												.get("authSignatorContNumber"));
				}

				if (obj != null && obj.get("authSignatorName2") != null) {
					this.fragment.authSignatoryNames.add(1,
							(String) obj.get("authSignatorName2"));
					this.fragment.authSignatoryEmailsByName.put(
							(String) obj.get("authSignatorName2"),
							(String) obj.get("authSignatorEmailId2"));
					this.fragment.authSignatoryContactsByName.put(
							(String) obj.get("authSignatorName2"),
							(String) obj.get("authSignatorContNumber2"));
				}

				if (obj != null && obj.get("authSignatorName3") != null) {
					this.fragment.authSignatoryNames.add(2,
							(String) obj.get("authSignatorName3"));
				
					this.fragment.authSignatoryEmailsByName.put(
							(String) obj.get("authSignatorName3"),
							(String) obj.get("authSignatorEmailId3"));
					this.fragment.authSignatoryContactsByName.put(
							(String) obj.get("authSignatorName3"),
							(String) obj.get("authSignatorContNumber3"));
				}
			} else if (lovType != null && lovType.equals("tarrif")) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("circleId", circleId);
				jsonObject.put("dealId", SecurePreferenceHelper
						.getSecureString(callerActivity, "dealId"));
				jsonObject.put("entOrgId", SecurePreferenceHelper
						.getSecureString(callerActivity, "retailerCode"));

				response = this.fragment.facade.fetchDealTariff(jsonObject, callerActivity);
				// planCodesByName is reset before the success check, so even a failed or empty
				// deal response leaves it empty.
				this.fragment.planCodesByName = new HashMap<String, String>();
				// An unsuccessful, null or empty-string response skips everything below, leaving
				// the plan, scheme, waiver and VAS lists as they were; handleResponse applies the
				// same empty-string test.
				if (response.isSuccess() && response.getData() != null
						&& !response.getDataString().equals("")) {

					JSONObject obj = new JSONArray((String) response.getData()).getJSONObject(0);

					this.fragment.corporateTariffIdsByName = new HashMap<String, String>();
					this.fragment.corporateTariffPlans = new ArrayList<String>();

					String id = obj.getString("tariffPlanId");
					String name = obj.getString("tariffPlanName");
					if (obj.has("socId")) {
						String socId = obj.getString("socId");
						this.fragment.planCodesByName.put(name, socId);
					}
					if (obj.has("isBillServiceMandatory")
							&& obj.has("red8PlanId")) {

						String IsBillServiceMandatory = obj
								.getString("isBillServiceMandatory");
						String red8PlanId = obj.getString("red8PlanId");

						SecurePreferenceHelper.saveSecureString(
								fragment.activity,
								"isBillServiceMandatory",
								IsBillServiceMandatory);

						SecurePreferenceHelper.saveSecureString(
								fragment.activity,
								"red8.0PlanID", red8PlanId);
					} else {
						SecurePreferenceHelper.saveSecureString(
								fragment.activity,
								"isBillServiceMandatory",
								"N");
					}
					this.fragment.corporateTariffPlans.add(name);
					this.fragment.corporateTariffIdsByName.put(name, id);

					// The deal's plan id is saved as tariffPlanId, the key that the Scheme,
					// Promos, MinMaxCount and VAS requests read.
					SecurePreferenceHelper.saveSecureString(fragment.activity,
							"tariffPlanId", id);
					Collections.sort(this.fragment.corporateTariffPlans);

					// schemeId
					this.fragment.schemeIdsByName = new HashMap<String, String>();
					if (this.fragment.schemeNames != null)
						this.fragment.schemeNames.clear();
					else {
						this.fragment.schemeNames = new ArrayList<String>();
					}

					// Exactly one scheme comes from the deal, and no Select placeholder is added,
					// unlike the Scheme branch.
					String sId = obj.getString("schemeId");
					String sName = obj.getString("schemeName");
					this.fragment.schemeNames.add(sName);
					this.fragment.schemeIdsByName.put(sName, sId);

					// Waiver
					JSONArray waverArr = obj.getJSONArray("waiver");

					if (this.fragment.selectedWaiverNames != null)
						this.fragment.selectedWaiverNames.clear();
					else {
						this.fragment.selectedWaiverNames = new ArrayList<String>();
					}

					this.fragment.waiverIdsByName = new HashMap<String, String>();
					for (int i = 0; waverArr.length() > i; i++) {
						String wId = waverArr.getJSONObject(i).getString("waiverId");
						String wName = waverArr.getJSONObject(i).getString("waiverName");
						this.fragment.selectedWaiverNames.add(wName);
						this.fragment.waiverIdsByName.put(wName, wId);
					}

					// vas Id
					JSONArray arrVas = obj.getJSONArray("vas");
					// As in VasOnWaiver, an existing vasIdsByName is extended rather than
					// replaced.
					if (this.fragment.vasIdsByName == null)
						this.fragment.vasIdsByName = new HashMap<String, String>();

					if (this.fragment.selectedVasNames != null)
						this.fragment.selectedVasNames.clear();
					else
						this.fragment.selectedVasNames = new ArrayList<String>();

					for (int i = 0; arrVas.length() > i; i++) {
						String id_vas = arrVas.getJSONObject(i).getString("serviceId");
						String name_vas = arrVas.getJSONObject(i).getString("serviceShortDesc");
						this.fragment.selectedVasNames.add(name_vas);
						this.fragment.vasIdsByName.put(name_vas, id_vas);
					}

					Collections.sort(this.fragment.selectedVasNames);

				}
			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		// May be null, as described on the response field; handleResponse receives this value.
		return response;
	}

	/**
	 * Runs BaseProgressTask's own handling first, then updates the form only for a successful
	 * response with non-null data; a null or unsuccessful response goes to showResponseDialog
	 * instead.
	 */
	@Override
	protected void handleResponse(Response response) {
		try {

			super.handleResponse(response);
			if (response != null) {
				if (response.isSuccess()) {
					try {
						if (response.getData() != null) {
							if (lovType != null
									&& lovType.equals("TarrifPlanConsumer")) {
								// packNames holds the plans of whichever kind was fetched last; it
								// is cleared and refilled in place rather than replaced.
								this.fragment.packNames.clear();
								this.fragment.packNames
										.addAll(this.fragment.consumerTariffPlans);
							} else if (lovType != null
									&& lovType.equals("TarrifPlanEnterprise")) {
								this.fragment.packNames.clear();
								this.fragment.packNames
										.addAll(this.fragment.corporateTariffPlans);

							} else if (lovType != null
									&& lovType.equals("TarrifPlanFlexi")) {
								this.fragment.packNames.clear();
								this.fragment.packNames
										.addAll(this.fragment.flexiTariffPlans);

							} else if (lovType != null
									&& lovType.equals("Scheme")) {
								// Index 0 is the Select placeholder inserted by runInBackground.
								this.fragment.schemeSpinner.setSelection(0);
								this.fragment.schemeAdapter
										.notifyDataSetChanged();
							} else if (lovType != null
									&& lovType.equals("Waiver")) {
								// Passes false here, while the tarrif branch passes true for the
								// deal's waivers and VAS.
								this.fragment.setWaiverOptions(
										this.fragment.selectedWaiverNames, false);
							} else if (lovType != null
									&& lovType.equals("AuthSignatory")) {
								this.fragment.authSignatoryAdapter
										.notifyDataSetChanged();
							} else if (lovType != null
									&& lovType.equals("VasOnWaiver")) {
								this.fragment.setVasOptions(
										this.fragment.selectedVasNames, false);
							} else if (lovType != null
									&& lovType.equals("VasOnPricePlan")) {
								this.fragment.setVasOptions(
										this.fragment.selectedVasNames, false);
							} else if (lovType != null
									&& lovType.equals("MinMaxCount")) {
								// These may show values from an earlier fetch when the latest
								// result was empty or failed to parse.
								this.fragment.minFlexiPacksLabel
										.setText(this.fragment.minFlexiPacks);
								this.fragment.maxFlexiPacksLabel
										.setText(this.fragment.maxFlexiPacks);
							} else if (lovType != null
									&& lovType.equals("tarrif")
									&& !response.getDataString().equals("")) {
								this.fragment.packNames.clear();
								this.fragment.packNames
										.addAll(this.fragment.corporateTariffPlans);
								this.fragment.tariffPlanAdapter
										.notifyDataSetChanged();
								this.fragment.schemeAdapter.notifyDataSetChanged();
								this.fragment.setWaiverOptions(
										this.fragment.selectedWaiverNames, true);

								this.fragment.setVasOptions(
										this.fragment.selectedVasNames, true);
								// Shows the deal's single plan, then disables and makes
								// unclickable the plan field and scheme spinner so the deal's plan
								// and scheme cannot be changed in the form.
								this.fragment.tariffPlanField
										.setText(this.fragment.packNames.get(0)
												.toString());
								
								this.fragment.tariffPlanField.setEnabled(false);
								this.fragment.schemeSpinner.setEnabled(false);
								this.fragment.tariffPlanField
										.setClickable(false);
								this.fragment.schemeSpinner.setClickable(false);

								// With the deal fields in place, a TariffPlanTask is started with
								// the VAS ids the handler currently reports as selected.
								new TariffPlanTask(this.fragment, this.fragment.activity,
										true, this.fragment.getSelectedVasIds())
										.execute();
							}
						}
					} catch (Exception e) {
						// Errors while updating the form go to analytics and the log; isSubmitting
						// is still cleared below because this catch sits inside the outer try.
						this.fragment.analyticsTracker.logException(e);
						AppLogger.errorWithThrowable(e);
					}
				} else {
					this.fragment.showResponseDialog(response, false);
				}
			} else {
				this.fragment.showResponseDialog(response, false);
			}
			// Cleared here on the normal path and again in the outer catch, so the flag never
			// stays set after this method.
			this.fragment.isSubmitting = false;

		} catch (Exception e) {
			this.fragment.isSubmitting = false;
			AppLogger.errorWithThrowable(e);

		}

	}

}
