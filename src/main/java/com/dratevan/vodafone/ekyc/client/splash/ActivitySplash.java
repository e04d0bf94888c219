/*
 * Shows the splash layout, then checks whether the device is compromised. If it is, only a warning
 * dialog appears and navigation never starts. Otherwise a SplashDelayThread waits about one second
 * and posts handleIntent back to the UI thread. handleIntent records the launch source in secure
 * preferences and then picks the home screen or the login screen from stored login flags. The
 * class also keeps a static reference to the latest instance and offers SIM-detail helpers that
 * either request phone-state permission or build a JSON list of SIM serials.
 */
package com.dratevan.vodafone.ekyc.client.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import dratevan.device.security.SelfProtector;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.List;
import java.util.Set;

/**
 * This is the activity entry point. It presents a splash screen to the user
 * as the application is launching. On a rooted device it only shows a warning;
 * otherwise it waits for a brief, fixed amount of time and then moves on.
 */
public class ActivitySplash extends Activity {

    /**
     * Log Tag for this Class
     */
    private static final String TAG = ActivitySplash.class.getSimpleName();

    /**
     * Set in onCreate to the most recently created splash and returned by getInstance. It is null
     * until the first onCreate runs.
     */
    private static ActivitySplash instance;

    /**
     * Holds the FROM_BACKGROUND extra read in onCreate and passes it unchanged to every
     * home-screen intent. getStringExtra returns null when the extra is absent, so the empty
     * initial value is replaced by null in that case.
     */
    private String backgroundSource = "";

    /**
     * Becomes true only on the non-compromised path, after the delay thread has started. Nothing
     * shown here resets it.
     */
    public static boolean initialized = false;

    /**
     * The permission that getSimDetails checks and requests, and that buildSimInfoJson checks
     * before its pre-API-22 lookup.
     */
    String phonePermission = Manifest.permission.READ_PHONE_STATE;


    /**
     * On create override
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before any other work, so failures later in onCreate can be
        // reported.
        Fabric.with(this, new Crashlytics());
        // The title feature must be requested before setContentView; Android throws if the content
        // is already set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_splash);
        instance = this;
        this.backgroundSource = this.getIntent().getStringExtra("FROM_BACKGROUND");
        // On a compromised device no delay thread starts, so handleIntent never runs and the
        // screen stays on the warning dialog.
        if (SelfProtector.isDeviceCompromised()) {
            showRootedDialog();
        } else {
            // The thread's callback reaches the UI thread only after its one-second wait, so
            // applying the font afterwards still happens before navigation.
            startDelayThread();
            applyFont();
            initialized = true;
        }
    }

    /**
     * This method is used to apply font on the splash text
     */
    private void applyFont() {
        Typeface face = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Light.ttf");
        // layout_splash must contain a view with this id, or the setTypeface call below throws a
        // NullPointerException.
        final TextView textView = (TextView) findViewById(R.id.textView);
        textView.setTypeface(face);
    }

    /**
     * Start delay thread method is used to start Delay Thread
     * after delay this thread calls handleIntent()
     */
    private void startDelayThread() {
        new SplashDelayThread(this).start();
    }


