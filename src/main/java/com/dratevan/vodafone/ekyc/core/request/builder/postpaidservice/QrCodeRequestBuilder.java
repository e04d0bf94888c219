/*
 * Builds a transaction-type get request for getQRCode; unlike the search builders beside it, it
 * also takes a data object.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaidservice;

import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.CellSimValidationRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

import org.json.me.JSONObject;

public class QrCodeRequestBuilder extends GenericRequestBuilder {

    /*QR_CODE*/
    private String tag = CellSimValidationRequestBuilder.class.getSimpleName();
    public QrCodeRequestBuilder(JSONObject data, JSONObject queryparameters) {
        super("transaction", "getQRCode", "get","", queryparameters);
        // Set after super() so build() places this object as the single element of the data array;
        // an empty object still yields an empty array.
        this.setData(data);
    }

}
