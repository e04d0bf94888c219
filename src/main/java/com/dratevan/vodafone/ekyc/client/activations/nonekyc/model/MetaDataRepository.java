/*
 * Checks a field value against an allowed list kept in the local metaData table. isValid asks
 * getMetaData for the stored text under a key, parses it as a JSON array, and accepts the value if
 * it matches any element, ignoring case. One shared instance holds the database access created
 * from the first caller's context.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.model;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.form.api.FieldValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class MetaDataRepository implements FieldValidator {

    private Context context;

    private static final String TAG = MetaDataRepository.class.getName();

    private static FieldValidator instance = null;

    private DatabaseAccess deviceClient;

    private AnalyticsTracker errorReporter;

    private MetaDataRepository(Context anApplicationContext) {
        context = anApplicationContext;
        deviceClient = new SqliteDatabase(context);
        errorReporter = AnalyticsTracker.getInstance(context);
    }

    /**
     * Synchronized lazy creation; later calls ignore aContext.
     */
    public static synchronized FieldValidator getInstance(Context aContext) {
        if (instance == null) {
            instance = new MetaDataRepository(aContext);
        }
        return instance;
    }

    /**
     * Returns false for null or empty inputs, for a key with no stored value, for text that does
     * not yield an array, and on any exception. For example, stored ["A","B"] with value "b"
     * returns true.
     */
    @Override
    public boolean isValid(String valueFor, String fieldValue) {
        boolean validationStatus = false;
        String strDataValue;
        if (fieldValue == null || valueFor == null || fieldValue.isEmpty() || valueFor.isEmpty()) {
            return validationStatus;
        }
        try {
            strDataValue = getMetaData(valueFor);
            if (strDataValue == null || strDataValue.isEmpty()) {
                return validationStatus;
            }
            JSONArray jsonArray = JsonUtils.parseArray(strDataValue);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (fieldValue.equalsIgnoreCase(jsonArray.getString(i))) {
                        validationStatus = true;
                        // Stops at the first match, so duplicates in the list change nothing.
                        break;
                    }
                }
            }

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        return validationStatus;
    }

    /**
     * Returns "" when nothing matches or on error. The LIKE query only narrows the rows to those
     * whose data text contains the key. Each row's JSON is then parsed, and its dataKey must equal
     * valueFor exactly and case-sensitively, so key "CITY" does not match a row whose dataKey is
     * "CITY_LIST".
     */
    public String getMetaData(String valueFor) {
        String strDataValue = "";
        String strDataKey = "";
        try {
            // single quotes are doubled so the key cannot end the SQL string literal
            String query = "Select * from metaData where data like '%"
                    + String.valueOf(valueFor).replace("'", "''") + "%';";
            AppLogger.debug("getMetaData ", "flow query " + query);
            // Each row is read through its "data" column, which must hold a JSON object with both
            // dataKey and dataValue; rows lacking either key are ignored.
            ArrayList<HashMap<String, Object>> queryResult = deviceClient.select(query);
            // if table is empty list size will be zero
            if (queryResult.size() == 0) {
            } else {
                for (int i = 0; i < queryResult.size(); i++) {
                    String data = (String) queryResult.get(i).get("data");
                    if (data == null || data.equals("")) {
                        continue;
                    }
                    AppLogger.debug("getMetaData ", "flow data " + data);
                    JSONObject jsonData = JsonUtils.parseObject(data);
                    if (jsonData != null && jsonData.has("dataKey") && jsonData.has("dataValue")) {
                        strDataKey = jsonData.getString("dataKey");
                        AppLogger.debug("getMetaData ", "flow strDataKey " + strDataKey);
                        if (!strDataKey.isEmpty()) {
                            // On an exact key match the loop stops only if dataValue is non-empty;
                            // an empty value keeps scanning later rows.
                            if (strDataKey.equals(valueFor)) {
                                strDataValue = jsonData.getString("dataValue");
                                AppLogger.debug("getMetaData ", "flow strDataValue " + strDataValue);
                                if (strDataValue != null && !strDataValue.isEmpty()) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "Fetching other spinner values");
            errorReporter.logException(e);
        }
        return strDataValue;
    }
}
