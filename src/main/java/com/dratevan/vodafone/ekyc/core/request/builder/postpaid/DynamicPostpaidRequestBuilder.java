/*
 * Works like the fixed postpaid builders, except that the operation name comes from entityName.
 * The caf object goes to GenericRequestBuilder with action "get", then OAKeyJson goes to setData.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class DynamicPostpaidRequestBuilder extends GenericRequestBuilder {
    private String tag=CellSimValidationRequestBuilder.class.getSimpleName();

    public DynamicPostpaidRequestBuilder(JSONObject OAKeyJson, JSONObject caf,String entityName) {
        super("transaction",entityName,"get", "", caf);

        setData(OAKeyJson);
    }
}
