/*
 * Runs the home-screen sync pass as a SyncTask. execute creates a fresh database handle, banner
 * store and encrypted file downloader. Unless secure preferences flag a meta sync, it then runs
 * the remote sync steps in a fixed order. After that it always applies device configuration and
 * clears a stored login URL. Remote steps send request JSON through the inherited transport,
 * replace local table rows or secure preference values with the response, and add a share to the
 * shared progress counter that each step reports through notifyProgress. Configuration comes from
 * a KycService looked up once, and most decisions compare it against the stored circleCode.
 */
package com.dratevan.vodafone.ekyc.client.sync;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;

import com.dratevan.analytics.storage.EventStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;
import com.dratevan.core.json.cache.JsonScanner;
import com.dratevan.synccore.sync.database.SyncStore;
import com.dratevan.synccore.entity.SyncTask;
import com.dratevan.synccore.sync.network.RequestSender;
import com.dratevan.synccore.request.SyncRequestProvider;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityRetailerTnc;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.retailer.CyncCategoryRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.retailer.FetchAgentRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.retailer.FetchPhotoRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.retailer.SimexRightsRequest;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.me.JSONException;

/**
 * State carries over between execute calls on one instance: the parsed device arrays, config and
 * newCynPatternEnabled are not cleared when a run starts.
 */
public class HomeSyncTask extends SyncTask {
	private static final String logTag = HomeSyncTask.class.getSimpleName();
	/**
	 * Parsed device lists filled by configureRdDevices. A field stays null, or keeps its value
	 * from an earlier run, when its config text has no brackets or fails to parse.
	 */
	JSONArray startekArray = null;
	JSONArray morphoArray = null;
	JSONArray precisionArray = null;
	JSONArray mantraArray = null;
	JSONArray secugenArray = null;
	JSONArray tatvikArray = null;
	JSONArray gemaltoArray = null;

	private String language = "";
	private boolean manageAgentRights = false;
	private boolean newCynPattern = false;
	private boolean newCynPatternEnabled = false;
	private Context context;
	private LocalBroadcastManager broadcastManager;
	private static boolean debugMode = false;
	/**
	 * Used as the action of the broadcast sent at the end of configureRdDevices, and returned by
	 * getHomeActivityName so a receiver can register for the same action.
	 */
	private static String homeActivityClassName = "com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivity";
	private AnalyticsTracker analyticsTracker;
	private DatabaseAccess database;
	private BannerOfferStore imageRecords;
	private Communicable downloader;
	/**
	 * Running total passed to notifyProgress; set to 0 at the start of execute and raised by 5 or
	 * 20 as steps finish.
	 */
	private int progress;
	/**
	 * Looked up lazily in execute and reused on later runs of the same instance.
	 */
	private KycService config;
	public HomeSyncTask(String entity, SyncStore dataStore, RequestSender transport, SyncRequestProvider requests,
			Context context) {
		super(entity, dataStore, transport, requests);
		this.context = context;
		analyticsTracker = AnalyticsTracker.getInstance(context);
	}

	/**
	 * The boolean argument is not stored; execute sets manageAgentRights from configuration on
	 * every run.
	 */
	public HomeSyncTask(String entity, SyncStore dataStore, RequestSender transport, SyncRequestProvider requests,
			Context context, boolean manageAgentRights) {
		this(entity, dataStore, transport, requests, context);

	}

	@Override
	public void reset() {

	}

	@Override
	public void execute() {
		// With every step reached and category sync on, the shares add up to 20+20+5+20+20+20+20+5
		// = 130.
		progress = 0;
		database = new SqliteDatabase(context);
		imageRecords = new BannerOfferStore(context);

		// All downloads in this run share these settings: encryption on, invalid host names
		// refused, custom socket, and the application's certificate files.
		downloader = new CommunicationClient(context);
		downloader.setDebug(false);
		downloader.setEncrypted(true);
		downloader.setAllowInvalidHostName(false);
		downloader.setUseCustomSocket(true);
		downloader.setCertificateFiles(AppApplication.certificateFiles);

		// The service key is used as written; the cast assumes the locator returns a KycService.
		if(config == null)
			config = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");

		// When true, every remote step below is skipped and only device configuration and the
		// login URL cleanup run.
		boolean isFromMetaSync = SecurePreferenceHelper.getSecureBoolean(context, SessionKeys.isFromMetaSyncKey);

		// Both flags only test that the config key has a value; manageAgentRights is passed into
		// the SimEx rights request.
		manageAgentRights = config.hasValue("ManageAgentRightsCircles");
		newCynPattern = config.hasValue("newCYNPattern");
		// Needs both the config flag and the stored entity type being listed in
		// newCYNPatternRights. The field is only ever set to true here, so a true value from an
		// earlier run is kept.
		if (newCynPattern) {
			if (hasNewCynPatternRights()) {
				newCynPatternEnabled = true;
			}
		}

		if (!isFromMetaSync) {

			// Runs before syncSimExRights, so it reads the retailerCode saved by a previous run.
			// On a first run with no stored code, the agent request is skipped.
			syncAgents();

			syncSimExRights();
			if (newCynPatternEnabled)
				syncCynCategory();

			// The profile is fetched only when the isDKYCLive config key has a value.
			if(config.hasValue("isDKYCLive")){
				fetchProfile();
			}
			// In each pair, cleanup comes before download, so files no longer named in a table are
			// removed before the listed files are fetched again.
			deleteStaleImages();
			downloadBanners();
			cleanupStaleBannerFiles("prepaidBannerDetails");
			cleanupStaleBannerFiles("rechargeOfferIcon");
			downloadBannerImages("prepaidBannerDetails");
			downloadBannerImages("rechargeOfferIcon");
			language = SecurePreferenceHelper.getSecureString(context, "applanguage").toLowerCase()
					.toString();
			cleanOldRecords();
			checkRetailerTnc();
			updateSimExUserIdFlag();
		}

		// Runs on every execute, including meta syncs, and ends by broadcasting the home activity
		// action.
		configureRdDevices();

		clearNdc3LoginUrl();

	}

