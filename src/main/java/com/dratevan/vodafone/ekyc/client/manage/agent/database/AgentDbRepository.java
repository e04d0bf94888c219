/*
 * Stores agent records in the fetchAgent SQLite table, keyed by agent code, with the agent's JSON
 * kept as text in the data column. Writes build SQL strings with single quotes doubled and run
 * them through DatabaseAccess, only logging the outcome. Reads select rows and parse each data
 * value back into an AgentInfo, skipping rows whose data is empty or parses to null. Each method
 * catches its own exceptions and logs them to the app log, AnalyticsTracker and an error file.
 * Callers then get an empty or partial list, false, or nothing, instead of an error.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.database;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetailsStore;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgentDbRepository
  implements MnpDetailsStore
{
  /**
   * The single shared store, built from the first Context passed to getInstance.
   */
  private static MnpDetailsStore instance = null;
  private static final String LOG_TAG = AgentDbRepository.class.getName();
  private AnalyticsTracker errorLogger = null;
  private Context context;
  private DatabaseAccess database;
  
  private AgentDbRepository(Context context1)
  {
    context = context1;
    database = new SqliteDatabase(context1);
    errorLogger = AnalyticsTracker.getInstance(context1);
  }
  
  /**
   * Later calls return the existing instance and ignore their Context; synchronized stops
   * concurrent first calls from building two.
   */
  public static synchronized MnpDetailsStore getInstance(Context context1)
  {
    if (instance == null) {
      instance = new AgentDbRepository(context1);
    }
    return instance;
  }
  
  // Quotes a value as an SQL string literal, escaping embedded quotes
  private static String quote(String value)
  {
    // Example: O'Neil becomes 'O''Neil', and null becomes the bare word NULL, so "agentCode =
    // NULL" matches no row.
    return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
  }
  
  @Override
  public void remove(String key)
  {
    try
    {
      String query = "DELETE FROM fetchAgent WHERE agentCode = " + quote(key);
      // The Boolean result is only logged; the caller is not told whether a row was removed.
      Boolean isDeleteProper = database.delete(query);
      AppLogger.info("isDeleteProper" + isDeleteProper);
    }
    catch (Exception e)
    {
      AppLogger.errorWithThrowable(e);
      errorLogger.logException(e);
      
      FileUtils.logError(context, e, "Delete agent from DB");
    }
  }
  
  @Override
  public void add(MnpDetails obj)
  {
    try
    {
      StringBuilder queryInsert = new StringBuilder();
      String mobileNumber = obj.getAgentCode();
      // A null obj throws on the line above and is handled by the catch; with an empty agent code
      // no INSERT text is built and the builder stays empty.
      if ((obj != null) && (!mobileNumber.isEmpty()))
      {
        queryInsert.append(" INSERT INTO fetchAgent");
        queryInsert.append(" (agentCode");
        queryInsert.append(",data) ");
        queryInsert.append("VALUES ");
        queryInsert.append("('" + mobileNumber.replace("'", "''") + "'");
        // The request goes in as its String.valueOf text with quotes doubled, so a null request is
        // stored as the four letters null.
        queryInsert.append(",'" + String.valueOf(obj.getRequest()).replace("'", "''") + "');");
      }
      Boolean isInsertProper = database.delete(queryInsert.toString());
      AppLogger.info("isInsertProper" + isInsertProper);
    }
    catch (Exception e)
    {
      AppLogger.errorWithThrowable(e);
      errorLogger.logException(e);
      
      FileUtils.logError(context, e, "insert agent in DB");
    }
  }
  
  @Override
  public List<MnpDetails> listAll()
  {
    // Returned as it is on error, so it may hold the agents read before the failure.
    List<MnpDetails> agentDetailsList = new ArrayList();
    
    // Only rows with a non-null agentCode are read, in whatever order the database returns them.
    String query = "Select * from fetchAgent where agentCode NOT NULL;";
    try
    {
      ArrayList<HashMap<String, Object>> dbFetchAgentList = database.select(query);
      AppLogger.debug(LOG_TAG, "flow dbFetchAgentList size ************:" + dbFetchAgentList.size());
      if (dbFetchAgentList.size() != 0)
      {
        for (int i = 0; i < dbFetchAgentList.size(); i++)
        {
          MnpDetails mnpAgentDetails = new AgentInfo();
          
          // Each row is a column-name map; only the data column's JSON is used, and the agentCode
          // column value is not read back.
          String fetchAgentList = (String)((HashMap)dbFetchAgentList.get(i)).get("data");
          if ((fetchAgentList != null) && (!fetchAgentList.equals("")))
          {
            JSONObject responseObject = JsonUtils.parseObject(fetchAgentList);
            if (responseObject != null)
            {
              mnpAgentDetails.setRequest(responseObject);
              // Code and name are copied only when both keys exist; otherwise the entry is still
              // added, carrying only the parsed request object.
              if ((responseObject.has("agentCode")) && (responseObject.has("agentName")))
              {
                mnpAgentDetails.setAgentCode(responseObject.getString("agentCode"));
                mnpAgentDetails.setAgentName(responseObject.getString("agentName"));
                AppLogger.info(LOG_TAG + " Fetch agent : Agent Code :" + responseObject.getString("agentCode") + " Agent Name :" + responseObject.getString("agentName"));
              }
              agentDetailsList.add(mnpAgentDetails);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      AppLogger.errorWithThrowable(e);
      errorLogger.logException(e);
      
      FileUtils.logError(context, e, "fetch all agent from DB");
    }
    return agentDetailsList;
  }
  
  // Looks up the agent by Aadhaar number and stores its code and name in preferences
  @Override
  public boolean contains(String key)
  {
    // Scans every stored agent because the lookup value sits inside the JSON, not in a column.
    String query = "Select * from fetchAgent where agentCode NOT NULL;";
    try
    {
      ArrayList<HashMap<String, Object>> dbFetchAgentList = database.select(query);
      AppLogger.debug(LOG_TAG, "flow dbFetchAgentList size ************:" + dbFetchAgentList.size());
      if (dbFetchAgentList.size() != 0)
      {
        for (int i = 0; i < dbFetchAgentList.size(); i++)
        {
          MnpDetails mnpAgentDetails = new AgentInfo();
          
          String fetchAgentList = (String)((HashMap)dbFetchAgentList.get(i)).get("data");
          if ((fetchAgentList != null) && (!fetchAgentList.equals("")))
          {
            JSONObject responseObject = JsonUtils.parseObject(fetchAgentList);
            if (responseObject != null)
            {
              mnpAgentDetails.setRequest(responseObject);
              if (responseObject.has("agentAdharNo"))
              {
                String adharNoKey = responseObject.getString("agentAdharNo");
                // A null key throws here on the first row that has an agentAdharNo, and the catch
                // then makes the method return false.
                if (key.equals(adharNoKey))
                {
                  // A row whose number matches but lacks a code or name does not end the search;
                  // the loop goes on to later rows.
                  if ((responseObject.has("agentCode")) && (responseObject.has("agentName")))
                  {
                    SecurePreferenceHelper.saveSecureString(context, "AgentCode", responseObject.getString("agentCode"));
                    SecurePreferenceHelper.saveSecureString(context, "AgentName", responseObject.getString("agentName"));
                    // uid is optional; without it, any earlier dbUid preference is left as it was.
                    if (responseObject.has("uid")) {
                      SecurePreferenceHelper.saveSecureString(context, "dbUid", responseObject.getString("uid"));
                    }
                    // Returns on the first full match, so later rows with the same number are
                    // never looked at.
                    return true;
                  }
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      AppLogger.errorWithThrowable(e);
      errorLogger.logException(e);
      
      FileUtils.logError(context, e, "fetch all agent from DB");
    }
    // Reached when no row matches, when the table has no rows, or after an exception.
    return false;
  }
  
  @Override
  public List<MnpDetails> listByKey(String key)
  {
    List<MnpDetails> agentDetailsList = new ArrayList();
    try
    {
      // Unlike listAll, this filters on the agentCode column in SQL; the parsing below is the same
      // as in listAll.
      String query = "Select * from fetchAgent WHERE agentCode = " + quote(key);
      
      ArrayList<HashMap<String, Object>> dbFetchAgentList = database.select(query);
      AppLogger.debug(LOG_TAG, "flow dbFetchAgentList size ************:" + dbFetchAgentList.size());
      if (dbFetchAgentList.size() != 0)
      {
        for (int i = 0; i < dbFetchAgentList.size(); i++)
        {
          MnpDetails mnpAgentDetails = new AgentInfo();
          
          String fetchAgentList = (String)((HashMap)dbFetchAgentList.get(i)).get("data");
          if ((fetchAgentList != null) && (!fetchAgentList.equals("")))
          {
            JSONObject responseObject = JsonUtils.parseObject(fetchAgentList);
            if (responseObject != null)
            {
              mnpAgentDetails.setRequest(responseObject);
              if ((responseObject.has("agentCode")) && (responseObject.has("agentName")))
              {
                mnpAgentDetails.setAgentCode(responseObject.getString("agentCode"));
                mnpAgentDetails.setAgentName(responseObject.getString("agentName"));
                AppLogger.info(LOG_TAG + " Fetch agent : Agent Code :" + responseObject.getString("agentCode") + " Agent Name :" + responseObject.getString("agentName"));
              }
              agentDetailsList.add(mnpAgentDetails);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      AppLogger.errorWithThrowable(e);
      errorLogger.logException(e);
      
      FileUtils.logError(context, e, "fetch all agent from DB");
    }
    return agentDetailsList;
  }
  
  @Override
  public void put(String key, MnpDetails value)
  {
    try
    {
      StringBuilder queryUpdate = new StringBuilder();
      queryUpdate.append("UPDATE fetchAgent ");
      // Only the data column is rewritten; the row keeps its agentCode even if the new JSON holds
      // a different one. A null value throws here and leaves the table unchanged.
      queryUpdate.append("SET " + "data" + " = '" + String.valueOf(value.getRequest()).replace("'", "''") + "' ");
      queryUpdate.append("WHERE " + "agentCode" + " = " + quote(key));
      // If no row has this key, nothing changes and no new row is added; the result is only
      // logged.
      Boolean isupdated = database.delete(queryUpdate.toString());
      AppLogger.debug(LOG_TAG, "flow updateCount isupdated :  " + isupdated);
    }
    catch (Exception e)
    {
      AppLogger.errorWithThrowable(e);
      errorLogger.logException(e);
      
      FileUtils.logError(context, e, "update agent from DB");
    }
  }
}
