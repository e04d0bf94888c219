/*
 * Sends built report requests, one method per report kind, called by RecordsServiceImpl. Unlike
 * the gateway interfaces, the JSONObject comes before the Context in each signature.
 */
package com.dratevan.vodafone.ekyc.core.records;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface RecordsClient {
    Response sendEntityRecords(final JSONObject params, final Context context);

    Response sendDateRecords(final JSONObject params, final Context context);

    Response sendRetailerRecords(final JSONObject params, final Context context);

    Response sendEntityTypeRecords(final JSONObject params, final Context context);

    Response sendEntityRecordsByType(final JSONObject params, final Context context);

    Response sendEtopRecords(final JSONObject params, final Context context);

}
