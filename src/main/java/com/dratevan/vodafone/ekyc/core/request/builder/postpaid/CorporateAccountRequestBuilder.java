package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.b_2;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class CorporateAccountRequestBuilder extends GenericRequestBuilder{

    private String tag = CorporateAccountRequestBuilder.class.getSimpleName();

    /**
     * Search request for getCorporateAccount. All caller-specific content comes from masterKey;
     * nothing is added here.
     */
    public CorporateAccountRequestBuilder(Context context, b_2 masterKey) {

        super("transaction", "getCorporateAccount", "search", "", masterKey);
    }
}
