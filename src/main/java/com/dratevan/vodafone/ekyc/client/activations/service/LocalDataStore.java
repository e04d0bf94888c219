/*
 * Keeps activation data in the local SQLite database: it reads recharge plan rows, and reads or
 * updates key/value entries stored as JSON text in the metaData table. Each metaData method finds
 * its row the same way: a LIKE search for the key anywhere in the row's data column, then an exact
 * comparison with the parsed dataKey, since the text search can also match longer keys. Values are
 * themselves JSON text, so updates parse dataValue, change one field, and write the whole row back
 * with its metaId. hasValue builds on getValue. Errors are logged and turned into empty, partial,
 * false or default results, or no change, rather than thrown.
 */
package com.dratevan.vodafone.ekyc.client.activations.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.api.IdentityDetails;
import com.dratevan.vodafone.ekyc.core.api.SessionStore;
import com.dratevan.vodafone.ekyc.core.impl.PlanDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.me.JSONArray;

public class LocalDataStore implements SessionStore  {
	
	/**
	 * Created lazily and never reset; it keeps the first caller's Context for database access and
	 * error files.
	 */
	private static SessionStore instance = null;
	
	private static final String TAG = LocalDataStore.class.getName();
	
	private DatabaseAccess dbHelper;
	
	private AnalyticsTracker errorReporter;
	
	private Context context;

	private LocalDataStore(Context context) {
		this.context = context;
		dbHelper = new SqliteDatabase(context);
		errorReporter = AnalyticsTracker.getInstance(context);
	}

	/**
	 * Synchronized, so concurrent first calls cannot build two instances; later context arguments
	 * are ignored.
	 */
	public static synchronized SessionStore getInstance(Context context) {
		if (instance == null) {
			instance = new LocalDataStore(context);
		}
		return instance;
	}

