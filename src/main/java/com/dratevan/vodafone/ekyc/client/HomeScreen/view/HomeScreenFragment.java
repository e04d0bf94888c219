/*
 * Runs the home screen of an activation app: it shows the agent's cached balance, a
 * password-expiry notice, a banner carousel and two horizontal rows of activation and service
 * tiles, and starts the flow behind each tile. onCreateView binds the views, shows the stored
 * balance, fetches a new one at most once per day and checks password expiry. onActivityCreated
 * then resets per-transaction preferences and the shared AppState models, reads circle-based
 * config, builds the tiles and starts the banner timer, in that order, because buildTiles and
 * setupBanner read the fields that initServices fills. Each tile or banner tap comes back through
 * onValueChanged with an item code, which checks rights, runtime permissions, licensed-device
 * access and location mode before it opens an activity or dialog. Whether a tile is enabled and
 * whether it shows a badge depends on JSON config lists compared against the stored circle code
 * and entity type, and on counts and date flags kept in secure preferences.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.GST_Registration.view.MainGSTRegistrationActivity;
import com.dratevan.vodafone.ekyc.client.HomeScreen.data.Refreshable;
import com.dratevan.vodafone.ekyc.client.HomeScreen.data.ValueChangeListener;
import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.add_on.dialog.AddOnPrimaryDialog;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.WhatNewModuleActivity;
import com.dratevan.vodafone.ekyc.client.lms.view.LmsLeadActivity;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.NewActivityManageAgents;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostpaidTypeDialog;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.OrderListActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.OrderListSearchList;
import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;
import com.dratevan.vodafone.ekyc.client.sendmsg.view.SendMsgActivity;
import com.dratevan.vodafone.ekyc.client.service.LocationFetchTask;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexOptionMenuDialog;
import com.dratevan.vodafone.ekyc.client.splash.ActivitySplash;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.BaseVerificationDialog;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.EsimChoiceDialog;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.impl.SubscriptionForm;
import com.dratevan.vodafone.ekyc.core.cif.impl.CifDataImpl;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service.impl3.ConnectionDetailsImpl;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.form.impl.EkycFormData;
import com.dratevan.vodafone.ekyc.core.verification.impl.KycFormDataImpl;
import com.dratevan.vodafone.ekyc.core.registration.api.KycFormData;
import com.dratevan.vodafone.ekyc.core.gateway2.RetailerProfileData;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;
import com.dratevan.vodafone.ekyc.core.store.impl.MenuItem;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.ImageUtils;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import com.dratevan.vodafone.ekyc.core.flow.impl.VerifierFormImpl;

import io.fabric.sdk.android.Fabric;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * MenuAdapter and BannerPagerAdapter get this fragment as their ValueChangeListener, so every tile
 * or banner tap ends in onValueChanged. LocationFetchTask reports back through onLocationReceived.
 */
public class HomeScreenFragment extends Fragment implements ValueChangeListener, OnLocationReadyListener {
    /**
     * The group names become each tile's type in buildTiles. getTileGroupName also maps codes 0
     * and 1 to these names when tiles are asked for by group.
     */
    private static final String GROUP_ACTIVATION = "activation";
    private static final String GROUP_SERVICES = "services";
    /**
     * Item codes double as keys in tileMap and as the case labels in onValueChanged. A new tile
     * needs a code that is unique across both maps.
     */
    private static final int RED_TOGETHER_CODE = 121;
    private static final int RECHARGE_CODE = 102;

    StoreManagerApi homeFacade;
    EditText inputOne;
    EditText inputTwo;
    /**
     * Master tile lists that buildTiles refills on each call. refreshTileLists never changes them;
     * it copies matching entries into new display lists.
     */
    ArrayList<MenuItem> serviceTiles;
    ArrayList<MenuItem> activationTiles;
    private View rootView;
    private String circle;
    private ValueChangeListener valueChangeListener;
    private String postpaidCircle;
    private String redTogetherCircle;
    private String addOnCircles;
    private String isDigitalSale = "";
    private String lmsCircle = "";
    private String entityType = "";
    Button actionButton;
    TextView statusLabel;
    private String postpaidProductType;
    RequestService offerService;
    private String retailerUid, retailerAadhaar;
    private String mobileTransId;
    String todayDate;
    String balanceUpdateFlag;
    String lastStatus;
    TextView balanceText;
    Button refreshButton;
    private BannerOfferStore sessionManager;
    private List<File> bannerImages;
    /**
     * Both maps come from BannerOfferStore. Modules maps a banner file name to a module name, and
     * a module name to its description. moduleStatuses maps a file name to a placement string such
     * as "HOME", "welcome" or "welcomeDefault".
     */
    private Map Modules, moduleStatuses;
    private TimingHelper timingTracker;
    private AnalyticsTracker errorLogger;
    private ServiceClient simexFacade;
    private ArrayList<String> userInfoList;
    KycService activationFacade;
    RecyclerView recentRecycler;
    RecyclerView activationRecycler;   //RecyclerView for displaying tiles related to activation
    RecyclerView serviceRecycler;   //RecyclerView for displaying tiles related to service
    MenuAdapter activationAdapter;
    MenuAdapter serviceAdapter;
    LinearLayout recentLayout;
    LinearLayout activationLayout;
    LinearLayout servicesLayout;
    private LinearLayout completeHomeLayout;
    private KycFormData captureDataModel;
    private String Gstrightscircles;
    private String circleCode;
    private String rightNoKycCircle;

    private LinearLayout tilesView;


    private EditText[] digitFields = new EditText[10];
    /**
     * The ids run from etZero to etNine, so the index in this array equals the digit the field
     * stands for.
     */
    private int[] digitIds = {R.id.etZero, R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour, R.id.etFive,
            R.id.etSix, R.id.etSeven, R.id.etEight, R.id.etNine};
    InputMethodManager inputMethodManager;
    int daysLeft;
    String msisdn;
    /**
     * Holds one MenuItem per item code. It is handed to BannerPagerAdapter so a banner can resolve
     * the tile it belongs to. Entries put here are separate instances from the ones in the tile
     * lists, built with the same values.
     */
    private HashMap<Integer, MenuItem> tileMap = new HashMap<>();

    private String foreignBvConfig;
    Refreshable activationHelper;
    private boolean isVerify = false;
    private LocationHelper locationHelper;
    long lastRefreshMillis;
    String searchText = "";

    BannerPagerAdapter bannerAdapter;
    ViewPager bannerPager;
    private TabLayout bannerIndicator;
    Handler bannerHandler;
    Runnable bannerRunnable;
    private Timer bannerTimer;

    /**
     * Set from the "redTogetherOTP" config each time just before GroupMembersDialog is built with
     * this fragment.
     */
    boolean redTogetherOtpEnabled = false;

    Activity hostActivity;

    int sdkVersion = Build.VERSION.SDK_INT;
    private String postToPreModule;
    private String postToPreUser;
    private TextView errorMessageText;
    private String preToPostCircle;
    /**
     * Read by showExpiryPopup. An empty value means no validity date is known, and the popup falls
     * back to the response text.
     */
    String expiryDate = "";
    private ImageView closeExpiryButton;
    private String welcomeFlag = "";
    private String welcomeDefaultFlag = "";
    /**
     * Stays true unless the user is an agent in a setup where ManageAgentRightsCircles exists. In
     * that case buildTiles takes it from checkRightsFlag("recharge").
     */
    private Boolean rechargeEnabled = true;


    /**
     * bindViews must run first, because showBalance, loadBalanceIfStale and showPasswordExpiry
     * write into the views it finds. Fabric.with registers crash reporting against the host
     * activity before anything else can fail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Fabric.with(getActivity(), new Crashlytics());
        rootView = inflater.inflate(R.layout.layout_home_new, container, false);

        bindViews(rootView);
        showBalance();
        loadBalanceIfStale();
        showPasswordExpiry();
        return rootView;

    }


    /**
     * initServices has to come before buildTiles and setupBanner: it fills the circle configs,
     * circleCode, userInfoList, bannerImages and the banner maps that those two read.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initServices();
        buildTiles();
        setupBanner();
        handleNeoNotification();


        // The entrance animation plays unless FROM_BACKGROUND is a real value equal to
        // "TIMED_OUT". For example, null, "" or "null" animate, "RESUMED" animates, and
        // "TIMED_OUT" shows the screen without sliding it in.
        if (getArguments() != null) {
            String isBack = getArguments().getString("FROM_BACKGROUND");
            if (isBack != null && !isBack.isEmpty() && !isBack.equalsIgnoreCase("null")) {
                if (!isBack.equalsIgnoreCase("TIMED_OUT")) {
                    AppLogger.info("onActivityCreated from_background --" + isBack);
                    startEntranceAnimations();

                }

            } else {
                AppLogger.info("onActivityCreated from_background --else { " + isBack);
                startEntranceAnimations();

            }

        } else {
            AppLogger.info("onActivityCreated from_background --else {== ");
            startEntranceAnimations();
        }
    }

    /**
     * The three offsets (50, 200 and 300 ms) stagger the slide-up so the whole page, then the
     * activation row, then the services row move in turn. The deferred runnable is posted 600 ms
     * later, after the last slide has started.
     */
    private void startEntranceAnimations() {
        Animation a1 = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_slide_up);
        a1.setStartOffset(50);
        completeHomeLayout.startAnimation(a1);

