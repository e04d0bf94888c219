/*
 * Builds and sends the app's gateway requests: populateRequest picks the server endpoint from the
 * request's "entity" name and attaches a "user" block of client, version, device, network and
 * location details, then send posts the JSON over an encrypted, compressed connection and turns
 * known failure messages into user-facing FAILURE responses. The two calls share state through
 * fields: populateRequest sets entity and serverUrl, and send reads them, so populateRequest must
 * run first on the same instance with the same request. The constructor builds the two entity
 * lists used for routing and sync flags. When the context is an Activity, it also requests a
 * location, whose callback fills the latitude and longitude sent with later requests.
 */
package com.dratevan.vodafone.ekyc.client.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.common.util.ServiceUrlResolver;
import com.dratevan.vodafone.ekyc.client.common.view.ForceSyncActivity;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.api2.RequestModel;
import com.dratevan.vodafone.ekyc.core.request.impl.JsonRequestModel;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Acts as the gateway request for this app and as the location listener that supplies coordinates
 * for the request metadata.
 */
public class ServerConnection extends GatewayRequest implements OnLocationReadyListener {


    /**
     * Holds the last address found by getActiveIpAddress; it stays empty until that runs and keeps
     * its old value when neither Wi-Fi nor mobile is connected.
     */
    String ipAddress = "";
    /**
     * Scratch slot for the base URL looked up by the current routing branch; a null value from the
     * resolver means nothing is configured and the branch uses its fixed fallback address.
     */
    String configBaseUrl = "";
    /**
     * Endpoint that send posts to; resolveUrl sets the default, and populateRequest overwrites it
     * only for entities it recognises, so an unmatched entity keeps whatever the previous call
     * left here.
     */
    private String serverUrl;
    /**
     * Used for resources, secure preferences and system services; send and initLocationService
     * also cast it to Activity for dialogs and location.
     */
    private Context context;
    /**
     * Name of the entity last seen by populateRequest; send reads it to decide the sync flags and
     * for logging, so it must describe the request being sent.
     */
    private String entity = "";
    // Resolver to resolve base URLs
    ServiceUrlResolver configStore;
    /**
     * Both coordinates stay empty strings until onLocationReceived runs, and requests built before
     * then carry empty latitude and longitude.
     */
    private String latitude = "";
    private String longitude = "";
    private LocationHelper locationService;
    /**
     * Matched with contains, so the names are case-sensitive, unlike the equalsIgnoreCase checks
     * used for most other entities.
     */
    private ArrayList<String> postToPreEntities;
    /**
     * Entities listed here are sent with syncCheck "false" and syncDate "0" by send; the match is
     * exact and case-sensitive.
     */
    private ArrayList<String> noSyncEntities;

    /**
     * Fills the routing and sync lists, creates the URL resolver and, for Activity contexts, asks
     * for the current location.
     */
    public ServerConnection(Context context) {
        this.context = context;
        postToPreEntities = new ArrayList<>();
        postToPreEntities.add("submitCIFPostToPre");
        postToPreEntities.add("outstationRetailerConsentRdServicePostToPre");
        postToPreEntities.add("resendOtpForPostToPre");
        postToPreEntities.add("retailerVerificationReqPostToPre");
        postToPreEntities.add("retailerVerificationRdServicesPostToPre");
        postToPreEntities.add("subscriberConsentRdServicesPostToPre");
        postToPreEntities.add("subscriberVerificationConsentPostToPre");
        postToPreEntities.add("subscriberVerificationPostToPre");
        postToPreEntities.add("verifyCustomerMSISDNPostToPre");
        postToPreEntities.add("verifyPostToPreOTP");

        noSyncEntities = new ArrayList<>();
        noSyncEntities.add("prepaidBannerDetails");
        noSyncEntities.add("getEshopRechargeCatalog");
        noSyncEntities.add("flytext");
        noSyncEntities.add("customerSpecialRecharge");
        noSyncEntities.add("getWrongRechargeReversalRequest");
        noSyncEntities.add("getWrongReversalAmountRequest");
        noSyncEntities.add("getBalanceEnquiryRequest");
        noSyncEntities.add("frcCatalog");
        noSyncEntities.add("getCYNPatternRequest");
        noSyncEntities.add("getCYNProvisionRequest");
        noSyncEntities.add("cynCheckSimAvailablity");
        noSyncEntities.add("history");
        noSyncEntities.add("getStateCode");
        noSyncEntities.add("cynCheckSimAvailablityRdService");
        noSyncEntities.add("getStateCodeSumeru");
        noSyncEntities.add("customerSpecialRechargeZ1");
        noSyncEntities.add("customerSpecialRechargeZ2");
        noSyncEntities.add("customerSpecialRechargeZ3");
        noSyncEntities.add("customerSpecialRechargeZ4");
        noSyncEntities.add("submitDymcPopupDetails");
        noSyncEntities.add("retrieveSubscriberInformation");
        noSyncEntities.add("keySubscriberLookup");
        noSyncEntities.add("getBestOffers");
        noSyncEntities.add("getAllRechargeTransactions");
        noSyncEntities.add("inititateWrongRechargeReversal");

        // The resolver must exist before resolveUrl or populateRequest run, because every
        // configurable branch reads from it.
        configStore = new ServiceUrlResolver(context);
        // Location is requested last. Until the listener is called back, the coordinate fields
        // stay empty.
        initLocationService();

    }

