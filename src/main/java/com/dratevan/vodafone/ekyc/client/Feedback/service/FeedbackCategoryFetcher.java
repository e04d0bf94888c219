/*
 * Looks up the feedback category list kept in the local app configuration store. One shared
 * instance, built from the first Context passed to getInstance, owns a SqliteDatabase.
 * getSessionId scans the appconfig rows and parses each row's data column as JSON. It returns the
 * feedbackCategory string from the value of the first entry whose entityKey is
 * feedbackCategory-sync-config.
 */
package com.dratevan.vodafone.ekyc.client.Feedback.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.client.manage.agent.database.AgentDbRepository;
import com.dratevan.vodafone.ekyc.core.gateway.SessionProvider;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Class which is responsible for the fetching the category of feedback 
 * list 
 * 
 */
public class FeedbackCategoryFetcher implements SessionProvider
{

    /**
     * Shared across callers, so the database stays bound to the first Context given to
     * getInstance; later Contexts, including the one passed to getSessionId, are not used for the
     * query.
     */
    private static SessionProvider instance = null;
    private static final String logTag = AgentDbRepository.class.getName();
    private Context context;
    private DatabaseAccess database;

    private FeedbackCategoryFetcher(Context pContext) {
        context = pContext;
        database = new SqliteDatabase(context);
    }

    public static synchronized SessionProvider getInstance(Context context) {

        if (instance == null) {
            instance = new FeedbackCategoryFetcher(context);
        }

        return instance;
    }

    @Override
    public String getSessionId(Context context)
    {
        // Returned unchanged when no row matches, when the table is empty, or when any step
        // throws.
        String sessionId = "";

        try {
            String SQL;
            SQL = "Select * from appconfig where id NOT NULL;";

            // Each element is a row map from column name to value; only the data column is read
            // below.
            ArrayList listOfCatogry = database.select(SQL);
            AppLogger.info("******** listOfCatogry :" + listOfCatogry);
            if (listOfCatogry.size() != 0)
            {
                for (int i = 0; i < listOfCatogry.size(); i++)
                {
                    HashMap userMap = (HashMap) listOfCatogry.get(i);
                    AppLogger.info("******** userMap :" + userMap);

                    String data = (String) userMap.get("data");

                    // Rows with a missing or empty data column are skipped rather than parsed.
                    if (data != null && !data.equals(""))
                    {
                        JSONObject jsonData = JsonUtils.parseObject(data);
                        if (jsonData != null)
                        {

                            String strEntityKey = jsonData.getString("entityKey");
                            AppLogger.info("******** strEntityKey :" + strEntityKey);
                            // Surrounding whitespace on the key is ignored. The value field holds
                            // a second JSON object encoded as a string, hence the nested parse.
                            if (strEntityKey.trim().equals("feedbackCategory-sync-config"))
                            {
                                JSONObject value = JsonUtils
                                        .parseObject(jsonData.getString("value"));
                                if (value != null)
                                {
                                    sessionId = value.getString("feedbackCategory");
                                    // The first matching row wins, and the remaining rows are not
                                    // inspected.
                                    if (sessionId != null)
                                        return sessionId;

                                }

                            }

                        }
                    }
                }
            }

        } catch (Exception e)
        {
            return sessionId;

        }

        return sessionId;
    }

}
