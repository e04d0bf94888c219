package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.b_2;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class CustomerTypeCorporateRequestBuilder extends GenericRequestBuilder {
    private String tag = CustomerTypeCorporateRequestBuilder.class.getSimpleName();

    /**
     * Corporate variant of the customer type search. It differs from getCustomerTypeNormal only in
     * entity name.
     */
    public CustomerTypeCorporateRequestBuilder(Context context, b_2 masterKey) {

        super("transaction", "getCustomerTypeCorporate", "search", "", masterKey);
    }
}