    /**
     * Default routing: the "ekycOther" base URL plus "/api". For example, a configured base B
     * gives B/api, and a missing one gives the fixed gateway address.
     */
    @Override
    public void resolveUrl() {
        configBaseUrl = configStore.getServiceUrl("ekycOther");
        if (configBaseUrl != null) {
            serverUrl = configBaseUrl + "/api";
        } else {
            serverUrl = "https://gateway.example/ekyc/api";
        }
    }

    /**
     * Routes the request by its entity name and then adds the "user" metadata block. Independent
     * if-blocks run first, then one long else-if chain; when a later block matches, its serverUrl
     * assignment wins. Entities matching nothing keep the current serverUrl.
     */
    @Override
    public void populateRequest(JSONObject jsonobject) {
        try {
            // The version-check flag is a shared static value, reset here on every call. Some
            // branches below force it to "false" afterwards, and the request model reads it last.
            if (UpgradeManager.isUpgradeRequired(context))
                SessionKeys.checkVersionKey = "true";
            else {
                SessionKeys.checkVersionKey = "false";
            }
            // Both package lookups can throw NameNotFoundException. If they do, the whole method
            // is abandoned in the catch at the bottom and no "user" block is added.
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

            // A request without an "entity" key throws JSONException here, so neither routing nor
            // the "user" block happens and serverUrl stays as it was.
            entity = jsonobject.getString("entity");

            // Registration entities go to a fixed signup address that the resolver cannot
            // override. None of them matches the later chain, so this value stands.
            if (entity.equalsIgnoreCase("generateOTP") || entity.equalsIgnoreCase("becomeretailer") || entity.equalsIgnoreCase("otpForForgotPassword")) {

                serverUrl = "https://signup.example/registration/api";

            }

            // Added for Notification Subscriber
            if (entity.equalsIgnoreCase("notificationsubscriber")) {

                // Gives the same result as resolveUrl, "ekycOther" plus "/api", so this entity
                // gets that endpoint even if an earlier call changed serverUrl.
                configBaseUrl = "";
                configBaseUrl = configStore.getServiceUrl("ekycOther");
                if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/api";
                } else {
                    serverUrl = "https://gateway.example/ekyc/api";
                }

            }

            // Added for MNP Entities
            if (entity.equalsIgnoreCase("mnpActivation") || entity.equalsIgnoreCase("MNPSIMAvailability") || entity.equalsIgnoreCase("MNPCIF") || entity.equalsIgnoreCase("mnpActivationReport") || entity.equalsIgnoreCase("MNPSIMAvailability2P1")) {

                // MNP entities share the "ekycOther" base but use the "/mnp" path; for example,
                // base B gives B/mnp.
                configBaseUrl = "";
                configBaseUrl = configStore.getServiceUrl("ekycOther");
                if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/mnp";
                } else {
                    serverUrl = "https://gateway.example/ekyc/mnp";
                }

            }

