/*
 * Runs the retailer verification screen. The user types a 12-digit Aadhaar number or a 16-digit
 * VID into split boxes, captures a fingerprint through an external RD service app (or an iris on
 * licensed devices), and then submits or skips to a data sync. Scan results come back through
 * onActivityResult, where parsePidData turns the PID XML into JSON. Its deviceInfo and fpInfo
 * parts are kept in fields until submit passes them to RetailerVerificationTask. Shared state
 * steers the flow: deviceRegistered gates scanning and submit, the status TextView's text decides
 * whether a tap starts a scan, and the saved sync_activity preference decides where back press and
 * sync completion navigate. onStart and onStop start and stop the background runnable through
 * threadRunning.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.synccore.sync.SyncObserver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerifErrorPromptDialog;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanCallback;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanTrigger;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;
import com.dratevan.vodafone.ekyc.client.login.view.DratevanDeviceAdminReceiver;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.config.EmptyStringArrays;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import io.fabric.sdk.android.Fabric;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Retailer verification screen: captures the retailer's Aadhaar or VID
 * number together with a fingerprint or iris scan through the vendor RD
 * service and submits them for verification.
 */

public class ActivityRegistration extends ActivityBase implements
		View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, SyncObserver {

	/** Simplename of this Class for LOG purpose */
	static final String logTag = ActivityRegistration.class
			.getSimpleName();

	/**
	 * Iris capture button, looked up on the activity rather than on the inflated view; initViews
	 * makes it visible only on licensed devices.
	 */
	ImageView irisIcon;

	/**
	 * Created in initServices3. parsePidData receives it for error alerts, and onPause and
	 * onDestroy use it to cancel or release acquisition for the vendor held in morphoVendor.
	 */
	private FingerprintScannerManager fingerPrintScanner;

	/** TextView for displaying the finger print device state */
	TextView fingerPrintStatus;

	/** Label for the Aadhaar number entry */
	private TextView enterAadhaarLabel;

	/** TextView for displaying the finger position status */
	private TextView fingerPositionStatus;

	private String screenTitle;

	/** ScannerCallback for detecting the finger print */
	private ScannerCallback scanListener;

	/** RetailerVerificationGuideDialog to display the guide of retailer */
	RetailerVerificationGuideDialog guideScreen;

	/** RetailerVerifErrorPromptDialog to display the errors of retailer */
	private RetailerVerifErrorPromptDialog guideDialog;

	/**
	 * Tracker used by many catch blocks here; it is set in initServices3, so those handlers rely
	 * on onCreate having run that method first.
	 */
	AnalyticsTracker crashReporter;

	TimingHelper analyticsLogger;

	/** Reference to FingerprintDeviceDialog to display busy message */
	FingerprintDeviceDialog busyDialog;

	/* To check background thread is running or not */
	boolean threadRunning;

	/* To check stage of the app ... paused or not */
	boolean paused;

	/* CustomAlertDialog Instance to display error alerts */
	private CustomAlertDialog alertDialog;

	/* CustomAlertDialog Instance to display the device lock response */
	private CustomAlertDialog lockDialog;

	/**
	 * Vendor chosen by the user, loaded from the vendorName preference in checkDeviceConnected and
	 * null until then; the scan click dispatch, onPause and onDestroy compare it by name, ignoring
	 * case.
	 */
	private String vendorName = null;


	/**
	 * Handler bound to the looper of the thread running onCreate; in this class it is used only to
	 * remove pending posts of syncRunnable.
	 */
	android.os.Handler handler;

	/**
	 * Background check started by checkDailySync, which calls run() directly on the calling
	 * thread, and cancelled through initServices.
	 */
	Runnable syncRunnable = new DelayedStartRunnable(this);

	/**
	 * User ID typed for a non-retailer entity, copied in validateUserId and passed to
	 * RetailerVerificationTask; it stays empty when the user ID row is hidden.
	 */
	String preUserId = "";

	/**
	 * Same object as this, set in onCreate before any view setup and used for preference and
	 * resource lookups.
	 */
	Context activityContext;

	/** EditText for taking the Aadhaar number part 1 */
	EditText aadhaarFirstPart;

	/** EditText for taking the Aadhaar number part 2 */
	EditText aadhaarSecondPart;

	/** EditText for taking the Aadhaar number part 3 */
	EditText aadhaarThirdPart;

	/** EditText for taking the User id */
	private EditText userIdField;

	private ImageView aadhaarIcon;

	private String pendingText = "";

	private RelativeLayout userIdLayout;

	private TextView skipText;

	boolean pendingSync;

	/**
	 * Rebuilt on each submit click by concatenating the three Aadhaar boxes, then checked by
	 * validateInputs.
	 */
	private String aadhaarNumber;

	/**
	 * Set from RdServiceHelper.checkDeviceReady on request codes 500 and 600. While false on an
	 * unlicensed device, scan taps only show a toast and submit does nothing.
	 */
	private boolean deviceRegistered = false;

	/**
	 * When true, a valid submit starts a sync through SyncManager instead of running
	 * RetailerVerificationTask.
	 */
	boolean syncStarted;

	Button submitButton;

	private String pendingMessage = "";

	/**
	 * This and the following vendor flags are read from preferences in checkScannerDrivers.
	 */
	private boolean startekEnabled = false;

	private FingerCapture gemaltoScanner;;

	private boolean morphoEnabled = false;

	private boolean precisionEnabled = false;

	private boolean mantraEnabled = false;

	private boolean secugenEnabled = false;

	private MantraCapture mantraScanner;;

	private ScanCallback startekScanner;

	/**
	 * deviceInfo part of the last accepted PID result; null until a scan succeeds, then sent with
	 * the verification request.
	 */
	private JSONObject deviceInfoJson;

	/**
	 * fpInfo part of the same PID result, always replaced together with deviceInfoJson.
	 */
	private JSONObject fpInfoJson;

	private ScanTrigger secugenScanner;;

	/**
	 * elapsedRealtime of the last capture triggered by the throttled vendor branch in onClick;
	 * starts at 0.
	 */
	private long lastScanTime = 0;

	/**
	 * Created in setupCrashlytics only on licensed devices, so it stays null on all others.
	 */
	private IrisDevice irisScanner;

	// Vendornames
	private final String morphoVendor = "Morpho";

	private final String threeMVendor = "3M";

	private MorphoScanner morphoScanner;

	private final String digitalPersonaVendor = "Digital Persona";

	private PrecisionScanner digitalPersonaScanner;

	private boolean tatvikEnabled;

	private boolean gemaltoEnabled;

	private ScanSession tatvikScanner;

	EditText vidFirstPart;

	EditText vidSecondPart;

	EditText vidThirdPart;

	EditText vidFourthPart;

	private LinearLayout vidLayout;

	/**
	 * Rebuilt on each submit click by concatenating the four VID boxes; validateInputs checks it
	 * before the Aadhaar number.
	 */
	private String vidNumber = "";

	private String pendingVid = "";

	ImageView fingerPrintIcon;

	EkycApi agentsFacade;

	SyncManager syncManager;

	/**
	 * Set true in onCreate before initVidViews reads it, which shows the VID row and sets
	 * vidEnabledFlag.
	 */
	private boolean showVidLayout;

	/**
	 * Parses the PID data XML returned by the RD service into a JSON object
	 * and shows the scan result on the given views.
	 * 
	 * @param pidDataXml
	 *            XML String
	 *
	 */
	public static JSONObject parsePidData(Context context, String pidDataXml,
			JSONObject deviceInfoJson, String vendorName,
			JSONObject fpInfoJson, Button submitButton,
			TextView fingerPrintStatus, ImageView fingerPrintIcon,
			FingerprintScannerManager fingerPrintScanner) {
		// Every failure path returns null: null input, empty input, input starting with "ERROR:-",
		// a positive errCode, or any exception during parsing, which the catch only logs. Callers
		// treat null as no result and handle a JSON object with no keys separately.
		try {

			if (pidDataXml != null) {
				AppLogger.verbose("pidDataXML", pidDataXml);
				// Both an empty result and an error string from the RD service are reported as a
				// toast; the error text is shown as received.
				if (pidDataXml.equals("") || pidDataXml.isEmpty()) {
					Toast.makeText(context, "Error occurred in PID DATA XML",
							Toast.LENGTH_SHORT).show();
					return null;
				} else if (pidDataXml.startsWith("ERROR:-")) {
					Toast.makeText(context, "" + pidDataXml, Toast.LENGTH_SHORT)
							.show();
					return null;

				} else {
					Document doc = null;
					DocumentBuilderFactory dbf = null;
					DocumentBuilder db = null;
					dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
					InputSource is = new InputSource(new StringReader(
							pidDataXml));
					doc = db.parse(is);

					if (doc.getElementsByTagName("PidData") != null) {
						NodeList list = doc.getElementsByTagName("Resp");
						if (list != null) {
							// errCode defaults to "0" when the Resp element lacks the attribute,
							// so a missing attribute counts as success; a non-numeric value makes
							// parseInt throw and ends in the catch.
							String errCode = "0";

							NamedNodeMap nodeMap = list.item(0)
									.getAttributes();
							Node node = nodeMap.getNamedItem("errCode");
							if (node != null) {
								errCode = node.getNodeValue();
							}
							String errInfo = "";
							node = nodeMap.getNamedItem("errInfo");
							if (node != null) {
								errInfo = node.getNodeValue();
							}
							// A positive code fails the scan: for example, errCode "720" parses to
							// 720 > 0 and returns null. Only unlicensed devices get the
							// RdServiceHelper alert; licensed ones return null without a message.
							if (Integer.parseInt(errCode) > 0
									&& LicenseUtil.isLicensedDevice(context) == false) {
								RdServiceHelper.showAlert(context,
										fingerPrintScanner, fingerPrintIcon,
										errCode, errInfo, fingerPrintStatus);
								return null;
							} else if (Integer.parseInt(errCode) > 0) {

								return null;
							}
						}

						NodeList deviceInfoList = doc
								.getElementsByTagName("DeviceInfo");
						if (deviceInfoList != null
								&& deviceInfoList.getLength() > 0) {
							Node n = deviceInfoList.item(0);
							Transformer transformer = TransformerFactory
									.newInstance().newTransformer();
							transformer.setOutputProperty(
									OutputKeys.OMIT_XML_DECLARATION, "no");
							DOMSource source = new DOMSource(n);
							StringWriter writer = new StringWriter();
							StreamResult result = new StreamResult(writer);
							transformer.transform(source, result);
						}
					}

					if (pidDataXml != null) {
						// The vendor name is handed to the helper first. Then the whole PID XML,
						// not only the DeviceInfo element, is converted to a JSON string and
						// parsed.
						RdServiceHelper.setMessage(vendorName);
						String parsedData = RdServiceHelper
								.parseDeviceInfoJson(pidDataXml, "", context);

						JSONObject jsonData = new JSONObject(parsedData);
						AppLogger.debug("jsonData : ", parsedData.toString());
				
						// On success the submit button appears and the icon changes, and the
						// status text depends on the license. The new text no longer matches the
						// idle texts that onClick checks, so further scan taps do nothing until
						// resetFingerPrintState restores them.
						submitButton.setVisibility(View.VISIBLE);
						fingerPrintIcon
						.setBackgroundResource(R.drawable.sucessful);
						
						if (LicenseUtil.isLicensedDevice(context)) {
							
							fingerPrintStatus.setText(context
									.getResources()
									.getString(
											R.string.iris_scanned_successfully));
						} else {

							fingerPrintStatus.setText(context
									.getResources()
									.getString(
											R.string.scanned_successfully));
						}
						Log.v("PID DATA XML :- \n" + pidDataXml, "");

						return jsonData;
					} else {

						return null;
					}

				}

			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());

		LayoutInflater inflater = getLayoutInflater();
		// The layout is inflated into containerLayout from ActivityBase, and all view lookups
		// below use this result.
		View llMain = inflater.inflate(R.layout.layout_activity_registration,
				containerLayout);
		activityContext = this;
		adminComponent = new ComponentName(this,
				DratevanDeviceAdminReceiver.class);

		// When isAgent is "Y", an info dialog is shown but setup continues; initViews reuses
		// agentFlag to decide on the guide screen.
		agentFlag = SecurePreferenceHelper.getSecureString(this,
				"isAgent");

		if (agentFlag != null && !agentFlag.trim().isEmpty()) {

			if (agentFlag.equalsIgnoreCase("Y")) {

				showInfoDialog("You do not have to do retailer verification for Non-EKYC activation");
			}

		}

		showVidLayout = true;

		// Order matters: initServices3 creates crashReporter, the handler and the scanner manager;
		// initViews reads agentFlag set above; initVidViews reads showVidLayout.
		initServices3();

		initViews(llMain);

		initVidViews(llMain);

		// Device admin is requested only while the elmKeyActivation preference is false; the admin
		// screen answers with request code 1000.
		if (!SecurePreferenceHelper.getSecureBoolean(this,
				"elmKeyActivation"))
			checkDeviceModelForAdmin();

		// Creates the vendor scanner objects and the iris device that the scan clicks dispatch to.
		setupCrashlytics();
	}

	private void initVidViews(View v) {

		activationFacade8 = (KycService) ServiceLocator.getInstance(activityContext)
				.getService("SER_ACTIVATION_FACDE");

		vidLayout = (LinearLayout) v.findViewById(R.id.ll_vidLayoutSimex);

		// When the row is visible, vidEnabledFlag becomes "Y"; when it is hidden, the flag keeps
		// its empty initial value.
		if (showVidLayout == true) {
			vidLayout.setVisibility(View.VISIBLE);
			vidEnabledFlag = "Y";
		} else {
			vidLayout.setVisibility(View.GONE);
		}

		vidFirstPart = (EditText) v
				.findViewById(R.id.id_edit_vid_first_part);
		vidSecondPart = (EditText) v
				.findViewById(R.id.id_edit_vid_second_part);
		vidThirdPart = (EditText) v.findViewById(R.id.id_edit_vid_third_part);
		vidFourthPart = (EditText) v
				.findViewById(R.id.id_edit_vid_fourth_part);
		// All four VID boxes share this activity's focus listener, but onFocusChange restyles only
		// the first of them.
		vidFirstPart.setOnFocusChangeListener(this);
		vidSecondPart.setOnFocusChangeListener(this);
		vidThirdPart.setOnFocusChangeListener(this);
		vidFourthPart.setOnFocusChangeListener(this);

		initVidWatchers();

	}

	/**
	 * Attaches the text watchers and key listeners to the VID fields
	 */
	private void initVidWatchers() {

		// One GradientDrawable instance, with a grey fill and a 2-pixel stroke, is handed to every
		// watcher and key listener below, so they all share the same drawable object.
		GradientDrawable pinValue = new GradientDrawable();
		pinValue.setColor(getResources().getColor(R.color.aadhar_grey));
		pinValue.setStroke(
				2,
				getResources().getColor(
						R.color.edittext_stroke));

		// Boxes one to three get watchers that receive the drawable, and the fourth box's watcher
		// gets none. Backspace listeners are attached only to boxes two to four.
		vidFirstPart.addTextChangedListener(new BoxOneWatcher(this, pinValue));

		vidSecondPart.addTextChangedListener(new BoxTwoWatcher(this, pinValue));
		vidThirdPart.addTextChangedListener(new BoxThreeWatcher(this, pinValue));
		vidFourthPart.addTextChangedListener(new BoxFourWatcher(this));

		vidFourthPart
		.setOnKeyListener(new BoxFourBackspaceListener(this, pinValue));

		vidThirdPart
		.setOnKeyListener(new BoxThreeBackspaceListener(this, pinValue));

		vidSecondPart
		.setOnKeyListener(new BoxTwoBackspaceListener(this, pinValue));

	}

	/**
	 * Enables either the Aadhaar fields or the VID fields, depending on which
	 * of them already holds input
	 */
	final void requestPermissions() {

		// Keeps Aadhaar and VID entry exclusive. Any text in an Aadhaar box disables all four VID
		// boxes and greys the first; any text in a VID box disables the three Aadhaar boxes. With
		// all boxes empty, both groups are enabled again.
		if (aadhaarFirstPart.getText().length() > 0
				|| aadhaarSecondPart.getText().length() > 0
				|| aadhaarThirdPart.getText().length() > 0) {

			vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
			vidFirstPart.setEnabled(false);
			vidSecondPart.setEnabled(false);
			vidThirdPart.setEnabled(false);
			vidFourthPart.setEnabled(false);

		} else {

			vidFirstPart.setEnabled(true);
			vidSecondPart.setEnabled(true);
			vidThirdPart.setEnabled(true);
			vidFourthPart.setEnabled(true);

		}

		if (vidFirstPart.getText().length() > 0
				|| vidSecondPart.getText().length() > 0
				|| vidThirdPart.getText().length() > 0
				|| vidFourthPart.getText().length() > 0) {

			aadhaarFirstPart.setEnabled(false);
			aadhaarSecondPart.setEnabled(false);
			aadhaarThirdPart.setEnabled(false);
		} else {

			aadhaarFirstPart.setEnabled(true);
			aadhaarSecondPart.setEnabled(true);
			aadhaarThirdPart.setEnabled(true);

		}

	}

	/**
	 * Samsung Knox license manager
	 */
	EnterpriseLicenseManager licenseManager;

	private KycService activationFacade8;

	/**
	 * Set to "Y" in initVidViews when the VID row is shown.
	 */
	String vidEnabledFlag = "";

	/**
	 * Overwritten in onCreate with the isAgent preference, which may be null.
	 */
	private String agentFlag = "";;

	/**
	 * Creates the vendor specific scanners and the iris device on licensed
	 * devices
	 */
	private void setupCrashlytics() {

		// Each scanner is built with this activity, and two of them also take it as their
		// callback. Only licensed devices get an iris device.
		tatvikScanner = new TatvikFingerCapture(this);
		startekScanner = new RegisterSdkFingerCapture(this, this);
		secugenScanner = new SecugenFingerCapture(this, this);
		morphoScanner = new MorphoScanner(this);
		digitalPersonaScanner = new PrecisionScanner(this);
		mantraScanner = new MantraScanner(this);
		gemaltoScanner = new GemaltoScanner(this);
		if (LicenseUtil.isLicensedDevice(this)) {
			irisScanner = new SamsungIrisDevice(this);
		}
		// Clears the shared lock flag, which onActivityResult also clears for request code 101.
		AppState.isSecugenLocking = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	/**
	 * Reads the enabled scanner vendors and, if none of the RD service
	 * applications is installed, displays the scanner choice screen
	 * 
	 */
	final void checkScannerDrivers() {

		// Seven vendor flags are read. The selection dialog opens only when at least one flag is
		// enabled and none of the seven RD service packages checked below is installed; for
		// example, one flag set and one of those packages installed skips the dialog.
		try {
			startekEnabled = SecurePreferenceHelper.getSecureBoolean(this,
					"startekCheck");
			morphoEnabled = SecurePreferenceHelper.getSecureBoolean(this,
					"morphoCheck");
			precisionEnabled = SecurePreferenceHelper.getSecureBoolean(this,
					"precisionCheck");
			mantraEnabled = SecurePreferenceHelper.getSecureBoolean(this,
					"mantraCheck");
			secugenEnabled = SecurePreferenceHelper.getSecureBoolean(this,
					"secugenCheck");
			tatvikEnabled = SecurePreferenceHelper.getSecureBoolean(this,
					"tatvikCheck");
			gemaltoEnabled = SecurePreferenceHelper.getSecureBoolean(this,
					"gemaltoCheck");

			if (precisionEnabled || morphoEnabled || startekEnabled
					|| secugenEnabled || mantraEnabled || tatvikEnabled
					|| gemaltoEnabled) {
				if ((!FileUtils.isAppInstalled(
						"com.precision.pb510.rdservice",
						activityContext)
						&& !FileUtils.isAppInstalled(
								"com.scl.rdservice",
								activityContext)
								&& !FileUtils.isAppInstalled(
										"com.acpl.registersdk",
										activityContext)
										&& !FileUtils.isAppInstalled(
												"com.secugen.rdservice",
												activityContext)
												&& !FileUtils.isAppInstalled(
														"com.mantra.rdservice",
														activityContext)
														&& !FileUtils.isAppInstalled(
																"com.tatvik.bio.tmf20",
																activityContext)
																&& !FileUtils.isAppInstalled(
																		"com.rd.gemalto.com.rdserviceapp",
																		activityContext)

						)) {

					showScannerSelectionDialog();
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/** Dialog to display the Scanner list */
	Dialog deviceSelectionDialog;

	/**
	 * Show the scanner choice dialog to capture user selection
	 * 
	 */
	private void showScannerSelectionDialog() {
		try {
			// A new dialog is built only when none is showing, so repeated calls do not stack
			// dialogs.
			if (deviceSelectionDialog == null
					|| !deviceSelectionDialog.isShowing()) {
				deviceSelectionDialog = new Dialog(this);
				deviceSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				deviceSelectionDialog
				.setContentView(R.layout.lay_custom_list_selection_dialog);
				// Outside taps and back cannot dismiss it; the close image and the list item click
				// are the only ways out.
				deviceSelectionDialog.setCanceledOnTouchOutside(false);
				deviceSelectionDialog.setCancelable(false);

				final ArrayList<Object> deviceObjects = new ArrayList<Object>();
				final ArrayAdapter<Object> listAdapter = new ArrayAdapter<Object>(
						this, R.layout.layout_custom_list_item, deviceObjects);

				ListView listView = (ListView) deviceSelectionDialog
						.findViewById(R.id.list_honorific);
				ImageView imgClose = (ImageView) deviceSelectionDialog
						.findViewById(R.id.id_img_alert_dialog_close);
				TextView headerText = (TextView) deviceSelectionDialog
						.findViewById(R.id.headerText);
				headerText.setVisibility(View.VISIBLE);
				// The list offers five vendors, fewer than the seven flags and packages checked in
				// checkScannerDrivers.
				deviceObjects.add(morphoVendor);
				deviceObjects.add(digitalPersonaVendor);
				deviceObjects.add("Startek");
				deviceObjects.add("SecuGen");
				deviceObjects.add("Mantra");

				listView.setAdapter(listAdapter);
				listView.setOnItemClickListener(new VendorItemClickListener(
						this, listAdapter, deviceObjects));
				imgClose.setOnClickListener(new DismissClickListener(this));
				deviceSelectionDialog.show();
				deviceSelectionDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * based on selection of user check scanner vendor is plugged in or not
	 */
	final void checkDeviceConnected() {

		// Nothing happens while no vendor is saved. A device counts as connected only when the USB
		// device list is non-empty and the usbConnect preference is the string "true"; if either
		// fails, the plug-in prompt appears and submit is hidden.
		vendorName = SecurePreferenceHelper.getSecureString(this,
				"vendorName");
		String deviceStr = SecurePreferenceHelper.getSecureString(this,
				"usbConnect");
		if (vendorName != null) {
			UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
			Map<String, UsbDevice> deviceList = manager.getDeviceList();
			if (deviceList.isEmpty() == false && deviceStr != null
					&& deviceStr.equals("true")) {
				final FingerPrintController init = new FingerPrintController(
						this, vendorName, scanListener, fingerPrintStatus,
						fingerPrintIcon, fingerPrintScanner);
				// initVendor receives the current paused flag; any returned text other than the
				// success string is shown in an error dialog.
				String message = init.initVendor(paused);
				if (message
						.equalsIgnoreCase(getResources()
								.getString(
										R.string.check_init_vendor_successfully)) == false) {

					showErrorDialog(message);
				}

			} else {
				fingerPrintStatus.setText(getResources().getString(
						R.string.plug_in_the_device));
				fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);
				showToast(getResources().getString(
						R.string.biometric_device_not_connected));
				submitButton.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Requests device admin rights when the device model is one of the
	 * listed models
	 * 
	 */
	private void checkDeviceModelForAdmin() {
		// Build.MODEL is compared with every entry of the model list. Each matching entry starts
		// one admin request, so a model listed twice would be prompted twice.
		for (int i = 0; i < EmptyStringArrays.emptyStrings.length; i++) {
			if (android.os.Build.MODEL.equals(EmptyStringArrays.emptyStrings[i])) {
				requestDeviceAdmin();
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		Log.i(logTag, "onResume");
		// Cleared here and set in onPause, so checkDeviceConnected passes the current state to
		// initVendor.
		paused = false;
		drawer.setDrawerEnabled(true);
	}

	/**
	 * Component of the device admin receiver used on the device admin screen
	 */
	private ComponentName adminComponent;

	/**
	 * Trigger the device admin screen flow using START_FOR_RESULT activity for
	 * permission check and admin access of device
	 */
	private void requestDeviceAdmin() {
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
		// Request code 1000 is answered in onActivityResult, which then calls checkLicenseDevice,
		// but only when the result carries data.
		startActivityForResult(intent, 1000);
	}

	/**
	 * Initialize UI Views components on screen and initialize custom watcher
	 * for textwatcher before making registration aadhaar submission
	 * 
	 * @param v
	 *            Current View
	 */

	private void initViews(View v) {

		// The guide screen is scheduled only when planOnboardingComplete is unset and agentFlag is
		// a non-empty value other than "Y"; an unset flag or "Y" skips it.
		String sync = SecurePreferenceHelper.getSecureString(
				getApplicationContext(), "planOnboardingComplete");

		if (sync==null && agentFlag != null && !agentFlag.trim().isEmpty()) {

			if (!agentFlag.equalsIgnoreCase("Y")) {

				scheduleDelayedCheck();
			}
		}

		screenTitle = getResources().getString(
				R.string.retailer_verification_screen_title);
		setTitle(screenTitle);
		LinearLayout rlLayoutMain = (LinearLayout) findViewById(R.id.layout_main);
		// Touches on the main layout hide the keyboard through onTouch.
		rlLayoutMain.setOnTouchListener(this);

		fingerPrintIcon = (ImageView) v
				.findViewById(R.id.iv_scan_finger_print);
		fingerPrintIcon.setOnClickListener(this);
		fingerPrintStatus = (TextView) v
				.findViewById(R.id.tv_finger_print_device_state);

		irisIcon = (ImageView) findViewById(R.id.iv_scan_iris);
		irisIcon.setOnClickListener(this);

		// On licensed devices iris replaces fingerprint, and the status text set here matches one
		// of the idle texts the iris click requires.
		if (LicenseUtil.isLicensedDevice(this)) {

			irisIcon.setVisibility(View.VISIBLE);

			fingerPrintIcon.setVisibility(View.GONE);

			fingerPrintStatus.setText(getResources().getString(
					R.string.scan_your_iris));

		}

		aadhaarIcon = (ImageView) v.findViewById(R.id.imgAdadharIcon);
		aadhaarIcon.setOnClickListener(this);
		submitButton = (Button) v.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		skipText = (TextView) v.findViewById(R.id.text_skip);
		skipText.setVisibility(View.VISIBLE);
		skipText.setOnClickListener(this);

		String syncActivity = SecurePreferenceHelper.getSecureString(
				activityContext, activityContext.getResources().getString(R.string.sync_activity));

		String lastSyncTime = SecurePreferenceHelper.getSecureString(this, "lastSyncDate");

		AppLogger.debug("isSkipclicked"+syncActivity);

		// Skip stays visible unless sync_activity equals the skip string and lastSyncDate is set.
		// For example, a saved skip with no lastSyncDate keeps it visible, and a saved submit
		// leaves the earlier visible state.
		if ((syncActivity == null) || (syncActivity.isEmpty())
				||lastSyncTime==null) {  

			skipText.setVisibility(View.VISIBLE);

		} else {

			if (syncActivity.equalsIgnoreCase(activityContext.getResources().getString(
					R.string.str_skip))) {  

				skipText.setVisibility(View.GONE);

			}

		}

		enterAadhaarLabel = (TextView) v.findViewById(R.id.tv_enter_aadhaar);
		fingerPositionStatus = (TextView) v
				.findViewById(R.id.tv_finger_position_status);

		aadhaarFirstPart = (EditText) v
				.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) v
				.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) v
				.findViewById(R.id.id_edit_aadhaar_third_part);

		userIdField = (EditText) v.findViewById(R.id.et_user_id);
		userIdLayout = (RelativeLayout) v.findViewById(R.id.rlUser_id);
		aadhaarFirstPart.setOnFocusChangeListener(this);
		aadhaarSecondPart.setOnFocusChangeListener(this);
		aadhaarThirdPart.setOnFocusChangeListener(this);

		GradientDrawable pinValue = new GradientDrawable();
		pinValue.setColor(getResources().getColor(R.color.aadhar_grey));
		pinValue.setStroke(
				2,
				getResources().getColor(
						R.color.edittext_stroke));
		// The first and second Aadhaar boxes get watchers with the shared drawable, the third gets
		// a completion watcher, and backspace handling sits on the third and second boxes.
		aadhaarFirstPart.addTextChangedListener(new RegistrationOtpWatcher(this,
				pinValue));
		aadhaarSecondPart.addTextChangedListener(new PinFieldWatcher(this,
				pinValue));
		aadhaarThirdPart.addTextChangedListener(new PinCompleteWatcher(this));

		aadhaarThirdPart
		.setOnKeyListener(new PinBackspaceListener(this, pinValue));
		aadhaarSecondPart
		.setOnKeyListener(new PinPreviousBackspaceListener(this, pinValue));

		String entityType = SecurePreferenceHelper.getSecureString(this,
				"entityTypeName");

		// A retailer hides the user ID row, and any other non-empty entity type shows it. With no
		// saved type the layout's own visibility stays; validateUserId later checks only that
		// visibility.
		if (entityType != null && !entityType.isEmpty()) {

			if (entityType.equalsIgnoreCase("retailer")) {

				userIdLayout.setVisibility(View.GONE);

			} else {

				userIdLayout.setVisibility(View.VISIBLE);
			}

		}
		applyTypeface();
	}

	private void applyTypeface() {

		// The VID boxes are not given this font.
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"Fonts/Roboto-Regular.ttf");
		submitButton.setTypeface(typeface);
		aadhaarFirstPart.setTypeface(typeface);
		aadhaarSecondPart.setTypeface(typeface);
		aadhaarThirdPart.setTypeface(typeface);
		skipText.setTypeface(typeface);
	}

	private void scheduleDelayedCheck() {
		if (ActivityRegistration.this != null
				&& !ActivityRegistration.this.isFinishing()) {
			// The Handler is bound to the calling thread's looper, and GuideScreenRunnable runs
			// after 1500 ms; the finishing check is made only now, not when it fires.
			new android.os.Handler().postDelayed(
					new GuideScreenRunnable(ActivityRegistration.this), 1500);
		}
	}

	/**
	 * Initialize the facade, the scanner manager, the handler and the
	 * trackers
	 */
	private void initServices3() {

		// The facade is looked up only when it is not yet set.
		if (agentsFacade == null) {

			agentsFacade = (EkycApi) ServiceLocator.getInstance(this).getService(
					"SER_MANAGE_AGENTS_FACDE");

		}

		fingerPrintScanner = new FingerprintScannerManager(this, scanListener);
		handler = new android.os.Handler();

		crashReporter = AnalyticsTracker.getInstance(activityContext);

		analyticsLogger = TimingHelper.getInstance(activityContext);

	}

	@Override
	protected void onStart() {

		super.onStart();

		// threadRunning prevents a second start when onStart runs while the runnable is already
		// marked running; onStop clears the flag through initServices.
		if (threadRunning == false) {
			checkDailySync();
		}

	}

	/**
	 * Marks the background runnable as running and runs it, except on
	 * licensed iris devices
	 */
	public void checkDailySync() {
		// Licensed iris devices skip the runnable entirely, and threadRunning stays false. The
		// flag is set before run(), which executes synchronously here; after a failure it is
		// logged in three places and the flag stays true.
		if (LicenseUtil.isLicensedDevice(this) == false) {
			try {

				threadRunning = true;
				syncRunnable.run();

			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				crashReporter.logException(e);
				FileUtils
				.logError(this, e, "start thread");

			}
		}
	}

	/**
	 * Stops the background runnable
	 */
	public void initServices() {

		try {
			// Clears the flag and drops any posts of syncRunnable queued on handler; a run already
			// in progress is not interrupted.
			threadRunning = false;
			handler.removeCallbacks(syncRunnable);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils
			.logError(this, e, "stop thread");

		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		if (threadRunning) {
			initServices();
		}

	}

	/**
	 * Event to handle user interactions & Start finger capture
	 * 
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		// Skip saves the skip marker in sync_activity, then resets and restarts the sync singleton
		// with this activity as listener. Because of this marker, onProgress at 100 percent later
		// opens the home screen.
		case R.id.text_skip:

			SecurePreferenceHelper.saveSecureString(this, activityContext.getResources().getString(R.string.sync_activity),
					activityContext.getResources().getString(R.string.str_skip));

			SyncManager.reset();
			syncManager = SyncManager.getInstance(this);
			syncManager.setShowToast(false);
			syncManager.setVerbose(true);
			syncManager.addListener(this);
			syncManager.startSync();

			break;


		case R.id.btn_submit:

			// The button is disabled during this branch and re-enabled at its end on every path,
			// including a missing retailer code or failed validation.
			submitButton.setEnabled(false);

			String rCode = SecurePreferenceHelper.getSecureString(this,
					"retailerCode");
			SecurePreferenceHelper.saveSecureString(this, activityContext.getResources().getString(R.string.sync_activity),
					activityContext.getResources().getString(R.string.submit));

			// Without a saved retailerCode, only an alert is shown.
			if ((rCode == null) || (rCode.isEmpty())) {
				showAlertWithCallback(
						getResources().getString(
								R.string.retailer_not_registered), false, "");
			} else {
			
				aadhaarNumber = aadhaarFirstPart.getText().toString()
						+ aadhaarSecondPart.getText().toString()
						+ aadhaarThirdPart.getText().toString();

				vidNumber = vidFirstPart.getText().toString()
						+ vidSecondPart.getText().toString()
						+ vidThirdPart.getText().toString()
						+ vidFourthPart.getText().toString();

				// Validation runs only for a registered device or a licensed device; otherwise the
				// click ends without any message.
				if (deviceRegistered == true
						|| LicenseUtil.isLicensedDevice(this)) {

					if (validateInputs()) {

						String entityType = SecurePreferenceHelper
								.getSecureString(this,
										"entityTypeName");
						String source = "";

						// source is the iris key on licensed devices and the saved vendor name
						// otherwise; macId comes from the srNo preference.
						if (LicenseUtil.isLicensedDevice(this))
							source = SessionKeys.irisSource;
						else
							source = SecurePreferenceHelper
							.getSecureString(this,
									"vendorName");

						String macId = SecurePreferenceHelper
								.getSecureString(this, "srNo");
						if (syncStarted) {

							syncManager = SyncManager.getInstance(this);
							syncManager.addListener(this);
							syncManager.startSync();

						} else {
							// deviceInfoJson and fpInfoJson are passed as they stand, so they hold
							// the last accepted scan, or null if none was accepted.
							RetailerVerificationTask registerTask = new RetailerVerificationTask(
									this, this, aadhaarNumber,
									"retailerVerificationRdServices",
									entityType, source, macId, deviceInfoJson,
									fpInfoJson, preUserId,vidNumber);

							registerTask.execute();
						}

						SecurePreferenceHelper.saveSecureString(this,
								activityContext.getResources().getString(R.string.sync_activity),
								activityContext.getResources().getString(R.string.submit));

					}

				}

			}

			submitButton.setEnabled(true);

			break;

		case R.id.iv_scan_finger_print:

			View v = this.getCurrentFocus();
			if (v != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

			// A tap starts a scan only while the status text is one of the two idle strings; with
			// any other status text, taps are ignored.
			String currentStatus = fingerPrintStatus.getText().toString();
			if (currentStatus
					.equals(getResources().getString(
							R.string.touch_to_scan_finger))
							|| currentStatus.equals(getResources().getString(
									R.string.scan_your_finger))) {

				fingerPrintStatus.setText(getResources().getString(
						R.string.scan_your_finger));

				try {

					if (deviceRegistered == true) {
						if (vendorName.equalsIgnoreCase("Startek")) {
							startekScanner.onScanComplete();

						} else if (vendorName.equalsIgnoreCase("SecuGen")) {
							// Taps closer than 2000 ms to the last trigger are dropped. Example:
							// with the last trigger at 10000 ms, a tap at 11500 gives 1500 and is
							// ignored, while a tap at 12100 gives 2100, triggers and moves
							// lastScanTime. Because lastScanTime starts at 0, the first tap
							// triggers once uptime is at least 2 s.
							long ts = SystemClock.elapsedRealtime();
							if ((ts - lastScanTime) >= 2000) {
								lastScanTime = SystemClock.elapsedRealtime();
								secugenScanner.trigger();
							}
						} else if (vendorName.equalsIgnoreCase(morphoVendor)) {
							morphoScanner.startCapture();
						} else if (vendorName
								.equalsIgnoreCase(digitalPersonaVendor)) {
							digitalPersonaScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase("Mantra")) {
							mantraScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase("Tatvik")) {
							tatvikScanner.end();
						} else if (vendorName.equalsIgnoreCase("Gemalto")) {
							gemaltoScanner.requestPid();
						}
					} else {
						Toast.makeText(
								this,
								getResources().getString(R.string.device_not_reg),
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					// Exceptions during dispatch are logged and reported, and nothing is shown to
					// the user.
					crashReporter.logException(e);
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
					FileUtils
							.logError(this, e, "captureFingerPrint");
				}

			}

			break;

		case R.id.iv_scan_iris:

			// The iris icon is disabled for this branch and re-enabled at its end, even when the
			// status text does not allow a scan.
			irisIcon.setEnabled(false);
			View currentFocus = this.getCurrentFocus();
			if (currentFocus != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}

			String statusIris = fingerPrintStatus.getText().toString();
			if (statusIris.equals(getResources()
					.getString(R.string.touch_to_scan_iris))
					|| statusIris.equals(getResources().getString(
							R.string.scan_your_iris))) {

				fingerPrintStatus.setText(getResources().getString(
						R.string.scan_your_iris));

				try {
					FingerPrintController fingerPrintController = new FingerPrintController(
							this);
					// Capture runs only when initVendor(false) returns exactly "success".
					String init = fingerPrintController.initVendor(false);

					if (init.equals("success"))
						irisScanner.capture();

				} catch (Exception e) {
					crashReporter.logException(e);
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
					FileUtils
							.logError(this, e, "captureFingerPrint");
				}

			}

			irisIcon.setEnabled(true);

			break;

		}

	}

	/**
	 * Method for displaying the guide screen for assisting in the process of
	 * verification of retailer
	 * 
	 */
	final void showGuideDialog() {
		if (ActivityRegistration.this != null
				&& !ActivityRegistration.this.isFinishing()) {
			// Each call creates a new error prompt dialog, which a touch outside dismisses.
			guideDialog = new RetailerVerifErrorPromptDialog(
					ActivityRegistration.this);
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}

	/**
	 * Validate Aadhaar number entered for Format Correctness & if User ID has
	 * been entered
	 * 
	 * @return true if all inputs are proper
	 */
	private boolean validateInputs() { 

		// An entered VID takes precedence, and the Aadhaar number is checked only when the VID is
		// empty. Example: a 16-digit VID with a valid checksum goes on to validateUserId, a
		// 10-digit VID shows the 16-digit alert, and no VID leads to the Aadhaar format check,
		// then its checksum.
		boolean canSubmit = false;
		if (vidNumber.trim().length() == 16) {

			if (!AadhaarValidator.isValidChecksum(vidNumber)) {
				// This method clears the four VID boxes itself on a bad VID checksum; for a bad
				// Aadhaar checksum it only passes refresh true to the alert.
				showAlertWithCallback("Please enter a valid VID number", true, "");
				vidFirstPart.setText("");
				vidSecondPart.setText("");
				vidThirdPart.setText("");
				vidFourthPart.setText("");
				return canSubmit;

			}

		} else if (vidNumber.trim().length() > 0) {

			showAlertWithCallback("Please enter a valid 16-digit VID number", false,
					"");

			return canSubmit;

		}else{

			if (aadhaarNumber == null || aadhaarNumber.equals("")
					|| !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {

				showAlertWithCallback("Please enter a valid 12-digit Aadhaar number",
						false, "");

				return canSubmit;

			} else {

				if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
					showAlertWithCallback("Please enter a valid Aadhaar number",
							true, "");

					return canSubmit;

				}

			}
		}

		if (validateUserId()) {
			canSubmit = true;

		}

		return canSubmit;
	}

	/**
	 * Check User ID availability & prompt For input until user enters a valid
	 * user ID value
	 * 
	 * @return Boolean true if user enters a valid entery
	 */
	private Boolean validateUserId() {

		Boolean canSubmit = false;

		// check if the userid layout is visible
		if (userIdLayout.getVisibility() == View.VISIBLE) {

			// A non-empty ID is copied into preUserId and saved as postToPreUserId; no trim is
			// done, so whitespace alone counts as entered.
			if (userIdField.getText().toString().isEmpty()) {

				showToast(getResources().getString(R.string.enter_user_id));

				return canSubmit;
			} else {
				preUserId = userIdField.getText().toString();
				canSubmit = true;
				SecurePreferenceHelper.saveSecureString(this, "postToPreUserId", preUserId);
			}
		} else {
			canSubmit = true;
		}

		return canSubmit;

	}

	/**
	 * Shows the message with an OK action, or with both actions when the message equals the exit
	 * question; RetryCallback receives the dialog type, the message and the refresh flag to handle
	 * the response.
	 */
	void showAlertWithCallback(String message, boolean refresh,
			String dialogType) {

		try {
			DialogButton[] buttons = new DialogButton[2];
			if (message
					.equalsIgnoreCase(getResources().getString(
							R.string.want_to_exit_app))) {
				buttons[0] = DialogButton.BOTH;
			} else {
				buttons[0] = DialogButton.OK;
			}
			final RetryCallback dialogCallback = new RetryCallback(this,
					dialogType, message, refresh);

			CustomAlertDialog alertDialog = new CustomAlertDialog(this, "",
					message, dialogCallback, buttons);
			alertDialog.show();

		} catch (Exception e) {
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Activates the enterprise license once for each model list entry equal to Build.MODEL;
	 * onActivityResult calls this for request code 1000.
	 */
	private void checkLicenseDevice() {

		for (int i = 0; i < EmptyStringArrays.emptyStrings.length; i++) {

			if (Build.MODEL.equals(EmptyStringArrays.emptyStrings[i])) {

				activateLicense();

			}

		}

	}

	private void activateLicense() {
		licenseManager = EnterpriseLicenseManager.getInstance(this);

		licenseManager
		.activateLicense("ELM_LICENSE_KEY_PLACEHOLDER");

	}

	/**
	 * Opens the login or the home screen on back press, depending on the
	 * saved sync state
	 */
	@Override
	public void onBackPressed() {

		// super is not called, so back never finishes this screen by itself. With no saved
		// sync_activity nothing happens; a skip marker or any lastSyncDate opens home, and
		// anything else opens login.
		String syncActivity = SecurePreferenceHelper.getSecureString(activityContext,
				activityContext.getResources().getString(R.string.sync_activity));

		if (syncActivity != null && !syncActivity.trim().isEmpty()) {

			String lastSync=SecurePreferenceHelper.getSecureString(this, "lastSyncDate");

			if (syncActivity.equalsIgnoreCase(
					activityContext.getResources().getString(R.string.str_skip))
					||lastSync!=null) {

				Intent intent = new Intent(this, HomeScreenActivityNew.class);
				startActivity(intent);


			} else {

				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);

			}
		}
	}

	/**
	 * Method to display the errors during registration
	 * 
	 * @param message
	 */
	private void showErrorDialog(String message) {

		try {

			// The dialog is stored in alertDialog, replacing any earlier reference;
			// IrisDialogCallback handles the OK press.
			DialogButton[] buttons = new DialogButton[] { DialogButton.OK, };
			final IrisDialogCallback dialogCallback = new IrisDialogCallback(
					this);

			alertDialog = new CustomAlertDialog(this, "", message,
					dialogCallback, buttons);
			alertDialog.show();

		} catch (Exception e) {
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Callback to be notified by sync manager when sync completed
	 * 
	 * @see SyncObserver#onComplete()
	 */
	@Override
	public void onComplete() {

	}

	/**
	 * Callback to be notified by sync manager when sync exits with an error
	 * 
	 * @see SyncObserver#onFailure(String, Object)
	 */
	@Override
	public void onFailure(String message, Object obj) {

		// The listener is removed first, so no more sync events reach this screen after a failure.
		if (syncManager != null) {
			syncManager.removeListener(this);
		}

		if (obj != null) {
			AppLogger.info(logTag, "Sync Exit data :" + obj);

			try {
				// obj is read as a JSON array whose first object supplies description. An upgrade
				// message then branches on upgrade: "major" shows a titled dialog with the
				// description, "minor" shows the upgrade dialog, and any other value shows
				// nothing.
				JSONArray respArray = new JSONArray(obj.toString());
				String version = respArray.getJSONObject(0).getString("description");
				if (message.contains("There is a new version available.")) {
					String upgrade = respArray.getJSONObject(0).getString("upgrade");

					if(upgrade.equals("major")){

						UpgradeManager.showDialogWithTitle(this,
								obj.toString(), message,version);
					}

					if(upgrade.equals("minor")){
						UpgradeManager manager=new UpgradeManager();
						manager.showUpgradeDialog(this, obj.toString(), message);

					}

				} else {
					showSyncError(message);

				}
			} catch (JSONException e) {
				// Unparsable data still shows the sync message, with the parse error appended
				// after a dash.
				showSyncError(message + "-" + e.getMessage());
				crashReporter.logException(e);
				AppLogger.errorWithThrowable(e);

			}
		} else {
			showSyncError(message);

		}

	}



	/**
	 * Resets the finger print state and the Aadhaar fields on the UI
	 */

	final void resetFingerPrintState() {
		// Restores the idle status text that onClick requires for a new scan, clears the Aadhaar
		// boxes and hides submit; the VID boxes and the stored scan JSON are left as they are.
		fingerPrintStatus.setText(getResources().getString(
				R.string.touch_to_scan_finger));
		fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
		aadhaarFirstPart.requestFocus();
		aadhaarFirstPart.setText("");
		aadhaarSecondPart.setText("");
		aadhaarThirdPart.setText("");
		submitButton.setVisibility(View.GONE);

	}


	private void showSyncError(String message) {

		// runOnUiThread runs the error display at once when already on the UI thread, or posts it
		// there from a sync thread.
		runOnUiThread(new SocketErrorRunnable(this, message));

	}

	@Override
	public void onProgress(String currentModuleName,
			String currentModuleDescription, float percentage) {

		Log.i(logTag, "Progress " + percentage);

		// Only an exact 100 percent finishes the flow.
		if (Float.compare(percentage, 100) == 0) {

			if (syncManager != null) {

				syncManager.removeListener(this);

			}

			String sync = SecurePreferenceHelper.getSecureString(activityContext,
					activityContext.getResources().getString(R.string.sync_activity));

			// Routing follows sync_activity: submit goes home when the intent flag
			// Registration_POPUP is true and to agent management otherwise; skip goes home; other
			// values start no screen.
			if (sync.equalsIgnoreCase(activityContext.getResources().getString(R.string.submit))) {

				Boolean isRegistrationPopup = Boolean.valueOf(getIntent()
						.getBooleanExtra("Registration_POPUP", false));

				if (isRegistrationPopup == true) {

					startActivity(new Intent(this, HomeScreenActivityNew.class));
				} else {

					startActivity(new Intent(this, NewActivityManageAgents.class));

				}

			} else if (sync.equalsIgnoreCase(activityContext.getResources().getString(R.string.str_skip))) {

				startActivity(new Intent(this, HomeScreenActivityNew.class));

			}

			// BackgroundCheckThread starts on every completed sync, whatever the route.
			new BackgroundCheckThread(this).start();
		}
	}

	/**
	 * Method to dismiss the Key pad once the user is taps anywhere on the
	 * screen
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true consumes the touch on the main layout after hiding the keyboard.
		View mview = this.getCurrentFocus();
		if (mview != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mview.getWindowToken(), 0);
		}

		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Runs before any child sees the event, so every touch on the screen hides the keyboard
		// before normal dispatch continues.
		View v = this.getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * @return true if the background runnable is running
	 */
	public boolean bindViews() {

		return threadRunning;

	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {


		// Both arguments are ignored. Each call restyles the three Aadhaar boxes and the first VID
		// box from their current focus, giving the focused one a new stroked drawable and the rest
		// a plain grey background.
		if (aadhaarFirstPart.hasFocus()) {
			GradientDrawable pinValue = new GradientDrawable();
			pinValue.setColor(getResources().getColor(R.color.aadhar_grey));
			pinValue.setStroke(2,getResources()
					.getColor(R.color.edittext_stroke));
			aadhaarFirstPart.setBackgroundDrawable(pinValue);
		} else {
			aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarSecondPart.hasFocus()) {
			GradientDrawable pinValue = new GradientDrawable();
			pinValue.setColor(getResources().getColor(R.color.aadhar_grey));
			pinValue.setStroke(2,getResources()
					.getColor(R.color.edittext_stroke));
			aadhaarSecondPart.setBackgroundDrawable(pinValue);
		} else {
			aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarThirdPart.hasFocus()) {
			GradientDrawable pinValue = new GradientDrawable();
			pinValue.setColor(getResources().getColor(R.color.aadhar_grey));
			pinValue.setStroke(2,getResources()
					.getColor(R.color.edittext_stroke));
			aadhaarThirdPart.setBackgroundDrawable(pinValue);
		} else {
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (vidFirstPart.hasFocus()) {
			GradientDrawable pinValue = new GradientDrawable();
			pinValue.setColor(getResources().getColor(R.color.aadhar_grey));
			pinValue.setStroke(2,getResources()
					.getColor(R.color.edittext_stroke));
			vidFirstPart.setBackgroundDrawable(pinValue);
		} else {
			vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}

	}

	@Override
	protected void onPause() {

		super.onPause();

		// Acquisition is cancelled only when vendorName matches morphoVendor's value; paused is
		// set afterwards, so the next initVendor call sees it.
		if (vendorName != null && vendorName.equalsIgnoreCase("Morpho")
				&& fingerPrintScanner != null) {
			fingerPrintScanner.cancelMorphoAcquisition();
		}

		paused = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Same vendor check as onPause, but the scanner is released instead of cancelled.
		if (vendorName != null && vendorName.equalsIgnoreCase("Morpho")
				&& fingerPrintScanner != null) {
			fingerPrintScanner.releaseMorpho();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLogger.debug(" requestCode " + requestCode);
		// Code 101 clears the lock flag before the null-data return, so it is cleared even when
		// the called screen returns no data.
		if (requestCode == 101) {
			AppState.isSecugenLocking = false;
		}
		if (data == null) {
			return;
		}

		// Unlicensed devices handle admin (1000), device info (500, 600), PID capture (501) and
		// lock response (101); licensed devices handle only 1000 and 501.
		if (LicenseUtil.isLicensedDevice(this) == false) {

			// requestCode == 1000 for the admin function
			if (requestCode == 1000) {
				// device_admin for knox
				checkLicenseDevice();
			}
			if (requestCode == 500) {
				AppLogger.verbose("PidData creation device info"
						+ data.getStringExtra("RD_SERVICE_INFO"));

				// Both device info codes set deviceRegistered, which gates scan taps and submit.
				deviceRegistered = RdServiceHelper.checkDeviceReady(
						activityContext, data, fingerPrintStatus,
						fingerPrintIcon);

				AppLogger.verbose("isRegistered-->" + deviceRegistered);
			}
			if (requestCode == 600) {
				if (data != null) {
					AppLogger.verbose("data secugen" + data.getDataString());
					AppLogger.verbose("PidData secugen"
							+ data.getStringExtra("DEVICE_INFO"));

					deviceRegistered = RdServiceHelper.checkDeviceReady(
							this, data, fingerPrintStatus,
							fingerPrintIcon);
				}
			}
			if (requestCode == 501) {
				if (data != null) {
					try {
						try {
							JSONObject fpData = parsePidData(this,
									data.getStringExtra("PID_DATA"),
									deviceInfoJson, vendorName, fpInfoJson,
									submitButton, fingerPrintStatus,
									fingerPrintIcon, fingerPrintScanner);
							// A null result keeps the earlier scan JSON. An object with no keys
							// restarts the runnable when idle and returns before the stop below,
							// and a filled one replaces both stored parts.
							if (fpData != null) {
								int count = fpData.length();
								if (count == 0) {
									if (!threadRunning) {
										checkDailySync();
									}
									return;
								} else {
									deviceInfoJson = fpData
											.getJSONObject("deviceInfo");
									fpInfoJson = fpData.getJSONObject("fpInfo");
								}

							}
							// After a null or filled result, the runnable is stopped when it is
							// marked running.
							if (threadRunning) {
								initServices();
							}

						} catch (Exception e) {
							AppLogger.errorWithThrowable(e);
						}
					} catch (Exception e) {
						AppLogger.errorWithThrowable(e);
					}
				}
			}

			if (requestCode == 101) {

				// lock_resp must carry srno and error attributes; a missing element or attribute
				// throws and is only logged.
				String lockResponse = null;
				lockResponse = data.getStringExtra("lock_resp");
				try {
					Document doc = null;
					DocumentBuilderFactory dbf = null;
					DocumentBuilder db = null;
					dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
					InputSource is = new InputSource(new StringReader(
							lockResponse));
					doc = db.parse(is);
					String srno = doc.getElementsByTagName("lock_resp").item(0)
							.getAttributes().getNamedItem("srno")
							.getNodeValue();
					String error = doc.getElementsByTagName("lock_resp").item(0)
							.getAttributes().getNamedItem("error")
							.getNodeValue();
					String resetMsg = RdServiceHelper.getPasswordSetMessage(activityContext, srno, error);

					// A dialog is built only when none is showing. For the not-managed message it
					// is built but not shown, and the runnable is started instead.
					if (lockDialog == null || !lockDialog.isShowing()) {
						DialogButton[] buttons = { DialogButton.OK, };
						final FingerResetCallback dialogCallback = new FingerResetCallback(
								this);
						lockDialog = new CustomAlertDialog(this, "", resetMsg,
								dialogCallback, buttons);
						if(resetMsg.equalsIgnoreCase("Password not set since device not managed by AUA.")){
							checkDailySync();
						}else{
							lockDialog.show();
						}
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
		} else {
			if (requestCode == 1000) {
				// device_admin for knox
				checkLicenseDevice();
			}

			if (requestCode == 501) {
				if (data != null) {
					try {

						JSONObject irisParsedData = null;

						// The iris path passes fingerPositionStatus and irisIcon, so parsePidData
						// updates those views; on success the main status text and the iris icon
						// are also set here.
						irisParsedData = parsePidData(this,
								data.getStringExtra("PID_DATA"),
								deviceInfoJson, vendorName, fpInfoJson,
								submitButton, fingerPositionStatus,
								irisIcon, fingerPrintScanner);

						if (irisParsedData != null) {
							int count = irisParsedData.length();
							if (count == 0) {
								if (!threadRunning) {
									checkDailySync();
								}

							} else {

								deviceInfoJson = irisParsedData
										.getJSONObject("deviceInfo");
								fpInfoJson = irisParsedData.getJSONObject("fpInfo");

								irisIcon.setBackgroundResource(R.drawable.sucessful);

								fingerPrintStatus.setText(getResources().getString(
										R.string.iris_scanned_successfully));

							}

						}

					} catch (Exception e1) {

						try {
							AppLogger.errorWithThrowable(e1);
						} catch (Exception e) {
							AppLogger.errorWithThrowable(e);
						}
					}

				}
			}
		}
	}

	/**
	 * Utility to prompt for vendor application download
	 */
	final void promptVendorInstall(String status) {

		// Only the first branch whose vendor name, enabled flag and missing package all match
		// shows the install prompt for that package; a null status or no match does nothing.
		if (status != null) {
			try {
				if (status.equalsIgnoreCase(morphoVendor)
						&& SecurePreferenceHelper.getSecureBoolean(this, "morphoCheck")
						&& FileUtils.isAppInstalled(
								"com.scl.rdservice", this) == false) {
					RdServiceHelper.showDeviceInstallPrompt(this,
							"https://play.google.com/store/apps/details?id=com.scl.rdservice&hl=en");
				} else if (status.equalsIgnoreCase(digitalPersonaVendor)
						&& SecurePreferenceHelper.getSecureBoolean(this, "precisionCheck")
						&& FileUtils.isAppInstalled(
								"com.precision.pb510.rdservice", this) == false) {
					RdServiceHelper.showDeviceInstallPrompt(this,
							"https://play.google.com/store/apps/details?id=com.precision.pb510.rdservice");
				} else if (status.equalsIgnoreCase("Startek")
						&& SecurePreferenceHelper.getSecureBoolean(this, "startekCheck")
						&& FileUtils.isAppInstalled(
								"com.acpl.registersdk", this) == false) {
					RdServiceHelper.showDeviceInstallPrompt(this,
							"https://play.google.com/store/apps/details?id=com.acpl.registersdk&hl=en");
				} else if (status.equalsIgnoreCase("SecuGen")
						&& SecurePreferenceHelper.getSecureBoolean(this, "secugenCheck")
						&& FileUtils.isAppInstalled(
								"com.secugen.rdservice", this) == false) {
					RdServiceHelper.showDeviceInstallPrompt(this,
							"https://play.google.com/store/apps/details?id=com.secugen.rdservice&hl=en");
				} else if (status.equalsIgnoreCase("Mantra")
						&& SecurePreferenceHelper.getSecureBoolean(this, "mantraCheck")
						&& FileUtils.isAppInstalled(
								"com.mantra.rdservice", this) == false) {
					RdServiceHelper.showDeviceInstallPrompt(this,
							"https://play.google.com/store/apps/details?id=com.mantra.rdservice&hl=en");
				} else if (status.equalsIgnoreCase("Tatvik")
						&& SecurePreferenceHelper.getSecureBoolean(this, "tatvikCheck")
						&& FileUtils.isAppInstalled(
								"com.tatvik.bio.tmf20", this) == false) {
					RdServiceHelper.showDeviceInstallPrompt(this,
							"https://play.google.com/store/apps/details?id=com.tatvik.bio.tmf20&hl=en");
				} else if (status.equalsIgnoreCase("Gemalto")
						&& SecurePreferenceHelper.getSecureBoolean(this, "gemaltoCheck")
						&& FileUtils.isAppInstalled(
								"com.rd.gemalto.com.rdserviceapp", this) == false) {
					RdServiceHelper.showDeviceInstallPrompt(this,
							"https://play.google.com/store/apps/details?id=com.rd.gemalto.com.rdserviceapp&hl=en");
				}
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	private void showInfoDialog(String message) {

		try {
			// SkipVerificationCallback receives the message to act on the OK press; onCreate uses
			// this dialog for agent accounts.
			DialogButton[] buttons = new DialogButton[] { DialogButton.OK, };

			final SkipVerificationCallback dialogCallback = new SkipVerificationCallback(
					this, message);

			new CustomAlertDialog(this, "", message, dialogCallback, buttons)
					.show();

		} catch (Exception e) {

			AppLogger.errorWithThrowable(e);
			AnalyticsTracker.getInstance(activityContext).logException(e);
			AppLogger.errorWithThrowable(e);
		}

	}
	

}
