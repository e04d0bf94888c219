package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.b_2;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class TariffAndSchemeForDealRequestBuilder extends GenericRequestBuilder	{
    private String tag = TariffAndSchemeForDealRequestBuilder.class.getSimpleName();

    /**
     * Search request for getTariffAndSchemeForDeal. All caller-specific content comes from
     * masterKey, and nothing else is added here.
     */
    public TariffAndSchemeForDealRequestBuilder(Context context, b_2 masterKey) {

        super("transaction", "getTariffAndSchemeForDeal", "search", "", masterKey);
    }
}