    /**
     * Stores whether the app was launched from the Ecom partner app or in the normal flow,
     * then navigates on.
     */
    final void handleIntent() {

        // Logs each extra's key, value and class name for debugging only; this has no effect on
        // the branch chosen below.
        if (getIntent() != null) {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Object o = bundle.get(key);
                    AppLogger.debug(TAG, String.format("%s %s (%s)", key, o, o == null ? null : o.getClass().getName()));
                }
            } else {
                AppLogger.debug("bundle is null");
            }
        }
        // The partner path needs all three extras: the launch-source extra equal to the partner
        // value ignoring case, plus a non-empty order id and a non-empty AWB number. For example,
        // an order id with an empty AWB number falls through to the normal path.
        if (this.getIntent() != null && this.getIntent().hasExtra(SessionKeys.launchedFromKey) && this.getIntent().getStringExtra(SessionKeys.launchedFromKey) != null && !this.getIntent().getStringExtra(SessionKeys.launchedFromKey).isEmpty() && this.getIntent().getStringExtra(SessionKeys.launchedFromKey).equalsIgnoreCase("ECOM") && this.getIntent().hasExtra(SessionKeys.orderIdKey) && this.getIntent().getStringExtra(SessionKeys.orderIdKey) != null && !this.getIntent().getStringExtra(SessionKeys.orderIdKey).isEmpty() && this.getIntent().hasExtra(SessionKeys.awbNumberKey) && this.getIntent().getStringExtra(SessionKeys.awbNumberKey) != null && !this.getIntent().getStringExtra(SessionKeys.awbNumberKey).isEmpty()) {
            AppLogger.debug("From Sathi App");
            // The source marker and both ids are stored under SessionKeys entries, so later
            // screens can read which flow started the app.
            SecurePreferenceHelper.saveSecureString(this, SessionKeys.splashFromKey, "Ecomexpress");
            SecurePreferenceHelper.saveSecureString(this, SessionKeys.orderIdFromEcomKey, this.getIntent().getStringExtra(SessionKeys.orderIdKey));
            SecurePreferenceHelper.saveSecureString(this, SessionKeys.awbNumberFromEcomKey, this.getIntent().getStringExtra(SessionKeys.awbNumberKey));
            navigateToNextScreen();
        } else {
            AppLogger.debug("From Normal BAU");
            SecurePreferenceHelper.saveSecureString(this, SessionKeys.splashFromKey, "normalBAU");
            // The normal path overwrites both ids with empty strings, so ids from an earlier
            // partner launch do not linger.
            SecurePreferenceHelper.saveSecureString(this, SessionKeys.orderIdFromEcomKey, "");
            SecurePreferenceHelper.saveSecureString(this, SessionKeys.awbNumberFromEcomKey, "");
            navigateToNextScreen();
        }
    }

    /**
     * This Method would navigate to respective screen on the basis of the stored login state.
     */
    void navigateToNextScreen() {

        String otp = SecurePreferenceHelper.getSecureString(this, "isOTPVerified");
        String password = SecurePreferenceHelper.getSecureString(this, "isPasswordVerified");

        // The first matching branch wins. With isLogut true, any non-null OTP or password marker
        // opens the home screen. Otherwise a non-empty OTP marker defers to navigateToHomeOrLogin,
        // and every other case opens login. For example, isLogut false, OTP "" and password "x"
        // leads to login.
        if (SecurePreferenceHelper.getSecureBoolean(this, "isLogut") && otp != null) {
            Intent i = new Intent(ActivitySplash.this, HomeScreenActivityNew.class);
            i.putExtra("FROM_BACKGROUND", backgroundSource);
            startActivity(i);
        } else if (SecurePreferenceHelper.getSecureBoolean(this, "isLogut") && otp != null && password != null) {
            Intent i = new Intent(ActivitySplash.this, HomeScreenActivityNew.class);
            i.putExtra("FROM_BACKGROUND", backgroundSource);
            startActivity(i);
        } else if (SecurePreferenceHelper.getSecureBoolean(this, "isLogut") && password != null) {
            Intent i = new Intent(ActivitySplash.this, HomeScreenActivityNew.class);
            i.putExtra("FROM_BACKGROUND", backgroundSource);
            startActivity(i);
        } else if (otp != null && !otp.equals("")) {
            navigateToHomeOrLogin();
        } else if (otp != null && !otp.equals("") && password != null && !password.equals("")) {
            navigateToHomeOrLogin();
        } else {
            // This goes through the overridden startActivity, so the fade transition applies here
            // too.
            startActivity(new Intent(this, LoginActivity.class));
        }

    }

    /**
     * This Method would navigate to respective screen on the basis of the stored entity and sync data.
     */
    void navigateToHomeOrLogin() {

        String orgId = SecurePreferenceHelper.getSecureString(this, "entityName");
        String lastSyncDate = SecurePreferenceHelper.getSecureString(this, "lastSyncDate");
        // Any non-null lastSyncDate opens the home screen, because the else-if below covers the
        // same case without checking entityName. Only a null lastSyncDate sends the user to login.
        if (orgId != null && !orgId.equals("") && lastSyncDate != null) {
            Intent i = new Intent(ActivitySplash.this, HomeScreenActivityNew.class);
            i.putExtra("FROM_BACKGROUND", backgroundSource);
            startActivity(i);

        } else if (lastSyncDate != null) {
            Intent i = new Intent(ActivitySplash.this, HomeScreenActivityNew.class);
            i.putExtra("FROM_BACKGROUND", backgroundSource);
            startActivity(i);

        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Override the onBackPressed method
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Start new activity and apply the fade out transition
     */
    @Override
    public void startActivity(Intent intent) {
        // Every launch from this activity, including all navigation above, gets the stay and
        // fade_out animations. overridePendingTransition must follow the startActivity call to
        // take effect.
        super.startActivity(intent);
        overridePendingTransition(R.anim.stay, R.anim.fade_out);
    }

    /**
     * Override the onPause method
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Override the onStop method
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Finishing on any stop removes the splash once the next screen covers it or the app goes
        // to the background. Back navigation therefore never returns here.
        this.finish();
    }

    /**
     * Override the onResume method
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the last splash created, or null if onCreate has not run yet.
     */
    public static ActivitySplash getInstance() {
        return instance;
    }


    /**
     * If the permission is missing, this requests it and returns null, so callers must call again
     * after the user grants it. Any exception is logged and also yields null.
     */
    public JSONObject getSimDetails() {
        JSONObject simNumberObject = null;
        try {

            if (!hasPhonePermission(phonePermission)) {
                requestPhonePermission(phonePermission);
            } else {
                simNumberObject = buildSimInfoJson();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return simNumberObject;
    }

    /**
     * Builds an object of the form {"data":[{"0":"<serial>"},{"1":"<serial>"}]}, where each array
     * element has one key: the subscription's index in the list.
     */
    public JSONObject buildSimInfoJson() {

        JSONArray jsonArray = new JSONArray();
        JSONObject simNumberObject = null;
        // From API 22 all active subscriptions are read through SubscriptionManager. Older
        // releases report one SIM serial, under key "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(getApplicationContext());
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                // If fetching or walking the list throws, the catch only logs it. The method still
                // returns "data" holding whatever entries were added before the failure, possibly
                // none.
                for (int i = 0; i < subscriptionInfoList.size(); i++) {
                    simNumberObject = new JSONObject();
                    SubscriptionInfo subscriptionInfo = subscriptionInfoList.get(i);
                    Log.d(TAG, "number " + subscriptionInfo.getNumber());
                    Log.d(TAG, "network name : " + subscriptionInfo.getCarrierName());
                    Log.d(TAG, "country iso " + subscriptionInfo.getCountryIso());
                    // String.valueOf turns a null ICCID into the text "null" rather than skipping
                    // the entry.
                    simNumberObject.put(String.valueOf(i), String.valueOf(subscriptionInfo.getIccId()));
                    jsonArray.put(simNumberObject);
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }

            // simNumberObject is the last slot's object only; the full list is in jsonArray.
            if (simNumberObject != null) {
                AppLogger.info("simNumberSlotObject", "" + simNumberObject.toString());
            }

            AppLogger.info("jsonArray", "" + jsonArray.toString());

            try {
                JSONObject simNumberJsonObject = new JSONObject();
                simNumberJsonObject.put("data", jsonArray);
                return simNumberJsonObject;
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }

        } else {
            try {
                TelephonyManager tMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                int phoneStateP = ActivityCompat.checkSelfPermission(this, phonePermission);
                if (phoneStateP != PackageManager.PERMISSION_GRANTED) {
                    tMgr.getSimSerialNumber();

                }
                simNumberObject = new JSONObject();
                // A null serial becomes the text "null" here as well.
                simNumberObject.put(String.valueOf(0), String.valueOf(tMgr.getSimSerialNumber()));
                jsonArray.put(simNumberObject);

                AppLogger.info("", "" + simNumberObject.toString());

                JSONObject simNumberJsonObject = new JSONObject();
                simNumberJsonObject.put("data", jsonArray);

                AppLogger.info("simNumberJsonObject", "" + simNumberJsonObject.toString());

                return simNumberJsonObject;
            } catch (Exception ex) {
                AppLogger.errorWithThrowable(ex);
            }

        }
        // Reached only after a failure while building the result in either branch.
        return null;

    }

    /**
     * Method is used to request phone state permission in activity
     *
     * @param permission
     */
    private void requestPhonePermission(String permission) {
        // The toast appears only when the system reports that a rationale should be shown. The
        // request itself is made either way.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            Toast.makeText(this, "Phone state permission is required. Please allow it.", Toast.LENGTH_LONG).show();
        }
        // Request code 1 must match the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);

    }

    /**
     * On Request permission result method is used hold callback of user accept or deny permission
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as from an interrupted request, counts as a denial
                // and shows the toast. A grant starts no follow-up, so getSimDetails has to be
                // called again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission Denied. We can't get phone number.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Check dangerous permission if get or not
     *
     * @param permission
     * @return
     */
    private boolean hasPhonePermission(String permission) {
        // Below API 23 permissions are granted at install time, so the check short-circuits to
        // true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If the device is rooted this method reports it and shows a warning dialog
     */
    private void showRootedDialog() {
        // The event is reported to analytics and the error log before the dialog opens. The
        // dialog's RootWarningCallback closes the splash when the user proceeds.
        AnalyticsTracker.getInstance(this.getApplicationContext()).trackEvent("Non Activation Event Status", "GenerateOTP Status", getResources().getString(R.string.rooted_handset));
        AppLogger.error(getResources().getString(R.string.rooted_handset));
        new CustomAlertDialog(this, "", getResources().getString(R.string.rooted_handset), new RootWarningCallback(this)).show();
    }

}
