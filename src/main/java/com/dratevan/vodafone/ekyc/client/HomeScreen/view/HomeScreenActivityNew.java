/*
 * Runs the app's home screen. A bottom bar of four tabs swaps fragments into one container. The
 * activity also registers three daily alarms for the background submission service, starts
 * location recording, shows the survey and market-visit OTP dialogs, and can forward a redirect
 * status broadcast. onCreate binds the views and commits the home tab, then fetches the services
 * that later steps read. Each resume clears per-transaction preferences and static form holders,
 * refreshes the notification badge and may start the daily location sync. Between onStart and
 * onStop the activity also takes local broadcasts and EventBus events, which reopen the survey or
 * OTP dialogs.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationRequest;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.data.ValueChangeListener;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.login.view.ActivityRetailerDetails;
import com.dratevan.vodafone.ekyc.client.login.view.DratevanDeviceAdminReceiver;
import com.dratevan.vodafone.ekyc.client.notification.feedback.NotificationHelper;
import com.dratevan.vodafone.ekyc.client.notification.view.ClosedLoopConfirmationDialog;
import com.dratevan.vodafone.ekyc.client.notification.view.LetsGetStartedDialog;
import com.dratevan.vodafone.ekyc.client.notification.view.NotificationFragment;
import com.dratevan.vodafone.ekyc.client.otp.OtpDialog;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners.PostpaidCafForm;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners.PostpaidNeoActivationForm;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.validatecaf.PostpaidValidateAndSubmitCafFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.OrderListActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.ValidateSubmitCafFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form.PostpaidCafFormHandler;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form.PostpaidNonEkycForm;
import com.dratevan.vodafone.ekyc.client.service.BackgroundLastTransactionSubmissionService;
import com.dratevan.vodafone.ekyc.client.service.FusedLocationService;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.RegistrationIntentService;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.sync.HomeSyncTask;
import com.dratevan.vodafone.ekyc.client.trainingVideo.view.TrainingListFragment;
import com.dratevan.vodafone.ekyc.client.trainingVideo.view.TrainingVideoFragment;
import com.dratevan.vodafone.ekyc.client.trainingVideo.view.VideoPlayerFragment;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.EmptyStringArrays;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.service.ApiRequests;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Serves as the click listener for every tab. As a ValueChangeListener it also lets other screens
 * switch tabs or open reports by passing a numeric code to onValueChanged.
 */
public class HomeScreenActivityNew extends ActivityBase implements View.OnClickListener, ValueChangeListener {
    private FragmentManager fragmentManager;
    private ComponentName deviceAdminComponent;
    /**
     * Each flag is set the first time scheduleAlarms registers its alarm, so one activity instance
     * registers each alarm once. A new instance starts with all three false and registers them
     * again with the same request codes. AlarmManager then replaces the earlier alarm that uses an
     * equal PendingIntent.
     */
    private boolean dailyAlarmSet = false, morningAlarmSet = false, eveningAlarmSet = false;
    private BroadcastReceiver messageReceiver;
    ApiRequests loginService;
    private RequestService requestService;
    private BannerOfferStore notificationStore;
    /**
     * Built in initFacades with high accuracy. requestLocationSettings passes it to the settings
     * check, so initFacades must have run before that check.
     */
    private LocationRequest locationRequest;
    private StoreManagerApi homeService;
    private ServiceClient simExService;
    /**
     * Read once from the SIMEX service in initFacades. Only its first entry is used, parsed as
     * JSON by isRightEnabled.
     */
    private ArrayList<String> simExResponses;
    FrameLayout fragmentContainer;
    LinearLayout homeTab, profileTab, notificationTab, trainingTab, bottomBar;
    HomeScreenFragment homeFragment;
    MenuFragment reportsFragment;
    TrainingListFragment trainingVideoFragment;
    /**
     * Taken from the FROM_BACKGROUND intent extra in bindViews and passed to each new
     * HomeScreenFragment. It is null when the extra is absent.
     */
    private String fromBackground = "";
    /**
     * These dialog fields let a later call see whether a dialog of the same kind is still showing
     * and skip creating another. messageDialog also lets the OTP event dismiss the open OTP dialog
     * before a new one is shown.
     */
    private LetsGetStartedDialog notificationDialog;
    private OtpDialog messageDialog;
    private ClosedLoopConfirmationDialog alertDialog;
    private boolean hasPendingAction = false;
    /**
     * Filled by checkRdServices from seven secure boolean preferences, one per flag, and read only
     * inside that method.
     */
    private boolean startekChecked, morphoChecked, precisionChecked, mantraChecked, secugenChecked, tatvikChecked, gemaltoChecked;
    private TextView notificationCountView;
    /**
     * Feature and config lookups from the activation service. It is set in initFacades and must
     * exist before the redirect handling in onCreate and before checkRdVersions.
     */
    private KycService featureConfig;

