/*
 * Single shared coordinator that sets up and starts the app's sync. The first getInstance call
 * constructs it and immediately runs startSync, which builds the payload, picks the sync URL,
 * configures an encrypted, compressed client and assembles one composite module from the
 * configured entity names plus a HomeSyncTask. startAsyncSync launches a ForceSyncTask that runs
 * syncEngine in the background. This object, registered as an observer, receives progress, failure
 * and completion callbacks that reopen the readyToStart gate and report to the analytics tracker.
 */
package com.dratevan.vodafone.ekyc.client.sync;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.network.communication.RequestData;
import com.dratevan.synccore.sync.SyncController;
import com.dratevan.synccore.sync.SyncObserver;
import com.dratevan.synccore.sync.config.SyncSettings;
import com.dratevan.synccore.sync.config.SyncSettingsImpl;
import com.dratevan.synccore.sync.database.SyncDatabase;
import com.dratevan.synccore.sync.database.SyncStore;
import com.dratevan.synccore.sync.network.NetworkRequest;
import com.dratevan.synccore.sync.network.RequestSender;
import com.dratevan.synccore.entity.SyncExecutable;
import com.dratevan.synccore.request.SyncRequestFactory;
import com.dratevan.synccore.request.SyncRequestProvider;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.common.util.ServiceUrlResolver;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.api2.RequestModel;
import com.dratevan.vodafone.ekyc.core.request.impl.JsonRequestModel;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages synchronization between server and client
 */
public class SyncManager2 implements SyncObserver {
	
	/**
	 * Held statically, so the Context passed to the first getInstance call is kept until
	 * clearInstance.
	 */
	private static SyncManager2 instance;
	
	private static final String TAG = SyncManager2.class.getSimpleName();
	
	/**
	 * Last progress reported to any instance; being static, it survives clearInstance.
	 */
	private static float progress;
	private static boolean exited = false;
	private String exitReason;
	
	private SyncSettings syncConfig;
	
	private SyncStore syncStore;
	
	private RequestSender syncRequest;
	
	private SyncRequestProvider syncPayload;
	private String syncDate;
	private String syncUrl;
	private List<String> messages = new ArrayList<String>();
	/**
	 * Gate for startAsyncSync. It is cleared when a run starts and set again by onComplete,
	 * onFailure or progress above 99, so a start request during a run is ignored.
	 */
	private boolean readyToStart = true;
	private String statusMessage = "";
	private boolean notifyEnabled = false;
	private boolean initialSync = false;
	
	private SyncManager2(Context context) {
		this.context = context;
		notifier = AnalyticsTracker.getInstance(context);
		this.urlResolver = new ServiceUrlResolver(this.context);
		// The whole sync setup is built during construction, so context, notifier and urlResolver
		// must be assigned before this call.
		startSync();
	}
	
