/*
 * A sync step that takes an observer and runs when started.
 */
package com.dratevan.synccore.entity;

import com.dratevan.synccore.sync.SyncCallback;

public interface SyncExecutable {
	void setObserver(SyncCallback observer);
	void start();
}
