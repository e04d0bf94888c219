/*
 * Application subclass that sets up process-wide services at start: crash reporting, the
 * face-capture SDK, the logging level, a local database opened with a password, its tables,
 * push-notification config and analytics flags. It also registers one AppLifecycleHandler for
 * activity lifecycle and memory callbacks, and exposes the list of certificate file names. Order
 * in onCreate matters: initSdks sets the static instance before createLocalTables hands it to the
 * database. DbUpgradeListener runs any schema migration during that database init.
 */
package com.dratevan.vodafone.ekyc.client.application;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import co.belrabex.hypersnapsdk.HyperSnapSdk;
import co.belrabex.hypersnapsdk.config.FlowType;
import co.belrabex.hypersnapsdk.config.Region;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.android.component.logging.LogLevel;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.gcm.pushnotification.a.NotificationConfig;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

public class AppApplication extends MultiDexApplication {

    /**
     * Assigned in initSdks rather than at construction, so code that runs before initSdks sees no
     * instance.
     */
    private static AppApplication instance;
    private static final String TAG = AppApplication.class.getSimpleName();

    /**
     * These statics are declared before certificateFiles, so Java's textual static-initialisation
     * order fills the array with their values; declaring the array above them would leave it full
     * of nulls.
     */
    private static String rootCertUatNdc2 = "Root_Certificate_UAT_NDC2.crt";
    private static String rootCertProdNdc2 = "Root_Certificate_PROD_NDC2.crt";

    private static String rootCertUatNdc3 = "Root_Certificate_UAT_NDC3.crt";
    private static String intermediateCertProdNdc3 = "Intermediate_Certificate_PROD_NDC3";

    private static String digiCertCa2File = "DigiCertCA2Mpower.cer";
    private static String trustedRootFile = "TrustedRootMpower.cer";

    /**
     * Array of the input certificate files.
     */
    public static final String[] certificateFiles = new String[]{rootCertUatNdc2, rootCertProdNdc2, rootCertUatNdc3,
            intermediateCertProdNdc3, digiCertCa2File, trustedRootFile};

    /**
     * Created in createLocalTables; it stays null if SqliteDatabase.init throws first.
     */
    private DatabaseAccess databaseHelper;

    @Override
    public void onCreate() {
        // Crashlytics is registered here with defaults, and again at the end of onCreate through
        // initCrashlytics with an explicitly enabled core.
        super.onCreate();
        // Set up Crashlytics
        Fabric.with(this, new Crashlytics());

        initSdks();


        // Registered after initSdks, so the database and logging set up there exist before the
        // first activity callback arrives.
        registerLifecycleCallbacks();

        /**
         * Initiate crash analytics.
         */
        initCrashlytics();
    }

    /**
     * Registers the handler for activity lifecycle and component callbacks.
     */
    private void registerLifecycleCallbacks() {
        // One handler object is registered for both activity and component callbacks, so its
        // fields are shared across both kinds of callback.
        AppLifecycleHandler appLifecycleHandler = new AppLifecycleHandler();
        registerActivityLifecycleCallbacks(appLifecycleHandler);
        registerComponentCallbacks(appLifecycleHandler);
    }


