package com.dratevan.vodafone.ekyc.core.circle;

import android.content.Context;

import com.dratevan.network.communication.Response;

/**
 * Promotional schemes facade: fetches the schemes running for a retailer's ETOP number and circle.
 */
public interface EtopCircleLookup {
    Response fetchPromotionalSchemes(String etopNo, String circleCode, Context context);
}
