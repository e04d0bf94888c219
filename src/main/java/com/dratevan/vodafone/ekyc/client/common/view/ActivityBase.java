/*
 * Shared base activity for the app's screens. It picks one of three layouts by subclass and builds
 * a right-hand navigation drawer that shows the retailer's name, number and picture from secure
 * preferences. It also turns drawer row indices into navigation. onCreate must set activeContext
 * before initServices, and run initServices before initDrawer, because the activation facade is
 * resolved through activeContext and then read by the drawer. Each resume refreshes the greeting,
 * starts a silent sync once a new calendar day is seen, and registers a USB receiver that onPause
 * removes. Static fields hold the most recently created instance, its context and some of its
 * views, so the static helpers act on that screen.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.navigation.drawer.DrawerBuilder;
import com.dratevan.navigation.drawer.DrawerController;
import com.dratevan.navigation.drawer.DrawerPosition;
import com.dratevan.camera.app.imageprocesssing.ImageActivity;
import com.dratevan.camera.app.manager.ImageConfigurator;
import com.dratevan.camera.app.option.ImageSource;
import com.dratevan.camera.app.option.Quality;
import com.dratevan.synccore.sync.SyncObserver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.BroadcastReceiverForUsbConnection;
import com.dratevan.vodafone.ekyc.client.HomeScreen.data.Refreshable;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ListOfReportsActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.changepassword.ActivityChangePassword;
import com.dratevan.vodafone.ekyc.client.common.options.OnOptionSelectedListener;
import com.dratevan.vodafone.ekyc.client.common.options.OptionsAdapter;
import com.dratevan.vodafone.ekyc.client.erw.view.ERW_Activity;
import com.dratevan.vodafone.ekyc.client.happy_to_help.view.HappyToHelpActivity;
import com.dratevan.vodafone.ekyc.client.location.MyLocation;
import com.dratevan.vodafone.ekyc.client.login.view.ActivityOTGSupportedDevices;
import com.dratevan.vodafone.ekyc.client.login.view.ActivityRetailerDetails;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.NewActivityManageAgents;
import com.dratevan.vodafone.ekyc.client.myDashboard.MyDashboardActivity;
import com.dratevan.vodafone.ekyc.client.my_activation.view.ActivityMyActivations;
import com.dratevan.vodafone.ekyc.client.my_income.view.ActivityMyIncome;
import com.dratevan.vodafone.ekyc.client.my_transactions.view.MyTransactionsDetails;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.OrderListSearchList;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.sendmsg.view.SendMsgActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexNonEKYCActivity;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.service.ApiRequests;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;
import com.dratevan.vodafone.ekyc.core.verification.api2.VerificationClient;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.fabric.sdk.android.Fabric;

import org.json.me.JSONException;

/**
 * Subclasses inherit the drawer, toolbar title handling and sync callbacks. As SyncObserver it
 * receives onProgress and onFailure, as Refreshable it answers refresh, and as
 * OnOptionSelectedListener it receives drawer row indices from the options adapter.
 */
public class ActivityBase extends AppCompatActivity implements View.OnClickListener, SyncObserver, Refreshable, OnOptionSelectedListener {

	private final static String logTag = ActivityBase.class.getSimpleName();
	/**
	 * Static fields below are shared by every screen and are overwritten by each newly created
	 * instance, so they always refer to the latest onCreate rather than to the screen currently in
	 * front.
	 */
	private static int pendingCount = 0;

	/**
	 * Set in onCreate before initServices. Preference reads in checkDailySync,
	 * refreshRetailerInfo, decrementCounter and the drawer handlers go through it, so they use the
	 * last created screen's context.
	 */
	static Context activeContext;

	/**
	 * Obtained from OptionsAdapter.getInstance in initDrawer. onResume sets its listener again so
	 * that selections go to the screen being resumed.
	 */
	protected OptionsAdapter menuAdapter;
	protected DrawerController drawer;
	/**
	 * Filled in initDrawer and written by the static refreshRetailerInfo; loadProfilePic draws
	 * into it with Glide.
	 */
	private static ImageView retailerImage;
    private static CollapsingToolbarLayout collapsingToolbar;
	/**
	 * Points at the newest created instance, whatever its subclass, and is handed out by
	 * getHomeScreenListener; onDestroy does not clear it.
	 */
	private static Refreshable homeScreenListener;
	private static Toolbar toolbar;
	private static ActivityBase instance;
	/**
	 * Re-fetched in initDrawer and in onResume so refreshRetailerInfo writes to the visible
	 * instance's name view.
	 */
	static TextView retailerNameView;
	/**
	 * Looked up inside the toolbar by bindViews; setTitle shows or hides it depending on the
	 * subclass and the title text.
	 */
	static TextView activityTitleView = null;
	/**
	 * True while a sync started automatically by checkDailySync is the latest one; onFailure shows
	 * no message in that case. Option 6 clears it so a manual sync reports its failures.
	 */
	private static boolean syncPending = false;
	private static int activityCode = 0;
	/**
	 * Toggled between "en" and "hi" by drawer option 8. It starts as "en"; option 8 saves its new
	 * value under "applanguage", but nothing in this class reads that key back.
	 */
	public static String languageCode = "en";

	private EkycApi manageAgentsFacade;
	private SyncManager syncManager;
	private StoreManagerApi homeFacade;

	/**
	 * Resolved in initServices only when still null, like the other facade fields above.
	 */
	VerificationClient transactionsFacade;

	private TextView etopNumberView;

	private TextView greetingView;
	private TextView retailerTitleView;

	private AppBarLayout appBarLayout;

	private String currentDate;
	private ImageView drawerCloseView;
	private String entityName;
	private FloatingActionButton agentFab;
	EditText retailerNameEdit;
	ImageButton editNameButton;
	ImageButton confirmNameButton;
	ApiRequests loginFacade;
	AnalyticsTracker appLogger;
	private boolean active = true;

	/**
	 * Resolved lazily the first time checkDailySync detects a new day, then reused for later days.
	 */
	private ServiceClient simexFacade = null;
	private EkycService updateCustomerFacade = null;
	/**
	 * Refreshed from preferences by onOptionSelected and isSessionExpired; onActivityResult tests
	 * it before calling isSessionExpired, so that test sees the value from the previous load.
	 */
	private String token = "";
	private String expiryTime = "";
	/**
	 * These help strings are filled by loadModuleDescription and reset to empty at the start of
	 * every call to it.
	 */
	private String helpCount = "";
	private String helpVideoId = "";
	private String moduleNote = "";
	private String helpTitle = "";
	private String helpSubtitle = "";
	private String helpNote = "";
	/**
	 * Unlike the strings above, these two arrays are not reset by loadModuleDescription, so a
	 * failed or empty load leaves the arrays from an earlier successful load in place.
	 */
	org.json.me.JSONArray moduleContent;
	org.json.me.JSONArray moduleSteps;
	private KycService activationFacade;
	/**
	 * A new receiver is created and registered on every onResume and unregistered in onPause, so
	 * registration always comes in pairs.
	 */
	protected BroadcastReceiver usbReceiver;
	/**
	 * Protected so subclasses can reach the content area of whichever layout onCreate chose.
	 */
	protected RelativeLayout containerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fabric is started with Crashlytics before any view work; setupCrashlytics at the end of
		// onCreate then attaches the user and version keys to it.
		Fabric.with(this, new Crashlytics());

