/*
 * The retailer types an Aadhaar number into three blocks and gives a biometric capture, and the
 * two are sent with stored retailer and subscriber details through RetailerConsentTask.
 * onCreateView reads the MPIN argument and any stored VID and wires the views. onResume starts a
 * repeating device check through handler and scanRetryTask, and onPause stops it. Capture results
 * arrive at handleScanResult, which replaces deviceInfo and fpInfo and sets fingerPrintCaptured.
 * submitConsent needs that flag and uses submitInProgress to refuse a second submit while one is
 * pending.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

/**
 * Retailer consent for an outstation subscriber: the retailer enters an Aadhaar number (or VID)
 * and gives a fingerprint (or iris on licensed devices) through the RD service; the consent goes
 * to the server as retailerConsentRdServices (RetailerConsentTask). Success moves on to
 * SubscriberVerificationFragment with the MPIN received under "mPin".
 */
public class RetailerConsentFragment extends Fragment implements View.OnClickListener {

	static final String TAG = RetailerConsentFragment.class.getSimpleName();

	/**
	 * MPIN from the fragment arguments, forwarded unchanged to RetailerConsentTask; it stays empty
	 * when there are no arguments or no "mPin" key.
	 */
	String pin = "";
	String flowType = "activation";
	/**
	 * True while device checks are scheduled on handler; onResume reads it so it does not post a
	 * second check.
	 */
	boolean scanActive = false;
	boolean paused = false;
	boolean isActive = false;
	/**
	 * Set when a submit starts; only the two rejected branches of submitConsent clear it here.
	 */
	boolean submitInProgress = false;
	String vendorName;
	/**
	 * A non-empty stored retailerVidNumber replaces this and sets vidEnabledFlag to "Y"; a
	 * non-empty VID lets submitConsent skip the Aadhaar checks.
	 */
	String vidNumber = "";
	String vidEnabledFlag = "N";
	EditText aadhaarFirstPart;
	EditText aadhaarSecondPart;
	EditText aadhaarThirdPart;
	View setupViews;
	ImageView irisImageView;
	ImageView fingerPrintImageView;
	TextView deviceStateView;
	View loadingIndicator;
	FingerprintDeviceDialog progressView;
	ScannerCallback fingerPrintDevice;
	FingerprintScannerManager fingerPrintScanner;
	EkycApi manageAgentsFacade;
	AnalyticsTracker errorLogger;
	/**
	 * A Handler made with no arguments is bound to the looper of the thread that creates the
	 * fragment, so scanRetryTask runs on that thread.
	 */
	final Handler handler = new Handler();
	Runnable scanRetryTask;
	/**
	 * deviceInfo and fpInfo start empty, are passed into parsePidData and are replaced by the
	 * parsed objects; both are sent with the consent.
	 */
	private JSONObject deviceInfo = new JSONObject();
	private JSONObject fpInfo = new JSONObject();
	/**
	 * Set only in handleScanResult, after parsed PID data comes back non-empty.
	 */
	private boolean fingerPrintCaptured = false;
	private View rootView;
	private SamsungIrisDevice irisDevice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_retailer_consent, container, false);
		// Both checks are needed: missing arguments or a missing key leave pin as "".
		if (getArguments() != null && getArguments().getString("mPin") != null) {
			pin = getArguments().getString("mPin");
		}
		manageAgentsFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
		errorLogger = AnalyticsTracker.getInstance(getActivity());
		vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
		// A null or empty stored VID keeps the defaults "" and "N".
		String vid = SecurePreferenceHelper.getSecureString(getActivity(), "retailerVidNumber");
		if (vid != null && !vid.isEmpty()) {
			vidNumber = vid;
			vidEnabledFlag = "Y";
		}

		aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);
		setupViews = rootView.findViewById(R.id.btn_submit);
		fingerPrintImageView = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		irisImageView = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		deviceStateView = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		loadingIndicator = rootView.findViewById(R.id.pb_retailer_consent);

		// One drawable goes to both the first and second block watchers, so they style views with
		// the same object.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(getResources().getColor(R.color.submit_btn_color));
		drawable.setStroke(2, getResources().getColor(R.color.button_stroke));
		aadhaarFirstPart.addTextChangedListener(new FirstBlockWatcher(this, drawable));
		aadhaarSecondPart.addTextChangedListener(new SecondBlockWatcher(this, drawable));
		aadhaarThirdPart.addTextChangedListener(new LastBlockWatcher(this));
		setupViews.setOnClickListener(this);
		fingerPrintImageView.setOnClickListener(this);
		irisImageView.setOnClickListener(this);

		// fingerPrintDevice is set to null here and passed to the scanner manager as that value.
		fingerPrintDevice = null;
		fingerPrintScanner = new FingerprintScannerManager(getActivity(), fingerPrintDevice);
		scanRetryTask = new VendorUsbChecker(this);
		// Licensed devices scan the iris, so the fingerprint icon is hidden; others hide the iris
		// icon. The prompt text follows the same choice.
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisDevice = new SamsungIrisDevice(getActivity());
			fingerPrintImageView.setVisibility(View.GONE);
			deviceStateView.setText(getResources().getString(R.string.touch_to_scan_iris));
		} else {
			irisImageView.setVisibility(View.GONE);
			deviceStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		isActive = true;
		// Licensed devices never start polling here. The scanActive check keeps a resume from
		// posting the task again while checks are still scheduled.
		if (!LicenseUtil.isLicensedDevice(getActivity()) && !scanActive) {
			startCapture();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		isActive = false;
		// Stopping on pause means no device checks run while the fragment is hidden.
		stopCapture();
	}

	public boolean isScanActive() {
		return scanActive;
	}

	/**
	 * Starts checking the biometric device every five seconds (VendorUsbChecker).
	 */
	final void startCapture() {
		scanActive = true;
		// Removing pending callbacks before posting keeps at most one queued instance of
		// scanRetryTask.
		handler.removeCallbacks(scanRetryTask);
		handler.post(scanRetryTask);
	}

	public final void stopCapture() {
		scanActive = false;
		handler.removeCallbacks(scanRetryTask);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_submit) {
			submitConsent();
		} else if (id == R.id.iv_scan_finger_print) {
			captureFinger();
		} else if (id == R.id.iv_scan_iris) {
			// Iris capture runs only when irisDevice exists, which happens only on licensed
			// devices, and initVendor(false) returns exactly "success".
			if (irisDevice != null && "success".equals(new FingerPrintController(getActivity()).initVendor(false))) {
				deviceStateView.setText(getResources().getString(R.string.scan_your_iris));
				irisDevice.capture();
			}
		}
	}

	/**
	 * Asks the vendor's RD service for a capture; the PID data comes back to handleScanResult.
	 */
	private void captureFinger() {
		vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
		// A null vendor name means no device has been set up, so the message offers the set-up
		// screen instead of a capture.
		if (vendorName == null) {
			showMessage(getResources().getString(R.string.biometric_device_not_connected));
			return;
		}
		deviceStateView.setText(getResources().getString(R.string.scan_your_finger));
		// Vendors are matched case-insensitively. An unknown name starts no capture, but the
		// prompt text has already changed.
		try {
			if (vendorName.equalsIgnoreCase("Startek")) {
				new RegisterSdkFingerCapture(getActivity()).onScanComplete();
			} else if (vendorName.equalsIgnoreCase("SecuGen")) {
				new SecugenFingerCapture(getActivity()).trigger();
			} else if (vendorName.equalsIgnoreCase("Morpho")) {
				new MorphoScanner(getActivity()).startCapture();
			} else if (vendorName.equalsIgnoreCase("Digital Persona")) {
				new PrecisionScanner(getActivity()).startCapture();
			} else if (vendorName.equalsIgnoreCase("Mantra")) {
				new MantraScanner(getActivity()).startCapture();
			} else if (vendorName.equalsIgnoreCase("Tatvik")) {
				new TatvikFingerCapture(getActivity()).end();
			} else if (vendorName.equalsIgnoreCase("Gemalto")) {
				new GemaltoScanner(getActivity()).requestPid();
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
		}
	}

	private void submitConsent() {
		if (submitInProgress) {
			return;
		}
		submitInProgress = true;
		setupViews.setEnabled(false);
		// The blocks are joined in screen order: first, second, third.
		String aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString()
				+ aadhaarThirdPart.getText().toString();
		// The Aadhaar number must pass both the format and the checksum check, but only when no
		// VID is stored. For example, an empty VID with eleven digits typed fails the format check
		// and shows the alert.
		if (vidNumber.isEmpty() && !(AadhaarValidator.isValidAadhaarFormat(aadhaarNumber) && AadhaarValidator.isValidChecksum(aadhaarNumber))) {
			submitInProgress = false;
			showAlert("Please enter a valid 12-digit Aadhaar number", false);
		} else if (!fingerPrintCaptured) {
			submitInProgress = false;
			showAlert(getResources().getString(R.string.scan_your_finger), false);
		} else {
			loadingIndicator.setVisibility(View.VISIBLE);
			String posCode = SecurePreferenceHelper.getSecureString(getActivity(), "posCode");
			String retailerMobile = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
			String retailerName = SecurePreferenceHelper.getSecureString(getActivity(), "posName");
			String subscriberMobile = SecurePreferenceHelper.getSecureString(getActivity(), "subscriberMobileNo");
			String subscriberName = SecurePreferenceHelper.getSecureString(getActivity(), "subscriberName");
			// The biometric type follows the same licence test as the icons: "IRIS" on licensed
			// devices, otherwise "FMR".
			String bioType = LicenseUtil.isLicensedDevice(getActivity()) ? "IRIS" : "FMR";
			String deviceId = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
			// The arguments are matched by position, and the "Y" and "N" literals sit in fixed
			// slots. pin is the MPIN from the arguments.
			new RetailerConsentTask(this, getActivity(), aadhaarNumber, "Y", posCode, retailerMobile, retailerName,
					"N", fpInfo, deviceInfo, subscriberMobile, pin, subscriberName, bioType, deviceId).execute();
		}
		// The button is re-enabled on every path right away. While the task runs, only
		// submitInProgress blocks a repeat submit.
		setupViews.setEnabled(true);
	}

	/**
	 * A successful consent offers to move on to the subscriber's verification; any other answer
	 * lets the retailer scan again.
	 */
	public void showAlert(String message, boolean success) {
		try {
			CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message,
					new ConsentCallback(this, success), new DialogButton[]{DialogButton.OK});
			dialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * The biometric device is not ready: the retailer may open the device set-up screen.
	 */
	final void showMessage(String message) {
		try {
			CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message,
					new ProgressDialogCallback(this), new DialogButton[]{DialogButton.OK});
			dialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Results of the RD service and scanner apps: 500/600 device info, 501 PID data, 1000 licence
	 * activation on licensed devices.
	 */
	public void handleScanResult(int requestCode, int resultCode, Intent data) {
		// Code 1000 returns before any icon lookup or device handling.
		if (requestCode == 1000) {
			LicenseUtil.activateLicenseIfNeeded(getActivity());
			return;
		}
		// The icon that shows the result follows the licence test used in onCreateView.
		ImageView icon = LicenseUtil.isLicensedDevice(getActivity()) ? irisImageView : fingerPrintImageView;
		if (requestCode == 500 || requestCode == 600) {
			try {
				RdServiceHelper.checkDeviceReady(getActivity(), data, deviceStateView, icon);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
		} else if (requestCode == 501 && data != null) {
			try {
				String pidXml = data.getStringExtra("PID_DATA");
				if (pidXml != null) {
					JSONObject pid = ActivityRegistration.parsePidData(getActivity(), pidXml, deviceInfo, vendorName, fpInfo,
							(Button) setupViews, deviceStateView, icon, fingerPrintScanner);
					// A null or empty parse result leaves the previous capture state as it was. On
					// success, polling stops because the device is no longer needed.
					if (pid != null && pid.length() > 0) {
						deviceInfo = pid.getJSONObject("deviceInfo");
						fpInfo = pid.getJSONObject("fpInfo");
						fingerPrintCaptured = true;
						icon.setBackgroundResource(R.drawable.sucessful);
						deviceStateView.setText(getResources().getString(R.string.scanned_successfully));
						stopCapture();
					}
				}
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	/**
	 * Only delegates, so both entry points handle result codes the same way.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		handleScanResult(requestCode, resultCode, data);
	}
}
