package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.b_2;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class AuthSignatoryRequestBuilder extends GenericRequestBuilder{

    /**
     * Search for getAuthSignatory. masterKey is the only input that varies between calls.
     */
    public AuthSignatoryRequestBuilder(Context context, b_2 masterKey) {

        super("transaction", "getAuthSignatory", "search", "", masterKey);

    }
}
