/*
 * Holds process-wide sync settings in one lazily created instance. The enabled flag is what
 * SyncController, TableConfig and SyncDatabase check before every log call, so logging is off
 * until setEnabled(true) is called. setColumnNames keeps the caller's list reference rather than a
 * copy.
 */
package com.dratevan.synccore.sync.config;

import com.dratevan.synccore.syncadapter.SyncWorker;

import java.util.ArrayList;
import java.util.List;

public class  SyncSettingsImpl implements SyncSettings {

	private static SyncSettings instance = null;
	private SyncWorker adapter;
	private boolean enabled=false;
	private List<String> columnNames=new ArrayList<String>();
	private int counter=0;
	/**
	 * Synchronized on the class, so concurrent first calls still create only one instance.
	 */
	public static synchronized SyncSettings getInstance() {
		if (instance == null) {
			instance = new SyncSettingsImpl();
		}

		return instance;
	}
	public void setEnabled(boolean value){
		enabled=value;
	}

	@Override
	public void setColumnNames(List<String> columnNames) {

			this. columnNames= columnNames;

	}
	public boolean isEnabled(){
		return enabled;
	}
	public List<String> getColumnNames(){
		return columnNames;
	}
	@Override
	public SyncWorker getAdapter() {
		return adapter;
	}
}
