/*
 * Looks up a configured value by key in the local metaData table. transform runs a LIKE query for
 * rows whose data text contains the key and parses each row's data as JSON. It returns dataValue
 * from the first row whose dataKey equals the key exactly and whose value is nonempty. Otherwise,
 * including after an exception, it returns the value last read, starting from the empty string;
 * one instance is created lazily over a single SqliteDatabase.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.verification.api.StringTransformer;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class MetaDataLookupService implements StringTransformer {

	private static final String TAG = MetaDataLookupService.class.getName();

	private Context context;
	private static StringTransformer instance = null;
	private DatabaseAccess dataStore;
	private AnalyticsTracker errorHandler = null;

	private MetaDataLookupService(Context context) {
		this.context = context;

		this.dataStore = new SqliteDatabase(this.context);

		errorHandler = AnalyticsTracker.getInstance(context);
	}

	public static synchronized StringTransformer getInstance(Context context) {
		if (instance == null) {
			instance = new MetaDataLookupService(context);
		}
		return instance;
	}

	@Override
	public String transform(String key) {
		String strValue = "";

		try {
			// Quotes are doubled so the key cannot break out of the SQL literal
			String escapedKey = key == null ? null : key.replace("'", "''");
			// LIKE with % on both sides is only a rough filter: key A also matches rows containing
			// AB, and % or _ in the key act as wildcards, which is why dataKey is compared exactly
			// below.
			String strQuery = "Select * from metaData where data like '%" + escapedKey + "%';";

			AppLogger.debug("getMetaData ", "flow query " + strQuery);
			ArrayList<HashMap<String, Object>> rows = dataStore.select(strQuery);

			if(rows.size() != 0) {
				for(int i = 0; i < rows.size(); i++) {
					String strData = (String) rows.get(i).get("data");

					if(strData != null && !strData.equals("")) {
						AppLogger.debug("getMetaData ", "flow data " + strData);
						JSONObject jsonObject = JsonUtils.parseObject(strData);
						if(jsonObject != null && jsonObject.has("dataKey") && jsonObject.has("dataValue")){
							String strDataKey = jsonObject.getString("dataKey");
							AppLogger.debug("getMetaData ", "flow strDataKey " + strDataKey);
							// The isEmpty check means a row with an empty dataKey never matches,
							// even when the key is empty.
							if(!strDataKey.isEmpty() && strDataKey.equals(key)) {
								strValue = jsonObject.getString("dataValue");
								AppLogger.debug("getMetaData ", "flow strDataValue " + strValue);
								// A match with an empty value doesn't end the loop, so a later row
								// with the same key can still supply one.
								if(strValue != null && !strValue.isEmpty()) {
									return strValue;
								}
							}
						}
					}
				}
			}
		}
		catch (final Exception e) {
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Fetching other spinner values");
			errorHandler.logException(e);
		}
		return strValue;
	}
}
