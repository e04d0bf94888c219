/*
 * Settings contract: a flag that turns sync logging on, a list of column names, and an adapter
 * lookup.
 */
package com.dratevan.synccore.sync.config;

import com.dratevan.synccore.syncadapter.SyncWorker;

import java.util.List;

public interface SyncSettings {
	public void setEnabled(boolean value);

    public void setColumnNames(List<String> columnNames) ;

	public boolean isEnabled();

	public List<String> getColumnNames();

	public SyncWorker getAdapter();
}
