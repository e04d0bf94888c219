package com.dratevan.vodafone.ekyc.core.request.api;

import java.util.ArrayList;

import org.json.me.JSONObject;

/**
 * The offline store of the customer update: last transactions waiting to be sent again, and the
 * commission table. fetchAllLastTransactions returns a raw ArrayList. Elements must be cast by the
 * caller.
 */
public interface LocalStore {
	
	public String getCommissionDataByHandset(String connectionType, String handsetType);

	public String getCommissionData(String connectionType);
	
	public void insertLastTransaction(JSONObject requestJson);

	public ArrayList fetchAllLastTransactions();

	public void deleteLastTransaction(String recordId);

	public boolean isFourGAvailable(String connectionType);

	public void deleteAllLastTransactions();

	public void updateTransactionCount(String rid, int count);

}
