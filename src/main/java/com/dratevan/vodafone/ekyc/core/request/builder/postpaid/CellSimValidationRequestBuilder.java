/*
 * Builds a cellsimvalidationpostpaid request with action "get". The caf object is given to the
 * base constructor, then OAKeyJson is passed to setData.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class CellSimValidationRequestBuilder extends GenericRequestBuilder	{
    private String tag=CellSimValidationRequestBuilder.class.getSimpleName();

    public CellSimValidationRequestBuilder(JSONObject OAKeyJson, JSONObject caf) {
        super("transaction", "cellsimvalidationpostpaid", "get", "", caf);

        setData(OAKeyJson);
    }
}