    /**
     * Order matters here. The layout is bound before initFacades, because initFacades may hide the
     * training tab. initFacades sets requestService and featureConfig, which the new-day branch
     * and the redirect handling use. notificationStore must exist before the notification tab
     * click, whose handler reads it. bindViews has already committed the home fragment, so a
     * launch from a notification replaces it at once.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Crash reporting is started before any of the steps below.
        Fabric.with(this, new Crashlytics());
        // The layout is inflated into the base activity's container. bindViews then finds the
        // fragment container in that view and the tabs through the activity.
        bindViews(getLayoutInflater().inflate(R.layout.home_activity_new, containerLayout));
        initFacades();
        notificationStore = new BannerOfferStore(this);
        // initFacades has already tried this lookup, so it repeats only when that returned null.
        if (requestService == null)
            requestService = (RequestService) ServiceLocator.getInstance(this).getService("SER_OFFER_FACDE");
        deviceAdminComponent = new ComponentName(this, DratevanDeviceAdminReceiver.class);
        // Once the secure activation flag is true, the device admin request is skipped. Otherwise
        // checkDeviceAdmin asks only on models listed in its array.
        if(!SecurePreferenceHelper.getSecureBoolean(this,"elmKeyActivation"))
            checkDeviceAdmin();
        messageReceiver = new HomeScreenReceiver(this);
        // onPause calls this again, but the flags set here make that repeat register nothing for
        // this instance.
        scheduleAlarms();
        // When isNewDay reports true, the registration service is started and the request
        // service's session is cleared, once per new day as isNewDay decides.
        if (isNewDay()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
            requestService.clearSession();
        }
        handleEcomexpressRedirect();
        // hasExtra is checked before the flag is read. performClick goes through onClick and
        // selectTab, which replaces the home fragment with the notification fragment.
        if(getIntent().hasExtra("isFromNotification") && getIntent().getBooleanExtra("isFromNotification", false)){
           notificationTab.performClick();
        }
        requestPermissions();
    }
    /**
     * All six permissions are requested in one system prompt under request code 42, and the answer
     * arrives in onRequestPermissionsResult.
     */
    private void requestPermissions(){
        ActivityCompat.requestPermissions(this, new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS
        }, 42);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.info("HomeScreenActivityNew onDestroy");
    }

    /**
     * Only request code 136 is handled. On RESULT_OK both the helper's location updates and the
     * tracking service start. On RESULT_CANCELED a location entry is recorded with no location and
     * status -800. Other codes, such as the device admin request 1000, go only to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 136) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.i("TAG", "User agreed to make required location settings changes.");
                    startLocationUpdates();
                    startLocationTracking();
                    break;
                case Activity.RESULT_CANCELED:
                    Log.i("TAG", "User chose not to make required location settings changes.");
                    FusedLocationService.recordLocation(null, -800, homeService, this);
                    break;
            }
        }
    }

    /**
     * Updates start only when getInstance returns a helper. With null, nothing happens and no
     * error is raised.
     */
    private void startLocationUpdates() {
        LocationHelper helper = LocationHelper.getInstance(this);
        if(helper != null) {
            helper.startLocationUpdates(this);
        }
    }

    /**
     * Two fragment managers are checked for the same container. The framework manager is tested
     * for the training fragments and the support manager for the notification and menu fragments.
     * Leaving training, notification or reports starts a fresh instance of this activity and
     * finishes the current one, which rebuilds it on the home tab. A video in landscape only
     * leaves fullscreen. On the home tab, back closes an open drawer or else asks whether to exit.
     */
    @Override
    public void onBackPressed() {
        Fragment homeFragment = getSupportFragmentManager().findFragmentById(R.id.fl_home);
        android.app.Fragment fragment = getFragmentManager().findFragmentById(R.id.fl_home);
        FragmentManager manager = getSupportFragmentManager();
        if (fragment instanceof TrainingListFragment) {
            // popBackStack is asynchronous, so the count does not drop during the loop. Each pass
            // queues one pop, and that equals the number of entries present when the loop began.
            for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                manager.popBackStack();
            }
            Intent intent = new Intent(this, HomeScreenActivityNew.class);
            startActivity(intent);
            finish();
        } else if (fragment instanceof TrainingVideoFragment) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AppLogger.info("Home ", "flow orientation worked...:-)");
                VideoPlayerFragment.exitFullscreen();
            } else {
                VideoPlayerFragment.pause();
                getFragmentManager().popBackStack();
            }
        } else if (homeFragment instanceof NotificationFragment || homeFragment instanceof MenuFragment) {
            Intent intent = new Intent(this, HomeScreenActivityNew.class);
            startActivity(intent);
            finish();
        } else {
            if (!drawer.isMenuOpened())
                showErrorDialog(getResources().getString(R.string.want_to_exit_app));
            else
                drawer.closeMenu();
        }
    }

    /**
     * Only the first of the two button slots is filled. The exit question gets both buttons, and
     * any other message gets a single OK. ExitAppAction receives the same message text.
     */
    private void showErrorDialog(String error) {
        DialogButton buttons[] = new DialogButton[2];
        if (error.equalsIgnoreCase(getResources().getString(R.string.want_to_exit_app)))
            buttons[0] = DialogButton.BOTH;
        else
            buttons[0] = DialogButton.OK;
        ExitAppAction exitAppAction = new ExitAppAction(this, error);
        CustomAlertDialog alertDialog = new CustomAlertDialog(this, "", error, exitAppAction, buttons);
        alertDialog.show();
    }

    /**
     * When Play services are missing, an entry with status -803 is recorded, but the daily check
     * still runs. The date key is a hand-built, zero-padded year-month-day string: month index 2
     * and day 5 become 03 and 05. Tracking starts when validate returns true. When it returns
     * false, tracking starts if the first Boolean it put into maps is true.
     */
    public void checkDailySync() {
        Calendar calendar = Calendar.getInstance();
        ArrayList<Boolean> maps = new ArrayList<>();
        if(!checkPlayServices()){
            FusedLocationService.recordLocation(null, -803, homeService, this);
        }
        if (homeService.validate(calendar.get(Calendar.YEAR) + "-" + ((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1)) + "-" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)), maps) || maps.get(0))
            startLocationTracking();
    }
    /**
     * On any status other than SUCCESS, the Play services error dialog is shown with request code
     * 0 and false is returned. On SUCCESS nothing is shown.
     */
    private boolean checkPlayServices() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(status, this,0).show();
            return false;
        }
        return true;
    }

    /**
     * With the GPS provider enabled, an entry with status -801 is recorded and
     * FusedLocationService is started. Otherwise the location settings check through Play services
     * runs instead. Only the GPS provider is tested, so network location alone does not count.
     */
    private void startLocationTracking() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(gps_enabled){
            FusedLocationService.recordLocation(null, -801, homeService, this);
            Intent intent = new Intent(this, FusedLocationService.class);
            startService(intent);
        }
        else
            requestLocationSettings(this);
    }

    /**
     * connect returns at once, and the settings check is queued on the client. setAlwaysShow(true)
     * keeps the settings prompt offered. The outcome goes to LocationSettingsCallback, which holds
     * this activity.
     */
    private void requestLocationSettings(final Context context){
        com.google.android.gms.common.api.GoogleApiClient googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(context)
                .addApi((com.google.android.gms.common.api.Api) com.google.android.gms.location.LocationServices.API).build();
        googleApiClient.connect();
        com.google.android.gms.location.LocationSettingsRequest.Builder mSettingsBuilder = new com.google.android.gms.location.LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        mSettingsBuilder.setAlwaysShow(true);
        com.google.android.gms.location.LocationServices.SettingsApi.checkLocationSettings(googleApiClient, mSettingsBuilder.build())
                .setResultCallback(new LocationSettingsCallback(this));
    }

    /**
     * Each return to this screen resets the menu selection and activity code, and blanks the
     * per-transaction keys so a new flow starts from empty values. The daily sync runs only with
     * fine or coarse location permission. Without either, nothing is tracked until a later resume
     * finds the permission granted.
     */
    @Override
    protected void onResume() {
        AppLogger.info("Log-------- onResume HomescreenActivityNew");
        super.onResume();
        menuAdapter.selectItemSilently(0);
        setActivityCode(0);
        SecurePreferenceHelper.saveSecureString(this, "isPreToPost", "");
        SecurePreferenceHelper.saveSecureString(this, "transactionId", "");
        SecurePreferenceHelper.saveSecureBoolean(this, "isSimExTaskCompleted", true);
        SecurePreferenceHelper.saveSecureString(this, "CustMSISDN", "");

        // A null or whitespace-only stored entity triggers the refresh. notificationStore is
        // checked because the refresh needs it.
        if ((SecurePreferenceHelper.getSecureString(this, "customerSplRechargeEntity") == null || SecurePreferenceHelper.getSecureString(this, "customerSplRechargeEntity").trim().equals("")) && notificationStore != null) {
            notificationStore.updateCustomerSpecialRecharge();
        }
        // Passing false lets a due showing on resume add to the count that showNotificationIfDue
        // limits.
        showNotificationIfDue(false);
        NotificationHelper.cancelMarketVisitNotification(this);
        clearPostpaidNeoState();
        clearNonEkycState();
        if(hasLocationPermission())
            checkDailySync();
    }

    /**
     * Either fine or coarse location counts as granted.
     */
    private boolean hasLocationPermission() {
        return (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Only request code 200 is handled. The daily sync starts only when grantResults is non-empty
     * and its first entry is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkDailySync();
                } else
                   hasLocationPermission();
        }
    }

    /**
     * Fetches each service from ServiceLocator by key and keeps a field that is already set. The
     * training tab is hidden when the feature config lacks the training circle value, so bindViews
     * must have run first. The OTP auto-populate setting is stored only when it is present and not
     * the text null.
     */
    private void initFacades() {
        featureConfig = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000L); // 10 seconds, in milliseconds
        locationRequest.setFastestInterval(5000L); // 5 seconds, in milliseconds
        if (requestService == null)
            requestService = (RequestService) ServiceLocator.getInstance(this).getService("SER_OFFER_FACDE");
        homeService = (StoreManagerApi) ServiceLocator.getInstance(this).getService("SER_HOME_FACDE");
        if(simExService == null)
            simExService = (ServiceClient) ServiceLocator.getInstance(this).getService("SER_SIMEX_ACTIVATION_FACDE");
        // The keys are read once here and parsed later by isRightEnabled.
        simExResponses = simExService.getKeys();
        if (loginService == null)
            loginService = (ApiRequests) ServiceLocator.getInstance(this).getService("SER_LOGIN_FACDE");
        if (!featureConfig.hasValue("trainingModuleCircle")) {
            trainingTab.setVisibility(View.GONE);
        }
        String isAutoPopulate = featureConfig.getConfig("isOtpAutoPopulate");
        if (isAutoPopulate != null && !isAutoPopulate.equalsIgnoreCase("null"))
            SecurePreferenceHelper.saveSecureString(this, "IS_OTP_AUTOPOPULATE", isAutoPopulate);
    }


    /**
     * Registration happens here and removal in onStop. The receiver and the EventBus subscriptions
     * therefore receive only while the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter(HomeSyncTask.getHomeActivityName()));
        EventBus.getDefault().register(this);
    }

    /**
     * Removes both registrations made in onStart. Without the EventBus unregister, the next
     * onStart would register again, and EventBus throws when a subscriber is registered twice.
     */
    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onStop();
        EventBus.getDefault().unregister(this);
        AppLogger.info("HomeScreenActivityNew onStop");
    }

    /**
     * Runs on every pause. After onCreate has set all three flags, it registers nothing new for
     * this instance.
     */
    @Override
    protected void onPause() {
        super.onPause();
        scheduleAlarms();
    }

    /**
     * Runs after onResume has finished. The RD version check is skipped while the SessionState
     * flag is set.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!SessionState.getInstance().isFlag()) {
            checkRdVersions();
        }
    }

    /**
     * Registers three daily repeating wake-up alarms that start
     * BackgroundLastTransactionSubmissionService. Request codes 100, 200 and 300 keep them as
     * separate PendingIntents. A target time that has already passed today moves to the same time
     * tomorrow, and both branches then make the same call. For example, at 10:30 the 09:00 alarm
     * first fires tomorrow at 09:00, while the 21:00 alarm fires tonight.
     */
    private void scheduleAlarms() {
        PendingIntent pendingIntent;
        Date dateToday = new Date();
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.setTime(dateToday);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (!dailyAlarmSet) {
            dailyAlarmSet = true;
            Calendar timeNow = Calendar.getInstance();
            // 09:00 on the 24-hour clock. Milliseconds are not cleared and keep the current value.
            timeNow.set(Calendar.HOUR_OF_DAY, 9);
            timeNow.set(Calendar.MINUTE, 0);
            timeNow.set(Calendar.SECOND, 0);
            Intent i = new Intent(this, BackgroundLastTransactionSubmissionService.class);
            pendingIntent = PendingIntent.getService(this, 100, i, PendingIntent.FLAG_UPDATE_CURRENT);
            long interval = AlarmManager.INTERVAL_DAY;
            if (timeNow.before(calendarToday)) {
                timeNow.add(Calendar.DATE, 1);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeNow.getTimeInMillis(), interval, pendingIntent);
            } else
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeNow.getTimeInMillis(), interval, pendingIntent);
        }

        if (!morningAlarmSet) {
            morningAlarmSet = true;
            Calendar priorAlarm = Calendar.getInstance();
            // Calendar.HOUR is the 12-hour field, so this sets 3 o'clock within the current AM or
            // PM half. Run in the morning it gives 03:00, and run in the afternoon 15:00, before
            // the past-time check.
            priorAlarm.set(Calendar.HOUR, 3);
            priorAlarm.set(Calendar.MINUTE, 0);
            priorAlarm.set(Calendar.SECOND, 0);
            Intent priorAlarmIntent = new Intent(this, BackgroundLastTransactionSubmissionService.class);
            pendingIntent = PendingIntent.getService(this, 200, priorAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            long interval = AlarmManager.INTERVAL_DAY;
            if (priorAlarm.before(calendarToday)) {
                priorAlarm.add(Calendar.DATE, 1);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, priorAlarm.getTimeInMillis(), interval, pendingIntent);
            } else
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, priorAlarm.getTimeInMillis(), interval, pendingIntent);
        }

        // Uses HOUR_OF_DAY, so this is 21:00 whatever the time of the call. Request code 300 keeps
        // it apart from the other two alarms.
        if (!eveningAlarmSet) {
            eveningAlarmSet = true;
            Calendar eveningAlarm = Calendar.getInstance();
            eveningAlarm.set(Calendar.HOUR_OF_DAY, 21);
            eveningAlarm.set(Calendar.MINUTE, 0);
            eveningAlarm.set(Calendar.SECOND, 0);
            Intent eveningAlarmIntent = new Intent(this, BackgroundLastTransactionSubmissionService.class);
            pendingIntent = PendingIntent.getService(this, 300, eveningAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            long interval = AlarmManager.INTERVAL_DAY;
            if (eveningAlarm.before(calendarToday)) {
                eveningAlarm.add(Calendar.DATE, 1);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, eveningAlarm.getTimeInMillis(), interval, pendingIntent);
            } else
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, eveningAlarm.getTimeInMillis(), interval, pendingIntent);
        }

    }

    /**
     * Compares the device model with each array entry and calls requestDeviceAdmin once for every
     * matching entry. With no match nothing is shown.
     */
    private void checkDeviceAdmin() {
        for (int i = 0; i < EmptyStringArrays.emptyStrings.length; i++) {
            if (Build.MODEL.equals(EmptyStringArrays.emptyStrings[i])) {
                requestDeviceAdmin();
            }
        }
    }

    /**
     * Opens the system screen that activates the device admin component built in onCreate. The
     * result returns under request code 1000.
     */
    private void requestDeviceAdmin() {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                deviceAdminComponent);
        startActivityForResult(intent, 1000);
    }

    /**
     * Loads the seven stored flags. When at least one is set, it probes installed packages one at
     * a time. Because && short-circuits, it stops at the first package found, and the last package
     * is probed only when none of the first six is installed. Any exception is logged and not
     * rethrown.
     */
    final void checkRdServices(){
        try {
            startekChecked = SecurePreferenceHelper.getSecureBoolean(this, "startekCheck");
            morphoChecked = SecurePreferenceHelper.getSecureBoolean(this, "morphoCheck");
            precisionChecked = SecurePreferenceHelper.getSecureBoolean(this, "precisionCheck");
            mantraChecked = SecurePreferenceHelper.getSecureBoolean(this, "mantraCheck");
            secugenChecked = SecurePreferenceHelper.getSecureBoolean(this, "secugenCheck");
            tatvikChecked = SecurePreferenceHelper.getSecureBoolean(this, "tatvikCheck");
            gemaltoChecked = SecurePreferenceHelper.getSecureBoolean(this, "gemaltoCheck");
            if (precisionChecked || morphoChecked || startekChecked || secugenChecked || mantraChecked || tatvikChecked || gemaltoChecked) {
                if (!FileUtils.isAppInstalled("com.precision.pb510.rdservice", this)
                        && !FileUtils.isAppInstalled("com.scl.rdservice", this)
                        && !FileUtils.isAppInstalled("com.acpl.registersdk", this)
                        && !FileUtils.isAppInstalled("com.secugen.rdservice", this)
                        && !FileUtils.isAppInstalled("com.mantra.rdservice", this)
                        && !FileUtils.isAppInstalled("com.tatvik.bio.tmf20", this)) {
                    FileUtils.isAppInstalled("com.rd.gemalto.com.rdserviceapp", this);
                }
            }
        }catch(Exception ex){
            AppLogger.errorWithThrowable(ex);
        }
    }
    /**
     * Every tab gets this activity as its click listener. fragmentManager and fromBackground are
     * set before selectTab(homeTab), because that call reads both and commits the first home
     * fragment.
     */
    private void bindViews(View view) {
        fragmentContainer = (FrameLayout) view.findViewById(R.id.fl_home);
        homeTab = (LinearLayout) findViewById(R.id.ll_home_base);
        profileTab = (LinearLayout) findViewById(R.id.ll_profile_base);
        notificationTab = (LinearLayout) findViewById(R.id.ll_noti_base);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        notificationCountView = (TextView) findViewById(R.id.tvNotificationCount);
        trainingTab = (LinearLayout) findViewById(R.id.ll_training);
        bottomBar.setVisibility(View.VISIBLE);
        homeTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);
        notificationTab.setOnClickListener(this);
        trainingTab.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        fromBackground = getIntent().getStringExtra("FROM_BACKGROUND");
        selectTab(homeTab);
    }

    /**
     * A tab that is already selected has no click listener, so repeated taps on the current tab
     * never reach here.
     */
    @Override
    public void onClick(View view) {
        view.getId();
        selectTab(view);
    }

    /**
     * First restyles every bottom bar child. The given view gets the red tint and loses its click
     * listener, and the other tabs get the faint tint and regain it. Then the container's fragment
     * is swapped for the chosen tab. The training tab is the exception: it only starts the
     * pending-type load through showPendingDialog.
     */
    private void selectTab(View view) {
        int id = view.getId();
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            AppLogger.debug("viewId "+ id + "R.id.ll_noti_base 2131689919  -=---> "+bottomBar.getChildCount());
            LinearLayout mainLayout = (LinearLayout) bottomBar.getChildAt(i);
            ImageView img = null;
            TextView tv;
            // Child index 2 is laid out differently, so its icon and label are found by id. The
            // other tabs must hold the icon as first child and the label as second, or the casts
            // fail.
            if(i == 2){
                img = (ImageView) mainLayout.findViewById(R.id.iv_noti_base);
                tv = (TextView) mainLayout.findViewById(R.id.tvNotifincation);
            }else {
                img = (ImageView) mainLayout.getChildAt(0);
                tv = (TextView) mainLayout.getChildAt(1);
            }
            // View equality is identity here, so only the exact view that was passed in is
            // highlighted.
            if (!bottomBar.getChildAt(i).equals(view)) {
                DrawableCompat.setTint(img.getDrawable(), ContextCompat.getColor(this, R.color.faint_txt_black));
                img.setColorFilter(ContextCompat.getColor(this, R.color.faint_txt_black), PorterDuff.Mode.SRC_ATOP);
                tv.setTextColor(ContextCompat.getColor(this, R.color.faint_txt_black));
                mainLayout.setOnClickListener(this);

            } else {
                DrawableCompat.setTint(img.getDrawable(), ContextCompat.getColor(this, R.color.redText));
                img.setColorFilter(ContextCompat.getColor(this, R.color.redText), PorterDuff.Mode.SRC_ATOP);
                tv.setTextColor(ContextCompat.getColor(this, R.color.redText));
                mainLayout.setOnClickListener(null);
            }
        }
        switch (id) {
            case R.id.ll_home_base:
                String entityName = SecurePreferenceHelper.getSecureString(HomeScreenActivityNew.this, "entityName");
                // The title falls back from the stored entity name to the retailer name, then to
                // the partner string. Empty values count as missing.
                if (entityName != null && !entityName.equals("")) {
                    setTitle(entityName);
                } else if (ActivityRetailerDetails.getRetailerName() != null && !ActivityRetailerDetails.getRetailerName().isEmpty())
                    setTitle(ActivityRetailerDetails.getRetailerName());
                else
                    setTitle(getString(R.string.partner));
                Bundle fBackground = new Bundle();
                fBackground.putString("FROM_BACKGROUND", fromBackground);
                homeFragment = new HomeScreenFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                homeFragment.setArguments(fBackground);
                fragmentTransaction.replace(fragmentContainer.getId(), homeFragment);
                fragmentTransaction.commit();
                break;
            case R.id.ll_profile_base:
                setTitle("Reports");
                reportsFragment = new MenuFragment();
                FragmentTransaction reportsTransaction = fragmentManager.beginTransaction();
                reportsTransaction.setCustomAnimations(R.anim.fragment_slide_up, 0);
                reportsTransaction.replace(fragmentContainer.getId(), reportsFragment);
                reportsTransaction.commit();
                break;
            case R.id.ll_noti_base:
                setTitle("Notification");
                notificationStore.setMarketVisitOtpNotified(true);
                updateNotificationBadge();
                NotificationHelper.cancelMarketVisitNotification(this);
                NotificationFragment notificationFragment = new NotificationFragment();
                FragmentTransaction notificationTransaction = fragmentManager.beginTransaction();
                notificationTransaction.setCustomAnimations(R.anim.fragment_slide_up, 0);
                notificationTransaction.replace(fragmentContainer.getId(), notificationFragment);
                // commitAllowingStateLoss lets this commit go ahead after state has been saved,
                // where a plain commit would throw. The other tabs use plain commit.
                notificationTransaction.commitAllowingStateLoss();
                break;
            case R.id.ll_training:
                showPendingDialog();
                break;
        }
    }

    /**
     * version_code stays 0 if the package lookup fails. The method returns early only when all
     * seven configs equal the empty string, and a null config does not count as empty. The RD apps
     * are checked only when the stored version is at least the current one; otherwise the current
     * version is stored. With 41 stored and 42 installed, the first post-resume stores 42 and
     * skips the check, and later ones run it.
     */
    private void checkRdVersions() {
        int version_code = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version_code = packageInfo.versionCode;
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }
        try {
            String startek_version = featureConfig.getConfig("starteckRDCheck");
            String morpho_version = featureConfig.getConfig("morphoRDCheck");
            String precision_version = featureConfig.getConfig("precisionRDCheck");
            String mantra_version = featureConfig.getConfig("mantraRDCheck");
            String secugen_version = featureConfig.getConfig("secugenRDCheck");
            String tatvik_version = featureConfig.getConfig("tatvikRDCheck");
            String gemalto_version = featureConfig.getConfig("gemaltoRDCheck");
            if ("".equals(startek_version) && "".equals(morpho_version) && "".equals(precision_version) && "".equals(mantra_version) && "".equals(secugen_version) && "".equals(tatvik_version) && "".equals(gemalto_version)){
                return;
            }
            if (SecurePreferenceHelper.containsSecureKey(this, "ekyc_version_code")) {
                if (SecurePreferenceHelper.getSecureInt(this, "ekyc_version_code") >= version_code) {
                    checkRdServices();
                } else {
                    SecurePreferenceHelper.saveSecureInt(this, "ekyc_version_code", version_code);
                }
            } else {
                SecurePreferenceHelper.saveSecureInt(this, "ekyc_version_code", version_code);
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }
    }
    /**
     * Parses the first SIMEX key as JSON and reads the right by name. An absent name returns
     * false. A value that is non-empty and not the text null returns whether it equals Y, ignoring
     * case. An empty or null list, an empty or null-text value, and any parse error all return
     * true. For example, {"X":"n"} gives false for X, and {"X":""} gives true.
     */
    private Boolean isRightEnabled(String value){
        if(simExResponses != null && !simExResponses.isEmpty()){
            try {
                JSONObject object = new JSONObject(simExResponses.get(0).toString());
                if(!object.has(value)){
                    return false;
                }
                String rightStatus = object.getString(value);
                if(!rightStatus.equals("null") && !rightStatus.isEmpty()){
                    return (rightStatus.equalsIgnoreCase("Y")) ? true : false;
                }
              }
            catch (Exception ex){
                AppLogger.errorWithThrowable(ex);
            }
        }
        return true;
    }

    /**
     * Runs only when the splash preference holds the redirect marker. With the digital right and
     * the digital sale feature both on, an intent whose Redirect extra matches the marker sends an
     * order status broadcast. That broadcast carries the status, the order id and the stored AWB
     * number, after which the preferences are reset and the task is ended. Without a matching
     * extra, the order list opens instead. A missing right or feature shows a one-button error
     * dialog.
     */
    private void handleEcomexpressRedirect() {
        String menuName = SecurePreferenceHelper.getSecureString(this, SessionKeys.splashFromKey);
        if (menuName != null && !menuName.isEmpty() && menuName.equals("Ecomexpress")) {
            if (isRightEnabled(getString(R.string.DIGITAL)) && featureConfig.hasValue("isDigitalSale")) {
                if (getIntent() != null && getIntent().hasExtra("Redirect")
                        && getIntent().getStringExtra("Redirect") != null && !getIntent().getStringExtra("Redirect").isEmpty() && getIntent().getStringExtra("Redirect").equalsIgnoreCase("Ecomexpress")) {
                    AppLogger.debug("In neo Broadcast");
                    Intent intent = new Intent();
                    intent.setAction("com.dratevan.vodafoneconnect.action.ORDER_STATUS");
                    intent.putExtra("FROM", "VodafoneConnect");

                    intent.putExtra("STATUS", getIntent().getStringExtra("STATUS"));
                    intent.putExtra("ORDERID", getIntent().getStringExtra("orderCode"));
                    intent.putExtra(SessionKeys.awbNumberKey, SecurePreferenceHelper.getSecureString(this, SessionKeys.awbNumberFromEcomKey));
                    // Below API 24 a single implicit broadcast is sent. From API 24 on, nothing is
                    // sent when no receiver resolves.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        sendBroadcast(intent);
                    } else {
                        // Send the broadcast explicitly to each matching receiver

                        Intent implicit = new Intent(intent);

                        List<ResolveInfo> resInfos = getPackageManager().queryBroadcastReceivers(implicit, 0);
                        for (ResolveInfo rs : resInfos) {
                            // The same Intent is readdressed on each pass. Each sendBroadcast call
                            // happens before the next setClassName, so every resolved receiver is
                            // targeted in turn.
                            implicit.setClassName(rs.activityInfo.packageName, rs.activityInfo.name);
                            sendBroadcast(implicit);
                        }
                    }

                    AppLogger.debug("In neo Broadcast STATUS " + getIntent().getStringExtra("STATUS"));
                    AppLogger.debug("In neo Broadcast ORDERID " + getIntent().getStringExtra("orderCode"));
                    AppLogger.debug("In neo Broadcast AWB_NUMBER " + SecurePreferenceHelper.getSecureString(this, SessionKeys.awbNumberFromEcomKey));
                    // The marker and stored ids are reset before finishing, so the next launch
                    // takes the normal path instead of redirecting again.
                    SecurePreferenceHelper.saveSecureString(this, SessionKeys.splashFromKey, "normalBAU");
                    SecurePreferenceHelper.saveSecureString(this, SessionKeys.orderIdFromEcomKey, "");
                    SecurePreferenceHelper.saveSecureString(this, SessionKeys.awbNumberFromEcomKey, "");
                    // finishAndRemoveTask needs API 21 and finishAffinity needs API 16. Below API
                    // 16 neither runs and the activity stays open.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        finishAndRemoveTask();
                    else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        finishAffinity();
                } else {
                    Intent intent = new Intent(this, OrderListActivity.class);
                    intent.putExtra("isFrom","Ecomexpress");
                    startActivity(intent);
                }
            }else{
                showErrorDialog(getString(R.string.NO_NEO_RIGHTS));
            }
        }
    }


    /**
     * Refreshes the badge first, so the badge updates even on Sundays or outside the survey
     * window, where the method then returns. A showing is due when the dialog was never shown or
     * its stored trigger time has passed. A due showing gets a new trigger time and a rescheduled
     * alarm. If a survey is unnotified, it also gets a dialog: the get-started dialog normally, or
     * the non-cancelable closed-loop one once the last survey was closed.
     */
    private void showNotificationIfDue(boolean forceClosedLoop) {

        updateNotificationBadge();
        /*
        Get calendar day.
        Will be used to get alarm time.
         */
        Calendar calendar = Calendar.getInstance();

        /*
        If notification disabled or is sunday then do no show notifcation
         */
        if (NotificationHelper.isOutsideSurveyWindow(this)) return;
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) return;

        if (notificationStore.isSurveyNoticeExpired()) {
            notificationStore.deleteSurveyNotifications();
        }
        notificationStore.addNotificationColumns();
        // A value of -1 means no trigger time is stored. In that case only a never-shown dialog
        // counts as due.
        long notificationTime  = notificationStore.getSurveyNextTriggerTime();
        // The event-driven path passes true, so a due alarm does not use up one of the counted
        // showings; a resume counts only when the dialog is due.
        if (!forceClosedLoop && (!notificationStore.isSurveyDialogShown() || (notificationTime != -1 && notificationTime < calendar.getTimeInMillis())))
            notificationStore.incrementSurveyNotificationCount();

        /*
        Abort if number of notification has exceeded the limit.
         */

        if (notificationStore.getSurveyNotificationCount() > 2) return;
        // Reached only while the stored count is at most 2. The same due test as the increment
        // above decides whether to reschedule and show.
        if (!notificationStore.isSurveyDialogShown() || (notificationTime != -1 && notificationTime < calendar.getTimeInMillis())) {
            notificationStore.setSurveyDialogShown(true);
            /*
            Next Notification Time, four hours from now
             */
            Calendar nextTime = Calendar.getInstance();
            nextTime.setTimeInMillis(calendar.getTimeInMillis() + 14400000L);

            /*
            Set next notification time
             */
            notificationStore.setSurveyNextTriggerTime(nextTime.getTimeInMillis());
            /*
            Set alarm for next notification time.
             */
            NotificationHelper.cancelAlarm(getApplicationContext());
            NotificationHelper.scheduleAlarm(this, nextTime.getTimeInMillis());
            /*
            Show dialog.
             */
            if (notificationStore.hasUnnotifiedSurvey()) {
                NotificationHelper.cancelSurveyNotification(this);
                // The fallback text appears when the stored survey message is not valid JSON or
                // lacks a message field. The parse error is only printed.
                String message = "Default Message";
                String jsonText = notificationStore.getSurveyMessage();
                try {
                    JSONObject object = new JSONObject(jsonText);
                    message = object.getString("message");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Each dialog is created only when no instance of it is still showing, so repeated
                // events never stack dialogs.
                if (!notificationStore.isLastSurveyClose()) {
                    if (!(notificationDialog != null && notificationDialog.isShowing())) {
                        notificationDialog = new LetsGetStartedDialog(this, message);
                        notificationDialog.setListener(new OpenSurveyAction(this));
                        notificationDialog.show();
                    }
                } else {
                    if (!(alertDialog != null && alertDialog.isShowing())) {
                        alertDialog = new ClosedLoopConfirmationDialog(this, message);
                        alertDialog.setListener(new HomeResponseListener(this));
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                }
            }
        }
    }

    /**
     * EventBus delivers both events on the main thread, which the dialog code needs. This event
     * goes through the survey path with true, so it does not add to the showing count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyPlaceholderTwo event) {
        showNotificationIfDue(true);
    }
    /**
     * An OTP dialog that is still open is dismissed first, so the new message replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyPlaceholderOne event) {
        if (messageDialog != null && messageDialog.isShowing())
            messageDialog.dismiss();
        showMarketVisitOtpDialog();
    }


    /**
     * Handles three codes. Code 1 loads training content and highlights the training tab. Codes
     * 115 and 116 first select the reports tab, which commits a plain MenuFragment. They then
     * replace it with one whose argument names the banner opened, dashboard or income. Any other
     * code does nothing.
     */
    @Override
    public void onValueChanged(int i, boolean value) {
        switch (i){
            case 1:
                showPendingDialog();
                selectTab(trainingTab);
                break;
            case 115:
                selectTab(profileTab);
                reportsFragment = new MenuFragment();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("FromMyDashBoardBanner", "myDashboard");
                reportsFragment.setArguments(bundle);
                ft.setCustomAnimations(R.anim.fragment_slide_up, 0);
                ft.replace(fragmentContainer.getId(), reportsFragment);
                ft.commit();
                break;
            case 116:
                selectTab(profileTab);
                reportsFragment = new MenuFragment();
                FragmentTransaction ft1 = fragmentManager.beginTransaction();
                Bundle bundle1 = new Bundle();
                bundle1.putString("FromMyIncomeBanner", "myIncome");
                reportsFragment.setArguments(bundle1);
                ft1.setCustomAnimations(R.anim.fragment_slide_up, 0);
                ft1.replace(fragmentContainer.getId(), reportsFragment);
                ft1.commit();
        }
    }

    /**
     * Shows 1 for an unnotified survey whose last instance was not closed. A pending market-visit
     * OTP raises this to 2. With no survey shown, the OTP only makes the view visible and keeps
     * whatever text it already held.
     */
    public void updateNotificationBadge() {
        if (notificationStore.hasUnnotifiedSurvey() && !notificationStore.isLastSurveyClose()) {
            notificationCountView.setVisibility(View.VISIBLE);
            notificationCountView.setText("1");
        } else {
            notificationCountView.setVisibility(View.INVISIBLE);
        }
        if(notificationStore.hasUnnotifiedMarketVisitOtp()){
            if(notificationCountView.getVisibility() == View.VISIBLE) {
                notificationCountView.setText("2");
            } else
                notificationCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilt on every showPendingDialog call. The keys are localized display strings, so pending
     * types must match that text exactly.
     */
    HashMap<String, String> titleToCode;
    /**
     * Joins the codes of the pending types, comma separated, in list order. Pending Recharge
     * followed by the MNP title gives recharge,mnp, and a type missing from the map adds the text
     * null. TrainingVideoLoadTask receives the joined string, which is empty when nothing is
     * pending.
     */
    private void showPendingDialog(){
        String typeFormatted = "";
        titleToCode = new HashMap<>();
        titleToCode.put(getString(R.string.postpaidNeo), "neo");
        titleToCode.put(getString(R.string.simex), "simex");
        titleToCode.put(getString(R.string.update_customer_kyc), "baseVerification");
        titleToCode.put(getString(R.string.mnp), "mnp");
        titleToCode.put(getString(R.string.postpaid), "postpaid");
        titleToCode.put(getString(R.string.new_conn), "prepaid");
        titleToCode.put(getString(R.string.gst_registrn), "gst");
        titleToCode.put("Recharge", "recharge");
        titleToCode.put(getString(R.string.preTopost), "PreToPost");
        titleToCode.put(getString(R.string.post_to_pre), "PostToPre");
        ArrayList<String> pending = homeService.getValues("");
        if (pending != null && pending.size() > 0) {
            for (int i = 0; i < pending.size(); i++) {
                String type = pending.get(i);
                if (typeFormatted.isEmpty())
                    typeFormatted += titleToCode.get(type);
                else
                    typeFormatted += "," + titleToCode.get(type);
            }
        }
        TrainingVideoLoadTask task = new TrainingVideoLoadTask(this, this, typeFormatted);
        task.execute();
    }

    /**
     * Does nothing when the stored message is empty. With valid JSON it cancels the system
     * notification, shows a non-cancelable OTP dialog, and only then marks the OTP notified. A
     * parse failure is logged, shows no dialog and leaves the flag unchanged.
     */
    public void showMarketVisitOtpDialog(){
        String message = notificationStore.getMarketVisitOtpMessage();
        if (!message.equals("")) {
            try {
                JSONObject object = new JSONObject(message);
                NotificationHelper.cancelMarketVisitNotification(this);
                messageDialog = new OtpDialog(this, object);
                messageDialog.setCancelable(false);
                messageDialog.show();
                notificationStore.setMarketVisitOtpNotified(true);
            } catch (JSONException je) {
                AppLogger.errorWithThrowable(je);
            }
        }
    }

    /**
     * Runs on each resume, so a Postpaid Neo flow left partway restarts with no saved view,
     * controllers, error code, edit confirmation or stored images.
     */
    private void clearPostpaidNeoState() {
        // Together they clear the static Postpaid Neo form state.
        PostpaidValidateAndSubmitCafFragment.setSavedView(null);
        PostpaidValidateAndSubmitCafFragment.setActivationController(null);
        PostpaidValidateAndSubmitCafFragment.setValidateController(null);
        PostpaidValidateAndSubmitCafFragment.setSubmitController(null);
        PostpaidValidateAndSubmitCafFragment.setErrorCode(null);
        PostpaidValidateAndSubmitCafFragment.setEditConfirmed(false);
        SecurePreferenceHelper.saveSecureString(this, "tariffEnrolImage", "");
        SecurePreferenceHelper.saveSecureString(this, "employeeImage", "");
        SecurePreferenceHelper.saveSecureString(this, "previousOperatorBill", "");
        SecurePreferenceHelper.saveSecureString(this, "authorizationLetter", "");
        SecurePreferenceHelper.saveSecureString(this, "otherImages", "");
    }

    /**
     * Runs on each resume alongside clearPostpaidNeoState. It blanks the stored non-eKYC answers
     * and scan data to empty strings, then resets the static handlers, cached view and error
     * status.
     */
    private void clearNonEkycState() {
        SecurePreferenceHelper.saveSecureString(this, "maritalStatus", "");
        SecurePreferenceHelper.saveSecureString(this, "gender", "");
        SecurePreferenceHelper.saveSecureString(this, "requiredGeoTag", "");
        SecurePreferenceHelper.saveSecureString(this, "poi_data_json", "");
        SecurePreferenceHelper.saveSecureString(this, "aadhar_qr_data", "");
        SecurePreferenceHelper.saveSecureString(this, "submitcafjson", "");
        SecurePreferenceHelper.saveSecureString(this, "isFromPreToPost", "");
        SecurePreferenceHelper.saveSecureString(this, "subsciber_alternate_number_non_ekyc_postpaid", "");
        // These clear the static non-eKYC form holders.
        ValidateSubmitCafFragment.setValidationHandler(null);
        ValidateSubmitCafFragment.setSubmitHandler(null);
        ValidateSubmitCafFragment.setCachedView(null);
        ValidateSubmitCafFragment.setErrorStatus(null);
    }
}