		// Home uses activity_main_base, the listed report-style screens use activity_reports_base,
		// and all others use activity_main2. bindViews dereferences the toolbar without a null
		// check, so each of these layouts must contain R.id.toolbar.
		if (this instanceof HomeScreenActivityNew) {
			setContentView(R.layout.activity_main_base);
		} else if (this instanceof MyDashboardActivity || this instanceof ActivityMyActivations || this instanceof ActivityMyIncome|| this instanceof MyTransactionsDetails
				|| this instanceof MainSimexNonEKYCActivity || this instanceof MainActivationsActivity|| this instanceof SendMsgActivity
				|| this instanceof PostpaidNeoActivity || this instanceof PostpaidNonEkycActivity || this instanceof PostpaidNeoNonEkycActivity
				|| this instanceof OrderListSearchList || this instanceof MainMnpPrepaidNonEkycActivity
				|| this instanceof MainPrepaidNonEkycActivity || this instanceof ERW_Activity) {
			setContentView(R.layout.activity_reports_base);
		} else {
			setContentView(R.layout.activity_main2);
		}

		// Must precede initServices, which resolves the activation facade through activeContext
		// rather than this.
		activeContext = this;
		initServices();

		// Runs after initServices because initDrawer reads activationFacade to decide the picture
		// click handling and the photo source.
		setupViews(savedInstanceState);

		checkRetailerCircle();

		// Both statics now point to this instance until another ActivityBase subclass is created.
		homeScreenListener = this;
		instance = this;
		setupCrashlytics();

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	/**
	 * Starts a silent sync when the stored lastSyncDate is an earlier calendar day than today.
	 * This class only reads lastSyncDate and never writes it, so the stored value decides on every
	 * resume. A null or empty value starts nothing, and an unparsable one is logged and skipped.
	 */
	void checkDailySync() {
		// Today is formatted and then parsed back, which drops the time of day, so the comparison
		// below is by whole days: a stored yesterday compares as earlier (result > 0), while a
		// stored today gives 0 and no sync.
		currentDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
		DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

		String lastSyncDate = SecurePreferenceHelper.getSecureString(activeContext, "lastSyncDate");
		if (lastSyncDate != null && !lastSyncDate.equals("")) {
			try {
				Date previousDate = dateFormatter.parse(lastSyncDate);
				Date c_d = dateFormatter.parse(currentDate);

				boolean dt = c_d.compareTo(previousDate) > 0;
				if (dt) {
					// Marks this sync as automatic so onFailure keeps its messages hidden.
					syncPending = true;

					// reset followed by getInstance gives a fresh manager. Registering this screen
					// as listener routes onProgress and onFailure here, and the toast is disabled
					// because this sync runs without user action.
					SyncManager.reset();
					syncManager = SyncManager.getInstance(this);
					syncManager.addListener(this);
					syncManager.setShowToast(false);
					syncManager.setVerbose(false);
					syncManager.startSync();

					if (simexFacade == null) {
						simexFacade = (ServiceClient) ServiceLocator.getInstance(this).getService("SER_SIMEX_ACTIVATION_FACDE");
					}
					// On each detected new day, the SIMEX facade has clearAll called and the
					// update-customer facade has resetData called, right after the sync starts.
					simexFacade.clearAll();

					if (updateCustomerFacade == null) {
						updateCustomerFacade = (EkycService) ServiceLocator.getInstance(this).getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
					}
					updateCustomerFacade.resetData();
				}
			} catch (ParseException e) {
				AnalyticsTracker.getInstance(activeContext).logException(e);
                AppLogger.errorWithThrowable(e);
			}
		}

	}

	/**
	 * bindViews must run before initDrawer because the drawer builder takes the toolbar field that
	 * bindViews assigns. The toolbar is then fetched and set as the action bar again.
	 */
	private void setupViews(Bundle savedInstanceState) {

		bindViews();

		initDrawer(savedInstanceState);

		agentFab = findViewById(R.id.fab_agent);
		// Only the manage-agents screen turns the FAB visible; other screens keep the visibility
		// given by their layout.
		if (this instanceof NewActivityManageAgents) {
			agentFab.setVisibility(View.VISIBLE);
		}

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setIcon(R.drawable.logo_symbol_red);

		// Goes through the overridden setTitle below, so "Recharge" is only the default until a
		// subclass sets its own title.
		setTitle("Recharge");
	}

	/**
	 * The first four facades are resolved only when still null, while the activation facade is
	 * resolved again on every call. Analytics then records device DPI and metadata, and the stored
	 * retailer number becomes the Flurry user id.
	 */
	private void initServices() {
		if (loginFacade == null) {
            loginFacade = (ApiRequests) ServiceLocator.getInstance(this).getService("SER_LOGIN_FACDE");
        }
		if (manageAgentsFacade == null) {
            manageAgentsFacade = (EkycApi) ServiceLocator.getInstance(this).getService("SER_MANAGE_AGENTS_FACDE");
        }
		if (transactionsFacade == null) {
			transactionsFacade = (VerificationClient) ServiceLocator.getInstance(this).getService("SER_MY_TRANSACTIONS_FACDE");
		}
		if (homeFacade == null) {
			homeFacade = (StoreManagerApi) ServiceLocator.getInstance(this).getService("SER_HOME_FACDE");
		}
		activationFacade = (KycService) ServiceLocator.getInstance(activeContext).getService("SER_ACTIVATION_FACDE");
		appLogger = AnalyticsTracker.getInstance(getApplicationContext());
		appLogger.trackDeviceDpi();
		appLogger.trackDeviceMetaData();
		String retailerNumber = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
		com.flurry.android.FlurryAgent.setUserId(retailerNumber);
		AppApplication.disableLoggingIfRelease();
		AppLogger.debug(retailerNumber);
        // Kept as a field; initDrawer reads its own fresh copy of the same preference instead.
        entityName = SecurePreferenceHelper.getSecureString(this, "entityName");
	}

	/**
	 * Called from setupViews and again from onResume on the home screen, so the static toolbar,
	 * collapsing toolbar and title view follow the latest bound instance.
	 */
	private void bindViews() {
		appBarLayout = findViewById(R.id.app_bar);
		toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
		setSupportActionBar(toolbar);
		getSupportActionBar().setIcon(R.drawable.logo_symbol_red);

		containerLayout = findViewById(R.id.container);

		greetingView = findViewById(R.id.tvGreeting);
		retailerTitleView = findViewById(R.id.tvRetailerTitleName);
		activityTitleView = toolbar.findViewById(R.id.mTxtVActivityTitle);

		// The app bar offset listener is attached only on the home screen and only when its layout
		// has an app bar.
		if (this instanceof HomeScreenActivityNew && appBarLayout != null) {
			appBarLayout.addOnOffsetChangedListener(new ActivityToolbarOffsetListener(this));
		}
		if (this instanceof HomeScreenActivityNew) {
		}


	}

