/*
 * Base for a sync step, holding the transport, request builder, local store, entity name and
 * observer. start runs reset and then execute, so each run begins from cleared state. Subclasses
 * read cancelled to stop their work and set it to stop it.
 */
package com.dratevan.synccore.entity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.synccore.request.SyncRequestProvider;
import com.dratevan.synccore.sync.SyncCallback;
import com.dratevan.synccore.sync.database.SyncStore;
import com.dratevan.synccore.sync.network.RequestSender;
import com.dratevan.synccore.sync.config.SyncSettingsImpl;

public abstract class SyncTask implements SyncExecutable {

	protected RequestSender transport;
	protected SyncRequestProvider requests;
	protected SyncStore dataStore;
	protected String entity;

	protected SyncCallback observer;
	protected Boolean cancelled = false;

	public SyncTask(String entity, SyncStore dataStore, RequestSender transport, SyncRequestProvider requests) {
		super();
		this.entity = entity;
		this.transport = transport;
		this.requests = requests;
		this.dataStore = dataStore;
	}

	public abstract void reset();

	public abstract void execute();

	@Override
	public void start(){
		reset();
		execute();
	}

	public void notifyProgress(String entity, String msg, float progressValue) {
		// setObserver must have been called first, since observer is used without a null check.
		observer.onProgress(entity, msg, progressValue);
        if(SyncSettingsImpl.getInstance().isEnabled()) {
        	AppLogger.debug(" notifyobserver progress value" + progressValue);
        }

	}

	@Override
	public void setObserver(SyncCallback observer) {
		this.observer = observer;
	}

}
