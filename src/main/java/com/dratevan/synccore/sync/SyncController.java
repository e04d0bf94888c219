/*
 * Runs a list of sync modules one after another and passes their progress and failures on to
 * registered observers. Modules are built with the shared store, request sender and request
 * provider, then added with addModule before run is called. run resets state, checks the sender
 * URL and page size, and starts each module with this controller as its observer. A failure
 * reported through onFailure stops the remaining modules from starting. Each module's progress is
 * scaled into an overall percentage from the module index before observers receive it.
 */
package com.dratevan.synccore.sync;

import android.webkit.URLUtil;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.synccore.entity.CompositeSyncTask;
import com.dratevan.synccore.entity.EntitySyncer;
import com.dratevan.synccore.entity.SyncExecutable;
import com.dratevan.synccore.request.SyncRequestProvider;
import com.dratevan.synccore.sync.config.SyncSettingsImpl;
import com.dratevan.synccore.sync.database.SyncStore;
import com.dratevan.synccore.sync.network.RequestSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SyncController implements SyncCallback {
    private SyncStore database;
    private RequestSender requestSender;
    private SyncRequestProvider networkChecker;
    SyncExecutable currentModule;
    /**
     * Checked before each module starts and again after the loop; observers get onComplete only
     * while it is true.
     */
    Boolean cancelled = false;
    private int moduleIndex;
    /**
     * Set by onFailure and checked before each module starts, so a reported failure ends the run.
     */
    private Boolean failed = false;
    private List<SyncObserver> observers = new ArrayList<SyncObserver>();
    private List<SyncExecutable> modules = new ArrayList<SyncExecutable>();


    public SyncController(SyncStore con, RequestSender req, SyncRequestProvider net) {
	database = con;
	requestSender = req;
	networkChecker = net;
	
    }

    public void run() {
	reset();
	if (canStart()) {
	    // moduleIndex is a field so that updateProgress knows which module is reporting.
	    for (moduleIndex = 0; moduleIndex < modules.size(); moduleIndex++) {
		currentModule = modules.get(moduleIndex);
		if (cancelled || failed) {
		    break;
		}
		currentModule.setObserver(this);
		currentModule.start();
	    }
	    if (cancelled) {
		for (SyncObserver observer : observers) {
		    observer.onComplete();
		}
	    }
	}

    }

    private boolean canStart() {
	// Nothing starts unless the sender URL passes the URL check and the provider accepts the page
	// size.
	boolean valid = isValidUrl(requestSender.getUrl());
	boolean validPageSize = networkChecker.isPageSizeValid();
	return (valid && validPageSize);
    }

    private boolean isValidUrl(String url) {
	if (URLUtil.isValidUrl(url) && (!url.equalsIgnoreCase("")) && (url != null)) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Builds one EntitySyncer per identifier, in order, sharing the controller's store and network
     * objects; the list is only returned, so callers must pass each entry to addModule.
     */
    public List<SyncExecutable> createModules(List<String> identifiers) {
	ArrayList<SyncExecutable> modules = new ArrayList<SyncExecutable>();
	for (int count = 0; count < identifiers.size(); count++) {
	    modules.add(new EntitySyncer(identifiers.get(count), database, requestSender, networkChecker));
	}
	return modules;
    }

    /**
     * Wraps the given modules in a single CompositeSyncTask that can be added as one module.
     */
    public SyncExecutable createCompositeModule(List<SyncExecutable> identifiers) {
	return new CompositeSyncTask(identifiers, database, requestSender, networkChecker);
    }

    public void addModule(SyncExecutable module) {
	modules.add(module);
    }

    public void addObserver(SyncObserver observer) {
	// contains uses equals, so an observer equal to one already registered is not added again and
	// only a warning is logged.
	if (observers.contains(observer) == false) {
	    observers.add(observer);
	} else {
	    if (SyncSettingsImpl.getInstance().isEnabled()) {
		AppLogger.warning("Duplicate Observer is been Added");
	    }
	}
    }

    public void removeObserver(SyncObserver observer) {
	observers.remove(observer);
    }

    float progress;

    /**
     * Each module owns an equal share of 100. Example with 4 modules and moduleIndex 1: a sub
     * value of 50 gives 50/4 + (1/4)*100 = 37.5, and any value of 100 or more gives (2/4)*100 =
     * 50. With no modules the float division yields NaN or infinity.
     */
    public float updateProgress(float currentSubProgressValue) {
	float totalModuleSubStatesCount = modules.size();

	if (SyncSettingsImpl.getInstance().isEnabled()) {
	    AppLogger.debug("previousProgressValue : " + progress, "totalModuleSubStatesCount : " + totalModuleSubStatesCount);
	    AppLogger.debug("currentModuleIndex : " + moduleIndex);
	}


	if (currentSubProgressValue >= 100.0f) {
	    progress = (((moduleIndex + 1) / totalModuleSubStatesCount)) * 100.0f;
	} else {
	    progress = ((currentSubProgressValue / totalModuleSubStatesCount) + ((moduleIndex / totalModuleSubStatesCount) * 100.0f));
	}
	if (SyncSettingsImpl.getInstance().isEnabled()) {
	    AppLogger.debug("currentSubProgressValue : " + currentSubProgressValue, "progressValue : " + progress);
	}

	return progress;
    }

    @Override
    public void onProgress(String data, String uniqueKey, float completion) {
	// Observers receive the scaled overall progress stored by updateProgress, not the module's own
	// completion value.
	updateProgress(completion);
	for (int index = 0; index < observers.size(); index++) {
	    observers.get(index).onProgress(data, uniqueKey, progress);
	}
    }

    @Override
    public void onFailure(String data, Object error) {
	failed = true;
	for (SyncObserver observer : observers) {
	    observer.onFailure(data, error);
	}

    }

    @Override
    public String getValue(String key) {
	return "";
    }

    @Override
    public JSONObject getConfig(String data) {
	return new JSONObject();
    }

    /**
     * Clears the index, flags and progress so that run can be called again on the same controller.
     */
    private void reset() {
	moduleIndex = 0;
	cancelled = false;
	failed = false;
	progress = 0;
    }
}
