/*
 * Builds a common screen frame for activities: a custom action bar and a left overlay navigation
 * drawer showing the retailer's name and picture, with menu rows shown or hidden by a check on the
 * activation service. onCreate must look up the services through ServiceLocator before it builds
 * the views, and build the views before it sets menu visibility. Each resume checks whether the
 * stored last-sync day is before today and, if so, restarts the sync manager and clears two
 * services' data. Failures reported by the sync become upgrade dialogs or messages. Static state
 * lets refreshProfile run without an instance, and helpers check token expiry and the start of a
 * new day.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.synccore.sync.SyncObserver;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.BroadcastReceiverForUsbConnection;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.login.view.ActivityRetailerDetails;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;
import com.dratevan.vodafone.ekyc.core.verification.api2.VerificationClient;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.me.JSONException;

public class AppCompactActivityBase extends AppCompatActivity implements View.OnClickListener, SyncObserver
{
    /**
     * Holds the most recently created instance; refreshProfile, checkDailySync and initFacades
     * read preferences or services through it, so it must be set before initFacades runs.
     */
    static Context appContext;

    final static String TAG = AppCompactActivityBase.class.getSimpleName();

    private ActionBar actionBar;

    private static TextView titleView = null;

    private static ImageView profileImage;

    private static TextView retailerNameView;

    private LinearLayout menuHome;

    private LinearLayout menuManageAgents;

    private LinearLayout menuActivationReports;

    private LinearLayout menuNotification;

    private LinearLayout menuHelpAndSupport;

    private LinearLayout menuPlans;

    private LinearLayout menuFeedback;

    private LinearLayout menuRetailerFeedback;

    private LinearLayout menuPromotionalSchemes;

    private LinearLayout menuOtgSupportedDevices;

    private LinearLayout menuEmailDb;

    private LinearLayout menuFaq;

    private LinearLayout menuMyTransactions;

    private LinearLayout menuMyActivations;

    private LinearLayout menuMyIncome;

    private LinearLayout menuRetailerDetails;

    protected LinearLayout menuSync;

    /**
     * Created in setupMenuDrawer; the menu rows below are looked up only after the drawer's menu
     * layout is set.
     */
    MenuDrawer menuDrawer;

    private ImageView menuIcon;

    private EkycApi manageAgentsFacade;

    private String currentDate;

    SyncManager syncManager;

    /**
     * Set to true once a daily sync begins and shared by all instances; while true, onFailure
     * shows no sync-exit or plain message. Nothing in this class sets it back to false.
     */
    static boolean syncStarted;

    private StoreManagerApi homeFacade;

    KycService activationFacade;

    VerificationClient transactionsFacade;

    private ServiceClient simexFacade = null;

    private EkycService customerUpdateFacade = null;

    /**
     * A new receiver is created on every resume and unregistered on pause, so registrations never
     * pile up across resume cycles.
     */
    protected BroadcastReceiver usbReceiver;

    // textviews for menu drawer
    private TextView notificationsText;

    private TextView plansText;

    private TextView helpText;

    private TextView manageAgentsText;

    private TextView reportsText;

    private TextView homeText;

    // if token is expired
    String token = "", expiryTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, which is why this
        // comes first.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        setContentView(R.layout.layout_activity_base);

        // Assigned before initFacades, because that method resolves the activation service through
        // this static context.
        appContext = this;

        initFacades();

        initViews();

        // Needs both the activation service from initFacades and the menu rows from initViews, so
        // it must stay after both.
        applyMenuVisibility();

        // Stores a default of true only when no value exists, so a value the user already saved is
        // never overwritten.
        if (!SecurePreferenceHelper.containsSecureKey(this, "rdSwitch"))
        {
            SecurePreferenceHelper.saveSecureBoolean(this, "rdSwitch", true);
        }
    }

    /**
     * method to call daily sync
     */
    private void checkDailySync()
    {
        // Both the current day and the stored day use dd/MM/yyyy, so the comparison below works at
        // day precision and ignores the time of day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        currentDate = simpleDateFormat.format(new Date());
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        String sharedprefDate = SecurePreferenceHelper.getSecureString(AppCompactActivityBase.appContext, "lastSyncDate");

        // A missing or empty stored date skips the sync entirely; this method never writes
        // lastSyncDate itself.
        if ((sharedprefDate != null) && !(sharedprefDate.equals("")))
        {
            Date date;
            try
            {
                date = dateFormat.parse(sharedprefDate);
                // Runs only when today is strictly after the stored day; the same day, or a stored
                // day in the future, does nothing.
                if ((dateFormat.parse(currentDate)).compareTo(date) > 0)
                {
                    syncStarted = true;
                    // Resets the shared manager before getting the instance, so the sync runs on a
                    // fresh manager that has this activity as its listener and shows no toasts or
                    // verbose output.
                    SyncManager.reset();
                    syncManager = SyncManager.getInstance(this);
                    syncManager.addListener(this);
                    syncManager.setShowToast(false);
                    syncManager.setVerbose(false);
                    syncManager.startSync();

                    if (simexFacade == null)
                    {
                        // Looked up lazily and then kept in the field, so later resumes reuse the
                        // same service before clearing its data.
                        simexFacade = (ServiceClient) ServiceLocator.getInstance(this).getService("SER_SIMEX_ACTIVATION_FACDE");
                    }
                    simexFacade.clearAll();
                    
                    if (customerUpdateFacade == null)
                    {
                    	customerUpdateFacade = (EkycService) ServiceLocator.getInstance(this).getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
                    }
                    customerUpdateFacade.resetData();
                }
            }
            catch (ParseException exception)
            {
                AppLogger.errorWithThrowable(exception);

                AnalyticsTracker.getInstance(appContext).logException(exception);

                AppLogger.errorWithThrowable(exception);
            }

        }
    }

    private void initViews()
    {
        setupActionBar();
        setupMenuDrawer();
    }

    /**
     * Each service reference is resolved by a string key; the first three are looked up only while
     * null, but the activation service is looked up again on every call.
     */
    private void initFacades()
    {
        if (manageAgentsFacade == null)
        {
            manageAgentsFacade = (EkycApi) ServiceLocator.getInstance(this).getService("SER_MANAGE_AGENTS_FACDE");
        }

        if (transactionsFacade == null)
        {
            transactionsFacade = (VerificationClient) ServiceLocator.getInstance(this).getService(
                    "SER_MY_TRANSACTIONS_FACDE");
        }

        if (homeFacade == null)
        {
            homeFacade = (StoreManagerApi) ServiceLocator.getInstance(this).getService("SER_HOME_FACDE");
        }

        activationFacade = (KycService) ServiceLocator.getInstance(appContext).getService("SER_ACTIVATION_FACDE");

        // Flurry
        String etopNumber = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
        // Uses the stored retailer number as the analytics user id, which may be null if the
        // preference was never saved.
        com.flurry.android.FlurryAgent.setUserId(etopNumber);

        AppApplication.disableLoggingIfRelease();

        AppLogger.debug(etopNumber);

    }

    private void setupActionBar()
    {
        actionBar = getSupportActionBar();

        View view = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        titleView = (TextView) view.findViewById(R.id.id_of_title);
        // Sizes the custom bar view to fill the whole bar in both directions.
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        actionBar.setDisplayShowTitleEnabled(false);
        ((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);

        menuIcon = (ImageView) findViewById(R.id.id_img_view_menu_icon_new);
        menuIcon.setOnClickListener(this.menuClickListener);
    }

    private void setupMenuDrawer()
    {
        // Attaches an overlay drawer that slides in from the left and can be dragged open from
        // anywhere in the window.
        menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, net.simonvt.menudrawer.Position.LEFT, MenuDrawer.MENU_DRAG_WINDOW);

        menuDrawer.setDropShadowEnabled(false);

        menuDrawer.setMenuView(R.layout.layout_menu_drawer_list_item);

        profileImage = (ImageView) findViewById(R.id.img_profile);
        retailerNameView = (TextView) findViewById(R.id.text_retailer_name);

        notificationsText = (TextView) findViewById(R.id.text_notifications);
        helpText = (TextView) findViewById(R.id.text_happy_to_help);
        plansText = (TextView) findViewById(R.id.text_plans);
        manageAgentsText = (TextView) findViewById(R.id.text_manage_agents);
        reportsText = (TextView) findViewById(R.id.text_reports);
        homeText = (TextView) findViewById(R.id.text_home);

        menuHome = (LinearLayout) findViewById(R.id.id_menu_home_screen);
        menuManageAgents = (LinearLayout) findViewById(R.id.id_menu_manage_agents);
        menuActivationReports = (LinearLayout) findViewById(R.id.id_menu_activation_reports);
        menuPlans = (LinearLayout) findViewById(R.id.id_menu_plans);
        menuNotification = (LinearLayout) findViewById(R.id.id_menu_notification);
        menuHelpAndSupport = (LinearLayout) findViewById(R.id.id_menu_help_and_support);
        menuFeedback = (LinearLayout) findViewById(R.id.id_menu_feedback);
        menuRetailerFeedback = (LinearLayout) findViewById(R.id.id_menu_retailer_feedback);
        menuPromotionalSchemes = (LinearLayout) findViewById(R.id.id_menu_promotional_schemes);
        menuOtgSupportedDevices = (LinearLayout) findViewById(R.id.id_menu_otg_supported_devices);
        menuSync = (LinearLayout) findViewById(R.id.id_menu_sync);
        menuEmailDb = (LinearLayout) findViewById(R.id.id_menu_email_db);
        menuFaq = (LinearLayout) findViewById(R.id.id_menu_faq);
        menuMyTransactions = (LinearLayout) findViewById(R.id.id_menu_my_transactions);
        menuMyActivations = (LinearLayout) findViewById(R.id.id_menu_my_activations);
        menuMyIncome = (LinearLayout) findViewById(R.id.id_menu_my_income);
        menuRetailerDetails = (LinearLayout) findViewById(R.id.id_menu_retailer_detailes);

        menuHome.setOnClickListener(menuClickListener);
        menuManageAgents.setOnClickListener(menuClickListener);
        menuActivationReports.setOnClickListener(menuClickListener);
        menuPlans.setOnClickListener(menuClickListener);
        menuNotification.setOnClickListener(menuClickListener);
        menuHelpAndSupport.setOnClickListener(menuClickListener);
        menuFeedback.setOnClickListener(menuClickListener);
        menuRetailerFeedback.setOnClickListener(menuClickListener);
        menuPromotionalSchemes.setOnClickListener(menuClickListener);
        menuOtgSupportedDevices.setOnClickListener(menuClickListener);
        menuSync.setOnClickListener(menuClickListener);
        menuEmailDb.setOnClickListener(menuClickListener);
        menuFaq.setOnClickListener(menuClickListener);
        menuMyTransactions.setOnClickListener(menuClickListener);
        menuMyActivations.setOnClickListener(menuClickListener);
        menuMyIncome.setOnClickListener(menuClickListener);
        menuRetailerDetails.setOnClickListener(menuClickListener);

        String userName = SecurePreferenceHelper.getSecureString(this, "entityName");
        String imageString = SecurePreferenceHelper.getSecureString(this, "entityPic");

        // The stored entity name wins; the retailer-details screen's name is used only when the
        // preference is null or empty.
        if ((userName != null) && !(userName.equals("")))
        {
            retailerNameView.setText(userName);
        }
        else
        {
            if ((ActivityRetailerDetails.getRetailerName() != null) && !(ActivityRetailerDetails.getRetailerName().isEmpty()))
            {
                retailerNameView.setText(ActivityRetailerDetails.getRetailerName());
            }
        }

        if ((imageString != null) && !(imageString.equals("")))
        {

            // The stored picture is a Base64 string, decoded to bytes and then to a bitmap; if the
            // stored value is empty the picture from the retailer-details screen is used instead.
            byte[] imageByteArray = Base64.decode(imageString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
            profileImage.setImageBitmap(bitmap);

        }
        else
        {
            AppLogger.debug("ActivityRetailerDetails._retailer_image :" + ActivityRetailerDetails.getRetailerImage());

            if (ActivityRetailerDetails.getRetailerImage() != null)
            {
                profileImage.setImageBitmap(ActivityRetailerDetails.getRetailerImage());
            }
        }

        // Applies the stored name and picture again through the static path that other screens
        // also call.
        refreshProfile();
    }

    /**
     * An instance field initializer runs when the object is built, before onCreate, so the
     * listener already exists when the setup methods attach it to the rows.
     */
    private View.OnClickListener menuClickListener = new NavigationMenuListener(this);

    public void applyMenuVisibility()
    {
        // With the retailerAppCircle value present, six retailer rows are shown; otherwise only
        // feedback and FAQ are. Rows not named in a branch keep the visibility set in the layout.
        if (activationFacade.hasValue("retailerAppCircle"))
        {
            menuMyActivations.setVisibility(View.VISIBLE);
            menuMyTransactions.setVisibility(View.VISIBLE);
            menuMyIncome.setVisibility(View.VISIBLE);
            menuPromotionalSchemes.setVisibility(View.VISIBLE);
            menuRetailerFeedback.setVisibility(View.VISIBLE);
            menuHelpAndSupport.setVisibility(View.VISIBLE);
        }
        else
        {
            menuFeedback.setVisibility(View.VISIBLE);
            menuFaq.setVisibility(View.VISIBLE);
        }
    }

    /**
     * refresh profile base
     */
    public static void refreshProfile()
    {
        String userName = SecurePreferenceHelper.getSecureString(AppCompactActivityBase.appContext, "entityName");
        String imageString = SecurePreferenceHelper.getSecureString(AppCompactActivityBase.appContext, "entityPic");

        if ((userName != null) && !(userName.equals("")))
        {
            retailerNameView.setText(userName);
        }

        if ((imageString != null) && !(imageString.equals("")))
        {
            byte[] imageByteArray = Base64.decode(imageString, Base64.DEFAULT);
            if (imageByteArray != null)
            {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                profileImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Returns true when no expiry is stored or the current time is past it. A non-numeric stored
     * value makes Long.parseLong throw NumberFormatException out of this method.
     */
    public boolean isTokenExpired()
    {

        boolean result = false;
        token = SecurePreferenceHelper.getSecureString(this, "token");
        expiryTime = SecurePreferenceHelper.getSecureString(this, "expiryTime");

        if ((expiryTime != null) && (!expiryTime.isEmpty()))
        {

            // The stored expiry is read as epoch milliseconds; the two formatted strings are only
            // logged.
            long expiryTimeInTokenEpocF = Long.parseLong(expiryTime);

            Date expiryTimeDate = new Date(expiryTimeInTokenEpocF);
            String FormatedExpiryTimeInEpoc = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(expiryTimeDate);

            Date currentTime = Calendar.getInstance().getTime();
            String strSystemCurrentTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(currentTime);

            AppLogger.debug("", "flow checkIfTimeExpired FormatedExpiryTimeInEpoc : " + FormatedExpiryTimeInEpoc);
            AppLogger.debug("", "flow checkIfTimeExpired strSystemCurrentTime : " + strSystemCurrentTime);

            // compare at second precision, as the formatted times do
            if (currentTime.getTime() / 1000 > expiryTimeInTokenEpocF / 1000)
            {
                result = true;

            }

        }
        else
        {
            result = true;
        }

        return result;
    }

    /**
     * Shows a dialog with OK and Cancel buttons.
     */
    public void showConfirmDialog(String message)
    {
        try
        {
            ConfirmDialogListener buttonListener = new ConfirmDialogListener(this);
            // The dialog has an empty title and OK and Cancel buttons, and it passes their presses
            // to the ConfirmDialogListener. A failure while building or showing it is logged and
            // not rethrown.
            new CustomAlertDialog(this, "", message, buttonListener, new DialogButton[] { DialogButton.OK, DialogButton.CANCEL }).show();
        }
        catch (Exception exception)
        {
            AppLogger.errorWithThrowable(exception);
            AppLogger.errorWithThrowable(exception);
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs before the receiver is registered, so a new day starts its sync on every return to
        // the screen.
        checkDailySync();

        // while resuming the activity to register the broadcast listener
        usbReceiver = new BroadcastReceiverForUsbConnection();

        final IntentFilter filters = new IntentFilter();
        // The receiver hears only USB device attach and detach events, and only while this
        // activity is resumed.
        filters.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filters.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(usbReceiver, filters);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // while sleep mode or any other switching to another activity to unregister the broadcast listener

        try
        {
            // Any exception from unregistering, such as a receiver that was never registered, is
            // logged and swallowed so onPause still finishes.
            unregisterReceiver(usbReceiver);
        }

        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }

        BaseProgressTask progress = new BaseProgressTask(this, false);

        progress.dismissProgress();
    }

    @Override
    public void onClick(View view)
    {

    }

    /**
     * Detaches from the sync manager first so no more callbacks arrive. The data is read as a JSON
     * array whose first object supplies description and upgrade.
     */
    @Override
    public void onFailure(String message, final Object data)
    {
        if (syncManager != null)
        {
            syncManager.removeListener(this);
        }

        if (data != null)
        {
            AppLogger.info(TAG, "Sync Exit data :" + data.toString());
            org.json.me.JSONArray jsonArray;
            try
            {
                jsonArray = new org.json.me.JSONArray(data.toString());
                String new_Description = jsonArray.getJSONObject(0).getString("description");
                // An upgrade of major shows the titled dialog and minor shows the ordinary upgrade
                // dialog; any other upgrade value shows nothing.
                if (message.contains("There is a new version available."))
                {

                    String old_Description = jsonArray.getJSONObject(0).getString("upgrade");
                    if (old_Description.equals("major"))
                    {
                        UpgradeManager.showDialogWithTitle(this, data.toString(), message, new_Description);
                    }

                    if (old_Description.equals("minor"))
                    {
                        new UpgradeManager().showUpgradeDialog(this, data.toString(), message);
                    }
                }
                else
                {
                    if (!syncStarted)
                    {
                        // Sync callbacks may arrive off the main thread, so the message is posted
                        // to the UI thread.
                        runOnUiThread(new SyncExitRunnable(this, message));
                    }
                }
            }
            catch (JSONException exception)
            {
                AppLogger.errorWithThrowable(exception);

                AnalyticsTracker.getInstance(appContext).logException(exception);

                AppLogger.errorWithThrowable(exception);

            }

        }
        else
        {
            // With no data, a plain message is shown unless a daily sync was started.
            if (!syncStarted)
            {
                runOnUiThread(new ShowMessageRunnable(this, message));
            }
        }
    }

    @Override
    public void onComplete()
    {

    }

    @Override
    public void onProgress(String arg0, String arg1, float arg2)
    {
        // Stops listening only when progress is exactly 100.
        if (Float.compare(arg2, 100) == 0)
        {
            syncManager.removeListener(this);
        }
    }

    final void onSyncFinished()
    {
    }

    void showErrorDialog(String errorMessage)
    {
        try
        {
            // Shows a single OK button, whose callback has no effect. Exceptions are logged and
            // reported to analytics, then swallowed.
            ActivityNoOpCallback noOpCallback = new ActivityNoOpCallback(this);
            new CustomAlertDialog(this, "", errorMessage, noOpCallback, new DialogButton[] { DialogButton.OK }).show();
        }
        catch (Exception exception)
        {
            AppLogger.errorWithThrowable(exception);
            AnalyticsTracker.getInstance(appContext).logException(exception);
            AppLogger.errorWithThrowable(exception);
        }
    }

    /**
     * method to verify the date and time
     * 
     * @return isNewDay
     */
    protected Boolean isNewDay()
    {

        // returns a Calendar instance with the current date and time set in it
        Calendar c = Calendar.getInstance();

        // Date Format for comparison
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // All date operations should follow this format
        String currentDate = simpleDateFormat.format(c.getTime());

        try
        {
            // flag Token
            String flagToken = SecurePreferenceHelper.getSecureString(this, "flagToken");
            AppLogger.debug("sharedPreLoginString :" + flagToken);
            // When we have sharedPreference values -- else condition for null values
            if ((flagToken != null) && !(flagToken.isEmpty()))
            {
                // This converts to Date, after conversion it will lose current Time -- imp if date same refer if time
                // as well
                Date fDateToken = simpleDateFormat.parse(flagToken);
                Date cDateToken = simpleDateFormat.parse(currentDate);
                // Date is expired
                if (fDateToken.before(cDateToken))
                {
                    AppLogger.debug("current Date :" + currentDate);
                    // assign current Date into shared preference so that will have update
                    SecurePreferenceHelper.saveSecureString(this, "flagToken", currentDate);

                    return true;

                }
                else
                { // Date is not expired
                    AppLogger.debug("Date Not Expired  :");
                    return false;
                }
            }
            else
            {
                // No date stored yet
                AppLogger.debug("NO data in shared preference ");
                SecurePreferenceHelper.saveSecureString(this, "flagToken", currentDate);

                return true;
            }
        }
        catch (ParseException e)
        {
            AppLogger.errorWithThrowable(e);
            return true;
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
            return true;
        }

    }
}
