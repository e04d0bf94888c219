/*
 * Supplies a service name by scanning the metaData table through the database helper built in the
 * constructor, looking for a JSON record whose dataKey is RET-config. Each getServiceName call
 * runs a fresh query and returns that record's dataValue, or null.
 */
package com.dratevan.vodafone.ekyc.client.RET.view.config;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.core.provider.api.ServiceNameProvider;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.me.JSONObject;

public class RetConfigLoader implements ServiceNameProvider {

	/**
	 * Database helper created once in the constructor and reused by every lookup.
	 */
	private DatabaseAccess query;
	private Context context;
	private static ServiceNameProvider instance;

	public RetConfigLoader(Context context) {
		this.context = context;
		query = new SqliteDatabase(context);
		
	}

	/**
	 * Ignores its context argument. Rows are read in query order, and the first one whose trimmed
	 * dataKey equals RET-config wins; for example, dataKey " RET-config " matches. Rows whose data
	 * is null or empty, or parses to null, are skipped. Any exception, from the query, the String
	 * cast or a JSON read, is logged and ends the whole scan with null.
	 */
	@Override
	public String getServiceName(Context context) {
		try {
			ArrayList<HashMap<String, Object>> listOfCatogry = query.select("Select * from metaData ;");

			AppLogger.info("******** listOfCatogry :" + listOfCatogry);

			if (listOfCatogry.size() != 0) {

				for (int i = 0; i < listOfCatogry.size(); i++) {

					String userMap = (String) (listOfCatogry.get(i)).get("data");

					AppLogger.info("******** userMap :" + userMap);

					if ((userMap != null) && (!userMap.equals(""))) {

						JSONObject jsonObject = JsonUtils.parseObject(userMap);
						if (jsonObject != null) {
							
							String strDataKey = jsonObject.getString("dataKey");
							
							AppLogger.info("******** strDataKey :" + strDataKey);
							
							if (strDataKey.trim().equals("RET-config")) {
								
								String userName =  jsonObject.getString("dataValue");
								
								return userName;
							}
						}
					}
				}

			}
		}

		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return null;
	}
}
