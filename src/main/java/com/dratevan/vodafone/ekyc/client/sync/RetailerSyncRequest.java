/*
 * Builds the request parameters the sync controller sends for each entity key. It uses retailer
 * and circle values read from secure preferences on every call. A key gets parameters only when
 * both the retailer code and a non-empty circle code are stored. Otherwise, or for a key not
 * listed, it returns an empty JSON object.
 */
package com.dratevan.vodafone.ekyc.client.sync;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.synccore.request.SyncRequestProvider;
import com.dratevan.synccore.sync.SyncController;
import com.dratevan.synccore.sync.database.SyncStore;
import com.dratevan.synccore.sync.network.RequestSender;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class RetailerSyncRequest extends SyncController
{
    private static final String logTag     = RetailerSyncRequest.class.getSimpleName();
    private String              retailerCode = "";
    private String              language   = "";
    private String              entityType = "";
    private String              circleCode = "";
    String loginAs = "";
    private Context context;
    private AnalyticsTracker errorHandler;

    public RetailerSyncRequest(SyncStore dbHandler, RequestSender syncModule, SyncRequestProvider androidPlatform, Context context)
    {
        super(dbHandler, syncModule, androidPlatform);
        this.context = context;
        errorHandler = AnalyticsTracker.getInstance(context);
    }

    /**
     * Override of the SyncController hook. Example: the key "commission" with circle "C1" and
     * entity type "E1" gives {"circleCode":"C1","entityType":"E1"}. The key "banner" gives the
     * retailer and circle codes.
     */
    @Override
    public JSONObject getConfig(String key)
    {
        // The values are read again on every call, so changes to the stored login data take effect
        // on the next request without rebuilding this object.
        retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
        circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
        language = SecurePreferenceHelper.getSecureString(context, "applanguage");
        entityType = SecurePreferenceHelper.getSecureString(context, "entityTypeName");
        loginAs = SecurePreferenceHelper.getSecureString(context, "loginAs");
        JSONObject params = null;
        try
        {
            params = new JSONObject();

            if (retailerCode != null && (circleCode != null) && (!circleCode.equals("")))
            {
                if (key.equals("frcPlans") || key.equals("metaData") || key.equals("banner") || key.equals("prepaidBannerDetails") || 
                        key.equals("rechargeOfferIcon")|| key.equals("prepaidBannerDetails") || key.equals("frcRechargeCatalog") || key.equals("frcCatalog") || key.equals("frcCatalogNew"))
                {
                    params.put("retailerCode", retailerCode);
                    params.put("circleCode", circleCode);
                    
                    // JSONObject.put replaces the existing value, so for these three keys
                    // "retailerCode" carries the stored retailerEtopNo instead of the retailer
                    // code.
                    if(key.equals("prepaidBannerDetails") || key.equals("frcCatalog") || key.equals("rechargeOfferIcon"))
                    {
                        params.put("retailerCode", SecurePreferenceHelper.getSecureString(context, "retailerEtopNo"));
                    }
                    
                }
                
                if(key.equals("commission"))
                {
                    params.put("circleCode", circleCode);
                    params.put("entityType", entityType);
                }
            }
        }
        catch (JSONException e)
        {
            errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }

        return params;
    }

}
