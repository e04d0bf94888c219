/*
 * Base for recharge tasks. runInBackground assembles three JSON objects and passes them to the
 * subclass's buildRequest, which returns the Response: consumer info, recharge parameters with
 * encrypted credentials, and location with the device MAC address. Amount, type and bonus come
 * from the source, which may be an OfferModel, a PrepaidBannerObject, or anything else for the
 * defaults. Coordinates arrive through onLocationReceived, which requestLocation registers during
 * the build. handleResponse shows an upgrade prompt or an error alert for failures unless
 * skipDialog is set.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.app.Activity;
import android.location.Location;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.sync.PrepaidBannerObject;
import com.dratevan.vodafone.ekyc.client.util.CryptoUtil;
import com.dratevan.vodafone.ekyc.client.util.OfferUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.crypto.SecretKey;

import dratevan.device.security.PinEncryptor;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public abstract class RechargeBaseTask extends BaseProgressTask implements  OnLocationReadyListener  {

    /**
     * One shared array for alerts with a single OK button.
     */
    private static final DialogButton[] OK_ONLY = {DialogButton.OK};

    private String mpin;

    private String msisdn;

    private String payeeMsisdn;
    private Object source;
    public final Activity activity;
    private String operation;

    private LocationHelper locationHelper;

    private AnalyticsTracker analyticsTracker;

    /**
     * Starts empty, so the request carries empty coordinates until onLocationReceived supplies a
     * fix.
     */
    private String latitude="";

    private String longitude="";

    /**
     * Only the second constructor sets this; when it is true, failed responses get no dialog from
     * this class.
     */
    private boolean skipDialog;
    public RechargeBaseTask(Activity activity, boolean showProgress, String mpin, String payeeMsisdn, String msisdn, String operation, Object source) {
        super(activity, showProgress);
        this.mpin = mpin;
        this.payeeMsisdn = payeeMsisdn;
        this.msisdn = msisdn;
        this.source = source;
        this.activity = activity;
        this.operation = operation;
        this.analyticsTracker = AnalyticsTracker.getInstance(activity);
    }

    public RechargeBaseTask(Activity activity, boolean showProgress, String mpin, String payeeMsisdn, String msisdn, String operation, Object source, boolean skipDialog) {
        this(activity, showProgress, mpin, payeeMsisdn, msisdn, operation, source);
        this.skipDialog = skipDialog;
    }

    @Override
    protected Response runInBackground(Void... params) {
        JSONObject main = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        JSONObject locationObj = new JSONObject();

        try {
            // A missing circle code is sent as an empty circleId.
            String circle = SecurePreferenceHelper.getSecureString(activity, "circleCode");
            // HH is a 24-hour clock. Locale.US keeps the digits ASCII.
            String format = "dd-MM-yyyy HH:mm:ss";
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
            JSONObject consumerReqObj = new JSONObject()
                    .put("circleId", circle == null ? "" : circle)
                    .put("serviceName", "")
                    .put("channelName", "")
                    .put("segment", "prepaid")
                    .put("key", "");

            // Defaults used when source is neither an OfferModel nor a PrepaidBannerObject: amount
            // 0, type ESHOP and bonus 0.
            String VFaip = "0";
            long date = System.currentTimeMillis();
            String type = "ESHOP";
            String bonus = "0";

            // For an offer, a null price gives an empty amount, the type comes from getExtra, and
            // null terms give bonus 0.
            if (source instanceof OfferModel) {
                VFaip = ((OfferModel) source).getPrice() == null ? "" : ((OfferModel) source).getPrice().trim();
                type = ((OfferModel) source).getExtra();
                bonus = ((OfferModel) source).getTerms() == null ? "0" : ((OfferModel) source).getTerms();
            } else if (source instanceof PrepaidBannerObject) {
                VFaip = ((PrepaidBannerObject) source).getRechargeAmount();
                // Only IDEA banners change the type; other banners keep ESHOP and bonus 0.
                if (((PrepaidBannerObject) source).getEntityType().equalsIgnoreCase("IDEA")) {
                    // This test compares constant strings and holds, so an IDEA banner is always
                    // sent with type IDEA_WITHOUT_BONUS.
                    if (bonus != null && ("0".equalsIgnoreCase("0") || "0".equalsIgnoreCase("0.00"))) {
                        type = "IDEA_WITHOUT_BONUS";
                    } else if (bonus != null && "0".isEmpty()) {
                        type = "IDEA_WITHOUT_BONUS";
                    } else if ("0".equalsIgnoreCase("null")) {
                        type = "IDEA_WITHOUT_BONUS";
                    } else {
                        type = "IDEA_WITH_BONUS";
                    }
                }
            }

            // OfferUtil derives both values from the payee number and the customer number.
            String extRefNo = OfferUtil.getUniqueExtRefNumber(activity, payeeMsisdn, msisdn);
            String password = OfferUtil.getUniqueSecureNo(activity, payeeMsisdn, msisdn);

            // A new AES key is made for each request. If the algorithm is unavailable, the key
            // stays null and only a stack trace is printed.
            CryptoUtil cryptoUtil = new CryptoUtil(activity);
            SecretKey secretKey = null;
            try {
                secretKey = cryptoUtil.generateAesKey();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // The reference is saved only when none is stored yet, so an existing stored value is
            // kept; this request always sends the freshly made one.
            if(SecurePreferenceHelper.getSecureString(activity, "extRefNo") == null || SecurePreferenceHelper.getSecureString(activity, "extRefNo").isEmpty()) {
                SecurePreferenceHelper.saveSecureString(activity,"extRefNo",extRefNo);
            }

            try {
                // The password is AES-encrypted with the new key, and that key is passed to
                // encryptWithPublicKey and sent as extcode, so the receiver needs both. Any
                // exception here is logged, and the request goes on with the fields put before the
                // failure.
                jsonParams.put("type", type)
                        .put("date", formatter.format(date))
                        .put("extnwcode", "")
                        .put("msisdn", msisdn)
                        .put("mpin", PinEncryptor.encrypt(mpin))
                        .put("loginID", SecurePreferenceHelper.getSecureString(activity, "loggedInNO"))
                        .put("password", cryptoUtil.encryptAes(password, secretKey))
                        .put("extcode", cryptoUtil.encryptWithPublicKey(secretKey))
                        .put("extrefnum", extRefNo)
                        .put("payeeMsisdn", payeeMsisdn)
                        .put("amount", VFaip)
                        .put("language1", "0")
                        .put("bonus", bonus)
                        .put("language2", "0")
                        .put("selector", "1");
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
            // Only consumerReqInfo goes into main; the parameters reach buildRequest as a separate
            // object.
            main.put("consumerReqInfo", consumerReqObj);

            // The coordinates read right after this are whatever onLocationReceived has set so
            // far, which may still be empty.
            requestLocation();

            String macAddress= DeviceUtils.getMacAddress(activity);

            if (latitude!=null){
                locationObj.put("latitude",latitude);
            }
            if (longitude!=null){
                locationObj.put("longitude",longitude);
            }
            locationObj.put("macAddress",macAddress);

        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }

        // This runs even after a JSONException, with whatever the objects hold by then.
        return buildRequest(main, jsonParams,locationObj);
    }

    /**
     * Subclasses send the three objects and return the resulting Response.
     */
    public abstract Response buildRequest(JSONObject main,
                                          JSONObject jsonParams,JSONObject locationObj);

    /**
     * Loads the cached settings keyed by the response data. For an upgrade message, an upgrade
     * value of major shows a titled dialog with the cached description, minor shows the
     * UpgradeManager dialog, and any other value shows nothing. Messages without the upgrade text
     * become a plain alert.
     */
    private void checkUpgrade(String type, Response response) {
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        cacheStore.load(type);
        String description = cacheStore.getString("description");
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgradeType = cacheStore.getString("upgrade");
            if (upgradeType.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity, type, response.getMessage(), description);
            }
            if (upgradeType.equals("minor")) {
                UpgradeManager manager = new UpgradeManager();
                manager.showUpgradeDialog(activity, type, response.getMessage());
            }
        } else {
            showAlert(response.getMessage().toString());
        }
    }

    /**
     * Its callback does nothing on either button, so the alert only informs; exceptions go to
     * analytics and to the log.
     */
    private void showAlert(String msg) {
        try {
            DialogButton[] buttons = OK_ONLY;
            SyncCallback rechargeCallback = new TaskDialogCallback(RechargeBaseTask.this);
            if (activity != null) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity, "", msg, rechargeCallback, buttons);
                customAlertDialog.show();
            }
        } catch (Exception ex) {
            analyticsTracker.logException(ex);
            AppLogger.errorWithThrowable(ex);
        }
    }

    @Override
    protected void handleResponse(Response response) {
        // The parent handling runs first; dialogs follow only for non-null failed responses.
        super.handleResponse(response);
        if (response != null) {
            if (!response.isSuccess()) {
                if(!skipDialog) {
                    checkUpgrade(response.getData().toString(), response);
                }

            }
        }
    }

    @Override
    public void onLocationReceived(Location location) {

        // A null location is ignored, which leaves the earlier values in place.
        if(location!=null){

            latitude= String.valueOf(location.getLatitude());
            longitude= String.valueOf(location.getLongitude());

            AppLogger.info("ContentValuesYour Location is while Recharge : "+"Lattitude : "+latitude+"Longitude : "+longitude);
        }
    }
    private void requestLocation() {

        locationHelper = LocationHelper.getInstance(activity);
        locationHelper.requestLocation(activity,this);



    }

}