	/**
	 * Sends an empty-object photo request and copies isProfileUpdated, profileUpdateTime and photo
	 * from the first array element into secure preferences. A key that is absent or holds the
	 * literal text null leaves the stored value unchanged. Nothing here adds to progress.
	 */
	private void fetchProfile() {
		org.json.me.JSONObject agentObject = new org.json.me.JSONObject();
		FetchPhotoRequest fetchPhotoRequest = new FetchPhotoRequest(context, agentObject);
		String strPhotoBuilder = fetchPhotoRequest.build().toString();
		// The second argument is an empty string for every request this task sends.
		Response FetchProfileResponse = transport.send(strPhotoBuilder, "");
		AppLogger.info(logTag, "fetchProfileResponse isSuccess :" + FetchProfileResponse.isSuccess());
		org.json.me.JSONObject FetchPhotoObj = null;
		org.json.me.JSONArray fetchPhotoArray = null;
		String photoDataJson = "";
		if (FetchProfileResponse.isSuccess()) {
			// A null body becomes a null string rather than the text null, so the emptiness check
			// below skips it.
			photoDataJson = FetchProfileResponse.getData() == null ? null : FetchProfileResponse.getData().toString();
			if (photoDataJson != null && !photoDataJson.isEmpty()) {
				fetchPhotoArray = JsonUtils.parseArray(photoDataJson);
				try {
					// Only the first element is read; an empty array throws JSONException, which
					// is logged.
					FetchPhotoObj = fetchPhotoArray.getJSONObject(0);
					AppLogger.debug("Log -- fetchProfileObject --- " + FetchPhotoObj.toString());

					if (FetchPhotoObj.has("isProfileUpdated")) {
						String isProfileUpdated = FetchPhotoObj.getString("isProfileUpdated");
						if (isProfileUpdated != null && !isProfileUpdated.equalsIgnoreCase("null")) {
							SecurePreferenceHelper.saveSecureString(context, "isProfileUpdated", isProfileUpdated);
						}
					}

					if (FetchPhotoObj.has("profileUpdateTime")) {
						String profileUpdateTime = FetchPhotoObj.getString("profileUpdateTime");
						CharSequence datenew = "";
						if (profileUpdateTime != null && !profileUpdateTime.equalsIgnoreCase("null")) {
							try {
								// Reformatting drops the milliseconds: a time part of 10:15:30.250
								// is stored as 10:15:30. A value not matching this pattern is
								// logged and nothing is stored.
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
								Date date = dateFormat.parse(profileUpdateTime);
								String pattern = "yyyy-MM-dd HH:mm:ss";
								datenew = DateFormat.format(pattern, date);
								SecurePreferenceHelper.saveSecureString(context, "profileUpdateTime", datenew.toString());

							} catch (Exception e) {
								AppLogger.errorWithThrowable(e);
								AppLogger.errorWithThrowable(e);
							}
						}
					}

					if (FetchPhotoObj.has("photo")) {
						String photo = FetchPhotoObj.getString("photo");
						if (photo != null && !photo.equalsIgnoreCase("null")) {
							SecurePreferenceHelper.saveSecureString(context, "photo", photo);
						}
					}

				} catch (JSONException e) {
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
				}
			}
		}
	}