	/**
	 * The whole drawer setup is inside one try block, so an exception from a missing view or
	 * facade is logged and every later step is skipped, leaving the later fields unset.
	 */
	private void initDrawer(Bundle savedInstanceState) {
		try {
			// The drawer opens from the right, starts closed, leaves the content unclickable and
			// restores its state from the saved bundle.
			drawer = new DrawerBuilder(this).withToolbar(toolbar).withMenuOpened(false).withContentClickable(false).withSavedState(savedInstanceState)
					.withMenuLayout(R.layout.menu_drawer).withGravity(DrawerPosition.RIGHT).build();

			menuAdapter = OptionsAdapter.getInstance(this);
			menuAdapter.setListener(this);

			RecyclerView recyclerView = findViewById(R.id.list);
			// Nested scrolling is turned off so the list scrolls together with the drawer layout
			// around it.
			recyclerView.setNestedScrollingEnabled(false);
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			recyclerView.setAdapter(menuAdapter);

			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			}
			retailerImage = (ImageView) findViewById(R.id.ivRetailer);
			// When the activation facade has no isDKYCLive value, the retailer picture gets a
			// click listener. When the value is present, the stored "photo" preference is also
			// allowed to replace the picture further down.
			boolean isLive = activationFacade.hasValue("isDKYCLive");
			if (!isLive) {
				retailerImage.setOnClickListener(new ActivityBackClickListener(ActivityBase.this));
			}

			retailerNameView = (TextView) findViewById(R.id.tvRetailerName);
			retailerNameEdit = (EditText) findViewById(R.id.etRetailerNameNonekyc);
			etopNumberView = (TextView) findViewById(R.id.tvETOPNumber);
			editNameButton = (ImageButton) findViewById(R.id.ib_pencil_edit_retalerName);
			confirmNameButton = (ImageButton) findViewById(R.id.ib_check_retalerNameComplete);
			drawerCloseView = (ImageView) findViewById(R.id.iv_drawere_close);

			drawerCloseView.setOnClickListener(new ToggleClickListener(ActivityBase.this));

			String entityName = SecurePreferenceHelper.getSecureString(this, "entityName");
			String entityPic = SecurePreferenceHelper.getSecureString(this, "entityPic");
			String etopNo = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");

			// Reads the name view before it is overwritten a few lines below, so the pencil
			// appears only while the layout's default "Partner" text is still shown and no entity
			// name is stored. A stored literal "null" counts as missing. The check button starts
			// hidden in both branches.
			if (retailerNameView.getText().toString().equalsIgnoreCase("Partner") && (entityName == null || entityName.equalsIgnoreCase("null") || entityName.isEmpty())) {
				editNameButton.setVisibility(View.VISIBLE);
				confirmNameButton.setVisibility(View.GONE);
			} else {
				editNameButton.setVisibility(View.GONE);
				confirmNameButton.setVisibility(View.GONE);
			}

			editNameButton.setOnClickListener(new SwitchViewsClickListener(this));
			confirmNameButton.setOnClickListener(new EntityNameSaveClickListener(this));

			// The name comes from the stored entityName first, then from
			// ActivityRetailerDetails.getRetailerName. The title view is optional because not
			// every layout has it.
			if (entityName != null && !entityName.equals("")) {
				retailerNameView.setText(entityName);
				if (retailerTitleView != null) {
					retailerTitleView.setText(entityName);
				}
			} else {
				if (ActivityRetailerDetails.getRetailerName() != null && !ActivityRetailerDetails.getRetailerName().isEmpty()) {
					retailerNameView.setText(ActivityRetailerDetails.getRetailerName());
					if (retailerTitleView != null) {
						retailerTitleView.setText(ActivityRetailerDetails.getRetailerName());
					}
				}
			}

			// Agents, whose isAgent is "Y" in any case, see loggedInNO; everyone else sees the
			// ETOP number. String.valueOf writes the text "null" if loggedInNO is missing.
			if (etopNo != null && !etopNo.isEmpty()) {
				String isAgent = SecurePreferenceHelper.getSecureString(this, "isAgent");
				String loggedInNO = SecurePreferenceHelper.getSecureString(this, "loggedInNO");
				if (isAgent != null && !isAgent.trim().isEmpty() && isAgent.equalsIgnoreCase("Y")) {
					etopNumberView.setText(String.valueOf(loggedInNO));
				} else {
					etopNumberView.setText(String.valueOf(etopNo));
				}
			}

			// Picture precedence: a saved profile_pic_path file wins outright. Otherwise the
			// base64 entityPic is used, and an empty string is passed when ActivityRetailerDetails
			// also has no image. On top of that, a non-empty "photo" is loaded last when isLive is
			// set, and Glide keeps only the latest request for the same view.
			if (SecurePreferenceHelper.containsSecureKey(this, "profile_pic_path")) {
				String imagePath = SecurePreferenceHelper.getSecureString(this, "profile_pic_path");
				loadProfilePic(imagePath, true);
			} else {
				if (entityPic != null && !entityPic.equals("")) {
					loadProfilePic(entityPic, false);
				} else {
					AppLogger.debug("ActivityRetailerDetails._retailer_image :" + ActivityRetailerDetails.getRetailerImage());
					if (ActivityRetailerDetails.getRetailerImage() == null) {
						loadProfilePic("", false);
					}
				}
				if (isLive) {
					String photo = SecurePreferenceHelper.getSecureString(this, "photo");
					if (photo != null && !photo.equalsIgnoreCase("")) {
						loadProfilePic(photo, false);
					}
				}
			}
		} catch (Exception e) {
            AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * A file path is wrapped as a file Uri, and anything else is treated as base64 and decoded to
	 * bytes that Glide loads directly. Invalid base64 makes Base64.decode throw
	 * IllegalArgumentException, which reaches the caller.
	 */
	private void loadProfilePic(String imagePath, boolean isFilePath) {
		Object source;
		if (isFilePath) {
			source = Uri.fromFile(new File(imagePath));
		} else {
			source = Base64.decode(imagePath, Base64.DEFAULT);
		}
		clearImageCache();

		// Memory and disk caching are bypassed because the profile file keeps one fixed path, so a
		// replaced picture is read again instead of served from cache. The result is cropped to a
		// circle, with the default profile drawable as placeholder and as error image.
		Glide.with(ActivityBase.this).load(source).placeholder(R.drawable.profile_default).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).bitmapTransform(
				new com.bumptech.glide.load.Transformation[] { new jp.wasabeef.glide.transformations.CropCircleTransformation(this) }).error(R.drawable.profile_default).into(retailerImage);
	}

	void clearImageCache() {
		// Glide's memory cache is cleared on the calling thread, and the runnable is started on a
		// new thread each time this runs.
		Glide.get(getApplicationContext()).clearMemory();
		new Thread(new GlideCacheClearRunnable(this)).start();
	}

