package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.b_2;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class SchemesOnPricePlanRequestBuilder extends GenericRequestBuilder {
    private String tag = SchemesOnPricePlanRequestBuilder.class.getSimpleName();

    /**
     * Search request for getSchemesOnPricePlan. All caller-specific content comes from masterKey.
     */
    public SchemesOnPricePlanRequestBuilder(Context context, b_2 masterKey) {

        super("transaction", "getSchemesOnPricePlan", "search", "", masterKey);
    }
}