    private void initSdks() {
        HyperSnapSdk.setTelemetryEnabled(Boolean.valueOf(true));
        HyperSnapSdk.init(this, "YOUR_HYPERSNAP_APP_ID", "YOUR_HYPERSNAP_APP_KEY", Region.India, FlowType.FACEID);
        HyperSnapSdk.setShouldUseSignature(true);
        HyperSnapSdk.setNetworkTimeouts(30, 120, 120);

        // Must happen before createLocalTables, which passes instance to SqliteDatabase.
        instance = this;


        // Console logging is switched off on every start; setLoggingEnabled(true) is the way to
        // turn it back on.
        setLoggingEnabled(false);

        // Reset to false here and checked after createLocalTables and initPushNotifications, so
        // only a change made during those calls turns on the block below.
        SessionKeys.isFlagSet = false;

        /**
         * Create tables for local database
         */
        createLocalTables();
        /**
         * Initialise push notification.
         */
        initPushNotifications();

        if (SessionKeys.isFlagSet) {
            disableLoggingIfRelease();

            initEmptyHook();
        }


        /**
         * Initialize analytics tracker
         */
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplicationContext());
        tracker.setFlurryTracking(true);
        tracker.setLocalTracking(false);

    }

    private void initEmptyHook() {
    }


    /**
     * Enables or disables console logging.
     */
    public void setLoggingEnabled(Boolean enabled) {
        // The Boolean is unboxed, so passing null throws NullPointerException.
        if (enabled) {
            AppLogger.applyConsoleLevel(2);
        } else {
            AppLogger.disableConsole();
        }
    }

    /**
     * Installs multidex support.
     *
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex files are installed before any
        // onCreate code touches their classes.
        MultiDex.install(this);
    }


    /**
     * Creating a table in local database
     */
    private void createLocalTables() {
        try {
            // Opens the named database with its password and SessionKeys.appVersionCode as the
            // schema version; DbUpgradeListener receives the migration call when that version
            // rises.
            SqliteDatabase.init("CARRIER_EKYC_DB.db", "YOUR_DB_PASSWORD", false, instance, new DbUpgradeListener(this), SessionKeys.appVersionCode);

            String[] dataColmFetchAgentTbl = {"data", "agentCode"};
            String[] typeColmFetchAgentTbl = {"text", "text"};

            String[] dataColmLocationDataTbl = {"latitude", "longitude", "city", "timestamp"};
            String[] typeColmLocationDataTbl = {"REAL", "REAL", "TEXT", "TEXT"};

            databaseHelper = new SqliteDatabase(instance);
            // The UNIQUE (agentCode) ON CONFLICT REPLACE constraint means that inserting an
            // existing agentCode replaces the old row instead of failing.
            databaseHelper.update("fetchAgent", dataColmFetchAgentTbl, typeColmFetchAgentTbl, "UNIQUE (agentCode) ON CONFLICT REPLACE");

            databaseHelper.update("locationData", dataColmLocationDataTbl, typeColmLocationDataTbl, null);

            // Draft table

            String[] draftColumns = new String[]{"data", "requestId", "status", "count"};
            String[] draftTypes = new String[]{"Text", "Text", "Text", "Integer"};

            // The returned flag is only logged, so a failed table does not stop the tables after
            // it.
            boolean isDraftTableCreated = databaseHelper.update("ekycDraft", draftColumns, draftTypes, "");

            AppLogger.info("draftTableCreated" + isDraftTableCreated);//for logs

            // Simex rights table

            String[] simexColmArr = {"data"};
            String[] simexTypeArr = {"text"};


            boolean isSimexRightsTblCreated = databaseHelper.update("SimexRights", simexColmArr, simexTypeArr, "");

            AppLogger.info("isSimexRightsTblCreated" + isSimexRightsTblCreated);//for logs


            // Last transaction table
            String[] lastTransactionColumns = {"data", "mobileTransactionId", "count"};
            String[] lastTransactionTypes = {"Text", "Text", "Integer"};

            boolean lastTransactionTableCreated = databaseHelper.update("lastTransactionTable", lastTransactionColumns, lastTransactionTypes, "");

            AppLogger.info("Last Transaction Table ceated:://" + lastTransactionTableCreated);//for logs

            // Recent module table

            String recentModuleTableSql = "CREATE TABLE IF NOT EXISTS recentModuleTable (rid INTEGER  PRIMARY KEY  AUTOINCREMENT , moduleName text ," +
                    "moduleType text , timeStamp text , isNew text , isActive text );";

            // Built from raw SQL with IF NOT EXISTS, so a later start leaves an existing
            // recentModuleTable and its rows in place.
            databaseHelper.select(recentModuleTableSql);

            String[] rechargeBlockDetailsClmArr = {"retailerNo", "customerNo", "rechargeAmt", "expTime"};
            String[] typeColmArrRechgBlockTbl = {"text", "text", "text", "text"};

            boolean isRechgBlockDetailsTblCreated = databaseHelper.update("rechargeBlockDetails", rechargeBlockDetailsClmArr, typeColmArrRechgBlockTbl, "");

            AppLogger.info("isRechgBlockDetailsTblCreated" + isRechgBlockDetailsTblCreated);//for logs

            // Neo order list table
            String[] neoDataClmArr = {"orderId", "data"};
            String[] typeColmArrneoData = {"text", "text"};

            boolean isNeodataListTblCreated = databaseHelper.update("neoOrderList", neoDataClmArr, typeColmArrneoData, "");
            AppLogger.debug("isNeodataListTblCreated-------" + isNeodataListTblCreated);

        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
            AppLogger.errorWithThrowable(exception);
        }
    }


    /**
     * Initialising push notification
     */
    private void initPushNotifications() {

        // Push notifications are configured but left disabled, with debug off.
        NotificationConfig notificationConfig = NotificationConfig.getInstance();
        notificationConfig.setSenderId("YOUR_GCM_SENDER_ID");
        notificationConfig.setDebug(false);
        notificationConfig.setEnabled(false);
    }


    /**
     * Turns off console and remote logging when the flag is set
     */

    public static void disableLoggingIfRelease() {
        if (SessionKeys.isFlagSet) {
            //disabling framework logs
            AppLogger.setConsoleLevel(LogLevel.OFF);
            AppLogger.setRemoteLevel(LogLevel.OFF);

        }
    }

    /**
     * Initialising Crash Analytics
     */

    private void initCrashlytics() {
        // disabled(false) keeps crash reporting on; this second Fabric.with call passes the
        // explicitly built core.
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(this, new Crashlytics.Builder().core(core).build());
    }
}
