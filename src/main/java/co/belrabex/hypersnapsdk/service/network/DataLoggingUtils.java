package co.belrabex.hypersnapsdk.service.network;

import org.json.JSONObject;

/**
 * Reads the "dataLogging" switch that callers put into the request parameters ("yes" or "no").
 */
public class DataLoggingUtils {
    public static boolean isDataLoggingEnabled(JSONObject params) {
        return params != null && "yes".equalsIgnoreCase(params.optString("dataLogging", "no"));
    }
}