	/**
	 * Builds one plan object per frcPlans row whose data column parses as JSON; rows with empty
	 * data, or where parsing yields null, are skipped. Each plan gets a fresh empty request object
	 * and fifteen text fields copied from JSON keys, for instance "amount" into the recharge
	 * amount and "descr" into the description. If anything throws midway, the plans built so far
	 * are still returned, so the list can be partial.
	 */
	@Override
	public ArrayList<IdentityDetails> getAllProfiles() {
		ArrayList<IdentityDetails> arrPlan = new ArrayList<IdentityDetails>();
		try{
			String strQuery = "Select * from frcPlans;";
			

			final String MY_QUERY = strQuery;
			ArrayList<HashMap<String, Object>> rows = dbHelper.select(MY_QUERY);

			if(rows.size() != 0) {
				for(int i = 0; i < rows.size(); i++) {
					IdentityDetails planDetail = new PlanDetails();
					HashMap<String, Object> myMap = rows.get(i);
					String strData = (String) myMap.get("data");

					if(null != strData &&  !strData.equals("")) {

						org.json.me.JSONObject newdata = JsonUtils.parseObject(strData);
						if(null != newdata){			
							planDetail.setRequest(new org.json.me.JSONObject());
							String strPlanId = newdata.optString("planId");
							String strAmt = newdata.optString("amount");
							String strDesc = newdata.optString("descr");
							String strPlanName = newdata.optString("planName");
							String stTalk = newdata.optString("talktime");
							String strVal = newdata.optString("validity");
							String strSpeed = newdata.optString("dataSpeed");
							String strLBen = newdata.optString("localBenefit");
							String strLVal = newdata.optString("localValidity");
							String strDben = newdata.optString("dataBenefit");
							String strDval = newdata.optString("dataValidity");
							String strTBen = newdata.optString("talktimeBenefit");
							String strTval = newdata.optString("talktimeValidity");		
							String strStdBen = newdata.optString("stdBenefit");
							String strStdVal = newdata.optString("stdValidity");		
							
							// A null value is stored as an empty string, so these setters never
							// receive null.
							if(strPlanId != null)
								planDetail.setPlanId(strPlanId);
							else
								planDetail.setPlanId("");
							if(strAmt != null)
								planDetail.setRechargeAmount(strAmt);
							else
								planDetail.setRechargeAmount("");
							if(strDesc != null)
								planDetail.setDescription(strDesc);
							else
								planDetail.setDescription("");
							if(strPlanName != null)
								planDetail.setPlanName(strPlanName);
							else
								planDetail.setPlanName("");
							if(stTalk != null)
								planDetail.setTalktime(stTalk);
							else
								planDetail.setTalktime("");
							if(strVal != null)
								planDetail.setValidity(strVal);
							else
								planDetail.setValidity("");
							if(strSpeed != null)
								planDetail.setDataSpeed(strSpeed);
							else
								planDetail.setDataSpeed("");
							if(strLBen != null)
								planDetail.setLocalBenefit(strLBen);
							else
								planDetail.setLocalBenefit("");
							if(strLVal != null)
								planDetail.setLocalValidity(strLVal);
							else
								planDetail.setLocalValidity("");
							if(strDben != null)
								planDetail.setDataBenefit(strDben);
							else
								planDetail.setDataBenefit("");
							if(strDval != null)
								planDetail.setDataValidity(strDval);
							else
								planDetail.setDataValidity("");
							if(strTBen != null)
								planDetail.setTalktimeBenefit(strTBen);
							else
								planDetail.setTalktimeBenefit("");
							if(strTval != null)
								planDetail.setTalktimeValidity(strTval);
							else
								planDetail.setTalktimeValidity("");
							if(strStdBen != null)
								planDetail.setStdBenefit(strStdBen);
							else
								planDetail.setStdBenefit("");		
							if(strStdVal != null)
								planDetail.setStdValidity(strStdVal);
							else
								planDetail.setStdValidity("");			
							arrPlan.add(planDetail);
						}
					}
				}

			}

		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "Getting FRC plans details from DB");
			errorReporter.logException(e);
		}
		return arrPlan;
	}

	/**
	 * Returns the dataValue of the first row whose dataKey equals strKey exactly and whose value
	 * is non-empty, otherwise the last empty value read or "". For strKey "plan", a row with
	 * dataKey "planList" passes the LIKE search but fails the equals check below and is skipped.
	 */
	@Override
	public String getValue(String strKey) {
		String strValue = "";
		try{
			// Single quotes in the key are doubled so the key stays inside the SQL string literal:
			// a'b becomes a''b. A null key becomes the text "null" through String.valueOf, and
			// then never matches in the equals check.
			String strQuery = "Select * from metaData where data like '%"+String.valueOf(strKey).replace("'", "''")+"%';";

			AppLogger.debug("getMetaData ", "flow query " + strQuery);

			final String MY_QUERY = strQuery;
			ArrayList<HashMap<String, Object>> rows = dbHelper.select(MY_QUERY);
			
			if(rows.size() != 0) {
				for(int i = 0; i < rows.size(); i++) {
					HashMap<String, Object> myMap = rows.get(i);
					String strData = (String) myMap.get("data");
					if(null != strData &&  !strData.equals("")) {
						AppLogger.debug("getMetaData ", "flow data " + strData);
						final org.json.me.JSONObject tempData = JsonUtils.parseObject(strData);
						if(null != tempData && tempData.has("dataKey") && tempData.has("dataValue")){
							final String strDataKey = tempData.getString("dataKey");
							AppLogger.debug("getMetaData ", "flow strDataKey " + strDataKey);
							if(!strDataKey.isEmpty() && strDataKey.equals(strKey)){
								strValue = tempData.getString("dataValue");
								AppLogger.debug("getMetaData ", "flow strDataValue " + strValue);
								if(null != strValue && !strValue.isEmpty()){									
									return strValue;
								}							
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "Fetching other spinner values");
			errorReporter.logException(e);
		}
		return strValue;
	}

	/**
	 * Updates each row whose dataKey equals strKey. If its dataValue object holds strField, that
	 * field is read as an integer and the number minus one is written under "count". Example: with
	 * strField "limit" and dataValue {"limit":"5"}, the row gains "count":"4" while "limit" stays
	 * "5".
	 */
	@Override
	public void putValue(String strKey, String strField) {

		try{
			String strQuery = "Select * from metaData where data like '%"+String.valueOf(strKey).replace("'", "''")+"%';";

			final String MY_QUERY = strQuery;
			ArrayList<HashMap<String, Object>> rows = dbHelper.select(MY_QUERY);

			if(rows.size() != 0) {
				for(int i = 0; i < rows.size(); i++) {
					HashMap<String, Object> myMap = rows.get(i);					
					// Rows without a data column are skipped here, before toString is called on
					// it.
					if(!myMap.containsKey("data")){
						continue;
					}
					String strData = myMap.get("data").toString();

					// The row's existing metaId is reused in the write below, so the updated data
					// is stored under the same id.
					String strMetaId = myMap.get("metaId").toString();

					if(null != strData &&  !strData.equals("")) {
						org.json.me.JSONObject tempData = JsonUtils.parseObject(strData);
						if(null != tempData && tempData.has("dataKey") && tempData.has("dataValue")){
							final String strDataKey = tempData.getString("dataKey");
							if(!strDataKey.isEmpty() && strDataKey.equals(strKey)){
								String strValue = tempData.getString("dataValue");

								if(null != strValue && !strValue.isEmpty() && null != strValue && !strValue.isEmpty()){

									// This inner catch covers a dataValue that is not a JSON
									// object and a field that is not an integer. It logs only to
									// the app log, leaves that row unchanged, and lets the loop go
									// on to the next row.
									try {
										org.json.me.JSONObject value = new org.json.me.JSONObject(strValue);

										// Stores the field's value minus one under "count" and saves the row back
										if(null != value && value.has(strField)){
											String strCount = value.getString(strField);
											int count = Integer.parseInt(strCount);
											count--;
											strCount = count+"";
											value.put("count", strCount);
											String strValueToSet = value.toString();
											tempData.put("dataValue", strValueToSet);
											strData = tempData.toString();
											Object[] args = {strData,strMetaId};
											// Only dataValue inside the row's JSON changes;
											// dataKey and any other keys parsed from the row are
											// kept.
											dbHelper.execute("INSERT OR REPLACE INTO metaData ( data, metaId ) values ( ? , ? )", args);
										}
									} catch (Exception e) {
										AppLogger.errorWithThrowable(e);
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "Fetching other spinner values");
			errorReporter.logException(e);
		}
	}

	/**
	 * Sets strField to the text "enable" in the matching row's dataValue, but only when the field
	 * already exists there; a missing field is never added. Example: {"cash":"off"} with strField
	 * "cash" becomes {"cash":"enable"}.
	 */
	@Override
	public void storeValue(String strKey, String strField) {

		try{
			String strQuery = "Select * from metaData where data like '%"+String.valueOf(strKey).replace("'", "''")+"%';";

			final String MY_QUERY = strQuery;
			ArrayList<HashMap<String, Object>> rows = dbHelper.select(MY_QUERY);

			if(rows.size() != 0) {
				for(int i = 0; i < rows.size(); i++) {
					HashMap<String, Object> myMap = rows.get(i);

					String strData = myMap.get("data").toString();

					String strMetaId = myMap.get("metaId").toString();

					if(null != strData &&  !strData.equals("")) {
						org.json.me.JSONObject tempData = JsonUtils.parseObject(strData);

						if(null != tempData && tempData.has("dataKey") && tempData.has("dataValue")){
							final String strDataKey = tempData.getString("dataKey");
							if(!strDataKey.isEmpty() && strDataKey.equals(strKey)){
								String strValue = tempData.getString("dataValue");
								if(null != strValue && !strValue.isEmpty() && null != strValue && !strValue.isEmpty()){

									try {
										org.json.me.JSONObject value = new org.json.me.JSONObject(strValue);

										// Marks the field as enabled and saves the row back
										if(null != value && value.has(strField)){
											value.put(strField, "enable");
											String strValueToSet = value.toString();
											tempData.put("dataValue", strValueToSet);
											strData = tempData.toString();
											Object[] args = {strData,strMetaId};
											dbHelper.execute("INSERT OR REPLACE INTO metaData ( data, metaId ) values ( ? , ? )", args);
										}
									} catch (Exception e) {
										AppLogger.errorWithThrowable(e);
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(context, e, "Fetching other spinner values");
			errorReporter.logException(e);
		}
	}

	/**
	 * Reads the value stored under strKey as a JSON array of circle codes and reports whether the
	 * circleCode kept in secure preferences is one of them. Example: value ["DL","MH"] with stored
	 * code "MH" gives true. A null or empty code or key, an empty value, an array that does not
	 * parse, or any exception all give false.
	 */
	@Override
	public boolean hasValue(String strKey) {
		boolean boolExists = false;
		try {
			String strCircleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
			String strJsonArray = "";
			if(null != strCircleCode && null != strKey  && !strCircleCode.isEmpty() && !strKey.isEmpty()){

				strJsonArray = getValue(strKey);
				if(null != strJsonArray && !strJsonArray.isEmpty()){


					JSONArray arrList = JsonUtils.parseArray(strJsonArray);
					if(null != arrList){
						for(int i = 0; i < arrList.length();i++){
							// Each element is read as text and compared with equals against the
							// stored code.
							Object strObjCircleCode = arrList.getString(i);

							if(strCircleCode.equals(strObjCircleCode)){
								boolExists = true;
								return boolExists;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return boolExists;
	}

	// Returns the last sync date of the metadata, or "0" when it can't be read
	@Override
	public String getSessionId() {
		
		// This is org.json.JSONObject from the imports, not the org.json.me class used elsewhere
		// in this file.
		JSONObject data = new JSONObject();
		String sSessionId = null;
		try{		
			// Takes the first sync row whose data contains the quoted word metaData. With no such
			// row, get(0) throws and the catch supplies "0", as it also does when lastSyncDate is
			// missing from the JSON.
			HashMap<String, Object> rows = dbHelper.select("SELECT data FROM sync where data like '%\"metaData\"%'").get(0);			
			String strData = (String) rows.get("data");			
			data = new JSONObject(strData);			
			sSessionId = data.getString("lastSyncDate");		
		}catch(Exception e){
			AppLogger.errorWithThrowable(e);
			sSessionId = "0";
		}		
		return sSessionId;
	}
}