        Animation a2 = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_slide_up);
        a2.setStartOffset(200);
        activationLayout.startAnimation(a2);

        Animation a3 = AnimationUtils.loadAnimation(getActivity(), R.anim.fragment_slide_up);
        a3.setStartOffset(300);
        servicesLayout.startAnimation(a3);
        (new Handler()).postDelayed(new DeferredCallRunnable(this), 600);
    }

    /**
     * Runs only right after a login or agent-management start, which the two static flags mark.
     * Both flags are cleared first, so a later call shows nothing until one of them is set again.
     */
    public void showWelcomeIfNeeded() {
        if (ActivitySplash.initialized || NewActivityManageAgents.isInitialized()) {
            ActivitySplash.initialized = false;
            NewActivityManageAgents.setInitialized(false);
            // Banner files whose placement is "welcome" or "welcomeDefault" decide whether an
            // announcement is due. Either one opens the same WelcomeDialog.
            for (int i = 0; i < bannerImages.size(); i++) {
                if (moduleStatuses.containsKey(bannerImages.get(i).getName())) {
                    String status = moduleStatuses.get(bannerImages.get(i).getName()).toString();
                    if (status.equalsIgnoreCase("welcome")) {
                        welcomeFlag = status;
                    } else if (status.equalsIgnoreCase("welcomeDefault")) {
                        welcomeDefaultFlag = status;
                    }
                }
            }
            if (welcomeFlag != null && !welcomeFlag.isEmpty()) {
                showAnnouncement();
            } else if (welcomeDefaultFlag != null && !welcomeDefaultFlag.isEmpty()) {
                showAnnouncement();
            }
        }
    }

    /**
     * The preference keys cleared here carry state from one transaction to the next. Emptying them
     * on each home-screen start stops a new flow from picking up the last customer's ids or flags.
     */
    private void initServices() {
        SecurePreferenceHelper.saveSecureString(getActivity(), "isPreToPost", "");
        SecurePreferenceHelper.saveSecureString(getActivity(), "transactionId", "");
        SecurePreferenceHelper.saveSecureString(getActivity(), "transactionId", "");
        SecurePreferenceHelper.saveSecureString(getActivity(), "isRedTogetherOpt", "");
        SecurePreferenceHelper.saveSecureString(getActivity(), "EmailID", "");
        SecurePreferenceHelper.saveSecureString(getActivity(), "preToPost", "");
        SecurePreferenceHelper.saveSecureString(getActivity(), "c_coded_flag_local_refference", "");
        // Every shared AppState model is swapped for a fresh instance, so any flow started from
        // here begins with empty form data. captureDataModel and AppState.captureModel point at
        // the same object.
        activationTiles = new ArrayList<MenuItem>();
        serviceTiles = new ArrayList<MenuItem>();
        this.activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        AppState.customerModel = new SubscriptionForm();
        AppState.settingsRepo = new EkycFormData();
        AppState.profileModel = new ConnectionDetailsImpl();
        AppState.primaryTask = new VerifierFormImpl();
        AppState.dataModel = new KycFormDataImpl();
        captureDataModel = new RetailerProfileData();
        AppState.captureModel = captureDataModel;
        AppState.dialogHolderA = new CifDataImpl();

        timingTracker = TimingHelper.getInstance(getActivity());
        sessionManager = new BannerOfferStore(getActivity());
        // The downloaded banner files and the two maps are loaded together, because setupBanner
        // and showWelcomeIfNeeded match them by file name.
        bannerImages = loadDownloadedImages();
        Modules = sessionManager.getBannerModuleMap();
        moduleStatuses = sessionManager.getBannerPlaceholderMap();

        // Each circle config read here is a JSON array string. checkCircleEnabled or
        // isEntityInList later tests it against the stored circleCode or entity type.
        circle = activationFacade.getConfig("circle");
        this.circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        this.rightNoKycCircle = activationFacade.getConfig("rightsNumberKycCircle");
        Gstrightscircles = activationFacade.getConfig("gstRightsCircle");
        AppLogger.info("Module Check _strCirclesOfGstRights : " + Gstrightscircles);
        AppLogger.info("Module Check _circleCode Gst :" + this.circleCode);
        redTogetherCircle = activationFacade.getConfig("redTogetherCircle");
        postpaidCircle = activationFacade.getConfig("postPaidCircle");
        lmsCircle = activationFacade.getConfig("lmsCircle");

        postToPreModule = activationFacade.getConfig("PostToPreModule");
        postToPreUser = activationFacade.getConfig("postTopreUser");
        isDigitalSale = activationFacade.getConfig("isDigitalSale");


        preToPostCircle = activationFacade.getConfig("preTopostCircle");

        postpaidProductType = activationFacade.getConfig("postpaidProductType");
        addOnCircles = activationFacade.getConfig("addOnCircles");

        AppLogger.debug("Add-On Live Circles:" + addOnCircles);

        //In order to get the number of times app will check the location authenticity {_locCount}
        String locPopUpCount = activationFacade.getConfig("locPopupCount");
        int locCount;
        // An absent or empty locPopupCount config gives a count of 2. Any other value must be an
        // integer string, because it goes straight to Integer.parseInt.
        if (locPopUpCount != null && !locPopUpCount.isEmpty()) {
            locCount = Integer.parseInt(locPopUpCount);
        } else {
            locCount = 2;
        }
        SecurePreferenceHelper.saveSecureInt(getActivity(), "locPopUpCount", locCount);
        AppLogger.debug("locCount Count...." + locCount);

        errorLogger = AnalyticsTracker.getInstance(getActivity());


        AppLogger.debug("Product Type...." + postpaidProductType);


        // Badge counts and date flags have to be in preferences before buildTiles calls
        // getTileBadgeFlag, so this runs at the end of initialisation.
        updateTileCounts();
        sessionManager.updateCustomerSpecialRecharge();
        // The SIMEX facade is fetched only once per fragment instance. Its first key is a JSON
        // string of user rights that checkRightsFlag parses.
        if (simexFacade == null) {
            simexFacade = (ServiceClient) ServiceLocator.getInstance(getActivity()).getService("SER_SIMEX_ACTIVATION_FACDE");

        }
        userInfoList = simexFacade.getKeys();


    }

    /**
     * Collects the plain files in the app's private DownloadedImages folder and skips subfolders.
     * A missing folder makes listFiles return null, which gives an empty list. The order is
     * whatever listFiles returns.
     */
    private List<File> loadDownloadedImages() {
        List<File> bannerImagesList = new ArrayList<>();
        String path = getActivity().getFilesDir().getAbsolutePath() + File.separator;
        File folder = new File(path, "/DownloadedImages");
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles != null) {
            for (File listOfFile : listOfFiles) {
                if (listOfFile.isFile()) {
                    bannerImagesList.add(listOfFile);
                }
            }
        }
        return bannerImagesList;
    }

    /**
     * Builds the banner pages from files whose placement is "HOME". For example, file "a.png" with
     * Modules {"a.png":"GST","GST":"desc"} and status {"a.png":"HOME"} becomes a page named "GST",
     * and bannerModules gets "GST"→"desc".
     */
    private void setupBanner() {
        List<FileInfo> images = new ArrayList<>();
        String moduleName = "";
        String moduleDesc = "";
        HashMap<String, String> bannerModules = new HashMap<>();
        try {
            // With no images, no placements or no module map, the adapter is still created below
            // with an empty list, so the pager is always set.
            if (bannerImages != null && !bannerImages.isEmpty() && moduleStatuses != null && !moduleStatuses.isEmpty()
                    && Modules != null && !Modules.isEmpty()) {
                AppLogger.debug("_bannerImagesList", "_bannerImagesList" + bannerImages);
                AppLogger.debug("moduleList", "moduleList" + moduleStatuses.toString());
                AppLogger.debug("moduleList", "moduleList" + Modules.toString());
                for (int i = 0; i < bannerImages.size(); i++) {
                    FileInfo fType = new FileInfo();
                    fType.setFile(bannerImages.get(i));
                    // moduleName and moduleDesc are declared outside the loop. An image without
                    // its own mapping keeps the values of the previous image.
                    if (Modules.containsKey(bannerImages.get(i).getName())) {
                        moduleName = Modules.get(bannerImages.get(i).getName()).toString();
                        fType.setName(moduleName);
                    }
                    if (moduleStatuses.containsKey(bannerImages.get(i).getName())) {
                        fType.setPath(moduleStatuses.get(bannerImages.get(i).getName()).toString());
                    }

                    if (Modules.containsKey(moduleName)) {
                        moduleDesc = Modules.get(moduleName).toString();
                    }
                    if (fType.getPath().equalsIgnoreCase("HOME")) {
                        images.add(fType);
                    }
                    bannerModules.put(moduleName, moduleDesc);
                }
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
            errorLogger.logException(ex);
        }

        // tileMap and this fragment go to the adapter, so tapping a banner can reach
        // onValueChanged with a tile's code.
        bannerAdapter = new BannerPagerAdapter(getActivity(), images, tileMap, this, bannerModules);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setCurrentItem(0);
        bannerHandler = new Handler();
        bannerRunnable = new PagerAutoScrollRunnable(this);
        PagerTimerTask task = new PagerTimerTask(this);
        // An old timer is cancelled before a new one is made, so repeated setup never leaves two
        // timers paging at once. The first tick comes after 100 ms and then every 5000 ms.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        bannerTimer = new Timer();
        bannerTimer.schedule(task, 100, 5000);
    }

    /**
     * Counts a use of a tile toward hiding its badge. For example, a stored "3" becomes "2", and
     * "0" stays "0". A missing or empty key is left alone, so a tile that never had a count stays
     * without one.
     */
    public void decrementTileCount(String tileKey) {
        String tileCount = SecurePreferenceHelper.getSecureString(getActivity(), tileKey);
        if (tileCount != null && !tileCount.isEmpty()) {
            int count = Integer.parseInt(tileCount);
            if (count != 0) {
                count--;
                SecurePreferenceHelper.saveSecureString(getActivity(), tileKey, Integer.toString(count));
            }
        }
    }

    /**
     * Copies the "new tile" badge counts and end dates from config into secure preferences, where
     * getTileBadgeFlag reads them. A bad or missing config leaves the stored values unchanged, and
     * parse failures are only logged.
     */
    public void updateTileCounts() {
        String countJson = activationFacade.getConfig("newTileKey");
        String expiryValue = activationFacade.getConfig("newTileExpirationKey");

        try {
            if (countJson != null && !countJson.isEmpty() && expiryValue != null) {
                if (!expiryValue.isEmpty()) {
                    JSONObject expiryJson = new JSONObject(expiryValue);
                    // Date flags are written only when all five keys are present. Each is stored
                    // as a boolean from isFutureDate, so the badge check never has to parse a
                    // date.
                    if (expiryJson.has("flag") && expiryJson.has("postToPreDate") && expiryJson.has("simexTileDate") && expiryJson.has("updateVodaekycTileDate") && expiryJson.has("prepaidNewTileDate")) {
                        String uvkycExpiryDate = expiryJson.has("updateVodaekycTileDate") ? expiryJson.getString("updateVodaekycTileDate") : "";
                        String simexDate = expiryJson.has("simexTileDate") ? expiryJson.getString("simexTileDate") : "";
                        expiryJson.has("");
                        String postToPre = expiryJson.has("postToPreDate") ? expiryJson.getString("postToPreDate") : "";
                        String prepaidNewDate = expiryJson.has("prepaidNewTileDate") ? expiryJson.getString("prepaidNewTileDate") : "";

                        SecurePreferenceHelper.saveSecureBoolean(getActivity(), "updateVodaekycTileDate", isFutureDate(uvkycExpiryDate));
                        SecurePreferenceHelper.saveSecureBoolean(getActivity(), "simexTileDate", isFutureDate(simexDate));
                        SecurePreferenceHelper.saveSecureBoolean(getActivity(), "postToPreDate", isFutureDate(postToPre));
                        SecurePreferenceHelper.saveSecureBoolean(getActivity(), "prepaidNewTileDate", isFutureDate(prepaidNewDate));

                    }
                    JSONObject myResponse = new JSONObject(countJson);
                    // Counts are copied only when the required keys exist and flag is exactly
                    // "enable". Optional counts that are absent are stored as "0". For example,
                    // {"flag":"enable","simexTileCount":"2","updateVodaekycTileCount":"1"} stores
                    // 2, 1, and "0" for GST, post-to-pre and prepaid-new.
                    if (myResponse.has("updateVodaekycTileCount") && myResponse.has("simexTileCount") && myResponse.has("flag")) {
                        if (myResponse.getString("flag").equals("enable")) {
                            String uvkycCount = myResponse.has("updateVodaekycTileCount") ? myResponse.getString("updateVodaekycTileCount") : "0";
                            String simexCount = myResponse.has("simexTileCount") ? myResponse.getString("simexTileCount") : "0";
                            String gstCount = myResponse.has("gstTileCount") ? myResponse.getString("gstTileCount") : "0";
                            String postToPreCount = myResponse.has("postToPreCount") ? myResponse.getString("postToPreCount") : "0";
                            String prepaidNewCount = myResponse.has("prepaidNewTileCount") ? myResponse.getString("prepaidNewTileCount") : "0";
                            SecurePreferenceHelper.saveSecureString(getActivity(), "prepaidNewCount", prepaidNewCount);
                            SecurePreferenceHelper.saveSecureString(getActivity(), "simexTileCount", simexCount);
                            SecurePreferenceHelper.saveSecureString(getActivity(), "updateVodaekycTileCount", uvkycCount);
                            SecurePreferenceHelper.saveSecureString(getActivity(), "gstTileCount", gstCount);
                            SecurePreferenceHelper.saveSecureString(getActivity(), "postToPreCount", postToPreCount);
                            // After the counts are copied, the newTileKey config is overwritten
                            // with "flag" through saveValue.
                            activationFacade.saveValue("newTileKey", "flag");
                            AppLogger.debug("**DayCount", myResponse.toString());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
            errorLogger.logException(ex);
        }
    }

    // dateValue is expected as dd-MM-yyyy
    private boolean isFutureDate(String dateValue) {
        // Returns true for today or any later day. A different year decides on its own; within the
        // same year the month, then the day, is compared. For example, if today is day 12 of the
        // current month, day 10 gives false and day 12 gives true.
        boolean flag = true;

        final Calendar c = Calendar.getInstance();
        int presentYear = c.get(Calendar.YEAR);
        int presentMonth = c.get(Calendar.MONTH) + 1;
        int presentDay = c.get(Calendar.DAY_OF_MONTH);

        // Any string that does not split into three parts, including an empty one, gives false. A
        // non-numeric part throws NumberFormatException, which updateTileCounts catches.
        String[] datearray = dateValue.split("-");
        if (datearray.length == 3) {
            int day = Integer.parseInt(datearray[0]);
            int month = Integer.parseInt(datearray[1]);
            int year = Integer.parseInt(datearray[2]);
            if (year == presentYear) {
                if (month < presentMonth || (month == presentMonth && day < presentDay)) {
                    return false;
                }
            } else {
                if (year > presentYear) {

                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
        return flag;
    }

    /**
     * The add order here is the order of the master lists, and so the default order of the rows.
     * Recharge, New Connection and MNP are always added. The others go through addTile and depend
     * on circle config.
     */
    private void buildTiles() {
        activationTiles.clear();
        serviceTiles.clear();
        addTile(getString(R.string.red_together), activationTiles, redTogetherCircle, true, RED_TOGETHER_CODE, R.drawable.red_together_logo, GROUP_ACTIVATION);
        String agentOrReatailer = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent"); // check if user is Agent or retailer
        // Only agents, where a ManageAgentRightsCircles config exists, can lose the Recharge
        // tile's "T" flag. Everyone else keeps the default true.
        if (activationFacade.hasValue("ManageAgentRightsCircles")) {
            if (agentOrReatailer != null && !agentOrReatailer.isEmpty() && agentOrReatailer.equalsIgnoreCase("Y")) {
                rechargeEnabled = checkRightsFlag("recharge");

            }
        }
        activationTiles.add(new MenuItem(getTileColor("Recharge"), "Recharge",
                GROUP_ACTIVATION, getTileBadgeFlag("Recharge"), rechargeEnabled ? "T" : "F",
                buildWhatNewIntent(getActivity(), "rechargeModuleDesc"), RECHARGE_CODE, R.drawable.recharge));
        tileMap.put(RECHARGE_CODE, new MenuItem(getTileColor("Recharge"), "Recharge",
                GROUP_ACTIVATION, getTileBadgeFlag("Recharge"), rechargeEnabled ? "T" : "F",
                buildWhatNewIntent(getActivity(), "rechargeModuleDesc"), RECHARGE_CODE, R.drawable.recharge));

        addTile(getString(R.string.add_on), activationTiles, addOnCircles, true, 122, R.drawable.ic_add_on, GROUP_ACTIVATION);

        addTile(getString(R.string.postpaid), activationTiles, postpaidCircle, true, 104, R.drawable.postpaid_new, GROUP_ACTIVATION);
        addTile(getString(R.string.preTopost), activationTiles, preToPostCircle, true, 105, R.drawable.pre_to_post, GROUP_ACTIVATION);


        activationTiles.add(new MenuItem(getTileColor(getString(R.string.new_conn)), getString(R.string.new_conn),
                GROUP_ACTIVATION, getTileBadgeFlag(getString(R.string.new_conn)), "T",
                buildWhatNewIntent(getContext(), getModuleDescKey(getString(R.string.new_conn))), 101, R.drawable.prepaid_new));
        tileMap.put(101, new MenuItem(getTileColor(getString(R.string.new_conn)), getString(R.string.new_conn),
                GROUP_ACTIVATION, getTileBadgeFlag(getString(R.string.new_conn)), "T",
                buildWhatNewIntent(getContext(), getModuleDescKey(getString(R.string.new_conn))), 101, R.drawable.prepaid_new));
        activationTiles.add(new MenuItem(getTileColor(getString(R.string.mnp)), getString(R.string.mnp),
                GROUP_ACTIVATION, getTileBadgeFlag(getString(R.string.mnp)), "T",
                buildWhatNewIntent(getActivity(), getModuleDescKey(getString(R.string.mnp))), 103, R.drawable.prepaid_new_mnp));
        tileMap.put(103, new MenuItem(getTileColor(getString(R.string.mnp)), getString(R.string.mnp),
                GROUP_ACTIVATION, getTileBadgeFlag(getString(R.string.mnp)), "T",
                buildWhatNewIntent(getActivity(), getModuleDescKey(getString(R.string.mnp))), 103, R.drawable.prepaid_new_mnp));

        addTile(getString(R.string.Neo), activationTiles, isDigitalSale, true, 110, R.drawable.postpaid_new, GROUP_ACTIVATION);
        addTile(getString(R.string.LMS_FE), serviceTiles, lmsCircle, false, 112, R.drawable.lead_icon, GROUP_SERVICES);
        addTile(getString(R.string.gst_registrn), serviceTiles, Gstrightscircles, false, 107, R.drawable.customers_document, GROUP_SERVICES);
        addTile(getString(R.string.update_customer_kyc), serviceTiles, rightNoKycCircle, false, 106, R.drawable.customers_document, GROUP_SERVICES);
        // The post-to-pre service tile is added at all only when the user's entity type is listed
        // in the postTopreUser config.
        if (isEntityInList(postToPreUser))
            addTile(getString(R.string.post_to_pre), serviceTiles, postToPreModule, false, 108, R.drawable.pre_to_post, GROUP_SERVICES);
        // entityType is set here, and isForeignBVEntity reads it later, when Update KYC is tapped.
        entityType = SecurePreferenceHelper.getSecureString(this.getActivity(), "entityTypeName");
        String simexRights = SecurePreferenceHelper.getSecureString(getActivity(), "SimexRights");
        // The SIMEX tile exists only when the SimexRights preference is present. It is enabled
        // only when that value is exactly "true". handleSimexClick looks the tile up by code 109.
        if (simexRights != null) {
            serviceTiles.add(new MenuItem(getTileColor(getString(R.string.simex)), getString(R.string.simex),
                    GROUP_SERVICES, getTileBadgeFlag(getString(R.string.simex)), simexRights.equals("true") ? "T" : "F",
                    buildWhatNewIntent(getActivity(), getModuleDescKey(getString(R.string.simex))), 109, R.drawable.simex));

            tileMap.put(109, new MenuItem(getTileColor(getString(R.string.simex)), getString(R.string.simex),
                    GROUP_SERVICES, getTileBadgeFlag(getString(R.string.simex)), simexRights.equals("true") ? "T" : "F",
                    buildWhatNewIntent(getActivity(), getModuleDescKey(getString(R.string.simex))), 109, R.drawable.simex));
        }


        homeFacade = (StoreManagerApi) ServiceLocator.getInstance(getActivity()).getService("SER_HOME_FACDE");

        ArrayList<MenuItem> allTiles = new ArrayList<>();
        allTiles.addAll(activationTiles);
        allTiles.addAll(this.serviceTiles);

        // Every tile is registered with the home facade under one timestamp, so they all belong to
        // the same build.
        String session = "" + System.currentTimeMillis();
        for (int i = 0; i < allTiles.size(); i++) {
            homeFacade.addItem(allTiles.get(i), session);
        }

        homeFacade.getValues("");


        // The adapters built here show the full master lists. refreshTileLists replaces them only
        // when the facade returns at least one name.
        activationAdapter = new MenuAdapter(getActivity(), activationTiles, homeFacade, this);
        serviceAdapter = new MenuAdapter(getActivity(), serviceTiles, homeFacade, this);
        refreshTileLists(-1);

    }

    /**
     * True when entityTypeName is non-empty and is neither "agent" nor "retailer", ignoring case.
     * addTile uses this to restrict activation tiles to other entity types.
     */
    private boolean isOtherEntityType() {
        boolean flag = false;
        String agentOrReatailer = SecurePreferenceHelper.getSecureString(this.getActivity(), "entityTypeName");
        AppLogger.debug("agentOrReatailer ::" + agentOrReatailer);

        if (!agentOrReatailer.isEmpty() && !agentOrReatailer.equalsIgnoreCase("agent") && !agentOrReatailer.equalsIgnoreCase("retailer")) {
            flag = true;
        }
        return flag;
    }

    /**
     * A tile's description is "T" only when the user's circleCode is in the config list and, with
     * otherEntityOnly set, the entity type is neither agent nor retailer. Example: config ["1","2"],
     * circleCode "2" and entity "retailer" give "F". handleSimexClick reads this same "T".
     */
    private void addTile(String title, ArrayList<MenuItem> allTiles, String config, boolean otherEntityOnly, int orderID, int imageID, String type) {
        MenuItem tile = new MenuItem();
        tile.setLabel(title);
        tile.setSubtitle(getTileBadgeFlag(title));
        tile.setDescription("F");
        if (checkCircleEnabled(config)) {
            tile.setDescription("T");
            if (otherEntityOnly) {
                tile.setDescription(isOtherEntityType() ? "T" : "F");
            }
        }
        tile.setPriority(getTileColor(title));
        tile.setIntent(buildWhatNewIntent(getActivity(), getModuleDescKey(title)));
        tile.setIconResId(orderID);
        tile.setOrder(imageID);
        tile.setTitle(type);
        allTiles.add(tile);

        tileMap.put(orderID, tile);
    }

    /**
     * Maps a tile label to the config key that holds its "what's new" JSON. The switch matches
     * exact, case-sensitive text, so a label from a string resource must equal these literals.
     * Anything else gets "".
     */
    private String getModuleDescKey(String title) {
        String moduleDescKey = "";
        switch (title) {
            case "Prepaid New":
                moduleDescKey = "newActivationModuleDesc";
                break;
            case "Prepaid MNP":
                moduleDescKey = "mnpModuleDesc";
                break;
            case "SIMEX":
                moduleDescKey = "simexModuleDesc";
                break;
            case "Update KYC":
                moduleDescKey = "upadteCustomerModuleDesc";
                break;
            case "Postpaid New/MNP":
                moduleDescKey = "postpaidModuleDesc";
                break;
            case "GST Registration":
                moduleDescKey = "gstModuleDesc";
                break;
            case "Postpaid To Prepaid":
                moduleDescKey = "PostToPreModuleDesc";
                break;
            case "Recharge":
                moduleDescKey = "rechargeModuleDesc";
                break;
            case "LMS FE":
                moduleDescKey = "lms";
                break;
            default:
                moduleDescKey = "";
                break;

        }
        return moduleDescKey;
    }

    /**
     * Builds the intent for the "what's new" screen of a module from its JSON config. content,
     * steps and moduleNote are required; missing or malformed JSON is caught and gives null. The
     * four display fields are copied only when all four exist, otherwise each goes out as "".
     */
    private Intent buildWhatNewIntent(Context context, String moduleKey) {
        Intent intent = null;
        try {
            String title = "";
            String subTitle = "";
            String note = "";
            String youtube = "";
            String moduleJs = activationFacade.getConfig(moduleKey);
            if (moduleJs != null && !moduleJs.isEmpty()) {
                JSONObject moduleJsonObject = new JSONObject(moduleJs);
                JSONArray contentArray = moduleJsonObject.getJSONArray("content");
                JSONArray stepsArray = moduleJsonObject.getJSONArray("steps");
                String moduleNote = moduleJsonObject.getString("moduleNote");
                if (moduleJsonObject.has("title") && moduleJsonObject.has("subtitle") && moduleJsonObject.has("note") && moduleJsonObject.has("youtubeVedioId")) {
                    title = moduleJsonObject.getString("title");
                    subTitle = moduleJsonObject.getString("subtitle");
                    note = moduleJsonObject.getString("note");
                    youtube = moduleJsonObject.getString("youtubeVedioId");
                }
                intent = new Intent(context, WhatNewModuleActivity.class);
                intent.putExtra("content", contentArray.toString());
                intent.putExtra("steps", stepsArray.toString());
                intent.putExtra("module", moduleKey);
                intent.putExtra("moduleNote", moduleNote);

                intent.putExtra("title", title);
                intent.putExtra("subtitle", subTitle);
                intent.putExtra("note", note);
                intent.putExtra("youtubeVedioId", youtube);
                AppLogger.debug("**JO_MODULE_DES", moduleJsonObject.toString());

            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
            errorLogger.logException(ex);
        }

        return intent;
    }

    /**
     * Picks a tile's colour resource by title. For example, "Recharge" gets Red, the New
     * Connection title gets selectorBlue, Update KYC and post-to-pre get their own colours, and
     * any other title, such as GST, gets blueColor.
     */
    public int getTileColor(String title) {
        int resID = R.color.simex_tile_color;
        if (title.equalsIgnoreCase(getString(R.string.new_conn)) || title.equalsIgnoreCase(getString(R.string.simex))
                || title.equalsIgnoreCase(getString(R.string.update_customer_kyc))
                || title.equalsIgnoreCase(getString(R.string.post_to_pre)) || title.equalsIgnoreCase("Recharge")) {
            if (title.equalsIgnoreCase(getString(R.string.new_conn))) {
                resID = R.color.selectorBlue;
            } else if (title.equalsIgnoreCase(getString(R.string.simex))
                    || title.equalsIgnoreCase(getString(R.string.LMS_FE))) {
                // keeps the default SIMEX tile colour
            } else if (title.equalsIgnoreCase(getString(R.string.update_customer_kyc))) {
                resID = R.color.uvkyc_tile_color;
            } else if (title.equalsIgnoreCase(getString(R.string.post_to_pre))) {
                resID = R.color.post_to_pre_tile_color;
            } else if (title.equalsIgnoreCase("Recharge")) {
                resID = R.color.Red;
            }

        } else {
            resID = R.color.blueColor;
        }

        return resID;
    }

    /**
     * "T" means the tile shows a "new" badge. For most tiles that needs a stored count above zero
     * and a date flag still true. For example, simexTileCount "1" with simexTileDate true gives
     * "T", and a count of "0" gives "F".
     */
    public String getTileBadgeFlag(String title) {
        String default_value = "F";
        String key = getTileCountKey(title);

        try {

            if (key.equalsIgnoreCase("Prepaid New")) {
                String value = SecurePreferenceHelper.getSecureString(getActivity(), "prepaidNewCount");
                boolean todayDate = SecurePreferenceHelper.getSecureBoolean(getActivity(), "prepaidNewTileDate");
                if (value != null && !value.isEmpty()) {
                    int count = Integer.parseInt(value);
                    default_value = (count > 0 && todayDate) ? "T" : "F";
                }
            }
            if (key.equalsIgnoreCase("simex")) {
                String value = SecurePreferenceHelper.getSecureString(getActivity(), "simexTileCount");
                boolean todayDate = SecurePreferenceHelper.getSecureBoolean(getActivity(), "simexTileDate");


                if (value != null && !value.isEmpty()) {
                    int count = Integer.parseInt(value);
                    default_value = (count > 0 && todayDate) ? "T" : "F";
                }
            }
            if (key.equalsIgnoreCase("uvkyc")) {
                String value = SecurePreferenceHelper.getSecureString(getActivity(), "updateVodaekycTileCount");
                boolean todayDate = SecurePreferenceHelper.getSecureBoolean(getActivity(), "updateVodaekycTileDate");

                if (value != null && !value.isEmpty()) {
                    int count = Integer.parseInt(value);
                    default_value = (count > 0 && todayDate) ? "T" : "F";
                }
            }
            if (key.equalsIgnoreCase("gst")) {
                String value = SecurePreferenceHelper.getSecureString(getActivity(), "gstTileCount");


                if (value != null && !value.isEmpty()) {
                    int count = Integer.parseInt(value);
                    default_value = (count > 0) ? "T" : "F";
                }
            }
            if (key.equalsIgnoreCase("Post To Pre")) {
                String value = SecurePreferenceHelper.getSecureString(getActivity(), "postToPreCount");
                boolean todayDate = SecurePreferenceHelper.getSecureBoolean(getActivity(), "postToPreDate");


                if (value != null && !value.isEmpty()) {
                    int count = Integer.parseInt(value);
                    default_value = (count > 0 && todayDate) ? "T" : "F";
                }
            }
        } catch (NumberFormatException ex) {
            AppLogger.errorWithThrowable(ex);
        }
        return default_value;
    }

    /**
     * Maps a tile label to the branch key that getTileBadgeFlag tests. Labels that are not mapped
     * get "", which matches no branch, so those tiles never show a badge.
     */
    private String getTileCountKey(String title) {
        String countKey = "";

        switch (title) {
            case "Prepaid New":
                countKey = "Prepaid New";
                break;
            case "Prepaid MNP":
                countKey = "mnpModuleDesc";
                break;
            case "SIMEX":
                countKey = "simex";
                break;
            case "Update KYC":
                countKey = "uvkyc";
                break;
            case "Postpaid New/MNP":
                countKey = "";
                break;
            case "GST Registration":
                countKey = "gstTileCount";
                break;
            case "Postpaid To Prepaid":
                countKey = "Post To Pre";
                break;
            default:
                countKey = "";
                break;

        }
        return countKey;
    }

    /**
     * True only when the config parses as a JSON array and one element equals this.circleCode
     * exactly. For example, ["1","2"] with circle "2" gives true. Null, empty or unparsable config
     * gives false, and a failed lookup is only logged.
     */
    private boolean checkCircleEnabled(String config) {
        boolean flag = false;
        try {
            if (config != null && !config.isEmpty()) {
                JSONArray circleArray = JsonUtils.parseArray(config.trim());
                if (circleArray != null) {
                    for (int i = 0; i < circleArray.length(); i++) {
                        String circleCode = circleArray.getString(i);
                        if (this.circleCode.equals(circleCode)) {
                            flag = true;
                            break;
                        }
                    }

                }
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }
        return flag;
    }

    /**
     * Rebuilds both rows in the order of the labels the facade returns for a group. Each label is
     * matched case-insensitively, first against the activation tiles and then against the service
     * tiles. A label found in both lists goes only to the activation row.
     */
    private void refreshTileLists(int code) {
        int isFound;
        ArrayList<MenuItem> activationList = new ArrayList<MenuItem>();
        ArrayList<MenuItem> serviceList = new ArrayList<MenuItem>();
        ArrayList<String> nonDisabledMenuItemNames = homeFacade.getValues(getTileGroupName(code));

        for (int i = 0; i < nonDisabledMenuItemNames.size(); i++) {
            isFound = 1;
            for (int j = 0; j < activationTiles.size(); j++) {
                if (activationTiles.get(j).getLabel().equalsIgnoreCase(nonDisabledMenuItemNames.get(i))) {
                    activationList.add(activationTiles.get(j));
                    isFound = 0;
                    break;
                }
            }
            if (isFound == 1) {
                for (int j = 0; j < serviceTiles.size(); j++) {
                    if (serviceTiles.get(j).getLabel().equalsIgnoreCase(nonDisabledMenuItemNames.get(i))) {
                        serviceList.add(serviceTiles.get(j));
                        break;
                    }
                }
            }
        }

        // When the facade returns no names, the adapters from buildTiles or the last call stay in
        // place, so the rows never go blank.
        if (nonDisabledMenuItemNames.size() > 0) {
            activationAdapter = new MenuAdapter(getActivity(), activationList, homeFacade, this);
            serviceAdapter = new MenuAdapter(getActivity(), serviceList, homeFacade, this);
        }

        // New horizontal layout managers are set on each call. Nested scrolling is switched off so
        // the two rows do not take part in nested scrolling with the page around them.
        activationRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        activationRecycler.setAdapter(activationAdapter);
        serviceRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        serviceRecycler.setAdapter(serviceAdapter);
        activationRecycler.setNestedScrollingEnabled(false);
        serviceRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Only 0 and 1 name a group. Any other code, such as -1 from buildTiles or 99 from
     * onValueChanged, gives "".
     */
    private String getTileGroupName(int code) {
        String groupName = "";
        switch (code) {
            case 0:
                groupName = GROUP_ACTIVATION;
                break;
            case 1:
                groupName = GROUP_SERVICES;
                break;
        }
        return groupName;
    }

    /**
     * Runs from onCreateView, before onActivityCreated. That is why the activation facade is
     * fetched here as well: setupRefreshButton reads its config right away.
     */
    private void bindViews(View view) {
        recentLayout = (LinearLayout) view.findViewById(R.id.ll_recent);

        activationLayout = (LinearLayout) view.findViewById(R.id.ll_activation);
        servicesLayout = (LinearLayout) view.findViewById(R.id.ll_services);
        completeHomeLayout = (LinearLayout) view.findViewById(R.id.ll_completeHome);

        recentRecycler = (RecyclerView) view.findViewById(R.id.rv_recents);
        activationRecycler = (RecyclerView) view.findViewById(R.id.rv_activations);
        serviceRecycler = (RecyclerView) view.findViewById(R.id.rv_services);
        bannerPager = (ViewPager) view.findViewById(R.id.vp_homescreen_banner);
        bannerIndicator = (TabLayout) view.findViewById(R.id.vp_indicator);
        // Linking the indicator to the pager here lets setupBanner set the adapter later, and the
        // dots follow it.
        bannerIndicator.setupWithViewPager(bannerPager);
        balanceText = (TextView) view.findViewById(R.id.tvCurrentBalance_home);
        refreshButton = (Button) view.findViewById(R.id.refreshBalnce);
        activationFacade = (KycService) ServiceLocator.getInstance(this.getActivity()).getService("SER_ACTIVATION_FACDE");


        if (offerService == null) {

            offerService = (RequestService) ServiceLocator.getInstance(this.getActivity()).getService("SER_OFFER_FACDE");
        }

        tilesView = (LinearLayout) view.findViewById(R.id.ll_tiles_view);
        tilesView.setOnTouchListener(new TilesTouchListener(this));
        passwordExpiryLayout = (LinearLayout) view.findViewById(R.id.passwordExpiryLayout);
        passwordExpiryLayout.setVisibility(View.GONE);
        errorMessageText = (TextView) view.findViewById(R.id.tv_errorMsg);
        errorMessageText.setText("");
        closeExpiryButton = (ImageView) view.findViewById(R.id.cancle_EXp_view);
        setupRefreshButton();


    }

    LinearLayout passwordExpiryLayout;

    String refreshButtonDisable = "";
    private long refreshEnableMillis;

    /**
     * Decides whether the balance refresh button is enabled. With the config off (absent, empty or
     * "null") the button is disabled. With no stored refreshDisable value it is enabled. When both
     * are "Disable" it stays disabled.
     */
    private void setupRefreshButton() {
        String refreshValue = SecurePreferenceHelper.getSecureString(getActivity(), "refreshDisable");
        refreshButtonDisable = activationFacade.getConfig("refreshButtonDisable");


        if (refreshButtonDisable != null && !refreshButtonDisable.isEmpty() && !refreshButtonDisable.equalsIgnoreCase("null")) {
            if (refreshValue != null) {
                if (refreshValue.equalsIgnoreCase("Disable") && refreshButtonDisable.equalsIgnoreCase("Disable")) {
                    refreshButton.setEnabled(false);
                } else {
                    // Otherwise the stored value is the time in milliseconds when the button may
                    // be used again. For example, a value 30000 ms ahead disables it and posts
                    // EnableButtonRunnable to run in 30 s. A stored "Disable" with a different
                    // config leaves refreshEnableMillis at 0, which enables it.
                    try {
                        if (!refreshValue.equalsIgnoreCase("Disable")) {
                            refreshEnableMillis = Long.parseLong(refreshValue);
                        }
                        long time = System.currentTimeMillis();
                        if (time >= refreshEnableMillis) {
                            refreshButton.setEnabled(true);
                        } else {
                            refreshButton.setEnabled(false);
                            (new Handler()).postDelayed(new EnableButtonRunnable(this),
                                    refreshEnableMillis - time);
                        }
                    } catch (Exception ex) {
                        AppLogger.errorWithThrowable(ex);
                    }
                }
            } else {
                refreshButton.setEnabled(true);
            }
        } else {
            refreshButton.setEnabled(false);
        }


        refreshButton.setOnClickListener(new RefreshClickListener(this));


    }


    /**
     * Shows the last cached balance without a network call. "Not Available" appears in a smaller
     * font with no currency sign. Any other value gets the rupee sign in front. A missing or empty
     * value leaves the view as inflated.
     */
    private void showBalance() {
        String balance = SecurePreferenceHelper.getSecureString(getActivity(), "etopBalance");
        if (balance != null && !balance.isEmpty()) {
            if (balance.equalsIgnoreCase("Not Available")) {
                balanceText.setTextSize(13);
                balanceText.setText(balance);
            } else {
                balanceText.setText("\u20B9" + balance);
            }
        }
    }

    /**
     * Handles every tile and banner tap. The uid and stored retailerAadharNo are re-read on each
     * tap because the GST and post-to-pre checks need them. mobileTransId becomes the stored etop
     * number, "_", and the current milliseconds, for example "N_T".
     */
    @Override
    public void onValueChanged(int itemCode, boolean isEditable) {
        retailerUid = SecurePreferenceHelper.getSecureString(getActivity(), "uid");
        retailerAadhaar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");

        String num = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
        mobileTransId = num + "_" + System.currentTimeMillis();

        // A tile marked not editable always gets the no-rights message, whatever its code.
        if (!isEditable)
            showAlertMessage(getResources().getString(R.string.dont_have_rights));
        else {
            switch (itemCode) {
                case 99:
                    // Code 99 only rebuilds the rows. Its group name is "", as getTileGroupName
                    // shows.
                    refreshTileLists(itemCode);
                    break;
                case RED_TOGETHER_CODE:
                    SecurePreferenceHelper.saveSecureString(getActivity(), "primaryMobileNumber", "");
                    String redTogether = "Y";
                    if (redTogether != null && !redTogether.equalsIgnoreCase("null") && redTogether.equalsIgnoreCase("Y")) {
                        showRedTogetherOtp();
                    } else {
                        if (SecurePreferenceHelper.getSecureString(getActivity(), "isAgent").equalsIgnoreCase("Y"))
                            showAlertMessage(getString(R.string.agent_pos_photo_not_uploaded));
                        else
                            showAlertMessage(getActivity().getResources().getString(R.string.updateStatusMessage));
                    }
                    break;
                case 101:   // For Prepaid Activation
                    String prepaid = "Y";
                    if (prepaid != null && !prepaid.equalsIgnoreCase("null") && prepaid.equalsIgnoreCase("Y")) {
                        handlePrepaidActivationClick();
                    } else {
                        if (SecurePreferenceHelper.getSecureString(getActivity(), "isAgent").equalsIgnoreCase("Y"))
                            showAlertMessage(getString(R.string.agent_pos_photo_not_uploaded));
                        else
                            showAlertMessage(getActivity().getResources().getString(R.string.updateStatusMessage));
                    }
                    break;

                case 103:// For MNP
                    String prepaidMnp = "Y";
                    if (prepaidMnp != null && !prepaidMnp.equalsIgnoreCase("null") && prepaidMnp.equalsIgnoreCase("Y")) {
                        handleMnpClick();
                    } else {
                        if (SecurePreferenceHelper.getSecureString(getActivity(), "isAgent").equalsIgnoreCase("Y"))
                            showAlertMessage(getString(R.string.agent_pos_photo_not_uploaded));
                        else
                            showAlertMessage(getActivity().getResources().getString(R.string.updateStatusMessage));
                    }
                    break;
                case 104: //For Postpaid with 3To6 Months
                    String postpaid = "Y";
                    if (postpaid != null && !postpaid.equalsIgnoreCase("null") && postpaid.equalsIgnoreCase("Y")) {
                        handlePostToPre3To6Click();
                    } else {
                        if (SecurePreferenceHelper.getSecureString(getActivity(), "isAgent").equalsIgnoreCase("Y"))
                            showAlertMessage(getString(R.string.agent_pos_photo_not_uploaded));
                        else
                            showAlertMessage(getActivity().getResources().getString(R.string.updateStatusMessage));
                    }
                    break;
                case 105: //For Pre To Post
                    String preTopost = "Y";
                    if (preTopost != null && !preTopost.equalsIgnoreCase("null") && preTopost.equalsIgnoreCase("Y")) {
                        // Each check method shows its own prompt when it fails, so the empty
                        // branches just end the tap there.
                        if (!checkPostpaidPermissions()) {

                        } else if (!checkLocationAccess(new BannerOfferStore(getActivity()).isIrisOnMode())) {

                        } else {
                            // Where e-SIM circles are set up, the choice dialog runs the flow, and
                            // the module and preToPost keys tell it which flow to continue.
                            // Otherwise the location-mode check leads straight to the pre-to-post
                            // screen.
                            if (activationFacade.hasValue("postpaidEsimCircles")) {
                                EsimChoiceDialog choiceDialog = new EsimChoiceDialog(getActivity(), false);
                                SecurePreferenceHelper.saveSecureString(getActivity(), "module", "postpaid");
                                SecurePreferenceHelper.saveSecureString(getActivity(), "preToPost", "preToPost");
                                choiceDialog.show();
                            } else {
                                checkLocationThenPreToPost();
                            }
                        }
                    } else {
                        if (SecurePreferenceHelper.getSecureString(getActivity(), "isAgent").equalsIgnoreCase("Y"))
                            showAlertMessage(getString(R.string.agent_pos_photo_not_uploaded));
                        else
                            showAlertMessage(getActivity().getResources().getString(R.string.updateStatusMessage));
                    }
                    break;
                case 106: //For UVKYC
                    // The count goes down only after every check passes, so the badge drops only
                    // when the user really enters the flow.
                    if (checkPermissionsWithCamera() && checkLocationAccess(new BannerOfferStore(getActivity()).isIrisOnMode())) {
                        decrementTileCount("updateVodaekycTileCount");
                        showBaseVerification();
                    }
                    break;
                case 107: //For GST_REGISTRATION
                    if (checkPermissionsWithCamera() && checkLocationAccess(new BannerOfferStore(getActivity()).isIrisOnMode())) {
                        SecurePreferenceHelper.saveSecureString(getActivity(), "mobileTransId", mobileTransId);
                        AppLogger.info("Mobile Trans Id", SecurePreferenceHelper.getSecureString(getActivity(), "mobileTransId"));
                        // GST registration needs the retailer's stored ID number. Without it, a
                        // registration prompt is shown instead. The timing markers start after the
                        // activity is launched, so they measure the flow itself.
                        if (retailerAadhaar == null || retailerAadhaar.trim().isEmpty()) {
                            showDialogMessage(getResources().getString(R.string.register_message));
                        } else {
                            decrementTileCount("gstTileCount");
                            startActivity(new Intent(getActivity(), MainGSTRegistrationActivity.class));
                            timingTracker.markStart("GSTStep1-RetailerVerification");
                            timingTracker.markStart("GSTTotalTime");
                        }
                    }
                    break;
                case 108: //For Post To Pre
                    String posttoPre = "Y";
                    if (posttoPre != null && !posttoPre.equalsIgnoreCase("null") && posttoPre.equalsIgnoreCase("Y")) {
                        handlePostToPreClick();
                    } else {
                        if (SecurePreferenceHelper.getSecureString(getActivity(), "isAgent").equalsIgnoreCase("Y"))
                            showAlertMessage(getString(R.string.agent_pos_photo_not_uploaded));
                        else
                            showAlertMessage(getActivity().getResources().getString(R.string.updateStatusMessage));
                    }
                    break;
                case 109:
                    String Simex = "Y";
                    if (Simex != null && !Simex.equalsIgnoreCase("null") && Simex.equalsIgnoreCase("Y")) {
                        handleSimexClick();
                    } else {
                        if (SecurePreferenceHelper.getSecureString(getActivity(), "isAgent").equalsIgnoreCase("Y"))
                            showAlertMessage(getString(R.string.agent_pos_photo_not_uploaded));
                        else
                            showAlertMessage(getActivity().getResources().getString(R.string.updateStatusMessage));
                    }
                    break;
                case 110: //For Neo
                    String Neo = "Y";
                    if (Neo != null && !Neo.equalsIgnoreCase("null") && Neo.equalsIgnoreCase("Y")) {

                        checkNeoRights(false);

                    } else {
                        if (SecurePreferenceHelper.getSecureString(getActivity(), "isAgent").equalsIgnoreCase("Y"))
                            showAlertMessage(getString(R.string.agent_pos_photo_not_uploaded));
                        else
                            showAlertMessage(getActivity().getResources().getString(R.string.updateStatusMessage));
                    }
                    break;
                case 111: //For sendmessage
                    if (checkPermissionsForTiles()) {
                        openSendMessage();
                    }
                    break;
                case 112:
                    String lms = "Y";
                    if (lms != null && !lms.equalsIgnoreCase("null") && lms.equalsIgnoreCase("Y")) {
                        if (checkPostpaidPermissions()) {
                            startActivity(new Intent(getActivity(), LmsLeadActivity.class));
                        }
                    } else {
                        if (SecurePreferenceHelper.getSecureString(getActivity(), "isAgent").equalsIgnoreCase("Y"))
                            showAlertMessage(getString(R.string.agent_pos_photo_not_uploaded));
                        else
                            showAlertMessage(getActivity().getResources().getString(R.string.updateStatusMessage));
                    }
                    break;
                case 113:
                    // Codes 113, 115 and 116 are handled by the host activity, which must
                    // implement ValueChangeListener or the cast throws.
                    valueChangeListener = (ValueChangeListener) this.getActivity();
                    valueChangeListener.onValueChanged(1, true);
                    break;
                case 114:
                    // The SIMEX option dialog is created here only to run its own handler with
                    // code 2; it is not shown.
                    SimexOptionMenuDialog cs = new SimexOptionMenuDialog(getActivity());
                    cs.onValueChanged(2, true);
                    break;

                case 115:
                    valueChangeListener = (ValueChangeListener) this.getActivity();
                    valueChangeListener.onValueChanged(115, true);
                    break;
                case 116:
                    valueChangeListener = (ValueChangeListener) this.getActivity();
                    valueChangeListener.onValueChanged(116, true);
                    break;
                case 120:
                    // Code 120 asks the listener registered on ActivityBase to refresh, which
                    // leaves this fragment's state alone.
                    activationHelper = ActivityBase.getHomeScreenListener();
                    activationHelper.refresh();
                    break;

                case RECHARGE_CODE:
                    // Recharge needs only READ_PHONE_STATE. The number dialog opens only when that
                    // is already granted.
                    if (checkPhoneStatePermission()) {
                        showRechargeDialog();
                    }

                    break;
                case 122:
                    String addOn = "Y";
                    if (addOn != null && !addOn.equalsIgnoreCase("null") && addOn.equalsIgnoreCase("Y")) {
                        new AddOnPrimaryDialog(getActivity()).show();
                    } else {
                        if (SecurePreferenceHelper.getSecureString(getActivity(), "isAgent").equalsIgnoreCase("Y"))
                            showAlertMessage(getString(R.string.agent_pos_photo_not_uploaded));
                        else
                            showAlertMessage(getActivity().getResources().getString(R.string.updateStatusMessage));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Code 104 (postpaid) runs the same permission and licensed-device checks, then goes on
     * through checkLocationThenPostToPre, which opens PostpaidTypeDialog.
     */
    private void handlePostToPre3To6Click() {
        if (!checkPostpaidPermissions()) {

        } else if (!checkLocationAccess(new BannerOfferStore(getActivity()).isIrisOnMode())) {

        } else {
            checkLocationThenPostToPre();
        }

    }

    /**
     * The SIMEX tile is found by the code stored through getIconResId. Its description "T" comes
     * from SimexRights in buildTiles. A missing tile or "F" shows the rights message in both
     * branches. The badge count goes down only on the non-e-SIM path.
     */
    private void handleSimexClick() {
        if (!checkPermissionsWithCamera()) {
        } else if (!checkLocationAccess(new BannerOfferStore(getActivity()).isIrisOnMode())) {
        } else {
            MenuItem tempTile = null;
            for (int i = 0; i < serviceTiles.size(); i++) {
                if (serviceTiles.get(i).getIconResId() == 109) {
                    tempTile = serviceTiles.get(i);
                    break;
                }
            }

            if (activationFacade.hasValue("simexEsimCircles")) {
                if (tempTile != null && tempTile.getDescription().equalsIgnoreCase("T")) {
                    EsimChoiceDialog choiceDialog = new EsimChoiceDialog(getActivity(), false);
                    SecurePreferenceHelper.saveSecureString(getActivity(), "module", "simex");
                    choiceDialog.show();
                } else {
                    showAlertMessage(getResources().getString(R.string.simex_rights_check));
                }
            } else {
                if (tempTile != null && tempTile.getDescription().equalsIgnoreCase("T")) {
                    decrementTileCount("simexTileCount");
                    SimexOptionMenuDialog cs = new SimexOptionMenuDialog(getActivity());
                    cs.show();
                } else {
                    showAlertMessage(getResources().getString(R.string.simex_rights_check));
                }
            }
        }
    }

    /**
     * Post-to-pre needs a stored ID number and a uid that is neither empty nor "null". Both were
     * read at the start of onValueChanged.
     */
    private void handlePostToPreClick() {
        if (!checkPermissionsWithCamera()) {
        } else if (!checkLocationAccess(new BannerOfferStore(getActivity()).isIrisOnMode())) {
        } else {
            if (retailerAadhaar == null || retailerAadhaar.trim().isEmpty() || retailerUid == null || retailerUid.isEmpty() || retailerUid.equalsIgnoreCase("null")) {
                showDialogMessage(getResources().getString(R.string.register_message));
            } else {
                decrementTileCount("postToPreCount");
                openPostToPre();
            }
        }
    }

    /**
     * The MNP flow goes on when the rights JSON allows "prepaidMnp". Without that right, two store
     * entity types named in the code still pass, and anyone else gets a plain no-rights dialog.
     */
    private void handleMnpClick() {
        if (checkPermissionsWithCamera()) {
            String agentOrReatailer = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
            boolean prepaidMnp = checkRightsFlag("prepaidMnp");

            if (!prepaidMnp) {
                if (agentOrReatailer.equalsIgnoreCase("VodafoneStore")
                        || agentOrReatailer.equalsIgnoreCase("VodafoneMinistore")) {
                    checkLocationThenMnp();
                } else {
                    CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", "You don't have rights to do MNP");
                    dialog.show();
                }
            } else {
                checkLocationThenMnp();
            }
        }
    }

    /**
     * Same rights rule as MNP, applied to "prepaidNormal", after the permission and
     * licensed-device checks. Both outcomes that pass go through the location-mode check.
     */
    private void handlePrepaidActivationClick() {
        if (checkPermissionsWithCamera() && checkLocationAccess(new BannerOfferStore(getActivity()).isIrisOnMode())) {
            String agentOrReatailer = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
            boolean prepaidActivation = checkRightsFlag("prepaidNormal");
            if (!prepaidActivation) {
                if (agentOrReatailer.equalsIgnoreCase("VodafoneStore")
                        || agentOrReatailer.equalsIgnoreCase("VodafoneMinistore")) {
                    checkLocationThenPrepaid();
                } else {
                    CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", "You don't have rights to do prepaid Activation");
                    dialog.show();
                }
            } else {
                checkLocationThenPrepaid();
            }
        }
    }

    private void openSendMessage() {
        Intent intent = new Intent(getActivity(), SendMsgActivity.class);
        startActivity(intent);
    }

    // on a licensed device the flow is blocked unless access is granted
    private boolean checkLocationAccess(boolean b) {

        boolean flag = true;
        // The flag comes from BannerOfferStore.isIrisOnMode(). A device that is not licensed
        // always passes, whatever the flag.
        if (LicenseUtil.isLicensedDevice(getActivity()) && !b) {
            flag = false;
            showAlertMessage(getResources().getString(R.string.iris_access_message));
        }
        return flag;
    }

    /**
     * Offers OK and Cancel. RegistrationPopupAction gets the message text and handles whichever
     * button is pressed.
     */
    public void showDialogMessage(String text) {
        try {
            DialogButton buttons[] = {DialogButton.OK, DialogButton.CANCEL};
            RegistrationPopupAction dialogAction = new RegistrationPopupAction(this, text);
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "", text, dialogAction, buttons);
            alertDialog.show();
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);

        }

    }

    /**
     * Only the exit question gets the two-button style. Every other message gets a single OK.
     * MenuActionHandler receives the message, so the button action can depend on which alert it
     * was.
     */
    private void showAlertMessage(String message) {
        DialogButton buttons[] = new DialogButton[2];
        if (message.equalsIgnoreCase(getResources().getString(R.string.want_to_exit_app))) {
            buttons[0] = DialogButton.BOTH;
        } else {
            buttons[0] = DialogButton.OK;
        }
        MenuActionHandler showDialog = new MenuActionHandler(this, message);
        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "", message, showDialog, buttons);
        alertDialog.show();
    }

    /**
     * Reads a Y/N right from the first entry of the SIMEX user keys. For example,
     * {"prepaidMnp":"N"} gives false and "Y" gives true. A key that is absent gives false, except
     * for "recharge", which gives true. An empty or "null" value, no user info, or a parse error
     * all give true.
     */
    private Boolean checkRightsFlag(String flag) {
        if (userInfoList != null && !userInfoList.isEmpty()) {
            try {

                JSONObject jsObject = new JSONObject(userInfoList.get(0).toString());
                if (jsObject.has(flag)) {
                    String flagValue = jsObject.getString(flag);
                    if (!flagValue.equals("null") && !flagValue.isEmpty())
                        return flagValue.equalsIgnoreCase("Y");
                } else if (flag.equalsIgnoreCase("recharge")) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception ex) {
                AppLogger.errorWithThrowable(ex);
            }

        }
        return true;
    }

    /**
     * True only when the entity type set in buildTiles exactly matches an entry in the
     * enableForeignBVEntity array and a foreignBVCircle config exists. Any parse failure gives
     * false.
     */
    private Boolean isForeignBVEntity() {
        try {
            foreignBvConfig = activationFacade.getConfig("enableForeignBVEntity");
            if (foreignBvConfig != null && !foreignBvConfig.isEmpty()) {
                JSONArray circleArray = JsonUtils.parseArray(foreignBvConfig.trim());
                if (circleArray == null) {
                    return false;
                }
                for (int i = 0; i < circleArray.length(); i++) {
                    String entity = circleArray.getString(i);
                    if (entityType.equals(entity) && activationFacade.hasValue("foreignBVCircle")) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
            return false;
        }
        return false;
    }

    /**
     * A non-blank generated transaction id is kept. A blank one is replaced by the id built from
     * the defaults, so the activation flow always starts with a stored transactionId.
     */
    final void initBroadcastService() {
        String ref = ImageUtils.generateTransactionId(getActivity());
        if (!ref.trim().isEmpty()) {
            SecurePreferenceHelper.saveSecureString(getActivity(), "transactionId", ref);
        } else {
            SecurePreferenceHelper.saveSecureString(getActivity(), "transactionId", ImageUtils.generateTransactionIdWithDefaults(getActivity()));
        }

        // The scanned mobile and SIM numbers are cleared before the activation screen starts. The
        // total-time marker starts after the launch.
        MainActivationsActivity.setScannedMobileNo("");
        MainActivationsActivity.setScannedSimNo("");
        Intent intent = new Intent(getActivity(), MainActivationsActivity.class);
        startActivity(intent);

        timingTracker.markStart("TotalTime");

    }

    /**
     * The dialog gets this fragment so it can report the entered number back here.
     */
    private void showRechargeDialog() {
        new EnterNumberDialog(this, getActivity()).show();
    }

    /**
     * The flag is set before the dialog is built with this fragment, so the dialog sees the
     * current OTP config.
     */
    private void showRedTogetherOtp() {
        if (activationFacade.hasValue("redTogetherOTP")) {
            redTogetherOtpEnabled = true;
        } else {
            redTogetherOtpEnabled = false;
        }
        new GroupMembersDialog(this, getActivity()).show();
    }

    /**
     * The flow type on the shared task must be set before the dialog opens, because
     * AppState.primaryTask is the model the verification flow shares. The foreign-entity flag is
     * worked out once, when the dialog is built.
     */
    private void showBaseVerification() {
        AppState.primaryTask.setFlowType("baseVerification");

        BaseVerificationDialog baseDialog = new BaseVerificationDialog(getActivity(), true, isForeignBVEntity());
        baseDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        baseDialog.show();
    }

    private void openPostToPre() {
        Intent postToPre = new Intent(getActivity(), MainPostToPreActivity.class);
        startActivity(postToPre);

    }

    /**
     * Stores "0" under wrongMpinCount, which resets the wrong-MPIN counter for the given context.
     */
    void clearWrongMpinCount(Context context) {
        SecurePreferenceHelper.saveSecureString(context, "wrongMpinCount", "0");
    }

    /**
     * Returns true only when READ_PHONE_STATE is already granted. The platform reports no
     * rationale both before the first request and after a permanent denial, so both cases get the
     * settings dialog. When a rationale applies, the request is made with code 1 and the caller
     * stops; the user has to tap again once it is granted.
     */
    private boolean checkPhoneStatePermission() {
        boolean f = false;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                String message = "As you have denied app permissions you could not proceed untill you allow them.Do you want to allow them?";
                showPermissionDialog(message, true);
            }
        } else {
            f = true;
        }
        return f;
    }

    /**
     * Checks the same five permissions as the camera check, but requests with code 1 instead of 5.
     * Any missing permission returns false, even when a request was just made, so the flow only
     * continues on a later tap.
     */
    private boolean checkPostpaidPermissions() {
        boolean f = true;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}
                        , 1);
            } else {
                String message = "As you have denied app permissions you could not proceed untill you allow them.Do you want to allow them?";
                showPermissionDialog(message, true);
            }
            f = false;
        }
        return f;
    }

    /**
     * Needs phone state, camera, both storage permissions and fine location. If any one is missing
     * it either requests all five with code 5 or shows the settings dialog, and returns false
     * either way.
     */
    private boolean checkPermissionsWithCamera() {
        boolean f = true;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, 5);
            } else {
                String message = "As you have denied app permissions you could not proceed untill you allow them.Do you want to allow them?";
                showPermissionDialog(message, true);
            }
            f = false;
        }
        return f;
    }

    /**
     * Checks one permission group at a time: phone, then camera, then storage, then location. Only
     * the first missing group gets a dialog. Returns true only when every group is granted.
     */
    private boolean checkPermissionsForTiles() {
        boolean f = true;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {     //phone
                String message = "As you have denied app permissions you could not proceed untill you allow them.Do you want to allow them?";
                showPermissionDialog(message, false);
            } else {
                String message = "As you have denied app permissions you could not proceed untill you allow them.Do you want to allow them?";
                showPermissionDialog(message, true);
            }
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { //CAMERA
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {     //CAMERA
                String message = "As you have denied app permissions you could not proceed untill you allow them.Do you want to allow them?";
                showPermissionDialog(message, false);
            } else {
                String message = "As you have denied app permissions you could not proceed untill you allow them.Do you want to allow them?";
                showPermissionDialog(message, true);
            }
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { // STORAGE
            // Storage goes to Settings only when WRITE shows no rationale and READ is already
            // granted. Every other storage case gets the Yes/No form.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                String message = "As you have denied app permissions you could not proceed untill you allow them.Do you want to allow them?";
                showPermissionDialog(message, true);
            } else {  //STORAGE
                String message = "As you have denied app permissions you could not proceed untill you allow them.Do you want to allow them?";
                showPermissionDialog(message, false);
            }

        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) { //LOCATION
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {     //LOCATION
                String message = "As you have denied app permissions you could not proceed untill you allow them.Do you want to allow them?";
                showPermissionDialog(message, false);
            } else {
                String message = "As you have denied app permissions you could not proceed untill you allow them.Do you want to allow them?";
                showPermissionDialog(message, true);
            }
        } else {
            return f;
        }
        f = false;
        return f;
    }

    /**
     * Both dialog forms use the same two-button layout. AppSettingsAction gets fromSettings to
     * tell the two apart, and the labels are set after show, once the dialog exists.
     */
    private void showPermissionDialog(final String message, final boolean fromSettings) {
        try {
            DialogButton buttons[] = new DialogButton[2];
            buttons[0] = DialogButton.BOTH;
            AppSettingsAction dialogAction = new AppSettingsAction(this, fromSettings);
            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "", message, dialogAction, buttons);
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelable(true);
            if (fromSettings)
                alertDialog.setButtonLabels("Settings", "Cancel");
            else
                alertDialog.setButtonLabels("Yes", "No");

        } catch (Exception ex) {
            errorLogger.logException(ex);
            AppLogger.errorWithThrowable(ex);
        }

    }

    /**
     * Asks for the five flow permissions plus READ_CONTACTS under request code 42, so the result
     * can be told apart from codes 1 and 5.
     */
    final void requestContactsPermission() {
        String[] PERMISSIONS_SMS = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS,
        };

        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_SMS, 42);
    }

    /**
     * LOCATION_MODE 0 is off, and 1 and 2 are sensors-only and battery-saving. Each of these opens
     * a prompt to change settings, and only high accuracy (3) starts the flow. The platform throws
     * SettingNotFoundException when the setting is missing; that is only logged and nothing opens.
     */
    private void checkLocationThenPrepaid() {

        try {

            int mode = Settings.Secure.getInt(getActivity().getContentResolver(),
                    Settings.Secure.LOCATION_MODE);

            if (mode == 0) {
                showLocationDialog("Kindly turn on Location Mode.Do you want to enable it now?");
            } else if (mode == 1 || mode == 2) {
                showLocationDialog("Kindly ensure you have set your Location Mode to High Accuracy for better performance.Do you want to change it now?");
            } else {
                // The MNP screen's created flag is cleared before the prepaid screen starts.
                // checkLocationThenMnp does the reverse for the prepaid screen.
                MainMnpPrepaidNonEkycActivity.setCreated(false);
                startActivity(new Intent(getActivity(), MainPrepaidNonEkycActivity.class));
            }
        } catch (Settings.SettingNotFoundException ex) {
            AppLogger.errorWithThrowable(ex);
        }

    }

    private void checkLocationThenMnp() {

        try {

            int mode = Settings.Secure.getInt(getActivity().getContentResolver(),
                    Settings.Secure.LOCATION_MODE);

            if (mode == 0) {
                showLocationDialog("Kindly turn on Location Mode.Do you want to enable it now?");
            } else if (mode == 1 || mode == 2) {
                showLocationDialog("Kindly ensure you have set your Location Mode to High Accuracy for better performance.Do you want to change it now?");
            } else {
                MainPrepaidNonEkycActivity.setActivityCreated(false);
                startActivity(new Intent(getActivity(), MainMnpPrepaidNonEkycActivity.class));
            }
        } catch (Settings.SettingNotFoundException ex) {
            AppLogger.errorWithThrowable(ex);
        }

    }

    private void checkLocationThenPostToPre() {

        try {

            int mode = Settings.Secure.getInt(getActivity().getContentResolver(),
                    Settings.Secure.LOCATION_MODE);

            if (mode == 0) {
                showLocationDialog("Kindly turn on Location Mode.Do you want to enable it now?");
            } else if (mode == 1 || mode == 2) {
                showLocationDialog("Kindly ensure you have set your Location Mode to High Accuracy for better performance.Do you want to change it now?");
            } else {
                // The preToPost key is cleared so PostpaidTypeDialog runs as a plain postpaid
                // flow, not the pre-to-post one that case 105 sets up.
                SecurePreferenceHelper.saveSecureString(getActivity(), "preToPost", "");
                (new PostpaidTypeDialog(getActivity(), false)).show();
            }
        } catch (Settings.SettingNotFoundException ex) {
            AppLogger.errorWithThrowable(ex);
        }

    }

    private void checkLocationThenPreToPost() {

        try {

            int mode = Settings.Secure.getInt(getActivity().getContentResolver(),
                    Settings.Secure.LOCATION_MODE);

            if (mode == 0) {
                showLocationDialog("Kindly turn on Location Mode.Do you want to enable it now?");
            } else if (mode == 1 || mode == 2) {
                showLocationDialog("Kindly ensure you have set your Location Mode to High Accuracy for better performance.Do you want to change it now?");
            } else {
                Intent i = new Intent(getActivity(), PreToPostMainActivity.class);
                i.putExtra("isFrom", "PreToPostNonEkyc");
                startActivity(i);
            }
        } catch (Settings.SettingNotFoundException ex) {
            AppLogger.errorWithThrowable(ex);
        }

    }

    /**
     * On high accuracy a one-off location fetch starts, and then a Neo order screen opens. The
     * search list is used only for listed entity types in configured circles, and only it receives
     * the notification marker. Both screens get isFrom "neoNonEkyc".
     */
    private void checkLocationThenNeo(boolean Notification) {

        try {

            int mode = Settings.Secure.getInt(getActivity().getContentResolver(),
                    Settings.Secure.LOCATION_MODE);

            if (mode == 0) {
                showLocationDialog("Kindly turn on Location Mode.Do you want to enable it now?");
            } else if (mode == 1 || mode == 2) {
                showLocationDialog("Kindly ensure you have set your Location Mode to High Accuracy for better performance.Do you want to change it now?");
            } else {
                startLocationFetch();
                Intent intent = null;
                if (isEntityInList(activationFacade.getConfig("neoOrderListEntity")) && activationFacade.hasValue("neoOrderListCircle")) {
                    intent = new Intent(getActivity(), OrderListSearchList.class);
                    if (Notification)
                        intent.putExtra("FROM", "NEO_NOTIFICATION");
                } else {
                    intent = new Intent(getActivity(), OrderListActivity.class);
                }
                intent.putExtra("isFrom", "neoNonEkyc");
                startActivity(intent);

            }
        } catch (Settings.SettingNotFoundException ex) {
            AppLogger.errorWithThrowable(ex);
        }

    }

    /**
     * Both location prompts share OpenLocationSettingsAction, which handles both buttons of the
     * dialog.
     */
    private void showLocationDialog(String message) {
        DialogButton buttons[] = new DialogButton[2];
        buttons[0] = DialogButton.BOTH;
        OpenLocationSettingsAction dialogAction = new OpenLocationSettingsAction(this);
        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "", message, dialogAction, buttons);
        alertDialog.show();


    }

    /**
     * Runs the fetch with this fragment as the callback, so the result arrives in
     * onLocationReceived.
     */
    private void startLocationFetch() {
        LocationFetchTask locationTask = new LocationFetchTask(getActivity(), true, this);
        locationTask.execute();
    }

    @Override
    public void onLocationReceived(Location location) {
        if (location != null) {

            String latitude = location.getLatitude() + "";
            String longitude = location.getLongitude() + "";

            AppLogger.info("TAGYour Location is : Lattitude : " + latitude + "Longitude : " + longitude);

        }

    }


    /**
     * Called on every resume, so location updates restart each time the screen comes back.
     */
    private void initBroadcastServiceHelper() {

        locationHelper = LocationHelper.getInstance(getActivity());
        if (locationHelper != null) {
            locationHelper.startLocationUpdates(getActivity());
        }
    }

    /**
     * Builds {"circleCode":c, "sRVkeySubscriberLookupReq":{"msisdn":m,"reqParameters":{}},
     * "metaInfo":{"consumerReqInfo":{}}} from the stored circle code and the msisdn field. A
     * failure part-way is only logged, and the part built so far is returned.
     */
    JSONObject buildCircleRequest() {
        JSONObject Jobj = null;
        String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        try {
            Jobj = new JSONObject();
            Jobj.put("circleCode", circleCode);
            JSONObject consumerInfo = new JSONObject();

            JSONObject reqParaccc = new JSONObject();
            JSONObject pReqj = new JSONObject();
            pReqj.put("msisdn", msisdn);
            pReqj.put("reqParameters", reqParaccc);
            Jobj.put("sRVkeySubscriberLookupReq", pReqj);

            JSONObject metaInfo = new JSONObject();
            metaInfo.put("consumerReqInfo", consumerInfo);
            Jobj.put("metaInfo", metaInfo);


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return Jobj;
    }


    /**
     * Unlike buildCircleRequest, the circle code goes inside metaInfo.consumerReqInfo, and the
     * msisdn sits under "srvetrievesubscriberinfo". If the first put fails, the result stays null.
     */
    JSONObject buildSubscriberInfoRequest() {
        JSONObject Jobj = null;
        String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        try {
            JSONObject consumerInfo = new JSONObject();
            consumerInfo.put("circleCode", circleCode);

            JSONObject metaInfo = new JSONObject();
            metaInfo.put("consumerReqInfo", consumerInfo);

            JSONObject pReqj = new JSONObject();
            pReqj.put("msisdn", msisdn);

            Jobj = new JSONObject();
            Jobj.put("srvetrievesubscriberinfo", pReqj);
            Jobj.put("metaInfo", metaInfo);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return Jobj;
    }

    /**
     * With status true and a known date, the message depends on whole days to expiry. For example,
     * 2 days left shows the validity in red, 200 days shows it plainly, 10 days past shows the
     * first expired message in grey, and 20 days past shows the wider expired message. Otherwise
     * the response text is shown. The dialog cannot be cancelled, so OfferDialogClickListener
     * handles the only way out.
     */
    void showExpiryPopup(Boolean status, String response) {
        Dialog offerDialog = new Dialog(getActivity());
        offerDialog.setContentView(R.layout.expirydate_popup);
        offerDialog.setCancelable(false);
        offerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView expiryDateTxt = (TextView) offerDialog.findViewById(R.id.tv_errorMsg);

        if (status && !expiryDate.equalsIgnoreCase("") && expiryDate != null) {
            // Month names under "dd-MMM-yy" are read in English, as the expiry checks read them,
            // whatever the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
            String currentDate = sdf.format(Calendar.getInstance().getTime());
            Date date1, date2;
            try {
                date1 = sdf.parse(expiryDate);
                // Both dates are parsed with the same day-only format, so both sit at midnight and
                // the difference is a whole number of days. More than 730 days ahead leaves the
                // layout's own text.
                date2 = sdf.parse(currentDate);
                long difference = date1.getTime() - date2.getTime();
                daysLeft = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

                if (daysLeft >= 0) {
                    if (daysLeft >= 0 && daysLeft <= 3) {
                        expiryDateTxt.setText("Outgoing & Data Services Validity: " + expiryDate);
                        expiryDateTxt.setTextColor(Color.parseColor("#ff0000"));
                    } else if (daysLeft > 3 && daysLeft <= 730) {
                        expiryDateTxt.setText("Outgoing & Data Services Validity:" + expiryDate);
                    }
                } else if (daysLeft < 0) {
                    if (-daysLeft > 0 && -daysLeft <= 15) {
                        expiryDateTxt.setText("Outgoing & Data Services have Expired!");
                        expiryDateTxt.setTextColor(Color.parseColor("#808080"));
                    } else if (-daysLeft > 15) {
                        expiryDateTxt.setText("Outgoing, Incoming Calls & Data Services have Expired!");
                        expiryDateTxt.setTextColor(Color.parseColor("#808080"));
                    }
                }

            } catch (ParseException e) {
                AppLogger.errorWithThrowable(e);
            }
        } else if (!response.equalsIgnoreCase("") && response != null) {
            expiryDateTxt.setText(response);
        }
        Button btn_ok = (Button) offerDialog.findViewById(R.id.btnOk);
        btn_ok.setOnClickListener(new OfferDialogClickListener(this, status, offerDialog, response));
        offerDialog.show();
    }

    @Override
    public void onResume() {
        // Location updates restart here rather than in onCreateView, so they follow the screen
        // coming back to the front.
        super.onResume();
        initBroadcastServiceHelper();
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before the view is torn down, so its task stops paging a pager
        // that no longer exists. It is set to null so a new view builds a fresh one.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * True when any element of the config JSON array equals the stored entityTypeName, ignoring
     * case. For example, ["Agent","Store"] with "agent" gives true. A config that cannot be parsed
     * as an array is logged and gives false.
     */
    private boolean isEntityInList(String config) {
        boolean flag = false;
        String agentOrReatailer = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
        try {

            JSONArray jArray = new JSONArray(config);
            AppLogger.debug("agentOrReatailer ::" + agentOrReatailer);
            for (int i = 0; i < jArray.length(); i++) {
                if (jArray.get(i).toString().equalsIgnoreCase(agentOrReatailer)) {
                    flag = true;
                    break;
                }
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }

        return flag;

    }

    /**
     * When the host activity was started from a Neo notification, the Neo flow opens at once with
     * the notification flag. This runs on every onActivityCreated while that intent stays the
     * same.
     */
    private void handleNeoNotification() {
        if (getActivity().getIntent() != null && getActivity().getIntent().getStringExtra("FROM") != null && getActivity().getIntent().getStringExtra("FROM").equalsIgnoreCase("NEO_NOTIFICATION")) {
            checkNeoRights(true);
        }
    }

    /**
     * The right's key comes from the DIGITAL string resource. Permissions and licensed access are
     * checked before the rights lookup, so a refused permission ends without a rights message.
     */
    private void checkNeoRights(boolean Notification) {
        if (checkPostpaidPermissions() && checkLocationAccess(new BannerOfferStore(getActivity()).isIrisOnMode())) {
            boolean neoRights = checkRightsFlag(getString(R.string.DIGITAL));
            if (neoRights) {
                checkLocationThenNeo(Notification);
            } else {
                showAlertMessage(getResources().getString(R.string.activation_rights));
            }
        }
    }

    /**
     * Builds {"msisdn":n,"userLoginId":"","userExtCode":""}. Joining with "" turns a missing
     * stored number into the text "null".
     */
    final JSONObject buildMsisdnRequest() {
        JSONObject Jobj = new JSONObject();
        try {
            String retailerNumber = SecurePreferenceHelper.getSecureString(getContext(), "retailerEtopNo");
            Jobj.put("msisdn", "" + retailerNumber);
            Jobj.put("userLoginId", "");
            Jobj.put("userExtCode", "");

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return Jobj;
    }

    /**
     * Fetches the balance at most once per calendar day. A stored update date earlier than today,
     * or no stored date, starts EtopBalanceTask. The same day skips it. Without phone-state
     * permission nothing is fetched, and the permission prompt appears instead.
     */
    private void loadBalanceIfStale() {

        if (checkPhoneStatePermission()) {
            SimpleDateFormat formatterTimeDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            Date date = new Date();
            todayDate = formatterTimeDate.format(date);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String lastBalenceUpdateDate = SecurePreferenceHelper.getSecureString(getActivity(), "lastBalenceUpdateDate");
            if (lastBalenceUpdateDate != null && !lastBalenceUpdateDate.equals("")) {
                try {
                    Date upDate = sdf.parse(lastBalenceUpdateDate);
                    Date tDate = sdf.parse(todayDate);
                    if (tDate.compareTo(upDate) > 0) {
                        EtopBalanceTask task = new EtopBalanceTask(this, getActivity(), true);
                        task.execute();
                    }
                } catch (ParseException e) {
                    AnalyticsTracker.getInstance(getActivity()).logException(e);
                    AppLogger.errorWithThrowable(e);
                }
            } else {
                EtopBalanceTask task = new EtopBalanceTask(this, getActivity(), true);
                task.execute();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept. Attaching with any other Context leaves hostActivity
        // as it was.
        if (context instanceof Activity){
            hostActivity = (Activity) context;
        }
    }

    private void showAnnouncement() {
        // Nothing is shown when getActivity() returns null or isFinishing() is true.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new WelcomeDialog(getActivity(), getResources()).show();
        }

    }

    /**
     * The notice shows when the whole days from the popup date to the expiry date are at or below
     * popupCountDays. For example, expiry 5 days 3 hours after the popup date with "7" shows
     * "expire in 5 days". All three stored values must be present, and popupCountDays must be an
     * integer string.
     */
    private void showPasswordExpiry() {
        String popupDate = SecurePreferenceHelper.getSecureString(getActivity(), "expiryCurrentDate");
        String expiryDate = SecurePreferenceHelper.getSecureString(getActivity(), "expiryExpDate");
        String passwordPopupDays = SecurePreferenceHelper.getSecureString(getActivity(), "popupCountDays");


        if (popupDate != null && expiryDate != null && passwordPopupDays != null) {
            int expiryDays = (int) daysBetween(expiryDate, popupDate);
            if (daysBetween(expiryDate, popupDate) <= Integer.parseInt(passwordPopupDays)) {
                passwordExpiryLayout.setVisibility(View.VISIBLE);
                errorMessageText.setText("Your password will expire in "+expiryDays+" days." +
                        " To update your password go to Menu Drawer and Change Password");

                closeExpiryButton.setOnClickListener(new HideViewClickListener(this));

            }
        }

    }

    /**
     * Both strings use "MM/dd/yyyy HH:mm:ss". toDays drops any part day, so 36 hours gives 1. An
     * expiry before the current date gives a negative count. A parse failure prints the stack
     * trace and returns 0.
     */
    private long daysBetween(String expDate, String curDate) {
        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        long difference = 0L;
        long elapsedDays = 0L;
        try {
            Date date1 = myFormat.parse(curDate);
            Date date2 = myFormat.parse(expDate);
            difference = date2.getTime() - date1.getTime();
            elapsedDays = TimeUnit.MILLISECONDS.toDays(difference);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return elapsedDays;
    }


}
