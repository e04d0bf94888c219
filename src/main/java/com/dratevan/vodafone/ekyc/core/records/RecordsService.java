/*
 * Report queries keyed by string arguments, each returning the client's Response.
 * RecordsServiceImpl adds stored identifiers for all but fetchEtopRecords.
 */
package com.dratevan.vodafone.ekyc.core.records;

import android.content.Context;

import com.dratevan.network.communication.Response;

public interface RecordsService {
    Response fetchMobileRecords(final Context context, final String identifier, final String Date, final String Records, final String PageNo);

    Response fetchDateRecords(final Context context, final String identifier, final String Date, final String Records, final String PageNo);

    Response fetchRetailerRecords(final Context context, final String identifier, final String Date, final String Records, final String PageNo);

    /**
     * Only position decides meaning: RecordsServiceImpl receives these arguments under the names
     * startDate, endtDate, Records and PageNo.
     */
    Response fetchDateRangeRecords(final Context context, final String identifier, final String Date, final String Records, final String PageNo, final String endpageNo);

    Response fetchEntityRecords(final Context context, final String entityType, final String identifier, final String Records);

    Response fetchEntityTypeRecords(final Context context, final String entityType, final String Records);

    Response fetchEtopRecords(final Context context, final String etopNumber, final String circleCode, final String primaryMobileNo, final String pageNo, final String recordCount);
}