	public void checkRetailerCircle() {
		if (!activationFacade.hasValue("retailerAppCircle")) {
			AppLogger.debug("called in if isCircleAvailable");
		}
	}

	/**
	 * Static, so it updates the drawer views of the last created instance through the static view
	 * fields and activeContext. The name changes only when a non-empty entityName is stored. The
	 * image is decoded straight to a Bitmap, without the circle crop loadProfilePic applies. Any
	 * exception, such as unset views, is logged.
	 */
	public static void refreshRetailerInfo() {
		try {
			String _retailer_name = SecurePreferenceHelper.getSecureString(activeContext, "entityName");
			String _retailer_image = SecurePreferenceHelper.getSecureString(activeContext, "entityPic");

			if (_retailer_name != null && !_retailer_name.equals("")) {
				retailerNameView.setText(_retailer_name);
			}
			if (_retailer_image != null && !_retailer_image.equals("")) {
				byte[] decodedString = Base64.decode(_retailer_image, Base64.DEFAULT);
				if (decodedString != null) {
					Bitmap posterImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
					if (posterImage != null) {
						retailerImage.setImageBitmap(posterImage);
					}
				}
			}
		} catch (Exception e) {
            AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		// The inflated menu supplies the action_drawer and action_help items handled below.
		inflater.inflate(R.menu.menu_activity_base, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// The drawer item toggles the menu open or closed depending on its current state.
		case R.id.action_drawer:
			if (!drawer.isMenuOpened()) {
				drawer.openMenu();
			} else {
				drawer.closeMenu();
			}
			break;
		// Help works only when retailerAppCircle is configured. The stored happytohelpCount is
		// decremented, the help description is loaded, and "count" is stored for happytohelpDesc
		// when the loaded count is non-zero and both arrays exist. Example: count "3" stores it,
		// while "0" does not. A non-numeric count makes parseInt throw here. HappyToHelpActivity
		// opens either way.
		case R.id.action_help:
            if (activationFacade.hasValue("retailerAppCircle")) {
                decrementCounter("happytohelpCount");
                loadModuleDescription("happytohelpDesc");
                int countInt = 0;
                if (helpCount != null && !helpCount.trim().isEmpty()) {
                    countInt = Integer.parseInt(helpCount);
                }
                if (countInt != 0 && moduleContent != null && moduleSteps != null) {
                    activationFacade.storeValue("happytohelpDesc", "count");
                }
                Intent help = new Intent(this, HappyToHelpActivity.class);
                help.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(help);
            } else {
                Toast.makeText(activeContext, "Coming soon", Toast.LENGTH_SHORT).show();
            }
			break;
		default:
			// Items not handled here, such as the home or up button, go to the superclass, whose
			// result is returned.
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	/**
	 * Reads token and expiryTime into the fields. Expiry is a millisecond epoch string, and the
	 * session counts as expired when it is missing or empty, or when now is strictly later than
	 * it. Example: "0" is the epoch start, so it is expired. The two formatted strings feed only
	 * the debug logs. A non-numeric value makes Long.parseLong throw.
	 */
	public boolean isSessionExpired() {
		token = SecurePreferenceHelper.getSecureString(this,"token");
		;
		expiryTime = SecurePreferenceHelper.getSecureString(this, "expiryTime");
		;
		boolean flagCheckExpiryTime = false;

		if (expiryTime != null && !expiryTime.isEmpty()) {
			long timeInLongFormat = Long.parseLong(expiryTime);
			Date date = new Date(timeInLongFormat);
			String FormatedExpiryTimeInEpoc = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date);
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			Calendar cal = Calendar.getInstance();
			String strSystemCurrentTime = dateFormat.format(cal.getTime());

			AppLogger.debug("", "flow checkIfTimeExpired FormatedExpiryTimeInEpoc : " + FormatedExpiryTimeInEpoc);
			AppLogger.debug("", "flow checkIfTimeExpired strSystemCurrentTime : " + strSystemCurrentTime);

			int comparison = cal.getTime().compareTo(date);

			if (comparison > 0) {
				flagCheckExpiryTime = true;
			} else {
				flagCheckExpiryTime = false;
			}
		} else {
			flagCheckExpiryTime = true;
		}
		return flagCheckExpiryTime;
	}

	/**
	 * idx is the tapped drawer row. Token and expiry are loaded first because onActivityResult's
	 * session checks read these fields. The drawer toggle here closes the drawer that was open
	 * when the row was tapped.
	 */
	@Override
	public void onOptionSelected(int idx) {

		token = SecurePreferenceHelper.getSecureString(this, "token");
		expiryTime = SecurePreferenceHelper.getSecureString(this, "expiryTime");

		if (!drawer.isMenuOpened()) {
			drawer.openMenu();
		} else {
			drawer.closeMenu();
		}

		switch (idx) {
		case 0:
			// Row 0 returns to the home screen with NEW_TASK and CLEAR_TOP.
			try {
				Intent home = new Intent(this, HomeScreenActivityNew.class);
				home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(home);
			} catch (Exception e) {
                AppLogger.errorWithThrowable(e);
			}
			break;
		case 1:
			try {
				// Row 1: missing flags become "N" and present ones are trimmed. ERWLiveFlag "N"
				// means not live. A non-agent whose entity type is "retailer" opens ERW only when
				// the flag is "Y", so another flag such as "X" gets the rights message. Agents and
				// other entity types get the retailer-only message. Example: flag "Y", agent "N",
				// type " Retailer " trims to a match and opens ERW.
				String _retailer_entity_type = SecurePreferenceHelper.getSecureString(activeContext, "entityTypeName");
				String _is_agent = SecurePreferenceHelper.getSecureString(activeContext, "isAgent");
				String _erwLiveFlag = SecurePreferenceHelper.getSecureString(activeContext, "ERWLiveFlag");

				if (_erwLiveFlag == null) {
					_erwLiveFlag = "N";
				} else {
					_erwLiveFlag = _erwLiveFlag.trim();
				}

				if (_retailer_entity_type == null) {
					_retailer_entity_type = "N";
				} else {
					_retailer_entity_type = _retailer_entity_type.trim();
				}

				if (_is_agent == null) {
					_is_agent = "N";
				} else {
					_is_agent = _is_agent.trim();
				}

				if (_erwLiveFlag.equalsIgnoreCase("N")) {
					Toast.makeText(this, "This feature is not live yet!!!!", Toast.LENGTH_LONG).show();
				} else if (!_is_agent.equalsIgnoreCase("Y") && _retailer_entity_type.toLowerCase().equalsIgnoreCase("retailer")) {
					if (!_is_agent.equalsIgnoreCase("Y") && _erwLiveFlag.equalsIgnoreCase("Y") && _retailer_entity_type.toLowerCase().equalsIgnoreCase("retailer")) {
						startActivity(new Intent(this, ERW_Activity.class));
					} else {
						Toast.makeText(activeContext, "You Do Not Have Rights...", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, "This feature is only for Retailer....", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
			break;
		case 2:
			// Row 2 opens the report list with NEW_TASK and CLEAR_TOP.
			Intent reports = new Intent(this, ListOfReportsActivity.class);
			reports.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(reports);
			break;
		case 3:
			// Row 3 proceeds only when READ_PHONE_STATE is already granted; otherwise
			// hasPhonePermission asks or shows a dialog and nothing else happens on this tap.
			if (hasPhonePermission()) {
				String retailerNo = SecurePreferenceHelper.getSecureString(this, "retailerAadharNo");

                AppLogger.debug("Retailer No." + retailerNo);

				String _is_agent = SecurePreferenceHelper.getSecureString(this, "isAgent");
				// Agents may not manage agents. For others, a configured DM17752ManageAgent opens
				// the screen directly; without it, a blank retailerAadharNo shows the register
				// message instead. Every launch carries the DRAWER_AGENT extra.
				if (_is_agent != null && !_is_agent.trim().isEmpty() && _is_agent.equalsIgnoreCase("Y")) {
					showErrorDialog("You do not have rights to add or delete the agents");
				} else {
					if (activationFacade.hasValue("DM17752ManageAgent")) {
						Intent manageAgents;
						if (activationFacade.hasValue("ManageAgentRightsCircles")) {
							manageAgents = new Intent(this, NewActivityManageAgents.class);
						} else {
							manageAgents = new Intent(this, NewActivityManageAgents.class);
						}
						manageAgents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						manageAgents.putExtra("isNavigatedFromMenuDrawerAgent", "DRAWER_AGENT");
						this.startActivity(manageAgents);
					} else {
						if (retailerNo == null || retailerNo.isEmpty() || retailerNo.trim().isEmpty()) {
							showMessageDialog(getResources().getString(R.string.register_message));
						} else {
							Intent manageAgents;
							if (activationFacade.hasValue("ManageAgentRightsCircles")) {
								manageAgents = new Intent(this, NewActivityManageAgents.class);
							} else {
								manageAgents = new Intent(this, NewActivityManageAgents.class);
							}
							manageAgents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							manageAgents.putExtra("isNavigatedFromMenuDrawerAgent", "DRAWER_AGENT");
							this.startActivity(manageAgents);
						}
					}
				}
			}
			break;
		case 4:
			try {
				// Row 4: changing the password is offered only where DKYCSprint2LiveCircles is
				// configured.
				if (activationFacade.hasValue("DKYCSprint2LiveCircles")) {
					startActivity(new Intent(this, ActivityChangePassword.class));
				} else {
					showErrorDialog("This feature is not available");
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			break;
		case 5:
			Intent supportedDevices = new Intent(this, ActivityOTGSupportedDevices.class);
			supportedDevices.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Row 5 passes DRAWER_OTG under the same extra key that the manage-agents launch uses.
			supportedDevices.putExtra("isNavigatedFromMenuDrawerAgent", "DRAWER_OTG");
			this.startActivity(supportedDevices);
			break;
		case 6:
			// Row 6 is a user-started sync: syncPending is cleared so onFailure shows messages,
			// and toasts are turned on.
			syncPending = false;
			SyncManager.reset();
			syncManager = SyncManager.getInstance(this);
			syncManager.addListener(this);
			syncManager.setShowToast(true);
			syncManager.setVerbose(false);
			syncManager.startSync();
			break;
		case 7:
			startActivity(new Intent(this, MyLocation.class));
			break;
		case 8:
			// Row 8 toggles between English and Hindi, saves the choice, and updates the default
			// Locale and the base context's resources. The new Configuration carries only the
			// locale.
			if (languageCode.equalsIgnoreCase("en")) {
				languageCode = "hi";
			} else {
				languageCode = "en";
			}

			Locale localeNew = new Locale(languageCode);
			SecurePreferenceHelper.saveSecureString(getApplicationContext(), "applanguage", languageCode);

			Locale.setDefault(localeNew);
			Configuration configurationNew = new Configuration();
			configurationNew.locale = localeNew;
			getBaseContext().getResources().updateConfiguration(configurationNew, getBaseContext().getResources().getDisplayMetrics());

			if (languageCode.toLowerCase().equalsIgnoreCase("hi")) {
			}
			appLogger.trackLanguageChanged();
			Intent intent = new Intent(this, HomeScreenActivityNew.class);
			// CLEAR_TOP removes the screens above home; with the standard launch mode the home
			// screen is also recreated, so it loads with the new language.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 9:
			// Row 9 asks for confirmation through showMessageDialog.
			showMessageDialog(getResources().getString(R.string.Sure_Logout));
			break;

		default:
			break;
		}
	};

	@Override
	public void onClick(View v) {
	}

	/**
	 * Does the same work as the help menu action, but resolves the activation facade again first.
	 * It is reachable through the Refreshable reference that getHomeScreenListener hands out.
	 */
	@Override
	public void refresh() {
		activationFacade = (KycService) ServiceLocator.getInstance(activeContext).getService("SER_ACTIVATION_FACDE");

		if (activationFacade.hasValue("retailerAppCircle")) {
			decrementCounter("happytohelpCount");
			loadModuleDescription("happytohelpDesc");
			int countInt = 0;
			if (helpCount != null && !helpCount.trim().isEmpty()) {
				countInt = Integer.parseInt(helpCount);
			}
			if (countInt != 0 && moduleContent != null && moduleSteps != null) {
				activationFacade.storeValue("happytohelpDesc", "count");
			}
			Intent help = new Intent(this, HappyToHelpActivity.class);
			help.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(help);
		} else {
			Toast.makeText(activeContext, "Coming soon", Toast.LENGTH_SHORT).show();
		}
	}

	public void logout() {
		new LogoutTask(this, this).execute();
	}

	/**
	 * Returns the most recently created instance, which stays referenced after that activity is
	 * destroyed.
	 */
	public static ActivityBase getInstance() {
		return instance;
	}

	public static Refreshable getHomeScreenListener() {
		return homeScreenListener;
	}

	/**
	 * The button array has two slots, but only the first is filled. BOTH is used when the text
	 * matches the want_to_exit_app string, compared case-insensitively; any other text gets OK
	 * only. The callback receives the message text.
	 */
	public void showExitDialog(String messageText, Boolean confirmExit) {
		try {
			CustomAlertDialog alert;
			DialogButton[] buttons = new DialogButton[2];

			if (messageText.equalsIgnoreCase(getResources().getString(R.string.want_to_exit_app))) {
				buttons[0] = DialogButton.BOTH;
			} else {
				buttons[0] = DialogButton.OK;
			}

			LogoutSuccessCallback callback = new LogoutSuccessCallback(this, messageText);
			alert = new CustomAlertDialog(this, "", messageText, callback, buttons);
			alert.show();
		} catch (Exception e) {
			appLogger.logException(e);
            AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Always offers OK and Cancel and hands the text to LogoutConfirmCallback; the logout,
	 * register-first and manage-agent paths all use it.
	 */
	public void showMessageDialog(String messageText) {
		try {
			DialogButton[] buttons = new DialogButton[] { DialogButton.OK, DialogButton.CANCEL };
			LogoutConfirmCallback callback = new LogoutConfirmCallback(this, messageText);
			CustomAlertDialog alert = new CustomAlertDialog(this, "", messageText, callback, buttons);
			alert.show();
		} catch (Exception e) {
            AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Activity.setTitle(int) also ends up here. The exact title "Reports" collapses the app bar
	 * and shows the text only in the toolbar title view. Any other title expands the bar, sets the
	 * collapsing toolbar title and colours, and shows the title view except on the home screen. A
	 * null title throws at equals, and the catch logs it.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		try {
			if (!title.equals("Reports")) {

				if (appBarLayout != null) {
					appBarLayout.setExpanded(true);
				}

				if (activityTitleView != null) {
                    if (collapsingToolbar != null) {
                        collapsingToolbar.setTitle(title);
                    }

                    if (!(this instanceof HomeScreenActivityNew)) {
						activityTitleView.setVisibility(View.VISIBLE);
						activityTitleView.setTextColor(
								ContextCompat.getColor(activityTitleView.getContext(), R.color.textBlackColor));
						activityTitleView.setText(title);
					} else {
						activityTitleView.setVisibility(View.GONE);
					}
				}


				if (toolbar != null && activityTitleView != null) {

                    // When a collapsing toolbar exists it draws the title, so the action bar's own
                    // title is blanked to avoid showing it twice.
                    if (collapsingToolbar != null) {
                        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(toolbar.getContext(), R.color.textBlackColor));
                        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(toolbar.getContext(), R.color.textBlackColor));
                        getSupportActionBar().setTitle("");
                    } else {
                        if (collapsingToolbar != null) {
                            collapsingToolbar.setTitle(title);
                        }
                        toolbar.setTitleTextColor(ContextCompat.getColor(toolbar.getContext(), R.color.textBlackColor));

                    }


					if (!(this instanceof HomeScreenActivityNew)) {
						activityTitleView.setVisibility(View.VISIBLE);
						activityTitleView.setTextColor(ContextCompat.getColor(activityTitleView.getContext(), R.color.textBlackColor));
						activityTitleView.setText(title);
					} else {
						activityTitleView.setVisibility(View.GONE);
					}
				}

			} else {
				if (appBarLayout != null) {
					appBarLayout.setExpanded(false);
				}

				if (toolbar != null && activityTitleView != null) {
					activityTitleView.setVisibility(View.VISIBLE);
					activityTitleView.setTextColor(ContextCompat.getColor(activityTitleView.getContext(), R.color.textBlackColor));
					activityTitleView.setText(title);
				}
			}
		} catch (Exception e) {
            AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes the shared adapter report selections to this screen again after another screen set
		// itself as listener.
		menuAdapter.setListener(this);
		retailerNameView = (TextView) findViewById(R.id.tvRetailerName);
		if (greetingView != null) {
			Calendar c = Calendar.getInstance();

			// Greeting by hour of day: 6 to 12 is morning, 13 to 18 afternoon, 19 to 22 evening,
			// and 23 to 5 night. Example: hour 12 is morning, while hour 5 falls through to night.
			if (c.get(Calendar.HOUR_OF_DAY) > 5 && c.get(Calendar.HOUR_OF_DAY) <= 12) {
				greetingView.setText(String.valueOf("Good Morning"));
				AppLogger.debug("Time :", "" + c.get(Calendar.HOUR_OF_DAY));
			} else if (c.get(Calendar.HOUR_OF_DAY) > 12 && c.get(Calendar.HOUR_OF_DAY) <= 18) {
				greetingView.setText(String.valueOf("Good Afternoon"));
				AppLogger.debug("Time :", "" + c.get(Calendar.HOUR_OF_DAY));
			} else if (c.get(Calendar.HOUR_OF_DAY) > 18 && c.get(Calendar.HOUR_OF_DAY) <= 22) {
				greetingView.setText(String.valueOf("Good Evening"));
				AppLogger.debug("Time :", "" + c.get(Calendar.HOUR_OF_DAY));
			} else {
				greetingView.setText(String.valueOf("Good Night"));
				AppLogger.debug("Time :", "" + c.get(Calendar.HOUR_OF_DAY));
			}
		}
		// Runs on every resume, so returning to any screen on a new day can start the silent sync.
		checkDailySync();

		// Registered here and unregistered in onPause, so the receiver is active only while the
		// screen is in the foreground.
		usbReceiver = new BroadcastReceiverForUsbConnection();
		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		registerReceiver(usbReceiver, filter);
		// The home screen rebinds its views so the static toolbar and title references point at it
		// again.
		if (this instanceof HomeScreenActivityNew) {
			bindViews();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(usbReceiver);

		// A BaseProgressTask is built only so that dismissProgress can be called on it when the
		// screen pauses.
		BaseProgressTask progressTask = new BaseProgressTask(this, false);
		progressTask.dismissProgress();
	}

	/**
	 * The dialog's first button is BOTH, and the two labels become "Take" and "Choose" after it is
	 * shown. ImageSourceCallback receives the choice, and tapping outside cancels.
	 */
	void showProfilePicDialog() {
		try {
			CustomAlertDialog alert;
			DialogButton[] buttons = new DialogButton[2];
			buttons[0] = DialogButton.BOTH;

			String messageText = "Are you sure?\n You want to change your Profile pic";

			ImageSourceCallback callback = new ImageSourceCallback(ActivityBase.this);
			alert = new CustomAlertDialog(this, "", messageText, callback, buttons);
			alert.show();
			alert.setCanceledOnTouchOutside(true);
			alert.setCancelable(true);
			alert.setButtonLabels("Take", "Choose");
		} catch (Exception e) {
			appLogger.logException(e);
            AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * The target is the fixed file Pictures/Profile/profile_pic.jpg. Its path is saved as
	 * profile_pic_path before either flow starts, so the key exists even if no picture comes back,
	 * and initDrawer then prefers it.
	 */
	void openProfilePicChooser(int requestCode, ImageSource option) {
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Profile");
		if (!mediaStorageDir.exists()) {
			if (mediaStorageDir.mkdirs()) {

			} else {
			}

			File file = new File(mediaStorageDir, ".nomedia");
			AppLogger.debug("nomediaFile" + file);
		}
		String mediaFile = new File(mediaStorageDir, "profile_pic.jpg").toString();
		SecurePreferenceHelper.saveSecureString(ActivityBase.this, "profile_pic_path", mediaFile);
		// Request code 2 opens the in-app camera at low quality and writes to the fixed path. Any
		// other code shows a picker that combines ACTION_PICK with a GET_CONTENT option, always
		// started with request code 4. Nothing starts if no app can handle the picker.
		if (requestCode == 2) {
			ImageConfigurator.getInstance().configure(option, Quality.LOW, false, false, false, true);
			Intent intent = new Intent(ActivityBase.this, ImageActivity.class);
			intent.putExtra("IMAGE_PATH", mediaFile);
			startActivityForResult(intent, requestCode);
		} else {
			Intent galleryIntent = new Intent();
			galleryIntent.setType("image/*");
			galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			Intent chooserIntent = Intent.createChooser(intent, "Select Image");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { galleryIntent });
			intent.setType("image/*");
			if (chooserIntent.resolveActivity(getPackageManager()) != null) {
				startActivityForResult(chooserIntent, 4);
			}
		}

	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onFailure(final String message, final Object obj) {

		// Stops further callbacks from this sync to this screen.
		if (syncManager != null) {
			syncManager.removeListener(this);
		}
		// obj is parsed as a JSON array, and its first object supplies description and upgrade.
		// For the new-version message, "major" shows the titled dialog, "minor" shows the upgrade
		// dialog, and other values show nothing. Malformed JSON is logged.
		if (obj != null) {
            AppLogger.info(logTag, "Sync Exit data :" + obj.toString());
			try {
				org.json.me.JSONArray _obj_array = new org.json.me.JSONArray(obj.toString());
				org.json.me.JSONObject _failure_ob = _obj_array.getJSONObject(0);
				String description = _failure_ob.getString("description");
				if (message.contains("There is a new version available.")) {
					String ver = _failure_ob.getString("upgrade");
					if (ver.equals("major")) {
						UpgradeManager.showDialogWithTitle(ActivityBase.this, obj.toString(), message, description);
					}
					if (ver.equals("minor")) {
						new UpgradeManager().showUpgradeDialog(ActivityBase.this, obj.toString(), message);
					}
				} else {
					// Plain failures are shown only for user-started syncs. They are posted with
					// runOnUiThread, so they reach the UI thread whichever thread calls back.
					if (!syncPending) {
						runOnUiThread(new ShowMessageTask(ActivityBase.this, message));
					}
				}
			} catch (JSONException e) {
				AnalyticsTracker.getInstance(activeContext).logException(e);
                AppLogger.errorWithThrowable(e);
			}
		} else {
			if (!syncPending) {
				runOnUiThread(new ShowMessageRunnable(ActivityBase.this, message));
			}
		}
	}

	@Override
	public void onProgress(final String activity, final String process, final float completed) {
		// Only a value exactly equal to 100 counts as finished. The listener is then removed and
		// the refresh runs on the UI thread; smaller progress values are ignored.
		if (Float.compare(completed, 100.0F) == 0) {

			syncManager.removeListener(this);
			AppLogger.debug("called update");
			runOnUiThread(new ActivityRefreshTask(ActivityBase.this));
		}

	}

	/**
	 * A single OK button with a callback that only closes the dialog.
	 */
	void showErrorDialog(String message) {
		try {
			DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
			ActivityNoOpCallback callback = new ActivityNoOpCallback(this);
			CustomAlertDialog alert = new CustomAlertDialog(this, "", message, callback, buttons);
			alert.show();
		} catch (Exception e) {
			AnalyticsTracker.getInstance(activeContext).logException(e);
            AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Loads the Roboto font from assets on every call and applies it to the first child of the
	 * toast's view.
	 */
	public void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		ViewGroup group = (ViewGroup) toast.getView();
		TextView messageTextView = (TextView) group.getChildAt(0);
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Regular.ttf");
		messageTextView.setTypeface(custom_font);
		toast.show();
	}

	/**
	 * Returns true once per calendar day. With no stored flagToken, or one earlier than today,
	 * today's date is saved and true is returned; a stored date of today or later returns false.
	 * Example: stored yesterday gives true and saves today, so a second call the same day gives
	 * false. A parse failure is logged and returns true without saving.
	 */
	protected Boolean isNewDay() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = sdf.format(calendar.getTime());

		try {
			String sharedPreLoginString = SecurePreferenceHelper.getSecureString(this,"flagToken");
            AppLogger.debug("sharedPreLoginString :" + sharedPreLoginString);

			if (sharedPreLoginString != null && !sharedPreLoginString.isEmpty()) {

				Date savedDate = sdf.parse(sharedPreLoginString);
				Date currentDate = sdf.parse(formattedDate);

				if (savedDate.before(currentDate)) {
                    AppLogger.debug("current Date :" + formattedDate);
					SecurePreferenceHelper.saveSecureString(this,"flagToken",formattedDate);
				} else {
                    AppLogger.debug("Date Not Expired  :");
					return false;
				}
			} else {
                AppLogger.debug("NO data in shared preference ");
				SecurePreferenceHelper.saveSecureString(this,"flagToken",formattedDate);
			}
		} catch (ParseException e) {
            AppLogger.errorWithThrowable(e);
		} catch (Exception e) {
            AppLogger.errorWithThrowable(e);
		}
		return true;
	}

	/**
	 * Reads the module's JSON config from the activation facade. count, content, steps and
	 * moduleNote are required, and a missing one throws into the catch, leaving only the fields
	 * set before it. title, subtitle, note and youtubeVedioId are copied only when all four exist.
	 */
	private void loadModuleDescription(String module) {

		try {
			helpCount = "";
			helpVideoId = "";
			moduleNote = "";
			helpTitle = "";
			helpSubtitle = "";
			helpNote = "";
			String moduleDescription = activationFacade.getConfig(module);
            AppLogger.debug("modulefromdb getModuleDesc" + moduleDescription);
			if (moduleDescription != null && !moduleDescription.isEmpty()) {
				org.json.me.JSONObject jo = new org.json.me.JSONObject(moduleDescription);

				helpCount = jo.getString("count");

				moduleContent = jo.getJSONArray("content");
				moduleSteps = jo.getJSONArray("steps");
				moduleNote = jo.getString("moduleNote");

				if (jo.has("title") && jo.has("subtitle") && jo.has("note") && jo.has("youtubeVedioId")) {
					helpTitle = jo.getString("title");
					helpSubtitle = jo.getString("subtitle");
					helpNote = jo.getString("note");
					helpVideoId = jo.getString("youtubeVedioId");
				}
                AppLogger.debug("**JO_MODULE_DES", jo.toString());
			}
		} catch (Exception e) {
            AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Lowers a stored numeric counter by one and stops at zero. Example: "3" becomes "2", while
	 * "0" stays "0". A null or empty value is left alone, and a non-numeric value makes parseInt
	 * throw.
	 */
	public void decrementCounter(String key) {
		String countStr = SecurePreferenceHelper.getSecureString(activeContext, key);
		if (countStr != null && !countStr.isEmpty()) {
			int countInt = Integer.parseInt(countStr);
			if (countInt != 0) {
				countInt = countInt - 1;
				SecurePreferenceHelper.saveSecureString(activeContext, key, Integer.toString(countInt));
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		AppLogger.debug("onActivityResult Base");

		// Codes 1001, 1002 and 1003 open transactions, income and activations respectively after
		// RESULT_OK. The screen opens directly while a token is loaded and the session is
		// unexpired; otherwise TokenFetchTask gets the target as a class name string, which a
		// class rename does not update. The Wi-Fi address is only logged.
		if (requestCode == 1001) {
            AppLogger.debug("onActivityResult Base");
			if (resultCode == Activity.RESULT_OK) {
                AppLogger.debug("onActivityResult Base 1111");
				WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

				@SuppressWarnings ("deprecation") final String deviceIP = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress()); // WIFI
                AppLogger.debug("deviceIP :" + deviceIP);

				if (token != null && !token.isEmpty() && !isSessionExpired()) {
                    AppLogger.debug("flow not expired -> intent directly");
					Intent my_tran = new Intent(this, MyTransactionsDetails.class);
					my_tran.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivity(my_tran);
				} else {
                    AppLogger.debug(" flow hit to generateSessionid");
					new TokenFetchTask(ActivityBase.this, ActivityBase.this, "com.dratevan.vodafone.ekyc.client.my_transactions.view.MyTransactionsDetails")
							.execute();
				}
			}
		} else if (requestCode == 1002) {
            AppLogger.debug("onActivityResult Base 1002");
			if (resultCode == Activity.RESULT_OK) {
				if (token != null && !token.isEmpty() && !isSessionExpired()) {
                    AppLogger.debug("From checkIfTimeNotExpired");
					Intent monthly_income = new Intent(ActivityBase.this, ActivityMyIncome.class);
					monthly_income.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityBase.this.startActivity(monthly_income);
				} else {
                    AppLogger.debug("From sessionId==null,id_menu_my_transactions");
					new TokenFetchTask(ActivityBase.this, ActivityBase.this, "com.dratevan.vodafone.ekyc.client.my_income.view.ActivityMyIncome").execute();
				}
			}
		} else if (requestCode == 1003) {
            AppLogger.debug("onActivityResult Base 1003");
			if (resultCode == Activity.RESULT_OK) {
				if (token != null && !token.isEmpty() && !isSessionExpired()) {
                    AppLogger.debug("From checkIfTimeNotExpired");
					Intent myactivations = new Intent(this, ActivityMyActivations.class);
					myactivations.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivity(myactivations);
				} else {
                    AppLogger.debug("From sessionId==null,id_menu_my_transactions");
					new TokenFetchTask(ActivityBase.this, ActivityBase.this, "com.dratevan.vodafone.ekyc.client.my_activation.view.ActivityMyActivations").execute();

				}
			}
		} else if (requestCode == 2) {
			if (data != null) {
				String mediaFile = data.getStringExtra("IMAGE_PATH");
				if (mediaFile != null) {
					AppLogger.debug("ImageName :", mediaFile.substring(mediaFile.lastIndexOf("/") + 1));
					AppLogger.debug("ImagePath :", mediaFile);
					loadProfilePic(mediaFile, true);
				}
			}
		} else if (requestCode == 4) {
			if (data != null) {
				Uri uri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String mediaFile = cursor.getString(columnIndex);
					cursor.close();
					if (mediaFile != null) {
						AppLogger.debug("ImageName :", mediaFile.substring(mediaFile.lastIndexOf("/") + 1));
						AppLogger.debug("ImagePath :", mediaFile);

						int bytesRead;
						InputStream inputStream = null;
						OutputStream outputStream = null;

						try {
							inputStream = new FileInputStream(mediaFile);
							outputStream = new FileOutputStream(SecurePreferenceHelper.getSecureString(this,"profile_pic_path"));
							byte[] buf = new byte[1024];
							while ((bytesRead = inputStream.read(buf)) > 0) {
								outputStream.write(buf, 0, bytesRead);
							}
						} catch (Exception ex) {
                            AppLogger.errorWithThrowable(ex);
						} finally {
							if (inputStream != null) {
								try {
									inputStream.close();
								} catch (IOException e) {
                                    AppLogger.errorWithThrowable(e);
								}
							}

							if (outputStream != null) {
								try {
									outputStream.close();
								} catch (IOException e) {
                                    AppLogger.errorWithThrowable(e);
								}
							}
						}
						loadProfilePic(mediaFile, true);
					}
				}
			}
		}
	}

	/**
	 * Returns true only if READ_PHONE_STATE is already granted. Otherwise it either requests the
	 * permission with request code 1 or shows the settings dialog, and returns false in both
	 * cases.
	 */
	private boolean hasPhonePermission() {
		boolean boolGranted = false;
		if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
			if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_PHONE_STATE")) {
				android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { "android.permission.READ_PHONE_STATE" }, 1);
			} else {
				showPermissionDialog("As you have denied app permissions you could not proceed untill you allow them.Do you want to allow them?", true);
			}
		} else {
			boolGranted = true;
		}
		return boolGranted;
	}

	/**
	 * The settings flag selects the labels, "Settings/Cancel" or "Yes/No", and is also passed to
	 * the callback.
	 */
	private void showPermissionDialog(String message, boolean settings) {
		try {
			CustomAlertDialog alert;
			DialogButton[] buttons = new DialogButton[2];
			buttons[0] = DialogButton.BOTH;
			final SettingsOpenerCallback callback = new SettingsOpenerCallback(this, settings);
			alert = new CustomAlertDialog(this, "", message, callback, buttons);
			alert.show();
			alert.setCanceledOnTouchOutside(true);
			alert.setCancelable(true);
			if (settings) {
				alert.setButtonLabels("Settings", "Cancel");
			} else {
				alert.setButtonLabels("Yes", "No");
			}
		} catch (Exception e) {
			appLogger.logException(e);
            AppLogger.errorWithThrowable(e);
		}
	}

	private void requestPermissions() {
		String[] PERMISSIONS = { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_CONTACTS", };
		android.support.v4.app.ActivityCompat.requestPermissions(ActivityBase.this, PERMISSIONS, 42);
	}

	/**
	 * Adds the stored primary number, when present, as the Crashlytics user id, and records the
	 * version name and code as custom keys. A failed package lookup is logged.
	 */
	private void setupCrashlytics() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			String versionName = packageInfo.versionName;

			String number = SecurePreferenceHelper.getSecureString(this,"loggedinPrimaryNumber");
			if (number != null && !number.isEmpty()) {
				Crashlytics.setUserIdentifier(number);
			}

			Crashlytics.setString("Version Name ", "" + versionName);
			Crashlytics.setString("Version Code ", "" + versionCode);

		} catch (PackageManager.NameNotFoundException ex) {
            AppLogger.errorWithThrowable(ex);
		}
	}

	/**
	 * Unlike drawer option 8, this changes the activity's current configuration in place. It
	 * neither sets Locale.setDefault nor saves the choice.
	 */
	public static void setLocale(final Activity activity, String languageCode) {
		try {
			Locale locale = new Locale(languageCode);
			Resources resources = activity.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			Configuration config = resources.getConfiguration();
			config.locale = locale;
			resources.updateConfiguration(config, dm);
		} catch (Exception e) {
            AppLogger.error("" + e);
            AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * syncPending is static, so these two methods read and set the same flag for every screen.
	 */
	public static boolean getSyncPending() {
		return syncPending;
	}

	public static void setSyncPending(boolean boolVal) {
		syncPending = boolVal;
	}

	public static void setActivityCode(int number) {
		activityCode = number;
	}

}