	/**
	 * Removes the stored ndc3LoginResponseUrl whenever the NDC3URLKEYS config holds both braces. A
	 * null config value throws inside the try and is only logged.
	 */
	private void clearNdc3LoginUrl() {
		String ndc3LoginUrlKeys = config.getConfig("NDC3URLKEYS");
		try {
			if (ndc3LoginUrlKeys.contains("{") && ndc3LoginUrlKeys.contains("}")) {
				SecurePreferenceHelper.removeSecureValue(context, "ndc3LoginResponseUrl");
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Turns per-device circle lists from configuration into one boolean preference per device,
	 * records RD setting visibility and per-device video ids, then saves the app version code and
	 * broadcasts. Every config value used in the emptiness test must be non-null, because it is
	 * read outside any try.
	 */
	private void configureRdDevices() {
		String starteck = config.getConfig("starteckRDCheck");
		String morpho = config.getConfig("morphoRDCheck");
		String precision = config.getConfig("precisionRDCheck");
		String mantra = config.getConfig("mantraRDCheck");
		String secugen = config.getConfig("secugenRDCheck");
		// These two are fixed at an empty JSON array, so their arrays parse empty and their check
		// flags always end false.
		String tatvik = "[]";
		String gemalto = "[]";
		String youtubeIds = config.getConfig("rdYoutubeIds");
		String rdSettings = config.getConfig("rdSettings");

		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		// The whole device block runs only if all seven strings are non-empty. A single blank list
		// leaves every stored check flag from earlier runs untouched.
		if (!(starteck.equalsIgnoreCase("")) && !(morpho.equalsIgnoreCase("")) && !(precision.equalsIgnoreCase(""))
				&& !(mantra.equalsIgnoreCase("")) && !(secugen.equalsIgnoreCase("")) && !(tatvik.equalsIgnoreCase(""))
				&& !(gemalto.equalsIgnoreCase(""))) {
			// The bracket test guards the parse. A string with brackets that still fails to parse
			// is logged and leaves the field as it was.
			if (starteck.contains("[") && starteck.contains("]")) {
				try {
					startekArray = new JSONArray(starteck);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
			if (morpho.contains("[") && morpho.contains("]")) {
				try {
					morphoArray = new JSONArray(morpho);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
			if (precision.contains("[") && precision.contains("]")) {
				try {
					precisionArray = new JSONArray(precision);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
			if (mantra.contains("[") && mantra.contains("]")) {
				try {
					mantraArray = new JSONArray(mantra);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
			if (secugen.contains("[") && secugen.contains("]")) {
				try {
					secugenArray = new JSONArray(secugen);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
			if (tatvik.contains("[") && tatvik.contains("]")) {
				try {
					tatvikArray = new JSONArray(tatvik);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
			if (gemalto.contains("[") && gemalto.contains("]")) {
				try {
					gemaltoArray = new JSONArray(gemalto);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			if (rdSettings != null) {
				try {
					// The match is textual: the circle code wrapped in quotes must appear in the
					// setting string. For code 12, the text ["12","34"] matches but ["120"] does
					// not.
					if (rdSettings.contains("\"" + circleCode + "\"")) {
						SecurePreferenceHelper.saveSecureBoolean(context, "setRdSettingVisible", true);
					} else {
						SecurePreferenceHelper.saveSecureBoolean(context, "setRdSettingVisible", false);
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}


			// Length above 2 skips an empty object such as {}. Each key present is saved under its
			// own preference name; a missing key keeps the previously stored id.
			if (youtubeIds != null && youtubeIds.length() > 2) {
				try {
					org.json.me.JSONObject jobject = new org.json.me.JSONObject(youtubeIds);

					// VideoId FOR RD
					if (jobject.has("mantra")) {
						SecurePreferenceHelper.saveSecureString(context, "mantra_video_id", jobject.getString("mantra"));
					}
					if (jobject.has("precision")) {
						SecurePreferenceHelper.saveSecureString(context, "precision_video_id",
								jobject.getString("precision"));
					}
					if (jobject.has("morpho")) {
						SecurePreferenceHelper.saveSecureString(context, "morpho_video_id", jobject.getString("morpho"));
					}
					if (jobject.has("secugen")) {
						SecurePreferenceHelper.saveSecureString(context, "secugen_video_id", jobject.getString("secugen"));
					}
					if (jobject.has("starteck")) {
						SecurePreferenceHelper.saveSecureString(context, "starteck_video_id",
								jobject.getString("starteck"));
					}
					if (jobject.has("tatvik")) {
						SecurePreferenceHelper.saveSecureString(context, "tatvik_video_id", jobject.getString("tatvik"));
					}
					if (jobject.has("gemalto")) {
						SecurePreferenceHelper.saveSecureString(context, "gemalto_video_id", jobject.getString("gemalto"));
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			// The three collections are index-aligned. Position i of this list pairs with position
			// i of the key list, so both must keep the same order.
			List<JSONArray> array = new ArrayList<JSONArray>();
			array.add(startekArray);
			array.add(morphoArray);
			array.add(precisionArray);
			array.add(mantraArray);
			array.add(secugenArray);
			array.add(tatvikArray);
			array.add(gemaltoArray);

			// Every flag starts false, so a device whose list is null or lacks the circle is saved
			// as false rather than left as before.
			Map<String, Boolean> map = new HashMap<String, Boolean>();
			map.put("startekCheck", false);
			map.put("morphoCheck", false);
			map.put("precisionCheck", false);
			map.put("mantraCheck", false);
			map.put("secugenCheck", false);
			map.put("tatvikCheck", false);
			map.put("gemaltoCheck", false);

			List<String> shareprefrence = new ArrayList<String>();
			shareprefrence.add("startekCheck");
			shareprefrence.add("morphoCheck");
			shareprefrence.add("precisionCheck");
			shareprefrence.add("mantraCheck");
			shareprefrence.add("secugenCheck");
			shareprefrence.add("tatvikCheck");
			shareprefrence.add("gemaltoCheck");

			for (int i = 0; i < array.size(); i++) {
				// Same quoted text match as the RD setting: the array's JSON text must contain the
				// circle code in quotes.
				if (array.get(i) != null && array.get(i).toString().contains("\"" + circleCode + "\"")) {
					map.put(shareprefrence.get(i), true);
				}
			}
			for (int i = 0; i < shareprefrence.size(); i++) {
				SecurePreferenceHelper.saveSecureBoolean(context, shareprefrence.get(i),
						map.get(shareprefrence.get(i)));
			}
		}

		try {
			// Saves the installed version code on each run; a lookup failure is only logged.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			int VersionCode = pInfo.versionCode;
			SecurePreferenceHelper.saveSecureInt(context, "ekyc_version_code", VersionCode);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		// The broadcast carries no extras; its action is the home activity class name string.
		broadcastManager = LocalBroadcastManager.getInstance(context);
		Intent intent = new Intent(homeActivityClassName);
		broadcastManager.sendBroadcast(intent);
	}

	/**
	 * For a circle in the simexCircle list, it saves SimexRights as true, empties the SimexRights
	 * table, requests the rights, stores each returned object as one row, then saves retailerCode
	 * from the first object. Outside the list it only saves false. Progress rises by 20, except
	 * when the request for a listed circle fails.
	 */
	private void syncSimExRights() {
		if (isSimExCircle()) {
			AppLogger.debug("isCicleMatching true");
			// for Simex Rights Check
			SecurePreferenceHelper.saveSecureString(context, "SimexRights", "true");
			// Rows are cleared before the request, so a failed or empty response leaves the table
			// empty.
			database.delete(" DELETE FROM SimexRights");
			SimexRightsRequest simexRightsRequest = new SimexRightsRequest(context, new org.json.me.JSONObject(),
					manageAgentRights);
			String StrRetailerDetailsBuilder = simexRightsRequest.build().toString();
			AppLogger.info(logTag, "flow SimEx Rights isSuccess :" + StrRetailerDetailsBuilder.toString());
			Response simexRightsResponse = transport.send(StrRetailerDetailsBuilder, "");
			AppLogger.info(logTag, "flow SimEx Rights isSuccess :" + simexRightsResponse.isSuccess());
			AppLogger.info(logTag, "flow SimEx Rights isSuccess :" + simexRightsResponse);

			if (simexRightsResponse.isSuccess()) {
				String ResponseString = simexRightsResponse.getData() == null ? null : simexRightsResponse.getData().toString();

				if (ResponseString != null && !ResponseString.isEmpty()) {
					JsonScanner objectMapRows = new JsonScanner();
					// The response array is wrapped as the value of a data key so that JsonScanner
					// can return its elements through getObjects for data.
					objectMapRows.load("{\"data\":" + ResponseString + "}");
					List list = objectMapRows.getObjects("data");
					if (list != null && !list.isEmpty()) {

						String[] column = { "data" };
						if (database.insert("SimexRights", column, list)) {
							AppLogger.info(logTag, "flow SimEx Rights added Successfully");
						} else {
							AppLogger.error(logTag, "flow Some error occur while adding SimEx Rights in database");
						}
					} else {
						AppLogger.error(logTag, "flow data array empty while adding SimEx Rights in database");
					}
					try {
						String retailerCode = "";
						// Parsed a second time with org.json to read the first object. An empty
						// array throws here, nothing is saved, and the old retailerCode stays.
						JSONArray reatailerCodeArray = new JSONArray(ResponseString);
						JSONObject jsonObject = reatailerCodeArray.getJSONObject(0);
						if (jsonObject.has("retailerCode")) {
							retailerCode = jsonObject.getString("retailerCode");
							AppLogger.info(logTag, "isCops retailerCode : " + retailerCode);
						}
						// A first object without retailerCode saves an empty string, and
						// syncAgents on the next run then skips the agent request.
						SecurePreferenceHelper.saveSecureString(context, "retailerCode", retailerCode);
					} catch (Exception e) {
						AppLogger.error("Error ::" + e);
						AppLogger.errorWithThrowable(e);
					}
				} else {
					AppLogger.error(logTag, "flow not getting data while adding SimEx Rights in database");
				}
				progress += 20;
				notifyProgress("SimEx", " / Display on progress bar", progress);
			}
		} else {
			AppLogger.debug("isCicleMatching False");
			SecurePreferenceHelper.saveSecureString(context, "SimexRights", "false");
			progress += 20;
			notifyProgress("SimEx", " / Display on progress bar", progress);
		}

	}

	/**
	 * Clears the stored category first, so any failure leaves an empty string. On success, the
	 * response array is stored as serialized by JSONArray. Progress rises by 5 on every path, a
	 * parse error included, because the increment follows the catch.
	 */
	private void syncCynCategory() {
		String category = "";
		SecurePreferenceHelper.saveSecureString(context, "category", category);
		CyncCategoryRequest cyncRequest = new CyncCategoryRequest(context, new org.json.me.JSONObject());
		String strCategoryCYNBuilder = cyncRequest.build().toString();
		AppLogger.info(logTag, "strFetchCYNCategoryReqBuilder :" + strCategoryCYNBuilder.toString());
		Response fetchCyncCategoryResponse = transport.send(strCategoryCYNBuilder, "");
		if (fetchCyncCategoryResponse.isSuccess()) {
			String getCategoryDataJson = fetchCyncCategoryResponse.getData() == null ? null : fetchCyncCategoryResponse.getData().toString();
			if (getCategoryDataJson != null && !(getCategoryDataJson.isEmpty())) {
				AppLogger.info("getCategoryDataJson :" + getCategoryDataJson);
				JSONArray CategoryDataJsonArray;
				try {
					CategoryDataJsonArray = new JSONArray(getCategoryDataJson);
					// String.valueOf uses JSONArray.toString, so the stored text is compact JSON
					// of the same array.
					category = String.valueOf(CategoryDataJsonArray);
					SecurePreferenceHelper.saveSecureString(context, "category", category);
				} catch (org.json.JSONException e) {
					AppLogger.error("Error ::" + e);
				}
			} else {
				AppLogger.error(logTag, "flow not getting data while fetching getCYNCategory");
			}
			progress += 5;
			notifyProgress("getCYNCategory", " / Display on progress bar", progress);
		} else {
			AppLogger.debug("cyn category not fetched");
			progress += 5;
			notifyProgress("getCYNCategory", " / Display on progress bar", progress);
		}
	}



	/**
	 * Compares the stored circleCode exactly against each entry of the simexCircle JSON array. An
	 * empty or missing list, a parse error, or a null circle code (which throws at equals and is
	 * caught) gives false.
	 */
	private Boolean isSimExCircle() {
		try {
			String simexCircleList = config.getConfig("simexCircle");
			AppLogger.debug("simexCircleList :" + simexCircleList);
			String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
			if ((simexCircleList != null && !simexCircleList.isEmpty())) {
				JSONArray array;
				array = new JSONArray(simexCircleList);
				for (int i = 0; i < array.length(); i++) {
					String matchString = array.getString(i);
					if (circleCode.equals(matchString)) {
						AppLogger.debug("circleCodematched :" + matchString);
						return true;
					}
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return false;
	}

	/**
	 * Requires a non-empty stored retailerCode; without one it only adds 20 to progress. Otherwise
	 * it empties fetchAgent, requests agents, and inserts each returned object using the data and
	 * agentCode columns. A failed request logs and adds no progress.
	 */
	private void syncAgents() {
		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		if (!(retailerCode == null || retailerCode.isEmpty())) {
			database.delete(" DELETE FROM fetchAgent");

			FetchAgentRequest fetchAgentRequest = new FetchAgentRequest(context, new org.json.me.JSONObject());
			String StrfetchAgentBuilder = fetchAgentRequest.build().toString();
			Response fetchAgentResponse = transport.send(StrfetchAgentBuilder, "");
			AppLogger.info(logTag, "fetchAgentResponse isSuccess :" + fetchAgentResponse.isSuccess());

			if (fetchAgentResponse.isSuccess()) {
				String ResponseString = fetchAgentResponse.getData() == null ? null : fetchAgentResponse.getData().toString();
				if (ResponseString != null && !ResponseString.isEmpty()) {
					JsonScanner objectMapRows = new JsonScanner();
					// Wrapping under data gives the shape JsonScanner is queried with below.
					ResponseString = "{\"data\":" + ResponseString + "}";
					objectMapRows.load(ResponseString);

					List list = objectMapRows.getObjects("data");
					if (list != null && !list.isEmpty()) {
						String[] coulmn = { "data", "agentCode" };
						if (database.insert("fetchAgent", coulmn, list)) {
							AppLogger.info(logTag, "Agent added Successfully");
						} else {
							AppLogger.error(logTag, "Some error occur while adding agent in database");
						}
					} else {
						AppLogger.error(logTag, "data array empty while adding agent in database");
					}
				} else {
					AppLogger.error(logTag, "not getting data while adding agent in database");
				}
				progress += 20;
				notifyProgress("agent", " / Display on progress bar", progress);
			} else {
				AppLogger.error(logTag, "Error while agent sync");
			}
		} else {
			AppLogger.error(logTag, "New cPos number");
			progress += 20;
			notifyProgress("agent", " / Display on progress bar", progress);
		}
	}


	/**
	 * Deletes files in DownloadedImages whose names the banner table does not list. Example: the
	 * folder holds a, b, c and the table lists b, d. retainAll leaves b, so the stale list becomes
	 * a, c and both are deleted. A missing folder yields no files, so nothing is deleted.
	 */
	private void deleteStaleImages() {
		try {
			ArrayList<String> imagesFromDbList = imageRecords.getBannerFileNames();
			ArrayList<String> imagesListFromFolder = new ArrayList<String>();
			String m_path = context.getFilesDir().getAbsolutePath() + File.separator;
			File folder = new File(m_path, "/DownloadedImages");
			if (folder != null) {
				if (folder.isDirectory()) {
					File listOfFiles[] = folder.listFiles();
					if (listOfFiles != null) {
						for (File file : listOfFiles) {
							imagesListFromFolder.add(file.getName().toString());
						}
					}
				}
			}

			ArrayList<String> staleImagesList = new ArrayList<String>(imagesListFromFolder);

			// It keeps common file from Folder and DB without any changes into
			// imagesListFromFolder
			imagesListFromFolder.retainAll(imagesFromDbList);
			// Contains stale images to be deleted from imagesFolder.
			staleImagesList.removeAll(imagesListFromFolder);

			m_path = context.getFilesDir().getAbsolutePath() + File.separator;
			folder = new File(m_path, "/DownloadedImages");
			if (folder != null) {
				if (folder.isDirectory()) {
					for (String fileName : staleImagesList) {
						File existingFile = new File(folder, fileName);
						boolean isFileDeleted = existingFile.delete(); // Deleting the files
						AppLogger.debug("isFileDeleted :: " + isFileDeleted);
					}
				}
			}

		} catch (Exception e) {
			// Any failure, including one from the banner store, is reported to analytics and
			// logged; this step adds no progress.
			analyticsTracker.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * This method gets all the banners from banner table. It hit the banner url
	 * to download the image and store into download folder. It updates the
	 * BannerId into Banner table & mark it as downloaded.
	 */
	private void downloadBanners() {
		// Every listed banner is requested, and the folder is created the first time it is needed.
		ArrayList<BannerObject> list = imageRecords.getHomescreenBanners();

		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				BannerObject bannerObject = list.get(i);
				String bannerID = bannerObject.getBannerId().toString();
				String bannerUrl = bannerObject.getBannerImagesUrl().toString();
				String bannerFileName = bannerObject.getBannerImagesFileName().toString();

				String m_path = context.getFilesDir().getAbsolutePath() + File.separator;
				File folder = new File(m_path, "/DownloadedImages");
				// mkdir creates only the last directory; the app files directory above it comes
				// from getFilesDir.
				if (!folder.exists()) {
					folder.mkdir();
				}
				String downloadFolderPath = folder.getAbsolutePath();
				RequestData requestData = new RequestData();
				Response response = null;

				// Writes under the banner's file name in DownloadedImages, the same folder
				// deleteStaleImages scans.
				response = downloader.downloadFile(bannerUrl, requestData, downloadFolderPath, bannerFileName);

				AppLogger.info(logTag, "downloadImagesFromUrls response isSuccess :" + response.isSuccess());
				// Only a successful response whose status is SUCCESS marks the banner; any other
				// result leaves it unmarked.
				if (response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS")) {
					imageRecords.markBannerCompleted(bannerID);
				}
			}

		}
		// The 20-point share is added once, whatever the number or outcome of downloads, and two
		// progress events are sent with the same value.
		progress += 20;
		notifyProgress("getCYNCategory", " / Display on progress bar", progress);
		notifyProgress("banner", " / Display on progress bar", progress);
	}

	/**
	 * When SessionKeys.isFlagSet is true, deletes expired analytics events through EventStore; the
	 * isRemoteReady result is not used. Progress rises by 20 unless something throws.
	 */
	private void cleanOldRecords() {
		try {
			if (SessionKeys.isFlagSet) {
				com.dratevan.android.component.logging.AppLogger.isRemoteReady();
				new EventStore(context).deleteExpired();
			}
			progress += 20;
			notifyProgress("Deletion of older records", " / Display on progress bar", progress);
			AppLogger.info(logTag, "deleteaWeekEarlierData customSyncProgress : " + progress);
		} catch (Exception e) {
			analyticsTracker.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * retailerTNC holds epoch seconds. It is compared with the stored loginDate, a string in this
	 * same format, and a login earlier than the server time opens ActivityRetailerTnc. Both
	 * branches add 5. A non-numeric value, or a missing or malformed loginDate, throws, is logged
	 * and adds nothing.
	 */
	private void checkRetailerTnc() {
		SimpleDateFormat timeformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			String retailerTNCDate = config.getConfig("retailerTNC");
			if (retailerTNCDate != null && !retailerTNCDate.isEmpty()) {
				AppLogger.debug("retailerTNCDate :" + retailerTNCDate);
				long millisecondserver = Long.parseLong(retailerTNCDate);
				String sharedPreLoginDate = SecurePreferenceHelper.getSecureString(context, "loginDate");

				// Seconds are scaled to milliseconds, e.g. 1000 becomes 1,000,000 ms. Formatting
				// and parsing back through the same pattern drops any sub-second part, so both
				// sides are compared at whole-second precision in the device's time zone.
				String formatted = timeformatter.format(new Date(millisecondserver * 1000));
				AppLogger.debug("formatted :" + formatted);
				Date date = timeformatter.parse(formatted);
				Date sharedPreLogin = timeformatter.parse(sharedPreLoginDate);
				AppLogger.debug("serverDate :" + date);
				AppLogger.debug("sharedPreLoginDate :" + sharedPreLogin);
				if (sharedPreLogin.before(date)) {
					AppLogger.debug("False------------open Tnc");
					progress += 5;
					notifyProgress("checkRetailerTnc", " / Display on progress bar", progress);
					AppLogger.info(logTag, "checkRetailerTnc customSyncProgress : " + progress);
					Intent intent = new Intent(context, ActivityRetailerTnc.class);
					context.startActivity(intent);
				} else {
					AppLogger.debug("TNC is UP-TO_DATE----------open Tnc");
					progress += 5;
					notifyProgress("checkRetailerTnc", " / Display on progress bar", progress);
					AppLogger.info(logTag, "checkRetailerTnc customSyncProgress : " + progress);
				}
			} else {
				AppLogger.debug("TNC is UP-TO_DATE----------open Tnc");
				progress += 5;
				notifyProgress("checkRetailerTnc", " / Display on progress bar", progress);
				AppLogger.info(logTag, "checkRetailerTnc customSyncProgress : " + progress);
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	// Stores whether the circle uses SimEx user ids and clears the stored user id otherwise.
	private void updateSimExUserIdFlag() {
		if (isSimExUserCircle()) {
			SecurePreferenceHelper.saveSecureBoolean(context, "simExUserIdCircleWise", true);
		} else {
			SecurePreferenceHelper.saveSecureBoolean(context, "simExUserIdCircleWise", false);
			SecurePreferenceHelper.saveSecureString(context, "userId", "");
		}
	}

	// Checks whether the current circle is in the configured SimEx user id circle list.
	private Boolean isSimExUserCircle() {

		try {
			String simExUserIdCircleList = config.getConfig("simExUserIdCircleWise");
			String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
			// The null check keeps equals from throwing; a null code ends in false either way.
			if (circleCode != null) {
				if ((simExUserIdCircleList != null && !simExUserIdCircleList.isEmpty())) {
					JSONArray array = new JSONArray(simExUserIdCircleList);
					for (int i = 0; i < array.length(); i++) {
						String matchString = array.getString(i);
						if (circleCode.equals(matchString)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return false;
	}


	/**
	 * Same stale-file rule as deleteStaleImages, but per table: prepaidBannerDetails maps to the
	 * rechargeBannerFolder string resource and rechargeOfferIcon to rechargeOfferIconFolder. For
	 * any other name folderName stays null, building the File throws, and the error is only
	 * logged.
	 */
	private void cleanupStaleBannerFiles(String tableName) {
		String folderName = null;
		try {
			ArrayList<String> imagesFromDbList = imageRecords.getBannerFileNamesByTable(tableName);
			ArrayList<String> imagesListFromFolder = new ArrayList<String>();
			String m_path = context.getFilesDir().getAbsolutePath() + File.separator;
			if (tableName.equals("prepaidBannerDetails")) {
				folderName = context.getString(R.string.rechargeBannerFolder);
			} else if (tableName.equals("rechargeOfferIcon")) {
				folderName = context.getString(R.string.rechargeOfferIconFolder);
			}

			File folder = new File(m_path, folderName);
			if (folder != null) {
				if (folder.isDirectory()) {
					File listOfFiles[] = folder.listFiles();
					if (listOfFiles != null) {
						for (File file : listOfFiles) {
							imagesListFromFolder.add(file.getName().toString());
						}
					}
				}
			}

			ArrayList<String> staleImagesList = new ArrayList<String>(imagesListFromFolder);

			// It keeps common file from Folder and DB without any changes into
			// imagesListFromFolder
			imagesListFromFolder.retainAll(imagesFromDbList);
			// Contains stale images to be deleted from imagesFolder.
			staleImagesList.removeAll(imagesListFromFolder);

			m_path = context.getFilesDir().getAbsolutePath() + File.separator;
			folder = new File(m_path, folderName);
			if (folder != null) {
				if (folder.isDirectory()) {
					for (String fileName : staleImagesList) {
						File existingFile = new File(folder, fileName);
						// Deleting the files
						boolean isFileDeleted = existingFile.delete();

						AppLogger.debug("isfileDeleted :: " + isFileDeleted);
					}
				}
			}

		} catch (Exception e) {
			analyticsTracker.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Lists records from the table chosen by tableName and downloads each into that table's
	 * folder, marking a record complete on a SUCCESS status. Offer icons are chosen for the
	 * device's screen density bucket. Progress rises by 20 even when nothing is listed or the
	 * table name is unknown.
	 */
	private void downloadBannerImages(String tableName) {
		List records = null;
		String bannerID = null;
		String bannerUrl = null;
		String bannerFileName = null;
		if (tableName.equals("prepaidBannerDetails")) {
			records = imageRecords.getPrepaidBanners("");
		} else if (tableName.equals("rechargeOfferIcon")) {
			String screenDensityBucket = imageRecords.getScreenDensityBucket();
			records = imageRecords.getRechargeOfferIcons(null, null, screenDensityBucket);
		}
		if (records != null && !records.isEmpty()) {
			for (int i = 0; i < records.size(); i++) {
				if (tableName.equals("prepaidBannerDetails")) {
					PrepaidBannerObject bannerObject = (PrepaidBannerObject) records.get(i);
					bannerID = bannerObject.getPrepaidBannerId().toString();
					bannerUrl = bannerObject.getPrepaidBannerImagesUrl().toString();
					bannerFileName = bannerObject.getPrepaidBannerImagesFileName().toString();
				} else {
					// Offer icon records are read with name as id, status as URL and type as file
					// name.
					ConfigItem prepaidObject = (ConfigItem) records.get(i);
					bannerID = prepaidObject.getName().toString();
					bannerUrl = prepaidObject.getStatus().toString();
					bannerFileName = prepaidObject.getType().toString();
				}

				String m_path = context.getFilesDir().getAbsolutePath() + File.separator;
				File folder = null;
				if (tableName.equals("prepaidBannerDetails")) {
					folder = new File(m_path, context.getString(R.string.rechargeBannerFolder));
				} else if (tableName.equals("rechargeOfferIcon")) {
					folder = new File(m_path, context.getString(R.string.rechargeOfferIconFolder));
				}
				// folder is set for both known table names, and only those names yield records
				// here.
				if (!folder.exists()) {
					folder.mkdir();
				}
				String downloadFolderPath = folder.getAbsolutePath();
				RequestData requestData = new RequestData();

				Response response = downloader.downloadFile(bannerUrl, requestData, downloadFolderPath,
						bannerFileName);
				AppLogger.info(logTag, "downloadImagesFromUrls response isSuccess :" + response.isSuccess());
				if (response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS")) {
					// Both tables report completion through this same call with the record's id.
					imageRecords.markPrepaidBannerCompleted(bannerID);
				}
			}

		}
		progress += 20;
		notifyProgress("banner", " / Display on progress bar", progress);
	}

	/**
	 * Lets other classes register a receiver for the action broadcast in configureRdDevices.
	 */
	public static String getHomeActivityName(){
        return homeActivityClassName;
    }

	/**
	 * True when the stored entityTypeName equals any entry of the newCYNPatternRights array. An
	 * empty config, a null parse result or any exception gives false. A null entityTypeName never
	 * matches, because the entries are the receivers of equals.
	 */
	private boolean hasNewCynPatternRights() {
		boolean isRights = false;
		String entityTypeName = SecurePreferenceHelper.getSecureString(context, "entityTypeName");
		try {
			String rights = config.getConfig("newCYNPatternRights");
			if (rights != null && !rights.isEmpty()) {
				org.json.me.JSONArray jsonArray = JsonUtils.parseArray(rights);
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						if (jsonArray.getString(i).equals(entityTypeName)) {
							return true;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRights;
	}

}
