/*
 * Keeps SIMEx drafts in the local SQLite table ekycDraft and reads stored entries from
 * SimexRights, through one shared instance. A draft row is keyed by request id, starts with count
 * 0 and status FAILURE, and holds the request JSON. saveEntry later rewrites its count and status,
 * and the read methods pick rows by count or by status. Every method catches all exceptions and
 * reports them to the app log, the analytics tracker and the error file. It then returns null, an
 * empty or partly filled list, or nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.model;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.flow.session.FlowStore;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SimexDraftDatabase implements FlowStore {

   private static final String TAG = SimexDraftDatabase.class.getName();

   private static FlowStore instance = null;

   private Context context;

   private DatabaseAccess deviceDatabase;

   private AnalyticsTracker errorHandler;

   private SimexDraftDatabase(Context context) {
      this.context = context;
      this.deviceDatabase = new SqliteDatabase(context);
      this.errorHandler = AnalyticsTracker.getInstance(context);
   }

   /**
    * Synchronized, so concurrent first calls still create one instance; the first caller's context
    * is kept, and contexts from later calls are ignored.
    */
   public static synchronized FlowStore getInstance(Context context) {
      if (null == instance) {
         instance = new SimexDraftDatabase(context);
      }
      return instance;
   }

   @Override
   public void saveFlow(SessionState flowData) {
      Object[] parameterValues = null;
      Boolean isInserted = false;
      try {
         String query = "";
         // The value from getImsiNo serves as the request id; only a non-null flow with a
         // non-empty id builds the insert statement and its parameters.
         String rId = flowData != null ? flowData.getImsiNo() : "";
         if (flowData != null && !rId.isEmpty()) {
            query = "INSERT INTO ekycDraft (requestId ,count ,status ,data) " + "VALUES (?, ?, ?, ?);";
            // The count is stored as text, so the starting count 0 is bound as the string 0, the
            // same way saveEntry writes later counts.
            parameterValues = new Object[]{rId, String.valueOf(0), "FAILURE", flowData.getRequest().toString()};
         }

         // The boolean from execute is only logged and is not returned to the caller.
         isInserted = this.deviceDatabase.execute(query, parameterValues);
         AppLogger.debug(TAG, "flow failure cif data inserted " + isInserted);
      } catch (Exception e) {
         AppLogger.errorWithThrowable(e);
         this.errorHandler.logException(e);
         FileUtils.logError(this.context, e, "insert CIF details in DB");
      }
   }

   @Override
   public ArrayList<HashMap<String, Object>> getPendingTransactions() {
      ArrayList<HashMap<String, Object>> draftList = null;
      try {
         // Selects rows whose count is below 3; the result is null if the select throws, so
         // callers must handle null as well as an empty list.
         draftList = this.deviceDatabase.select("Select * from ekycDraft " + "where  count < '3';");
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "fetchSavedSIMEXRequest");
         Response response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return draftList;
   }

   @Override
   public void removeEntry(String rId) {
      try {
         String query = "Delete from ekycDraft " + "where  rId = ?;";
         boolean isInserted = this.deviceDatabase.execute(query, new Object[]{rId});
         AppLogger.debug(TAG, "flow  cif data deleted " + isInserted);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "deleteSubmittedSIMEXRequests");
         Response response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }

   }

   @Override
   public void saveEntry(String rId, int count, String status) {
      try {
         // The count goes through String.valueOf, so a count of 2 is bound as the text 2, followed
         // by the status and the id.
         String query = "UPDATE ekycDraft SET count = ? ,status = ? where  rId = ?;";
         AppLogger.debug(TAG, "flow updateCount query :  " + query);
         boolean isupdated = this.deviceDatabase.execute(query, new Object[]{String.valueOf(count), status, rId});
         AppLogger.debug(TAG, "flow updateCount isupdated :  " + isupdated);
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "updateCount from drafts");
         Response response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }

   }

   @Override
   public ArrayList getAllTransactions() {
      ArrayList<HashMap<String, Object>> arrayList = null;
      try {
         AppLogger.debug(TAG, "Draft data :  " + "SELECT * FROM ekycDraft where status='FAILURE' OR status='INPROGRESS';");
         // Rows with any status other than FAILURE or INPROGRESS are left out; the list is null if
         // the select throws.
         arrayList = this.deviceDatabase.select("SELECT * FROM ekycDraft where status='FAILURE' OR status='INPROGRESS';");
      } catch (Exception e) {
         this.errorHandler.logException(e);
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "fetchDataFromDraft");
         Response response = new Response();
         response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
         response.setStatus("FAILURE");
      }
      return arrayList;
   }

   @Override
   public ArrayList<String> getStoredKeys() {
      ArrayList<String> spinderValuesList = new ArrayList<>();
      @SuppressWarnings("rawtypes") ArrayList tempList = new ArrayList();
      try {
         tempList = this.deviceDatabase.select("Select * from SimexRights");
         // A row's data value is kept only if it is non-empty and JsonUtils.parseObject returns
         // non-null for it; an exception partway through keeps the values already added.
         if (tempList.size() != 0) {
            for (int i = 0; i < tempList.size(); i++) {
               HashMap<String, Object> map = (HashMap<String, Object>) tempList.get(i);
               String jsonValue = (String) map.get("data");
               if (jsonValue != null && !jsonValue.equals("") && null != JsonUtils.parseObject(jsonValue)) {
                  spinderValuesList.add(jsonValue);
               }
            }
         }
      } catch (Exception e) {
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "Fetching other spinner values");
         this.errorHandler.logException(e);
      }
      AppLogger.info("Simex Right List", spinderValuesList.toString() + "");
      return spinderValuesList;
   }

   @Override
   public void clearStore() {
      try {
         String query = "DELETE FROM ekycDraft;";
         boolean isInserted = false;
         // Removes every draft row whatever its count or status, using delete rather than execute.
         isInserted = this.deviceDatabase.delete(query);
         AppLogger.debug(TAG, "flow All CIF data deleted " + isInserted);
      } catch (Exception e) {
         AppLogger.errorWithThrowable(e);
         FileUtils.logError(this.context, e, "deleteALLPreviousDataFromDraftsDaily");
         this.errorHandler.logException(e);
      }
   }

}