            // Prepaid activation and lookup entities use the "ekycOther" base with "/prepaid".
            // None of these names is in the else-if chain below, so this assignment survives.
            if (entity.equalsIgnoreCase("simCardRdServices") || entity.equalsIgnoreCase("CIF") || entity.equalsIgnoreCase("simCard") || entity.equalsIgnoreCase("activationReport")
                    || entity.equalsIgnoreCase("subscriberConsent") || entity.equalsIgnoreCase("digitalCheckSIMAvailability") || entity.equalsIgnoreCase("verifyNonEkycOtp") || entity.equalsIgnoreCase("generateNonEkycOtp")
                    || entity.equalsIgnoreCase("getPoaPoi") || entity.equalsIgnoreCase("CIFNonEkyc") || entity.equalsIgnoreCase("getCYNPatternRequest") || entity.equalsIgnoreCase("cynCheckSimAvailablity")
                    || entity.equalsIgnoreCase("getCYNProvisionRequest") || entity.equalsIgnoreCase("cynCheckSimAvailablityRdService") || entity.equalsIgnoreCase("getCityStatePinCodeDetails") || entity.equalsIgnoreCase("getPinCodeList") || entity.equalsIgnoreCase("fetchTargetAndAchievedValue")) {

                configBaseUrl = "";
                configBaseUrl = configStore.getServiceUrl("ekycOther");
                if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/prepaid";
                } else {
                    serverUrl = "https://gateway.example/ekyc/prepaid";
                }
            }

            // Start of the single else-if chain, where at most one branch applies. Note that
            // "updateMobileNo" is compared without case but "sendOTP" only matches that exact
            // spelling.
            if (entity.equalsIgnoreCase("updateMobileNo") || entity.equals("sendOTP")) {
                configBaseUrl = "";
                configBaseUrl = configStore.getServiceUrl("ekycOther");
                if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/UpdateMobileNoGatewayServlet";
                } else {
                    serverUrl = "https://gateway.example/ekyc/UpdateMobileNoGatewayServlet";
                }
            } else if (entity.equalsIgnoreCase("SimexCIFWithEkyc") || entity.equalsIgnoreCase("verifySIMExOTP") || entity.equalsIgnoreCase("generateSIMExOTP") || entity.equalsIgnoreCase("resendSIMExOTP") || entity.equalsIgnoreCase("retailerVerificationSimEx") || entity.equalsIgnoreCase("SimexSIMValidation") || entity.equalsIgnoreCase("subscriberConsentSimex") || entity.equalsIgnoreCase("subscriberVerificationSimex") || entity.equalsIgnoreCase("retailerVerificationSimExRdService") || entity.equalsIgnoreCase("verifyCustomerMsisdnSimex") || entity.equalsIgnoreCase("simexCredit") || entity.equalsIgnoreCase("simexDebit")
                    || entity.equalsIgnoreCase("SimexCIFWithNonEkyc") || entity.equalsIgnoreCase("generateSIMExNonEkycOTP") || entity.equalsIgnoreCase("verifySIMExNonEkycOTP") || entity.equalsIgnoreCase("resendSIMExNonEkycOTP") || entity.equalsIgnoreCase("subscriberVerificationSimexRdService") || entity.equalsIgnoreCase("subscriberConsentSimexRdService") || entity.equalsIgnoreCase("retailerConsentSimex")
                    || entity.equalsIgnoreCase("getCheck4GSIM") || entity.equalsIgnoreCase("submit4GSimExUpgrade") || entity.equalsIgnoreCase("submitBase4GTransactionDetails")) {
                // SIM exchange and 4G upgrade entities go to the SIMEx servlet path on the
                // "ekycOther" base.
                configBaseUrl = "";
                configBaseUrl = configStore.getServiceUrl("ekycOther");
                if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/SIMExGatewayServlet";
                } else {
                    serverUrl = "https://gateway.example/ekyc/SIMExGatewayServlet";
                }
            } else if (entity.equalsIgnoreCase("verifyCustomerMSISDN") || entity.equalsIgnoreCase("updateEkycSubscriberVerification") || entity.equalsIgnoreCase("kycRetailerVerification") || entity.equalsIgnoreCase("updateCustomerKycCIF")
                    || entity.equalsIgnoreCase("resendOtpForCustomerMSISDN") || entity.equalsIgnoreCase("updateEkycSubscriberConsent") || entity.equalsIgnoreCase("verifyOtpForCustomerMSISDN")
                    || entity.equalsIgnoreCase("generateOtpForAlternateNo") || entity.equalsIgnoreCase("kycRetailerVerificationRdServices") || entity.equalsIgnoreCase("updateEkycSubscriberVerificationRdServices")
                    || entity.equalsIgnoreCase("checkIfOutstationCustomerForBaseVerification") || entity.equalsIgnoreCase("updateEkycSubscriberConsentRdServices") || entity.equalsIgnoreCase("kycRetailerConsentRdServices")
                    || entity.equalsIgnoreCase("submitForeignerReverifiedForm") || entity.equalsIgnoreCase("checkBVStatusOfMSISDN") || entity.equalsIgnoreCase("verifyForeignCustomerMSISDN")
                    || entity.equalsIgnoreCase("generateOTPForeignNationality") || entity.equalsIgnoreCase("verifyFNCustomerMSISDN") || entity.equalsIgnoreCase("verifyOTPForeignNationality")
                    || entity.equalsIgnoreCase("resendForeignNationalityBVOTP") || entity.equalsIgnoreCase("getFNBVCountryName")
                    || entity.equalsIgnoreCase("vfPlayBaseVerification") || entity.equalsIgnoreCase("fetchBVPincode") || entity.equalsIgnoreCase("fetchBVCity") || entity.equalsIgnoreCase("verifyRCcustomerMSISDN") || entity.equalsIgnoreCase("kycRetailerConsent")) {
                configBaseUrl = "";
                // Base-verification entities read a different resolver key, "baseVerification",
                // and fall back to the verification host rather than the gateway host.
                configBaseUrl = configStore.getServiceUrl("baseVerification");
                if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/UCEGatewayServlet";
                } else {
                    serverUrl = "https://verification.example/update_ekyc/UCEGatewayServlet";
                }
            } else if (entity.equalsIgnoreCase("getMsisdnDetails") || entity.equalsIgnoreCase("gstDocUpload") || entity.equalsIgnoreCase("fetchGstReports")
                    || entity.equalsIgnoreCase("gstDocUploadSumeru") || entity.equalsIgnoreCase("getMsisdnDetailsRDSevice")) {//Added for GST Entitites
                // GST entities use the "ekycOther" base with the "/gst" path.
                configBaseUrl = "";
                configBaseUrl = configStore.getServiceUrl("ekycOther");
                if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/gst";
                } else {
                    serverUrl = "https://gateway.example/ekyc/gst";
                }
            } else if (entity.equalsIgnoreCase("getEshopRechargeCatalog") || entity.equalsIgnoreCase("flytext")
                    || entity.equalsIgnoreCase("customerSpecialRecharge") || entity.equalsIgnoreCase("frcRechargeCatalog")
                    || entity.equalsIgnoreCase("getStateCode") || entity.equalsIgnoreCase("getBalanceEnquiryRequest")
                    || entity.equalsIgnoreCase("history") || entity.equalsIgnoreCase("getWrongRechargeReversalRequest")
                    || entity.equalsIgnoreCase("getWrongReversalAmountRequest") || entity.equalsIgnoreCase(SecurePreferenceHelper.getSecureString(context, "customerSplRechargeEntity"))
                    || entity.equalsIgnoreCase("getStateCodeSumeru") || entity.equalsIgnoreCase("getStateCode")
                    || entity.equalsIgnoreCase("submitDymcPopupDetails") || entity.equalsIgnoreCase("retrieveSubscriberInformation")
                    || entity.equalsIgnoreCase("keySubscriberLookup") || entity.equalsIgnoreCase("getBestOffers")
                    || entity.equalsIgnoreCase("getAllRechargeTransactions") || entity.equalsIgnoreCase("inititateWrongRechargeReversal")) {
                // Added for 1-1 Recharge related Entitites
                configBaseUrl = "";
                // Recharge entities use the "oneToOne" base. The group also matches whatever
                // entity name is stored under "customerSplRechargeEntity"; if that value is null,
                // equalsIgnoreCase returns false and only the fixed names match.
                configBaseUrl = configStore.getServiceUrl("oneToOne");
                if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/api";
                } else {
                    serverUrl = "https://recharge.example/recharge/api";
                }
                // Recharge requests always go out with version checking off, whatever the upgrade
                // check above decided.
                SessionKeys.checkVersionKey = "false";
            } else if (postToPreEntities.contains(entity)) {
                // Added for postToPre
                configBaseUrl = "";
                // Exact matches from postToPreEntities go to the "/postTOpre" path on the
                // "ekycOther" base.
                configBaseUrl = configStore.getServiceUrl("ekycOther");
                if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/postTOpre";
                } else {
                    serverUrl = "https://gateway.example/ekyc/postTOpre";
                }
            } else if (entity.equalsIgnoreCase("verifyOTP")) {
                // The URL stored under "ndc3LoginResponseUrl" takes priority when the key exists
                // and its value is non-blank and not the text "null". For example, a stored S
                // gives S/api; otherwise a sync base C gives C/sync, or the fixed sync address is
                // used.
                configBaseUrl = configStore.getServiceUrl("sync");
                String nextBaseUrl = SecurePreferenceHelper.getSecureString(context, "ndc3LoginResponseUrl");
                if (SecurePreferenceHelper.containsSecureKey(context, "ndc3LoginResponseUrl") && nextBaseUrl != null && nextBaseUrl != "" && nextBaseUrl.trim().length() != 0 && !nextBaseUrl.equalsIgnoreCase("null")) {
                    serverUrl = nextBaseUrl + "/api";
                } else if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/sync";
                } else {
                    serverUrl = "https://verification.example/ekyc_sync/sync";
                }
            } else if (entity.equalsIgnoreCase("setPassword") || entity.equalsIgnoreCase("verifyPassword") || entity.equalsIgnoreCase("getProfileUpdateStatus") || entity.equalsIgnoreCase("changePassword") || entity.equalsIgnoreCase("updateEnrollmentStatus")) {
                // Password and enrolment entities use the same priority as verifyOTP: the stored
                // login URL with "/api" first, then the "sync" base with "/sync", then the fixed
                // sync address.
                configBaseUrl = configStore.getServiceUrl("sync");
                String nextBaseUrl = SecurePreferenceHelper.getSecureString(context, "ndc3LoginResponseUrl");
                if (SecurePreferenceHelper.containsSecureKey(context, "ndc3LoginResponseUrl") && nextBaseUrl != null && nextBaseUrl != "" && nextBaseUrl.trim().length() != 0 && !nextBaseUrl.equalsIgnoreCase("null")) {
                    serverUrl = nextBaseUrl + "/api";
                } else if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/sync";
                } else {
                    serverUrl = "https://verification.example/ekyc_sync/sync";
                }
            } else if (entity.equalsIgnoreCase("resendOTP")) {
                // resendOTP follows the same three-step choice as verifyOTP.
                configBaseUrl = configStore.getServiceUrl("sync");
                String nextBaseUrl = SecurePreferenceHelper.getSecureString(context, "ndc3LoginResponseUrl");
                if (SecurePreferenceHelper.containsSecureKey(context, "ndc3LoginResponseUrl") && nextBaseUrl != null && nextBaseUrl != "" && nextBaseUrl.trim().length() != 0 && !nextBaseUrl.equalsIgnoreCase("null")) {
                    serverUrl = nextBaseUrl + "/api";
                } else if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/sync";
                } else {
                    serverUrl = "https://verification.example/ekyc_sync/sync";
                }
            } else if (entity.equalsIgnoreCase("retailerVerification") || entity.equalsIgnoreCase("retailerVerificationRdServices")) {
                // Retailer verification changes serverUrl only when the stored login URL exists
                // and is non-blank. Otherwise serverUrl keeps its earlier value, with no sync
                // fallback.
                if (SecurePreferenceHelper.containsSecureKey(context, "ndc3LoginResponseUrl")) {
                    String nextBaseUrl = SecurePreferenceHelper.getSecureString(context, "ndc3LoginResponseUrl");
                    if (nextBaseUrl.trim() != "" && nextBaseUrl.trim().length() != 0) {
                        serverUrl = nextBaseUrl + "/api";
                    }
                }
            } else if ("retailerFinalComment".equals(entity) || "notificationAcknowledgement".equals(entity)) {
                // Feedback entities always go to a fixed address that the resolver cannot
                // override.
                serverUrl = "https://feedback.example/rnps-vconnect-server/api";
            } else if ("getNotificationAcknowledgement".equals(entity)) {
                // This entity also gets a digest key in send and always goes out with version
                // checking off.
                serverUrl = "https://alerts.example/mpower-server/api";
                SessionKeys.checkVersionKey = "false";
            } else if (entity.equals("getLeads") || entity.equals("lmsLeadStatusChange") || entity.equals("sumeruLeadStatusChange")) {
                configBaseUrl = "";
                // Lead entities use the "neo" base with "/api"; searchLead below resolves to the
                // same endpoint.
                configBaseUrl = configStore.getServiceUrl("neo");
                if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/api";
                } else {
                    serverUrl = "https://gateway.example/digitalsale/api";
                }
            } else if (entity.equals("searchLead")) {
                configBaseUrl = "";
                configBaseUrl = configStore.getServiceUrl("neo");
                if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/api";
                } else {
                    serverUrl = "https://gateway.example/digitalsale/api";
                }
            } else if (entity.equalsIgnoreCase("fetchOrderDetailsOfNeo") || entity.equalsIgnoreCase("fetchOrderListOfNeo") || entity.equalsIgnoreCase("updateWorkOrderStatus") || entity.equalsIgnoreCase("activationTypeUpdate")) {//added for neo
                // Order and work-order entities use the "neo" base with the digital sale gateway
                // path instead of "/api".
                configBaseUrl = "";
                configBaseUrl = configStore.getServiceUrl("neo");
                if (configBaseUrl != null) {
                    serverUrl = configBaseUrl + "/digitalSaleRequestGateway";
                } else {
                    serverUrl = "https://gateway.example/digitalsale/digitalSaleRequestGateway";
                }
            }


            // Runs after routing, so logout requests always go out with version checking off.
            if (entity.equalsIgnoreCase("logout")) {
                SessionKeys.checkVersionKey = "false";
            }
            // The request model collects the metadata that becomes the "user" object.
            RequestModel requestModel = new JsonRequestModel();
            // This equals check is case-sensitive. For these two pre-login entities, the entity id
            // and version are sent blank, version checking is forced off, and only the version
            // code identifies the build.
            if (entity.equals("generateOTP") || entity.equals("resendOTP")) {
                AppLogger.info("**MobiNetworkConnection", "ApplicationVersion : " + version + " Entity : " + entity);
                requestModel.setClient("android");
                requestModel.setEntityId("");
                requestModel.setCheckVersion("false");
                requestModel.setVersion("");
                requestModel.setVersionCode(versionCode + "");
                requestModel.setDeviceModel(DeviceUtils.getDeviceModel());

            } else {
                // Other entities fill client and version fields only when a circle code is stored.
                // Without one, those fields are left unset, but the network, device and location
                // fields below are still added.
                String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
                String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
                if (!(circleCode == null || circleCode.equals(""))) {
                    AppLogger.info("**MobiNetworkConnection", "ApplicationVersion : " + version + " Entity : " + entity + " CircleCode :" + circleCode + " Retailer Code :" + retailerCode);
                    requestModel.setClient("android");
                    requestModel.setEntityId(circleCode);
                    requestModel.setCheckVersion(SessionKeys.checkVersionKey);
                    requestModel.setVersion(version);
                    requestModel.setVersionCode(versionCode + "");
                    requestModel.setDeviceModel(DeviceUtils.getDeviceModel());
                }
            }
            // Opt2 always gets the Wi-Fi interface address from getWifiIpAddress, even on mobile
            // data; opt1 carries the device id.
            requestModel.setOpt2(getWifiIpAddress());
            requestModel.setOpt1(DeviceUtils.getDeviceId(context));
            // The coordinates are whatever the location callback last stored, or empty strings if
            // it has not run yet.
            requestModel.setLat(latitude);
            requestModel.setLong(longitude);
            requestModel.setNetwork(DeviceUtils.getOperatorName(context));
            // Replaces any existing "user" key; send later reads this object back to add the sync
            // flags.
            jsonobject.put(("user"), requestModel.getRequest());

        } catch (JSONException e) {
            // JSON and package errors are only logged and reported to analytics, so the caller
            // still gets a request that may lack the "user" block.
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
        } catch (PackageManager.NameNotFoundException e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Returns the server response, or a synthesized FAILURE response with status 200 for known
     * error messages. For the force-sync and new-version messages it opens a screen or dialog
     * instead and returns null, so callers must expect null.
     */
    @Override
    public Response send(JSONObject request, Context context) {
        Response response = null;
        // With no network, no connection is attempted and a "no internet" FAILURE is returned
        // straight away.
        if (AadhaarValidator.isNetworkAvailable(context)) {

            // Each call builds a fresh client with encryption, strict host-name checking, the
            // custom socket with the app's certificate files, and compression; debug is off.
            Communicable connection = new CommunicationClient(context);
            connection.setDebug(false);
            connection.setEncrypted(true);
            connection.setAllowInvalidHostName(false);
            connection.setUseCustomSocket(true);
            connection.setCertificateFiles(AppApplication.certificateFiles);

            connection.setCompressed(true);
            try {
                // This reads the entity from the request itself, not from the field, and sets the
                // digest key only for the notification acknowledgement entity.
                if (request.has("entity") && request.getString("entity").equalsIgnoreCase("getNotificationAcknowledgement")) {
                    connection.setDigestKey("com.dratevan.msales");
                }
            } catch (JSONException e) {
                AppLogger.errorWithThrowable(e);
            }

            // The JSON body is sent as an octet stream with an English content-language header;
            // with encryption and compression on, the client handles encoding.
            RequestData data = new RequestData();
            data.putHeader("Content-Language", "en-US");
            data.setContentType("application/octet-stream");
            try {
                if (request.has("user")) {
                    JSONObject jsonobject = request.getJSONObject("user");
                    // Every entity outside the login, password and logout names and outside
                    // noSyncEntities asks the server to check sync, passing the resolver's service
                    // code as syncDate. For example, "getLeads" gets "true", while "history" is in
                    // noSyncEntities and gets "false" with date "0".
                    if ((!entity.equalsIgnoreCase("retailerVerification") && !entity.equalsIgnoreCase("retailerVerificationRdServices") && !entity.equalsIgnoreCase("verifyOTP") && !entity.equalsIgnoreCase("resendOTP") && !entity.equalsIgnoreCase("generateOTP") && !entity.equalsIgnoreCase("becomeretailer") && !entity.equalsIgnoreCase("setPassword")
                            && !entity.equalsIgnoreCase("verifyPassword") && !entity.equalsIgnoreCase("changePassword") && !entity.equalsIgnoreCase("logout") && !entity.equalsIgnoreCase("otpForForgotPassword") && !entity.equalsIgnoreCase("updateEnrollmentStatus")) && !noSyncEntities.contains(entity)) {

                        String lastSync = configStore.getServiceCode();
                        jsonobject.put("syncCheck", "true");
                        jsonobject.put("syncDate", lastSync);

                    } else {
                        jsonobject.put("syncCheck", "false");
                        jsonobject.put("syncDate", "0");
                    }

                    // Writes the updated object back under "user" so the serialized body includes
                    // the sync flags.
                    request.put("user", jsonobject);
                }
            } catch (Exception e) {
                // Any failure while adding sync flags is only logged, and the request is still
                // sent without them.
                AppLogger.errorWithThrowable(e);
            }
            data.setBody(request.toString());


            AppLogger.info(": URL : ", serverUrl);
            // The rest of the method checks the returned message text, so the response is expected
            // to always carry a non-null message.
            Response serverResponse = connection.request(serverUrl, data);
            String message = serverResponse.getMessage();

            AppLogger.info("**MobiNetworkConnection", " Request makeServerConnection : Entity : " + entity);
            AppLogger.info("**MobiNetworkConnection", "Response Message : " + message + " Response StatusCode : " + serverResponse.getStatusCode() + " Response Status : " + serverResponse.getStatus());
            AppLogger.info("**MobiNetworkConnection", " Response makeServerConnection : Entity : " + entity);
            // The message is matched against localized strings in order, and the first match wins.
            // Timeouts and failed connections all become the "check your internet" text.
            if (message.contains(context.getResources().getString(R.string.socket_timeout))
                    || message.contains(context.getResources().getString(R.string.i0_error_conntn_timeout))) {
                response = new Response("FAILURE", context.getResources().getString(R.string.pls_chek_ur_internet_conn), false, "", 200);

            } else if (message.contains(context.getResources().getString(R.string.response_digest_mismatch))) {
                // A digest mismatch is reported to the user as a tampered response.
                response = new Response("FAILURE", context.getResources().getString(R.string.response_has_been_tampered), false, "", 200);
            } else if (message.contains(context.getResources().getString(R.string.some_error_occured_try_again))) {
                // A server message matching the generic error text is reported to the user as
                // unauthorized access, while an unknown error maps back to the generic text.
                response = new Response("FAILURE", context.getResources().getString(R.string.unauthorized_access), false, "", 200);
            } else if (message.contains(context.getResources().getString(R.string.unkwn_error_occured))) {
                response = new Response("FAILURE", context.getResources().getString(R.string.some_error_occured_try_again), false, "", 200);
            } else if (message.contains(context.getResources().getString(R.string.server_not_found))) {
                response = new Response("FAILURE", context.getResources().getString(R.string.server_down), false, "", 200);
            } else if (message.contains(context.getResources().getString(R.string.culd_nt_established_conntn))) {
                response = new Response("FAILURE", context.getResources().getString(R.string.pls_chek_ur_internet_conn), false, "", 200);
            } else if (message.toLowerCase().contains(context.getResources().getString(R.string.connection_closed_by_peer)) || message.toLowerCase().contains(context.getResources().getString(R.string.connection_reset_by_peer))) {
                response = new Response("FAILURE", context.getResources().getString(R.string.culd_nt_established_conntn), false, "", 200);
            } else if (message.contains("Kinldy sync the app")) {

                // The server asked for a sync, so the sync screen is started and no response is
                // set.
                context.startActivity(new Intent(context, ForceSyncActivity.class));
            } else if (message.contains("There is a new version available.")) {
                // The response data is parsed through the shared cache store. An "upgrade" value
                // of "major" gets the titled dialog with the description, and any other value gets
                // the standard upgrade dialog. Both cast the context to Activity.
                SharedCacheStore cacheStore = SharedCacheStore.getInstance();
                cacheStore.load(serverResponse.getData().toString());

                String description = cacheStore.getString("description");
                String upgrade = cacheStore.getString("upgrade");
                if (upgrade.equals("major")) {
                    UpgradeManager.showDialogWithTitle((Activity) context, serverResponse.getData().toString(), serverResponse.getMessage(), description);
                }


                else{
                    UpgradeManager manager = new UpgradeManager();
                    manager.showUpgradeDialog((Activity) context, serverResponse.getData().toString(), serverResponse.getMessage());

                }
            } else {
                // Any other message passes the server response through unchanged.
                response = serverResponse;
            }
        } else {
            // The offline response uses the same FAILURE shape and status 200 as the other
            // synthesized errors.
            response = new Response("FAILURE", context.getResources().getString(R.string.no_internet_connectivity), false, "", 200);
        }
        return response;
    }

    // check and get ipaddress
    public String getActiveIpAddress() {
        // Scans every network. If Wi-Fi and mobile are both connected, Wi-Fi wins; for example,
        // with both connected it returns the Wi-Fi address.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean connectedWifi = false;
        boolean connectedMobile = false;
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected()) {
                connectedWifi = true;
            }

            if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected()) {
                connectedMobile = true;
            }
        }

        if (connectedWifi == true) {
            ipAddress = getWifiIpAddress();
            AppLogger.debug("(WIFI == true)");
        } else if (connectedMobile == true) {
            ipAddress = getMobileIpAddress();
            AppLogger.debug("MOBILE == true)");
        }
        return ipAddress;
    }

    /**
     * Returns the host address of the first non-loopback address found across all interfaces, in
     * enumeration order; this may be an IPv6 or Wi-Fi address. Returns null when none exists or
     * the lookup throws.
     */
    public String getMobileIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress().toString();
                        return ip;
                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }
        return null;
    }

    /**
     * Turns the Wi-Fi address integer, stored in little-endian byte order, into dotted form. For
     * example, 0x0100A8C0 becomes 192.168.0.1.
     */
    public String getWifiIpAddress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();

        String ipString = Formatter.formatIpAddress(ip);
        return ipString;
    }


    //********************************* Location Service implementation *********************************

    private void initLocationService() {
        // Only Activity contexts request a location; other contexts leave latitude and longitude
        // empty for the object's whole life.
        if (context instanceof Activity) {
            locationService = LocationHelper.getInstance((Activity) context);
            locationService.requestLocation((Activity) context, this);
        }
    }

    //*********************** Users Current Location Implementaion **************************************
    @Override
    public void onLocationReceived(Location location) {

        // Coordinates are stored as decimal strings because the request model takes them as text.
        latitude = "" + location.getLatitude();
        longitude = "" + location.getLongitude();
        // Logs accuracy and position under the same tag used for the request logs.
        AppLogger.info("**MobiNetworkConnection" + "Accuracy is : " + location.getAccuracy());
        AppLogger.info("**MobiNetworkConnection" + "Your Location is : Lattitude : " + latitude + "Longitude : " + longitude);

    }

}
