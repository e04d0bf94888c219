/*
 * Sets up and runs data sync and watches its progress, as a process-wide singleton. The
 * constructor calls initSync. initSync builds the base request, an encrypted network client and
 * the sync URL. It then creates one RetailerSyncRequest controller that holds a module for each
 * configured entity plus a home task, wrapped into one composite. startSync launches a
 * SyncProgressTask only when canStart is true. The observer callbacks set canStart back to true,
 * record the status and save the last sync date. The static exitFlag lets callers check whether
 * the last run failed.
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
import com.dratevan.synccore.entity.SyncExecutable;
import com.dratevan.synccore.request.SyncRequestFactory;
import com.dratevan.synccore.request.SyncRequestProvider;
import com.dratevan.synccore.sync.SyncController;
import com.dratevan.synccore.sync.SyncObserver;
import com.dratevan.synccore.sync.config.SyncSettings;
import com.dratevan.synccore.sync.config.SyncSettingsImpl;
import com.dratevan.synccore.sync.database.SyncDatabase;
import com.dratevan.synccore.sync.database.SyncStore;
import com.dratevan.synccore.sync.network.NetworkRequest;
import com.dratevan.synccore.sync.network.RequestSender;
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

public class SyncManager implements SyncObserver
{

	/**
	 * Created lazily and not synchronized, so getInstance is expected to be called from one
	 * thread. reset() drops the instance, so the next getInstance builds a new one with the
	 * caller's context.
	 */
	private static SyncManager instance;
	private static final String TAG = SyncManager.class.getSimpleName();

	private RequestSender syncConfig;
	SyncController syncRunner;
	private SyncStore dataStore;
	private SyncSettings syncController;
	/**
	 * Static, so it holds the last percentage reported by any run.
	 */
	private static float progress;
	private SyncRequestProvider requestInfo;
	/**
	 * Static. It is cleared by startSync and set only by onFailure.
	 */
	private static boolean exitFlag = false;
	private String exitReason;
	private String lastSyncDate;
	private String syncUrl;
	private List<String> pendingMessages = new ArrayList<String>();
	Context context;
	/**
	 * Acts as a guard so startSync launches only one run at a time. The observer callbacks set it
	 * back to true.
	 */
	private boolean canStart = true;
	private String statusTitle = "";
	private boolean showToast = false;
	private boolean verbose = false;
	String baseUrl = "";

	AnalyticsTracker errorHandler;
	ServiceUrlResolver urlResolver;

	private SyncManager(Context context)
	{
		this.context = context;
		this.errorHandler = AnalyticsTracker.getInstance(context);
		this.urlResolver = new ServiceUrlResolver(context);
		initSync();
	}

	/**
	 * The context from the first call is kept. Later calls get the same instance whatever context
	 * they pass, until reset().
	 */
	public static SyncManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new SyncManager(context);
		}
		return instance;
	}

	public static void reset()
	{
		instance = null;
	}

	public void setShowToast(boolean canShow)
	{
		this.showToast = canShow;
	}

	public void setVerbose(boolean isVerbose)
	{
		this.verbose = isVerbose;
	}

	/**
	 * Builds the base request JSON from the app version, version code, device model and stored
	 * circle code. With no stored circle code, requestInfo is left unchanged, which is null on the
	 * first build, and that value is passed to the controllers.
	 */
	private void prepareRequestInfo()
	{
		try
		{
			// Stores the result as the string "true" or "false" in a static session field, which
			// is then copied into the request.
			if (UpgradeManager.isUpgradeRequired(context))
			{
				SessionKeys.checkVersionKey = "true";
			}
			else
			{
				SessionKeys.checkVersionKey = "false";
			}

			String version = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;

			int versionCode = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
			
			String circleCode = SecurePreferenceHelper.getSecureString(this.context, "circleCode");

			if (circleCode != null && !circleCode.equals(""))
			{
				final RequestModel request = new JsonRequestModel();
				request.setClient("android");
				request.setEntityId(circleCode);
				request.setCheckVersion(SessionKeys.checkVersionKey);
				request.setVersion(version);
				request.setSyncCheck("false");
				request.setSyncDate("0");
				request.setVersionCode("" + versionCode);
				request.setDeviceModel(DeviceUtils.getDeviceModel());

				// Parses the request's string form again, giving the org.json JSONObject that
				// SyncRequestFactory takes.
				final String requestString = request.getRequest().toString();
				this.requestInfo = new SyncRequestFactory(1000, new JSONObject(requestString));
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			this.errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
		catch (JSONException e)
		{
			this.errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Sets canStart back to true and reports the status title with the fixed text "Sync cancelled
	 * by user". exitFlag is not set here.
	 */
	@Override
	public void onComplete()
	{
		this.canStart = true;
		this.errorHandler.trackSync(this.statusTitle, "Sync cancelled by user", this.showToast);
	}

	/**
	 * Sets canStart back to true, keeps the message as the exit reason and sets exitFlag, so
	 * isFinished() returns true until the next startSync.
	 */
	@Override
	public void onFailure(String message, Object reason)
	{
		this.canStart = true;
		this.exitReason = message;

		this.errorHandler.trackSync(this.statusTitle, message, this.showToast);

		exitFlag = true;

		AppLogger.info(TAG, "Sync Exit reason :" + exitReason);
	}

	@Override
	public void onProgress(String label, String status, float completionPercentage)
	{

		SyncManager.progress = completionPercentage;
		this.statusTitle = label;

		// The two thresholds differ. Example: at 99.5, canStart becomes true but no date is saved.
		// Only a value exactly equal to 100 records completion.
		if (completionPercentage > 99.0)
		{
			this.canStart = true;
		}

		if (Float.compare(completionPercentage, 100) == 0)
		{
			// Formats the date as dd/MM/yyyy in the device locale and saves it in secure
			// preferences under "lastSyncDate".
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			this.lastSyncDate = sdf.format(new Date());
			this.errorHandler.trackSync("", "Sync completed successfully", this.showToast);

			SecurePreferenceHelper.saveSecureString(context, "lastSyncDate", this.lastSyncDate);
		}
	}

	/**
	 * Order matters here. prepareRequestInfo must run before the controllers are built, because
	 * its requestInfo is passed to them. Any exception is logged and leaves setup partly done. If
	 * syncRunner was never assigned, addListener and removeListener then throw a
	 * NullPointerException.
	 */
	public void initSync()
	{
		try
		{
			syncController = SyncSettingsImpl.getInstance();
			syncController.setEnabled(false);

			String[] entitiesForEkyc = context.getResources().getStringArray(R.array.entities_for_ekyc);

			this.prepareRequestInfo();

			// This list of fixed and resource-based messages is given to the shared settings
			// through setColumnNames.
			ArrayList<String> errors = new ArrayList<String>();

			errors.add("There is a new version available. Do you want to upgrade your application?");
			errors.add("There is a new version available. Please upgrade your application.");
			errors.add("Authentication Failed");

			errors.add(this.context.getResources().getString(R.string.no_internet_connectivity));
			errors.add(this.context.getResources().getString(R.string.culd_nt_established_conntn));
			errors.add(this.context.getResources().getString(R.string.server_not_found));
			errors.add(this.context.getResources().getString(R.string.response_digest_mismatch));
			errors.add(this.context.getResources().getString(R.string.unkwn_error_occured));

			syncController.setColumnNames(errors);

			RequestData postParam = new RequestData();
			postParam.setContentType("json/application");

			Communicable client = new CommunicationClient(context);
			client.setDebug(false);
			client.setEncrypted(true);
			client.setAllowInvalidHostName(false);
			client.setUseCustomSocket(true);
			client.setCertificateFiles(AppApplication.certificateFiles);
			client.setCompressed(true);

			// Chooses the URL in this order: a stored non-empty ndc3LoginResponseUrl, then the
			// resolved "sync" service URL, then a fixed fallback. Example: a base of X gives X +
			// "/sync". The resolved URL is stored in baseUrl on both paths.
			if(SecurePreferenceHelper.containsSecureKey(this.context, "ndc3LoginResponseUrl"))
			{
				String ndc3Baseurl = SecurePreferenceHelper.getSecureString(this.context, "ndc3LoginResponseUrl");
				this.baseUrl = this.urlResolver.getServiceUrl("sync");
				if(!(ndc3Baseurl).equalsIgnoreCase(""))
				{
					this.syncUrl = ndc3Baseurl + "/sync";
				}
				else if(this.baseUrl != null)
				{
					this.syncUrl = this.baseUrl + "/sync";
				}
				else
				{
					this.syncUrl = "https://sync-server.example/ekyc_sync/sync";
				}
			}
			else
			{
				this.baseUrl = this.urlResolver.getServiceUrl("sync");

				if (this.baseUrl != null)
				{
					this.syncUrl = this.baseUrl + "/sync";
				}
				else
				{
					this.syncUrl = "https://sync-server.example/ekyc_sync/sync";
				}
			}
			AppLogger.debug("Sync URL : " + this.syncUrl);   
			SecurePreferenceHelper.saveSecureBoolean(this.context, SessionKeys.isFromMetaSyncKey, false);   
			syncConfig = new NetworkRequest();
			syncConfig.setUrl(syncUrl);
			syncConfig.setParams(postParam);
			syncConfig.setClient(client);

			dataStore = SyncDatabase.getInstance(context);
			syncRunner = new SyncController(dataStore, this.syncConfig, this.requestInfo);

			// This assignment replaces the controller above. The RetailerSyncRequest is the
			// controller that builds the modules, receives the observer and supplies per-entity
			// parameters through getConfig.
			syncRunner = new RetailerSyncRequest(dataStore, syncConfig, requestInfo, context);

			AppLogger.info(TAG, " Executing First Module of sync ");
			List<String> entityNames = new ArrayList<String>();

			for (int i = 0; i < entitiesForEkyc.length; i++)
			{
				entityNames.add(entitiesForEkyc[i]);
			}

			List<SyncExecutable> syncExecutablesList = syncRunner.createModules(entityNames);
			// The home task is added after the entity modules, and then the whole list is wrapped
			// into one composite module.
			syncExecutablesList.add(new HomeSyncTask("entityName", this.dataStore, syncConfig, requestInfo, context));
			SyncExecutable compositeSyncExcutable = syncRunner.createCompositeModule(syncExecutablesList);

			syncRunner.addModule(compositeSyncExcutable);

			// Registering this instance is what lets onProgress, onComplete and onFailure set
			// canStart back and record the state.
			syncRunner.addObserver(this);
		}
		catch (Exception e)
		{
			this.errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	public void startSync()
	{

		// A call made while a run is in progress is ignored, with no queueing and no callback.
		if (this.canStart)
		{
			exitFlag = false;
			this.canStart = false;

			if (this.verbose)
			{
				this.errorHandler.trackSync(this.statusTitle, "Initial sync started", this.showToast);
			}

			// From API 11 on, the thread-pool executor lets the task run alongside other
			// AsyncTasks instead of waiting on the default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				new SyncProgressTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				new SyncProgressTask(this).execute();
			}
		}
	}

	/**
	 * Needs initSync to have created syncRunner. Observers added here receive the same callbacks
	 * as this manager.
	 */
	public void addListener(SyncObserver syncObserver)
	{
		syncRunner.addObserver(syncObserver);
	}

	public void removeListener(SyncObserver syncObserver)
	{
		syncRunner.removeObserver(syncObserver);
	}

	/**
	 * Returns true only after onFailure has run since the last startSync. A run that completes
	 * successfully leaves it false.
	 */
	public static boolean isFinished()
	{
		return exitFlag;
	}
}
