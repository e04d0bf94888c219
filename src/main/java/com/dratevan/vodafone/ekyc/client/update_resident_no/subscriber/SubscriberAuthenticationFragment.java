/*
 * Collects a subscriber's 12-digit Aadhaar number in three four-digit boxes, plus a mobile number,
 * an operator and a fingerprint, validates them and starts ValidateMobileTask with the shared
 * update request. The part watchers and key listeners read and change this fragment's
 * package-private boxes, scanning flag and fingerPrintData directly, and pass one highlight
 * drawable between the boxes. Device checking runs through scanTask: startScan runs it at once and
 * stopScan removes it from handler, as triggered by onStart, onStop, the watchers and failed
 * validation. checkDeviceStatus picks a scanner from the stored vendor and product ids and writes
 * the outcome to deviceStateText, whose displayed string also serves as the capture state compared
 * by onStart and onClick.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.subscriber.api.SubscriberData;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;

import java.util.ArrayList;

/**
 * Listens for clicks on the scan image and submit button and for focus changes on the three boxes;
 * its focus and editor callbacks do nothing.
 */
public class SubscriberAuthenticationFragment extends Fragment implements
		View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

	/**
	 * Each box holds four digits. The boxes are package-private because the watchers and key
	 * listeners move focus and backgrounds between them.
	 */
	EditText aadhaarFirstPart;
	EditText aadhaarSecondPart;
	EditText aadhaarThirdPart;
	String residentType = "RESIDENT";
	ImageView scanFingerImage;
	private RelativeLayout editTextPanel;
	private View rootView;
	private CheckBox consentCheckBox;
	private Button submitButton;
	private EditText mobileNumberInput;
	private ArrayList<String> operatorList;
	/**
	 * Package-private so OperatorEditorListener can focus it. Its selected item is saved as
	 * mobileOperator on submit.
	 */
	Spinner operatorSpinner;
	private CustomAlertDialog errorDialog;

	protected TextView deviceStateText;
	protected TextView aadhaarHintText;
	protected TextView operatorText;

	private RelativeLayout operatorSpinnerPanel;

	private  FingerprintScannerManager fingerPrintScanner;
	private PrecisionScanner digitalPersonaScanner;
	/**
	 * Compared case-insensitively with operatorName in checkDeviceStatus to choose a scanner
	 * branch.
	 */
	private final String morphoVendor = "Morpho";
	private final String threeMVendor= "3M";
	private final String digitalPersonaVendor= "Digital Persona";
	protected String operatorName;			// Startek,SecuGen,Others,3M,Mantra,Morpho,Digital Persona
	protected String productId;
	protected String vendorId;
	private Context context;
	/**
	 * Last readiness result from the scanner chosen in checkDeviceStatus.
	 */
	protected boolean deviceConnected;
    /**
     * While this dialog is showing, checkDeviceStatus opens no error dialog; DialogCallbackAdapter
     * creates it.
     */
    protected FingerprintDeviceDialog connectingDialog;
	/**
	 * Created in initServices during onCreateView, so it exists before onStart or onStop reach
	 * startScan or stopScan.
	 */
	Handler handler;
	/**
	 * Created when the fragment is constructed. startScan runs it directly and stopScan removes it
	 * from handler.
	 */
	Runnable scanTask = new UsbDeviceChecker(this);
	/**
	 * An empty string means no fingerprint is held. onStart, validateInputs and
	 * AadhaarThirdPartWatcher test for this, and resetAadhaarInput sets it back to empty.
	 */
	String fingerPrintData = "";
	/**
	 * Number from the last submit. onClick compares the new entry with it to decide whether
	 * invalidAttempts restarts at zero.
	 */
	protected String aadhaarNumber = "";
	/**
	 * True between startScan and stopScan. Callers check it so a scan is not started twice or
	 * stopped while idle.
	 */
	boolean scanning = false;
	private TimingHelper appSettings;
	private AnalyticsTracker exceptionReporter;
	com.dratevan.vodafone.ekyc.core.subscriber.api.AadhaarService agentFacade = null;
    private com.dratevan.vodafone.ekyc.core.api.KycService activationService = null;
	private String operator = "";
	/**
	 * Consecutive format or checksum failures for the same number; resetAadhaarInput clears the
	 * boxes once it exceeds 3.
	 */
	private int invalidAttempts = 0;
	private ScannerCallback scanCallback;
	/**
	 * Refers to the same object as AppState.paymentModel, so values set on submit are visible
	 * through that shared reference too.
	 */
	private SubscriberData updateRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lay_subscriber_authentication, container, false);
		context = getActivity();
		// Order matters. loadServiceFacades fills operator, which bindViews parses into the
		// spinner list. initServices then creates the handler and scanners used once scanning
		// starts.
		loadServiceFacades();
		bindViews();
		initServices();
		return rootView;
	}

	private void initServices() {
		// Created before either scanner; checkDeviceStatus also hands it to each PrecisionScanner
		// it builds.
		scanCallback = new ScanCallbackAdapter(this);
		fingerPrintScanner = new FingerprintScannerManager(
				getActivity(), scanCallback);
		handler = new Handler();
		exceptionReporter = AnalyticsTracker.getInstance(context);
		this.appSettings = TimingHelper.getInstance(context);
	}

	/**
	 * Each facade is looked up only while still null, so a recreated view reuses them. The
	 * operator config is read again on every call.
	 */
	private void loadServiceFacades() {
		if (agentFacade == null) {
			this.agentFacade = (com.dratevan.vodafone.ekyc.core.subscriber.api.AadhaarService) ServiceLocator.getInstance(SubscriberAuthenticationFragment.this.getActivity()).getService("SER_UPDATE_MOBILE_NO_FACDE");
		}
		if (activationService == null) {
			this.activationService = (com.dratevan.vodafone.ekyc.core.api.KycService) ServiceLocator.getInstance(SubscriberAuthenticationFragment.this.getActivity()).getService("SER_ACTIVATION_FACDE");
		}
		operator = activationService.getConfig("operator");
		updateRequest = AppState.paymentModel;
	}

	private void bindViews() {
		aadhaarHintText = (TextView)rootView.findViewById(R.id.txtViewEnterAadhar);
		deviceStateText = (TextView)rootView.findViewById(R.id.tv_finger_print_device_state);
		operatorText   = (TextView)rootView.findViewById(R.id.sp_operator_text);
		scanFingerImage = (ImageView)rootView.findViewById(R.id.iv_scan_finger_print);
		scanFingerImage.setOnClickListener(this);
		mobileNumberInput = (EditText)rootView.findViewById(R.id.et_enter_number);
		aadhaarFirstPart = (EditText) rootView	.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) rootView	.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);
		aadhaarFirstPart.setOnFocusChangeListener(this);
		aadhaarSecondPart.setOnFocusChangeListener(this);
		aadhaarThirdPart.setOnFocusChangeListener(this);
		// The first box starts with focus and, a few lines below, with the highlight shape.
		aadhaarFirstPart.requestFocus();


		editTextPanel = (RelativeLayout)rootView.findViewById(R.id.rl_edit_text_panel);
		operatorSpinnerPanel = (RelativeLayout)rootView.findViewById(R.id.rl_operator_spinner);
		consentCheckBox = (CheckBox)rootView.findViewById(R.id.cb_sub_adhar_permission);
		consentCheckBox.setChecked(true);
		submitButton = (Button)rootView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		operatorSpinner = (Spinner) rootView.findViewById(R.id.sp_operator_field);

		// Example: an operator config of ["X","Y"] yields X then Y. An empty config or a null
		// parse result gives an empty spinner. After a JSONException, entries added before it stay
		// in the list.
		operatorList = new ArrayList<String>();
		try {
			if(!operator.isEmpty()){
				JSONArray operators = JsonUtils.parseArray(operator);
				if(operators != null){
					for (int i = 0; i < operators.length(); i++) {
						// This local shadows the operator field holding the raw config string.
						String operator = operators.getString(i);
						operatorList.add(operator);
					}
				}
			}
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
			exceptionReporter.logException(e);
		}

		CustomSpinnerAdapter adapter =
				new CustomSpinnerAdapter(
						this.getActivity(),
						R.layout.layout_custom_spinner,
						operatorList,
						operatorSpinner
				);
		
		adapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		operatorSpinner.setAdapter(adapter);

		applyTypeface();

		// Grey fill with a 2-pixel edittext_stroke border marks the active box. The watchers and
		// key listeners move this one instance to the box that takes focus and give the others the
		// plain aadhar_grey color.
		final GradientDrawable shape = new GradientDrawable();
		shape.setColor(getResources().getColor(R.color.aadhar_grey));
		shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		aadhaarFirstPart.setBackgroundDrawable(shape);

		aadhaarFirstPart.addTextChangedListener(new AadhaarFirstPartWatcher(this, shape));
		aadhaarSecondPart.addTextChangedListener(new AadhaarSecondPartWatcher(this, shape));
		// The third watcher needs no shape: finishing the last box only greys it and may start a
		// scan.
		aadhaarThirdPart.addTextChangedListener(new AadhaarThirdPartWatcher(this));

		// Backspace in an empty box moves back one box; the first box has nothing to move back to.
		aadhaarThirdPart.setOnKeyListener(new ThirdPartKeyListener(this, shape));
		aadhaarSecondPart.setOnKeyListener(new SecondPartKeyListener(this, shape));

		mobileNumberInput.setOnEditorActionListener(new OperatorEditorListener(this));

	}

	private void applyTypeface()
	{
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		aadhaarFirstPart.setTypeface(typeface);
		aadhaarSecondPart.setTypeface(typeface);
		aadhaarThirdPart.setTypeface(typeface);
		submitButton.setTypeface(typeface);
		mobileNumberInput.setTypeface(typeface);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Scanning resumes only when no print is held, the text is not the scanned-successfully
		// message and no scan is running. Returning to the fragment after a capture therefore
		// leaves scanning off.
		if ((fingerPrintData == null || fingerPrintData.isEmpty())
				&& !deviceStateText.getText()
						.equals(getResources().getString(R.string.scanned_successfully))
				&& !scanning)
			startScan();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Device checks stop while the fragment is not visible; onStart resumes them if nothing
		// was captured.
		if (scanning)
			stopScan();
	}

	/**
	 * The flag is set first, then scanTask runs synchronously on the calling thread, so the first
	 * check happens at once.
	 */
	public void startScan() {
		scanning = true;
		this.scanTask.run();
	}

	/**
	 * Only queued posts of scanTask are removed; a run already in progress still finishes.
	 */
	public void stopScan() {
		scanning = false;
		handler.removeCallbacks(scanTask);
	}

	/**
	 * With an empty vendorId, or vendor id 7717 with a threeMVendor name, nothing happens.
	 * Example: operatorName matching morphoVendor with vendorId 1204 is excluded from the first
	 * branch, matches none of the later name checks and ends in the could-not-connect dialog.
	 */
	protected void checkDeviceStatus() {
		vendorId = SecurePreferenceHelper.getSecureString(getActivity(), "vendorId");
		productId = SecurePreferenceHelper.getSecureString(getActivity(), "productId");

		// Both error dialogs appear only when neither errorDialog nor connectingDialog is showing,
		// so repeated checks do not stack dialogs.
		if (operatorName.equalsIgnoreCase("Others")) {
			if ((errorDialog == null || !errorDialog.isShowing())
					&& (connectingDialog == null || !connectingDialog
							.isShowing()))
				showErrorDialog(getResources().getString(
						R.string.do_not_support_this_device));
		}else if (!vendorId.isEmpty()
				&& !(vendorId.equals("7717") && operatorName
						.equalsIgnoreCase(threeMVendor))) {
			// a 3M reader with vendor id 7717 is left as it is
			if (((vendorId.equals("8457") || vendorId.equals("11576")) && operatorName
							.equalsIgnoreCase(digitalPersonaVendor))
					|| (operatorName
							.equalsIgnoreCase(morphoVendor)
							&& !vendorId.equals("7717")
							&& !vendorId.equals("8457")
							&& !vendorId.equals("3018")
							&& !vendorId.equals("2873")
							&& !vendorId.equals("1204")
							&& !vendorId.equals("11279")
							&& !vendorId.equals("4450") && !vendorId
								.equals("11576"))) {
				// Vendor ids 8457 and 11576 get a new PrecisionScanner on every check; any other
				// id reaching this point uses fingerPrintScanner.
				if (vendorId.equals("8457") || vendorId.equals("11576")) {
					digitalPersonaScanner = new PrecisionScanner(
							getActivity(), scanCallback);
					deviceConnected = digitalPersonaScanner.isDeviceConnected();
					// The text becomes touch-to-scan when the reader is ready and the plug-in
					// prompt is shown. It also does so whenever the scanned-successfully message
					// is shown, ready or not. Every branch below repeats this rule.
					if ((deviceConnected && deviceStateText
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.plug_in_the_device)))
							|| deviceStateText
									.getText()
									.toString()
									.equals(getResources().getString(
											R.string.scanned_successfully))) {
						deviceStateText.setText(getResources().getString(
								R.string.touch_to_scan_finger));
						scanFingerImage.setBackgroundResource(R.drawable.select_finger_icon);
					}
				} else {
					deviceConnected = fingerPrintScanner.isDeviceReady();
					if ((deviceConnected && deviceStateText
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.plug_in_the_device)))
							|| deviceStateText
									.getText()
									.toString()
									.equals(getResources().getString(
											R.string.scanned_successfully))) {
						deviceStateText.setText(getResources().getString(
								R.string.touch_to_scan_finger));
						scanFingerImage.setBackgroundResource(R.drawable.select_finger_icon);
					}
				}
			} else if (operatorName.equalsIgnoreCase("Startek")
					&& Integer.parseInt(productId) == 33317
					&& Integer.parseInt(vendorId) == 3018) {
				// productId and vendorId are compared as integers here, so a stored "03018"
				// matches 3018 too.
				deviceConnected = fingerPrintScanner.isDeviceReady();
				if ((deviceConnected && deviceStateText
						.getText()
						.toString()
						.equals(getResources().getString(
								R.string.plug_in_the_device)))
						|| deviceStateText
								.getText()
								.toString()
								.equals(getResources().getString(
										R.string.scanned_successfully))) {
					deviceStateText.setText(getResources().getString(
							R.string.touch_to_scan_finger));
					scanFingerImage.setBackgroundResource(R.drawable.select_finger_icon);
				}
			} else if ((vendorId.equals("1204") || vendorId.equals("11279"))
					&& operatorName.equalsIgnoreCase("Mantra")) {
				// Each vendor name is paired with its own ids; the right name with a different id
				// falls through to the could-not-connect dialog.
				deviceConnected = fingerPrintScanner.isDeviceReady();
				if ((deviceConnected
						&& deviceStateText.getText().toString()
						.equals(getResources().getString(
								R.string.plug_in_the_device)))
						|| deviceStateText
								.getText()
								.toString()
								.equals(getResources().getString(
										R.string.scanned_successfully))) {
					deviceStateText.setText(getResources().getString(
							R.string.touch_to_scan_finger));
					scanFingerImage.setBackgroundResource(R.drawable.select_finger_icon);
				}
			} else if (vendorId.equals("4450")
					&& operatorName.equalsIgnoreCase("SecuGen")) {
				deviceConnected = fingerPrintScanner.isDeviceReady();
				if ((deviceConnected && deviceStateText
						.getText()
						.toString()
						.equals(getResources().getString(
								R.string.plug_in_the_device)))
						|| deviceStateText
								.getText()
								.toString()
								.equals(getResources().getString(
										R.string.scanned_successfully))) {
					deviceStateText.setText(getResources().getString(
							R.string.touch_to_scan_finger));
					scanFingerImage.setBackgroundResource(R.drawable.select_finger_icon);
				}
			} else if ((errorDialog == null || !errorDialog.isShowing())
					&& (connectingDialog == null || !connectingDialog
							.isShowing()))
				showErrorDialog(getResources().getString(
						R.string.could_not_connect_device));

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_scan_finger_print: {
			View view =getActivity().getCurrentFocus();
			if(view != null)
			{
				InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// Capture starts only from the touch-to-scan or scan-your-finger text. With the
			// plug-in prompt or the scanned-successfully message shown, a tap does nothing beyond
			// hiding the keyboard.
			if (deviceStateText
					.getText()
					.toString()
					.equals(getResources().getString(
							R.string.touch_to_scan_finger))
					|| deviceStateText
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.scan_your_finger))) {
				deviceStateText.setText(getResources().getString(
						R.string.scan_your_finger));
				// A failure from setPreview is logged to the tracker, the app log and a file, and
				// the text stays at scan-your-finger.
				try {
					fingerPrintScanner.setPreview(scanFingerImage);
				} catch (Exception exception) {
					exceptionReporter.logException(exception);
					AppLogger.errorWithThrowable(exception);
					FileUtils.logError(getActivity(), exception, "captureFingerPrint");
				}
			}
			break;
		}
		case R.id.btn_submit:
			// The button is disabled only during the synchronous checks below and re-enabled
			// before returning, whatever the outcome.
			submitButton.setEnabled(false);
			String aadhaar = aadhaarFirstPart.getText().toString()
					+ aadhaarSecondPart.getText().toString()
					+ aadhaarThirdPart.getText().toString();

			// Example: submitting 123412341234 twice keeps counting failures, while changing any
			// digit restarts the count at zero.
			if (!aadhaarNumber.equalsIgnoreCase(aadhaar))
				invalidAttempts = 0;

			aadhaarNumber = aadhaar;

			if (validateInputs(aadhaarNumber)) {

				//Set value to secure preference helper
				SecurePreferenceHelper.saveSecureString(
						getActivity(),
						"subscriberFingerPrint",
						fingerPrintData // set captured fingerprint template data
						);
				SecurePreferenceHelper.saveSecureString(
						getActivity(),
						"mobileOperator",
						operatorSpinner.getSelectedItem() != null
								? operatorSpinner.getSelectedItem().toString()
								: ""
						);
				// With no shared request object, the task receives null.
				if (updateRequest != null) {
					updateRequest.setSubMobileNo(mobileNumberInput.getText().toString());
					updateRequest.setRequestType("public");
                    // Example: getRetailerEtopNo R1, mobile 9876543210 and time t in milliseconds
                    // give R1_9876543210_t.
                    String transId = updateRequest.getRetailerEtopNo() + "_" + updateRequest.getSubMobileNo() + "_" + System.currentTimeMillis();
                    updateRequest.setMobileTransId(transId);
				}
				new ValidateMobileTask(this, getActivity(),
						aadhaarNumber, updateRequest).execute();
			}
			submitButton.setEnabled(true);
			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in order and stop at the first failure: format, checksum, captured print, a
	 * 10-character mobile number, then consent. Only format and checksum failures call
	 * resetAadhaarInput and show a dialog. The rest show a toast and keep the print.
	 */
	private boolean validateInputs(String aadhaarNumber) {
		boolean validationResult = false;

		if (aadhaarNumber != null && !aadhaarNumber.equals("")
				&& AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {

			if (AadhaarValidator.isValidChecksum(aadhaarNumber)) {
				if (!fingerPrintData.isEmpty() && fingerPrintData != null) {
					// Only the length is tested, so any 10 characters pass.
					if(mobileNumberInput.getText().toString().length()!=10)
					{
						Toast.makeText(
								getActivity(),
								"Enter valid mobile number",
								Toast.LENGTH_SHORT).show();
					}else if (!consentCheckBox.isChecked()) {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.kindly_agree_to_underline_declaration),
								Toast.LENGTH_SHORT).show();
					} else {
						validationResult = true;
					}
				} else{
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.fingerprint_not_captured),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				resetAadhaarInput();
				showMessageDialog("Please enter a valid Aadhaar number");
			}
		} else {
			resetAadhaarInput();
				showMessageDialog("Please enter a valid 12-digit Aadhaar number");
		}

		return validationResult;
	}

	private void resetAadhaarInput() {
		// Example: the same bad number submitted four times counts from 1 to 4. On the fourth, the
		// boxes are cleared and focus returns to the first.
		invalidAttempts++;
		AppLogger.debug("SubscriberAuthenticationFragment", "count inside : " + invalidAttempts);
		if (invalidAttempts > 3) {

			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");
			aadhaarFirstPart.requestFocus();
		}

		// A rejected number also discards the held print, so scanning restarts for a fresh
		// capture.
		if (!scanning)
			startScan();

		fingerPrintData = "";
	}

	/**
	 * Shows an OK-only dialog. It is not stored, so checkDeviceStatus cannot see it. Exceptions
	 * while building or showing it are logged and swallowed.
	 */
	final void showMessageDialog(String message) {
		try {
			DialogButton[] dialogButtons = { DialogButton.OK };
			OtpSentCallback callback = new OtpSentCallback(this, message);
			// populate the dialog
			CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "", message, callback, dialogButtons);
			// display the dialog
			alertDialog.show();
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
			exceptionReporter.logException(exception);
		}
	}

	private void showErrorDialog(String message) {
		try {
			DialogButton[] dialogButtons = { DialogButton.OK };
			// The dialog is kept in errorDialog so checkDeviceStatus can tell one is showing; its
			// OK stops scanning and opens the device dialog.
			SyncCallback callback = new DialogCallbackAdapter(this);
			// populate the dialog
			errorDialog = new CustomAlertDialog(
					getActivity(), "", message,
					callback, dialogButtons);
			// display the dialog
			errorDialog.show();
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
			exceptionReporter.logException(exception);
		}
	}




	/**
	 * Registered on all three boxes but does nothing; styling is left to the watchers and key
	 * listeners.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	/**
	 * Returning false leaves the action to default handling.
	 */
	@Override
	public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
		return false;
	}
}
