/*
 * Looks up a stored value by key in the local SQLite metaData table, where each row's data column
 * holds JSON with dataKey and dataValue. One instance is built on the first request and then
 * shared. map runs a broad LIKE query, then scans the returned rows for an exact key match.
 * Failures are logged to the app log, an error file and the crash reporter, and the result is then
 * an empty string.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.model.api.StringMapper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class MetaDataStore
    implements StringMapper
{

    private static final String TAG = MetaDataStore.class.getName();
    private static StringMapper instance = null;
    private DatabaseAccess database;
    private Context context;
    private AnalyticsTracker crashReporter;

    private MetaDataStore(Context context)
    {
        this.context = context;
        database = new SqliteDatabase(context);
        crashReporter = AnalyticsTracker.getInstance(context);
    }

    /**
     * Synchronized so that two concurrent first calls cannot build two instances; the context
     * passed on the first call is kept for database access and error logging, and later context
     * arguments are ignored.
     */
    public static synchronized StringMapper getInstance(Context context)
    {
        if(instance == null)
            instance = new MetaDataStore(context);
        return instance;
    }

    @Override
    public String map(String serviceName)
    {
        // Stays empty unless a matching row with a non-empty dataValue is found, so callers get ""
        // both for no match and for any failure.
        String strgetMetaData = "";
        try {
            // Escape single quotes so the name cannot break out of the SQL literal
            String escapedName = serviceName == null ? null : serviceName.replace("'", "''");
            // The LIKE pattern only narrows the rows: a name such as "plan" also matches rows
            // whose JSON mentions "planType", which is why each row's dataKey is compared exactly
            // below.
            String strQueryMetaData = (new StringBuilder())
                    .append("Select * from metaData where data like '%").append(escapedName).append("%';").toString();
            AppLogger.debug("getMetaData ", (new StringBuilder()).append("flow query ").append(strQueryMetaData).toString());
            ArrayList<HashMap<String, Object>> listMetadata = database.select(strQueryMetaData);
            if(listMetadata.size() != 0)
            {
                for(int i = 0; i < listMetadata.size(); i++)
                {
                    HashMap metaDataMap = (HashMap)listMetadata.get(i);
                    String dataStr = (String)metaDataMap.get("data");
                    if(dataStr != null && !dataStr.equals(""))
                    {
                        AppLogger.debug("getMetaData ", (new StringBuilder()).append("flow data ").append(dataStr).toString());
                        JSONObject dataJson = JsonUtils.parseObject(dataStr);
                        if(dataJson != null && dataJson.has("dataKey") && dataJson.has("dataValue"))
                        {
                            String strDataKey = dataJson.getString("dataKey");
                            AppLogger.debug("getMetaData ", (new StringBuilder()).append("flow strDataKey ").append(strDataKey).toString());
                            // Only an exact, case-sensitive key match counts; the first such row
                            // with a non-empty dataValue wins and ends the scan, while a match
                            // with an empty value lets the scan go on.
                            if(!strDataKey.isEmpty() && strDataKey.equals(serviceName))
                            {
                                strgetMetaData = dataJson.getString("dataValue");
                                AppLogger.debug("getMetaData ", (new StringBuilder()).append("flow strDataValue ").append(strgetMetaData).toString());
                                if(strgetMetaData != null && !strgetMetaData.isEmpty())
                                {
                                    return strgetMetaData;
                                }
                            }
                        }
                    }
                }

            }
        }
        catch(Exception e)
        {
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "Fetching other spinner values");
            crashReporter.logException(e);
        }
        return strgetMetaData;
    }
}
