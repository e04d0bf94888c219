package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.b_2;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaid.base.request.builder.GenericRequestBuilder;

public class VasOnWaiverRequestBuilder extends GenericRequestBuilder{

    private String tag = VasOnWaiverRequestBuilder.class.getSimpleName();

    /**
     * Search for getVASOnWaiver. The entity name keeps this upper-case VAS spelling, unlike
     * getVasOnTariffPlan.
     */
    public VasOnWaiverRequestBuilder(Context context, b_2 masterKey) {

        super("transaction", "getVASOnWaiver", "search", "", masterKey);

    }

}