	public static SyncManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new SyncManager2(context);
			return instance;
		}
		return instance;
	}
	
	public static void clearInstance() {
		// The next getInstance call builds a new manager and reruns startSync.
		instance = null;
	}
	
	/**
	 * @param notifyEnabled the notifyEnabled to set
	 */
	public void setNotifyEnabled(boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}
	
	/**
	 * @param initialSync the initialSync to set
	 */
	public void setInitialSync(boolean initialSync) {
		this.initialSync = initialSync;
	}
	
	/**
	 * Records in SessionKeys.checkVersionKey whether an upgrade is required. Then, only when a
	 * non-empty circleCode is stored, it fills a JsonRequestModel with client, entity id, version
	 * name and code, device model and fixed sync-check and sync-date values, and wraps its JSON in
	 * a SyncRequestFactory. Without a circleCode, syncPayload keeps its previous value, which is
	 * null on first construction.
	 */
	private void buildSyncPayload() {
		
		try {
			
			if (UpgradeManager.isUpgradeRequired(this.context)) {
				
				SessionKeys.checkVersionKey = "true";
			}
			else {
				
				SessionKeys.checkVersionKey = "false";
			}
			
			String apkName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
			int versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
			String entityId = SecurePreferenceHelper.getSecureString(this.context, "circleCode");
			
			if (entityId != null && (!entityId.equals(""))) {
				RequestModel object = new JsonRequestModel();
				object.setClient("android");
				object.setEntityId(entityId);
				object.setCheckVersion(SessionKeys.checkVersionKey);
				object.setVersion(apkName);
				object.setSyncCheck("false");
				object.setSyncDate("0");
				object.setVersionCode(versionCode + "");
				object.setDeviceModel(DeviceUtils.getDeviceModel());
				
				String request = object.getRequest().toString();
				JSONObject obj = new JSONObject(request);
				syncPayload = new SyncRequestFactory(1000, obj);
			}
		} catch (PackageManager.NameNotFoundException exception) {
			notifier.logException(exception);
			AppLogger.errorWithThrowable(exception);
			AppLogger.errorWithThrowable(exception);
		} catch (JSONException exception) {
			notifier.logException(exception);
			AppLogger.errorWithThrowable(exception);
			AppLogger.errorWithThrowable(exception);
		}
	}
	
	@Override
	public void onComplete() {
		// Reopens the start gate and reports the end of the run to the tracker with a fixed
		// cancellation text.
		readyToStart = true;
		notifier.trackSync(statusMessage, "Sync cancelled by user",
				notifyEnabled);
	}
	
	@Override
	public void onFailure(String reason, Object sender) {
		readyToStart = true;
		this.exitReason = reason;
		notifier.trackSync(statusMessage, reason, notifyEnabled);
		// exited records that the last run stopped on failure; startAsyncSync clears it.
		exited = true;
		AppLogger.info(TAG, "Sync Exit reason :" + reason);
	}
	
	@Override
	public void onProgress(String message, String path, float progress) {
		SyncManager2.progress = progress;
		this.statusMessage = message;
		AppLogger.info("metaSync progress : ", progress + "");
		
		// Anything above 99 reopens the gate, but the success report and lastSyncDate are written
		// only at exactly 100. For example, 99.5 reopens the gate without saving a date.
		if (progress > 99) {
			readyToStart = true;
		}
		
		if (Float.compare(progress, 100) == 0) {
			
			// The date is saved as day/month/year in the device locale.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			syncDate = sdf.format(new Date());
			notifier.trackSync("", "Sync completed successfully",
					notifyEnabled);
			
			SecurePreferenceHelper.saveSecureString(context, "lastSyncDate", syncDate);
		}
	}
	
	Context context;
	AnalyticsTracker notifier;
	SyncController syncEngine;
	private ServiceUrlResolver urlResolver;
	String baseUrl = "";
	
	public void startSync() {
		try {
			syncConfig = SyncSettingsImpl.getInstance();
			syncConfig.setEnabled(false);
			// Each name in this resource array becomes one sync module below.
			String[] entitiesArray = context.getResources().getStringArray(R.array.entities_for_ekyc_RD);
			
			buildSyncPayload();
			
			ArrayList<String> errorMessages = new ArrayList<String>();
			errorMessages.add("There is a new version available. Do you want to upgrade your application?");
			errorMessages.add("There is a new version available. Please upgrade your application.");
			errorMessages.add("Authentication Failed");
			errorMessages.add(context.getResources().getString(R.string.no_internet_connectivity));
			errorMessages.add(context.getResources().getString(R.string.culd_nt_established_conntn));
			errorMessages.add(context.getResources().getString(R.string.server_not_found));
			errorMessages.add(context.getResources().getString(R.string.response_digest_mismatch));
			errorMessages.add(context.getResources().getString(R.string.unkwn_error_occured));
			
			// The error texts are handed to the settings through setColumnNames.
			syncConfig.setColumnNames(errorMessages);
			RequestData requestData = new RequestData();
			requestData.setContentType("json/application");
			
			Communicable httpMail = new CommunicationClient(context);
			httpMail.setDebug(false);
			httpMail.setEncrypted(true);
			httpMail.setAllowInvalidHostName(false);
			httpMail.setUseCustomSocket(true);
			httpMail.setCertificateFiles(AppApplication.certificateFiles);
			httpMail.setCompressed(true);
			
			// URL choice: a non-empty stored login-response URL comes first, then the resolver's
			// sync service URL, then a fixed fallback. The first two get "/sync" appended; the
			// fallback is used as it is.
			if (SecurePreferenceHelper.containsSecureKey(context, "ndc3LoginResponseUrl")) {
				
				String ndc3ServerUrl = SecurePreferenceHelper.getSecureString(context, "ndc3LoginResponseUrl");
				baseUrl = urlResolver.getServiceUrl("sync");
				if (!ndc3ServerUrl.equalsIgnoreCase("")) {
					
					this.syncUrl = ndc3ServerUrl + "/sync";
					
				}
				else {
					
					if (baseUrl != null) {
						this.syncUrl = baseUrl + "/sync";
						
					}
					else {
						this.syncUrl = "https://sync.example/ekyc_sync/sync";
					}
				}
			}
			else {
				baseUrl = urlResolver.getServiceUrl("sync");
				if (baseUrl != null) {
					this.syncUrl = baseUrl + "/sync";
					
				}
				else {
					this.syncUrl = "https://sync.example/ekyc_sync/sync";
				}
			}
			
			// This flag is saved as true every time startSync runs.
			SecurePreferenceHelper.saveSecureBoolean(context, SessionKeys.isFromMetaSyncKey, true);
			
			syncRequest = new NetworkRequest();
			syncRequest.setUrl(syncUrl);
			syncRequest.setParams(requestData);
			syncRequest.setClient(httpMail);
			
			syncStore = SyncDatabase.getInstance(context);
			syncEngine = new SyncController(syncStore, syncRequest, syncPayload);
			
			// syncEngine ends up as this RetailerSyncRequest, which receives the modules and
			// observer below and is what ForceSyncTask runs.
			syncEngine = new RetailerSyncRequest(syncStore, syncRequest, syncPayload, context);
			
			AppLogger.info(TAG, " Executing First Module of sync ");
			List<String> listofModules = new ArrayList<String>();
			
			for (int i = 0; i < entitiesArray.length; i++) {
				listofModules.add(entitiesArray[i]);
			}
			
			List<SyncExecutable> allEntities = syncEngine.createModules(listofModules);
			
			// HomeSyncTask is appended after the entity modules, so it is the last member of the
			// composite.
			allEntities.add(new HomeSyncTask("entityName", syncStore, syncRequest, syncPayload, context, true));
			SyncExecutable m1 = syncEngine.createCompositeModule(allEntities);
			
			syncEngine.addModule(m1);
			syncEngine.addObserver(this);
			
		} catch (Exception exception) {
			// Any setup failure is reported and logged, and construction still completes.
			notifier.logException(exception);
			AppLogger.errorWithThrowable(exception);
			AppLogger.errorWithThrowable(exception);
			
		}
	}
	
	/**
	 * Starts a run only when the gate is open; the gate closes before the task starts, so repeated
	 * calls during a run do nothing.
	 */
	public void startAsyncSync() {
		
		if (readyToStart) {
			
			exited = false;
			readyToStart = false;
			
			if (initialSync) {
				notifier.trackSync(statusMessage, "Initial sync started",
						notifyEnabled);
			}
			
			// On Honeycomb and later, execute() runs tasks one at a time, so the thread-pool
			// executor lets this sync run alongside other AsyncTasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ForceSyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
			else {
				new ForceSyncTask(this).execute();
			}
		}
	}
	
	public void setSyncListener(SyncObserver syncObserver) {
		// Added observers get the same callbacks as this manager.
		syncEngine.addObserver(syncObserver);
	}
	
	/**
	 * Set through setForceSync; ForceSyncTask clears it when it dismisses its dialog.
	 */
	static boolean forceSyncRunning = false;

	public static void setForceSync(boolean status) {
		forceSyncRunning = status;
	}
	
}
