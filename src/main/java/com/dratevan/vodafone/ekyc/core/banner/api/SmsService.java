package com.dratevan.vodafone.ekyc.core.banner.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

/**
 * Banner and customer-message calls of the SEND_SMS_TO_CUSTOMER facade. Every value is sent under
 * the JSON key of the same name.
 */
public interface SmsService {

    Response fetchBannerDetails(Context context, String retailerMSISDN, String entityType, String bannerFrom, String circleCode,
                                String customerMSISDN, String retailerCode, String retailerwiseClick, String isMvapopUp, String isAppleMusic);

    Response fetchSakhiBanner(Context context, String retailerMSISDN, String entityType, String bannerFrom, String circleCode,
                              String customerMSISDN, String retailerCode, String retailerwiseClick, String isSakhi);
}
