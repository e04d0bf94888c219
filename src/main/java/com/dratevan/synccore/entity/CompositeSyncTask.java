/*
 * Runs a list of sync tasks one after another, setting itself as each child's observer so that
 * their progress, lookups and failures pass through here. Child progress is rescaled into that
 * child's share of the whole list before going to this task's own observer. Config and value
 * lookups are forwarded unchanged, so setObserver must be called before start.
 */
package com.dratevan.synccore.entity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.synccore.request.SyncRequestProvider;
import com.dratevan.synccore.sync.SyncCallback;
import com.dratevan.synccore.sync.config.SyncSettingsImpl;
import com.dratevan.synccore.sync.database.SyncStore;
import com.dratevan.synccore.sync.network.RequestSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CompositeSyncTask extends SyncTask implements SyncCallback {
	private List<SyncExecutable> tasks;
	private int index;
	private float progress;
	SyncExecutable current;

	public CompositeSyncTask(List<SyncExecutable> tasks, SyncStore dataStore, RequestSender transport, SyncRequestProvider requests) {
		super("", dataStore, transport, requests);
		// Copies the list, so later changes to the caller's list do not change the run.
		this.tasks = new ArrayList<SyncExecutable>(tasks);
	}

	@Override
	public void reset() {
		index = 0;
		progress = 0;
		this.cancelled = false;
	};

	@Override
	public void execute() {
		index = 0;
		// After a cancel the loop still advances index to the end, but starts no further task.
		while (index < tasks.size()) {
			if(!cancelled) {
				current = tasks.get(index);
				current.setObserver(this);
				current.start();
			}
			index++;
		}
	};

	public float updateProgress(float currentSubProgressValue){
		float total = tasks.size();
        if(SyncSettingsImpl.getInstance().isEnabled()) {
        	AppLogger.debug("previousProgressValue : " + progress);
        }

		// A finished child counts as its full share: with 4 tasks at index 1, a value of 100 gives
		// (2 / 4) * 100 = 50.
		if (currentSubProgressValue >= 100) {
			this.progress = (float) (((index + 1) / total) * 100);
		} else {
			this.progress = currentSubProgressValue / total + (index / total) * 100;
		}

        if(SyncSettingsImpl.getInstance().isEnabled()) {
	        AppLogger.debug(
	        	"currentSubProgressValue : " + currentSubProgressValue,
	        	"Modified progressValue : " + progress);
	        AppLogger.debug("Module.......progress value : " +progress);
        }
        return progress;
	}

	@Override
	public void onProgress(String entity, String msg, float currentSubProgressValue) {
		updateProgress(currentSubProgressValue);
		notifyProgress(entity, msg, this.progress);
	}

	@Override
	public JSONObject getConfig(String entity) {
		return observer.getConfig(entity);
	}

	@Override
	public String getValue(String key) {
		return observer.getValue(key);
	}

	@Override
	public void onFailure(String code, Object message) {
		// Stops the execute loop from starting the remaining children.
		cancelled = true;
		observer.onFailure(code, message);
	}


}
