/*
 * Stores queued last-transaction request payloads in the local SQLite table lastTransactionTable
 * and answers lookups on the commission table. One process-wide instance is created on the first
 * getInstance call and keeps that call's Context. An inserted row starts with count "0".
 * updateTransactionCount rewrites the count, fetchAllLastTransactions returns only rows whose
 * count is below '5', and rows are removed one at a time by rid or all at once. Each method
 * catches its own exceptions, logs them to the app log, to analytics and to a file, and then
 * returns a default: nothing, null, false or "".
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.LocalStore;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class LastTransactionStoreImpl implements LocalStore {
    private static final String logTag = LastTransactionStoreImpl.class.getName();
    private DatabaseAccess database;
    /**
     * Static, so every caller shares one database handle and the Context passed on the first call.
     */
    private static LocalStore instance = null;
    private AnalyticsTracker errorLogger;
    private Context context;


    private LastTransactionStoreImpl(Context context) {
        this.context = context;
        database = new SqliteDatabase(context);
        errorLogger = AnalyticsTracker.getInstance(context);
    }

    /**
     * synchronized so that concurrent first calls still create only one instance; the Context
     * passed on later calls is ignored.
     */
    public static synchronized LocalStore getInstance(Context context) {
        if (instance == null) {
            instance = new LastTransactionStoreImpl(context);
        }
        return instance;
    }


    @Override
    public void insertLastTransaction(JSONObject requestJson) {
        try {
            String query = "";
            Object[] values = null;
            // A null id from AppState throws inside the try and is logged like any other failure,
            // so no row is written.
            String mobileTransactionId = AppState.primaryTask.getMobileTransId();
            // When the payload is null or the id is empty, the empty query and null values below
            // are still passed to execute.
            if (requestJson != null && !mobileTransactionId.isEmpty()) {
                query = "INSERT INTO lastTransactionTable (mobileTransactionId ,count ,data) VALUES (?, ?, ?);";
                // The count is bound as the string "0", and the JSON object itself is the third
                // bound value.
                values = new Object[]{mobileTransactionId, String.valueOf(0), requestJson};
            }
            Boolean insertNum = database.execute(query, values);
            AppLogger.debug(logTag, "flow failure Last transaction data inserted " + insertNum);
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
            errorLogger.logException(exception);
            FileUtils.logError(context, exception, "insert Last transaction details in DB");
        }
    }

    @Override
    public ArrayList fetchAllLastTransactions() {
        AppLogger.debug(logTag, "inside fechAllLastTransactionRecord");
        ArrayList lastTransactionList = null;
        try {
            // A row drops out of the results once its count reaches '5'. For example, after
            // updateTransactionCount(rid, 5) that row is no longer returned.
            String query = "Select * from lastTransactionTable where  count < '5';";
            lastTransactionList = database.select(query);
            AppLogger.debug(logTag, "Last Transaction data :  " + query);
            AppLogger.debug(logTag, "Last transaction Draft" + lastTransactionList);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(context, exception, "fetchSavedLastTransactionRequest");
            Response response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return lastTransactionList;
    }

    @Override
    public void deleteLastTransaction(String recordId) {
        try {
            // recordId is placed into the SQL unquoted, so callers pass the row's rid as a bare
            // number.
            String query = "Delete from lastTransactionTable where rid = " + recordId + ";";
            AppLogger.debug(logTag, " delete query " + query);
            boolean isDeleted = database.delete(query);
            AppLogger.debug(logTag, "flow  last transaction data deleted " + isDeleted);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(context, exception, "deleteSubmittedLastTransactionRequests");
            Response response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
    }


    @Override
    public void updateTransactionCount(String rid, int count) {
        try {
            // count is written as a quoted literal and rid unquoted. The statement goes through
            // database.delete, and its boolean result is only logged.
            String query = "UPDATE lastTransactionTable SET count ='" + count + "' where  rid = " + rid + ";";
            AppLogger.debug(logTag, "flow updateCount query :  " + query);
            AppLogger.debug(logTag, "count :  " + count);
            boolean isUpdated = database.delete(query);
            AppLogger.debug(logTag, "flow updateCount isupdated :  " + isUpdated);
            AppLogger.debug(logTag, "count :  " + count);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(context, exception, "updateCount from drafts");
            Response response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
    }

    @Override
    public void deleteAllLastTransactions() {
        try {
            // Removes every row, including rows whose count is still below '5'.
            String query = "DELETE FROM lastTransactionTable;";
            boolean isDeleted = database.delete(query);
            AppLogger.debug(logTag, "flow All Last Transaction data deleted " + isDeleted);
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(context, exception, "deleteALLPreviousLastTransactionDataDaily");
            errorLogger.logException(exception);
        }
    }

    @Override
    public boolean isFourGAvailable(String connectionType) {
        boolean is4GAvailable = false;
        try{
            // Both sides are upper-cased so the match ignores case. Each single quote is doubled
            // so a value like O'K stays inside the SQL literal as O''K.
            String query = "select distinct is4GCircle from commission where UPPER(connectionType) ='"+connectionType.toUpperCase().replace("'", "''")+"'";
            ArrayList<HashMap<String, Object>> dataList = database.select(query);
            if (dataList.size() != 0) {
                is4GAvailable = false;
                // Rows with a missing or empty is4GCircle are skipped, and the last remaining row
                // decides the result. Rows "N" then "Y" give true, "Y" then "N" give false, and
                // "Y" then "" give true.
                for (int par = 0; par < dataList.size(); par++) {
                    HashMap<String, Object> dataListHashMap = dataList.get(par);
                    String old4GStatus = "";
                    if (dataListHashMap.containsKey("is4GCircle")) {
                        old4GStatus = (String) dataListHashMap.get("is4GCircle");
                        if (old4GStatus != null && !old4GStatus.equals("")) {
                            is4GAvailable = old4GStatus.equalsIgnoreCase("Y");
                        }
                    }
                }
            }else {
                // With no matching row, a message is saved under "msg4GStatus" in secure
                // preferences for other code to show, and the result stays false.
                SecurePreferenceHelper.saveSecureString(context, "msg4GStatus", context.getResources().getString(R.string.logged_in_entity_do_not_hv_4g_rights));
                is4GAvailable = false;
            }
        } catch (Exception e) {
            errorLogger.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "checkIs4GAvailableByConnectionType");
            AppLogger.errorWithThrowable(e);
        }
        return is4GAvailable;
    }

    @Override
    public String getCommissionData(String connectionType) {
        // Returns "" when no row matches or the query fails. When several distinct data values
        // match, the last row read wins, and a null data column yields null.
        String dataStr = "";
        try {
            String query = "Select distinct data from commission where UPPER(connectionType) = '"+connectionType.toUpperCase().replace("'", "''")+"'";
            ArrayList<HashMap<String, Object>> dataList = database.select(query);
            if (dataList.size() != 0) {
                dataStr = "";
                for (int par = 0; par < dataList.size(); par++) {
                    HashMap<String, Object> dataListHashMap = dataList.get(par);
                    dataStr = (String) dataListHashMap.get("data");
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return dataStr;
    }

    @Override
    public String getCommissionDataByHandset(String connectionType, String handsetType) {
        String dataStr = "";
        try {
            // Same as getCommissionData, with an extra case-insensitive, quote-escaped match on
            // handsetType.
            String query = "Select distinct data from commission where UPPER(connectionType) = '"+connectionType.toUpperCase().replace("'", "''")+"' AND UPPER(handsetType) = '"+handsetType.toUpperCase().replace("'", "''")+"'";
            ArrayList<HashMap<String, Object>> dataList = database.select(query);
            if (dataList.size() != 0) {
                dataStr = "";
                for (int par = 0; par < dataList.size(); par++) {
                    HashMap<String, Object> dataListHashMap = dataList.get(par);
                    dataStr = (String) dataListHashMap.get("data");
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return dataStr;
    }
}
