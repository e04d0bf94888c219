/*
 * Keeps Neo order JSON records in the neoOrderList SQLite table, one row per stored object, with
 * orderId set from its orderCode value and the whole JSON text in the data column. One lazily
 * created instance, made under the class lock, owns the database access object and the analytics
 * tracker, both built from the first context. storeResult inserts a row, getResults reads every
 * row back into JSONObjects, clearResults empties the table and storeMessage deletes the rows for
 * one order code. Read and delete failures are logged instead of thrown, and the result of an
 * insert is only written to the debug log.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model.LastTransactionStoreImpl;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.neo.api.ResultStore;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class NeoOrderStorage implements ResultStore {

    private static final String TAG = LastTransactionStoreImpl.class.getName();

    private Context context;

    private DatabaseAccess database;

    private static ResultStore instance = null;

    private AnalyticsTracker errorLogger;

    private NeoOrderStorage(final Context context) {
        super();
        this.context = context;
        this.database = new SqliteDatabase(context);
        this.errorLogger = AnalyticsTracker.getInstance(context);
    }

    public static synchronized ResultStore getInstance(final Context context) {
        if (instance == null) {
            instance = new NeoOrderStorage(context);
        }
        return instance;
    }

    @Override
    public void storeResult(final JSONObject jsonObject) {
        if (jsonObject != null) {
            // The values go in as separate arguments instead of being joined into the SQL text.
            // Nothing here checks for an existing row with the same orderId, so storing one order
            // twice can give two rows.
            final String sqlQuery = "INSERT INTO neoOrderList (orderId ,data) VALUES (?, ?);";

            // optString does not throw when orderCode is missing, so such objects are still
            // stored.
            final Object args[] = { jsonObject.optString("orderCode"), jsonObject.toString() };
            final boolean insertRequest = database.execute(sqlQuery, args);
            if (insertRequest) {
                AppLogger.debug("Log inserted " + sqlQuery);
            }
            else {
                AppLogger.debug("Log not inserted------------------ " + sqlQuery);
            }
        }
    }

    @Override
    public ArrayList getResults() {
        AppLogger.debug(TAG, "inside fechAllLastTransactionRecord");
        Response response = null;
        final ArrayList lastTransactionDraft = new ArrayList();
        try {
            // Each element is cast to a HashMap of column name to value, and only the data column
            // is read from it.
            final ArrayList fetchLastTransactions = database.select("Select * from neoOrderList;");

            if (fetchLastTransactions != null) {
                for (int i = 0; i < fetchLastTransactions.size(); i++) {
                    HashMap lastTransactionData = null;

                    lastTransactionData = (HashMap) fetchLastTransactions.get(i);

                    // A row whose data is not valid JSON throws here and ends the loop. The
                    // records parsed before it are still returned.
                    final JSONObject lastTransactionDraftData = new JSONObject(lastTransactionData.get("data").toString());
                    lastTransactionDraft.add(lastTransactionDraftData);
                }
            }
            AppLogger.debug(TAG, "Last Transaction data :  " + "Select * from neoOrderList;");
            AppLogger.debug(TAG, "Last transaction Draft" + fetchLastTransactions);
        }
        catch (final Exception e) {
            errorLogger.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "fetchSavedLastTransactionRequest");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        // Never null: the list comes back empty when the table is empty, when select returns null,
        // or when the read fails before the first row.
        return lastTransactionDraft;
    }

    @Override
    public void clearResults() {
        try {
            final String deleteQuery = "DELETE FROM neoOrderList;";
            // Removes every row; the boolean result is only logged.
            final boolean deleteRequest = database.delete(deleteQuery);
            AppLogger.debug(TAG, "flow All Last Transaction data deleted " + deleteRequest);
        }
        catch (final Exception e) {
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "deleteALLPreviousLastTransactionDataDaily");
            errorLogger.logException(e);
        }
    }

    /**
     * Removes all rows whose orderId equals the code, which is more than one if the order was
     * stored more than once. String.valueOf turns a null code into the text null.
     */
    @Override
    public void storeMessage(final String orderCode) { //delete single record

        try {
            // quotes are doubled so the order code stays inside the SQL string literal
            final String deleteQuery = "DELETE FROM neoOrderList where orderId='"
                    + String.valueOf(orderCode).replace("'", "''") + "';";
            AppLogger.debug("deleteRecordByOrderID query : " + deleteQuery);
            final boolean deleteRequest = database.delete(deleteQuery);
            AppLogger.debug(TAG, "flow All Last Transaction data deleted " + deleteRequest);
        }
        catch (final Exception e) {
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "deleteRecordByOrderID");
            errorLogger.logException(e);
        }
    }

}
