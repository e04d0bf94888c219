/*
 * Drives the first verification step of the resident number update. It lists the logged-in
 * retailer and stored agents as rows, lets the user pick one, shows or takes that person's ID
 * number in three boxes, and captures a fingerprint before submitting. onCreateView binds views,
 * fetches the agent facade, publishes a fresh SubscriberDataImpl to AppState.paymentModel and adds
 * rows. A row tap goes through AgentTagClickListener to configureAgentViews, which expands only
 * that row and runs captureTimeoutTask. The helper listener classes read and write package-visible
 * fields such as fingerStateView, fingerImageView, scanner, fingerprintTemplate and aadharNo, so
 * these act as shared state. The USB receiver lives from onResume to onPause.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.BroadcastReceiverForUsbConnection;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.subscriber.api.SubscriberData;
import com.dratevan.vodafone.ekyc.core.subscriber.impl.SubscriberDataImpl;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.util.ArrayList;
import java.util.List;

public class RetailerAuthenticationFragment extends Fragment {

	/**
	 * Cleared to an empty string each time a row is selected, and saved by SubmitClickListener
	 * when non-empty. isFingerprintCaptured calls isEmpty on it, so it must be non-null before
	 * submit; selecting a row guarantees that.
	 */
	String fingerprintTemplate;

	private View rootView;
	private Context context;
	private TextView retailerNameView;
	private TextView designationView;
	private TextView aadharPromptView;
	/**
	 * These two are reassigned to the selected row's views by configureAgentViews and
	 * startFingerCapture. The listeners and checkDeviceConnection act on whichever row they
	 * currently point at.
	 */
	TextView fingerStateView;
	ImageView fingerImageView;
	private Button submitButton; 
	private LinearLayout aadharLayout;
	private LinearLayout agentListLayout;
	private LinearLayout parentLayout;
	private EkycApi agentFacade;
	private List<MnpDetails> retailers;
	private MnpDetails agentRecord;
	
	/**
	 * Set to 4 on every addAgentView call. It caps the rows in agentListLayout, so at most the
	 * retailer plus three agents are shown.
	 */
	private int maxAgentCount;
	private int agentCount;
	private boolean fingerSelected;
	private boolean deviceConnected;
	private TimingHelper appSettings;
	protected FingerprintDeviceDialog loadingDialog;
	private String vendorId;
	
	private PrecisionScanner deviceScanner;
	/**
	 * Created once in initComponents. FingerCaptureClickListener uses it for preview,
	 * checkDeviceConnection for readiness checks, and onPause and onDestroy for vendor-specific
	 * cleanup.
	 */
	FingerprintScannerManager scanner;
	private ScannerCallback scannerCallback;
	
	private boolean scanning;
	/**
	 * Set by FingerCaptureClickListener once the preview has been attached without error.
	 */
	boolean captureStarted;
	private CustomAlertDialog messageDialog;
	private BroadcastReceiverForUsbConnection usbReceiver;
  
	private ImageView deleteImageView;
	private String productId;
	/**
	 * Dereferenced without a null check in checkDeviceConnection, so it must be set before a
	 * device check runs. The pause and destroy paths check it for null first.
	 */
	String deviceName;
	private VerifierDetails verifierDetails;
	private String retailerAadharNo;
	private String entityTypeName;
	private String retailerCode;
	/**
	 * Vendor names compared case-insensitively with deviceName in checkDeviceConnection.
	 */
	private final String morphoVendor = "Morpho";
	private final String threeMVendor = "3M";
	private final String digitalPersonaVendor = "Digital Persona";
	AnalyticsTracker errorHandler;
	Handler handler;
	String aadharNo;
	/**
	 * Name under which SubmitClickListener pushes the next step onto the back stack, so back
	 * navigation returns here.
	 */
	String backStackTag = "RESIDENT";
	private SubscriberData boRequest;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters. Header views come first because addAgentView needs agentListLayout, then
		// the facade because initComponents lists agents through it, and the final addAgentView(0)
		// runs after the list is built.
		rootView = inflater.inflate(R.layout.lay_update_resident_ret_verif, container, false);
		context = getActivity();
		bindHeaderViews();
		initFacades();
		initComponents();		
		addAgentView(0);
		return rootView;
	}

	private void initComponents() {
		// initialize the views for scanning fingerprint device
		agentRecord = new AgentInfo();
		retailers = new ArrayList<MnpDetails>();
		// Replaces the empty list created just above. The facade may return null, which both
		// guards below handle.
		retailers = agentFacade.listMnpDetails();
		if(retailers!= null){
		agentCount = retailers.size();
		}
		if (retailers != null) {
			// addAgentView makes the first added row the retailer, whatever the index. With agents
			// A, B and C, the loop adds the retailer, B and C, and onCreateView's addAgentView(0)
			// then adds A, giving rows retailer, B, C, A. With four or more agents the cap drops
			// the rest, A included.
			for (int index = 0; index < retailers.size(); index++) {
				addAgentView(index);
				AppLogger.debug("RetailerAuthenticationFragment", "flow encryptedAdharNo" + retailers.get(index).getAgentAadharNo());
			}
		}
		// The same callback instance is later given to the PrecisionScanner that
		// checkDeviceConnection creates.
		scannerCallback = new FingerprintCallback(this);
		scanner = new FingerprintScannerManager(getActivity(), scannerCallback);
		// handler must exist before stopFingerCapture calls removeCallbacks on it.
		handler = new Handler();
		errorHandler = AnalyticsTracker.getInstance(context);
		appSettings = TimingHelper.getInstance(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new receiver is created on each resume and matched by unregisterReceiver in onPause,
		// so each registration is undone.
		usbReceiver = new BroadcastReceiverForUsbConnection();
		IntentFilter intentFilter = new IntentFilter();
		getActivity().registerReceiver(usbReceiver, intentFilter);    

	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(usbReceiver); 
		// Cancels a running acquisition only for the one vendor named here; other devices get no
		// cleanup on pause.
		releaseScanner();
	}


	private void releaseScanner() {

		if (deviceName != null && deviceName.equalsIgnoreCase("Morpho")) {
			if(scanner!=null){
				scanner.cancelMorphoAcquisition();
			}
		}


	}

	private void initFacades() {
		if (agentFacade == null) {
			// Looked up from ServiceLocator by service key only while null, so a recreated view
			// reuses the same facade.
			agentFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
		}
		// A fresh request is created on each view creation and published through
		// AppState.paymentModel. populateBoRequest reads it back from there, so whatever object
		// AppState.paymentModel holds at submit time is the one filled.
		boRequest = new SubscriberDataImpl();
		AppState.paymentModel = boRequest;

	}

	
	private void bindHeaderViews() {

		// initialize the views
		retailerNameView = (TextView) rootView.findViewById(R.id.txt_view_retailer_name);
		// addAgentView later rebinds retailerNameView and designationView to each row's own views,
		// so after creation these fields point at the last row inflated.
		designationView = (TextView) rootView.findViewById(R.id.txt_view_designation);
		fingerStateView = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		aadharPromptView = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);
		aadharLayout = (LinearLayout) rootView.findViewById(R.id.ll_aadhar_view);
		agentListLayout = (LinearLayout) rootView.findViewById(R.id.add_ret_agents_dynamically);
		parentLayout=(LinearLayout) rootView.findViewById(R.id.ll_parent);
	}

	// this is a generic view that dynamically adds the list of agents in the layout
	private void addAgentView(int index) {
		maxAgentCount = 4;
		// Inflated without a parent, so the row's own root layout params are dropped and
		// lparams_7s (wrap content, 10 px top and bottom margins) applies when the row is added.
		RelativeLayout addAgentDynamically = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_agent_list, null);		

		LinearLayout.LayoutParams lparams_7s = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams_7s.setMargins(0, 10, 0, 10);


		retailerNameView = (TextView) addAgentDynamically.findViewById(R.id.txt_view_retailer_name);
		designationView = (TextView) addAgentDynamically.findViewById(R.id.txt_view_designation);
		deleteImageView = (ImageView) addAgentDynamically.findViewById(R.id.img_delete);
		deleteImageView.setVisibility(View.GONE);
		designationView.setText(getResources().getString(R.string.str_agent));
		// Once four rows exist, the inflated row is never added, though the listener below is
		// still set on it.
		if (agentListLayout.getChildCount() < maxAgentCount) {
			verifierDetails = new VerifierDetails();
			// The row added to an empty list is always the retailer, read from secure preferences,
			// whatever index was passed.
			if (agentListLayout.getChildCount() == 0) {
				String retailerName = SecurePreferenceHelper.getSecureString(getActivity(), "entityName");
				retailerAadharNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
				retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
				entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
				verifierDetails.setVerifierName(retailerName);
				verifierDetails.setVerifierCode(retailerCode);
				verifierDetails.setVerifierAadharNumber(retailerAadharNo);
				addAgentDynamically.setTag(verifierDetails);
				// first index corresponds to retailer details
				retailerNameView.setText(retailerName);
				designationView.setText(entityTypeName);
			}

			else {
				if (retailers != null) {
					// Null or empty agent values leave the matching VerifierDetails field unset. A
					// row whose getters then return null is one AgentTagClickListener will not
					// expand.
					retailerAadharNo = retailers.get(index).getAgentAadharNo() != null ? retailers.get(index).getAgentAadharNo().toString() : null;
					if(retailerAadharNo !=null && !retailerAadharNo.equalsIgnoreCase("")){
						verifierDetails.setVerifierAadharNumber(retailerAadharNo);
					}
					
					String verifierName = retailers.get(index).getAgentName();
					if(verifierName !=null && !verifierName.equalsIgnoreCase("")){
						verifierDetails.setVerifierName(verifierName);
					}
					
					String verifierCode = retailers.get(index).getAgentCode() != null ? retailers.get(index).getAgentCode().toString() : null;
					if(verifierCode !=null && !verifierCode.equalsIgnoreCase("")){
						verifierDetails.setVerifierCode(verifierCode);
					}
					addAgentDynamically.setTag(verifierDetails);
					String agentName = retailers.get(index).getAgentName();
					// The designation stays the str_agent text set above; only the retailer row
					// replaces it with entityTypeName.
					retailerNameView.setText(agentName);
				}

			}
			agentListLayout.addView(addAgentDynamically, lparams_7s);
		}

		addAgentDynamically.setOnClickListener(new AgentTagClickListener(this));

	}

	/**
	 * Expands the tapped row and collapses the rest, rebuilding listeners on every row on each
	 * call.
	 */
	final void configureAgentViews(View v, String aadharNo, String vCode, String vName) {

		// From here the shared view fields refer to the tapped row, which is what the capture
		// listener and device check then update.
		fingerImageView = (ImageView) v.findViewById(R.id.iv_scan_finger_print);
		fingerStateView = (TextView) v.findViewById(R.id.tv_finger_print_device_state);
		designationView = (TextView) v.findViewById(R.id.txt_view_designation);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

		// Removes the pending capture task from handler before switching rows, so the new
		// selection starts from scanning false.
		if (scanning) {

			stopFingerCapture();

		}
		// same layout for all the agent list
		// it will show only the agent selected else it will hide the other
		// agents in the view
		for (int i = 0; i < agentListLayout.getChildCount(); i++) {

			submitButton = (Button) agentListLayout.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
			submitButton.setTypeface(tf);
			submitButton.setVisibility(View.VISIBLE);
			final LinearLayout ll = (LinearLayout) agentListLayout.getChildAt(i).findViewById(R.id.slide_authentication_view);
			ll.setClickable(true);
			TextView designationView = (TextView) agentListLayout.getChildAt(i).findViewById(R.id.txt_view_designation);

			TextView aadharLabel = (TextView) agentListLayout.getChildAt(i).findViewById(R.id.txtViewEnterAadhar);

			// Only the retailer row gets the retailer-specific prompt; agent rows keep the
			// layout's label.
			if (designationView.getText().toString().equals(getResources().getString(R.string.str_retailer))) {
				aadharLabel.setText(getResources().getString(R.string.enter_retailers_Aadhar_no));
			}

			// View.equals is identity here, so exactly the tapped row stays visible.
			if (agentListLayout.getChildAt(i).equals(v)) {
				// show this layout as it is selected
				// the finger scan state is also made visible
				ll.setVisibility(View.VISIBLE);
				ll.setClickable(true);
				fingerSelected = true;

				if (ll.isClickable()) {
					// Clearing the template on each selection stops a fingerprint taken for
					// another row from being submitted.
					fingerprintTemplate = "";
					if (!scanning) {
						// Hides this row's submit button, then runs the device check for this
						// row's views.
						submitButton.setVisibility(View.GONE);
						startFingerCapture(fingerImageView, fingerStateView);
					}
				}
				// After a successful scan, the panel stops taking clicks.
				if (fingerStateView.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
					ll.setClickable(false);
				}

			}
			else {
				ll.setVisibility(View.GONE);
			}
			
			// Set once per loop pass on the selected row's image; each pass replaces the previous
			// listener with an equivalent one.
			fingerImageView.setOnClickListener(new FingerCaptureClickListener(this));

			final EditText edtAadharFirstPart = (EditText) agentListLayout.getChildAt(i).findViewById(R.id.id_edit_aadhaar_first_part);
			final EditText edtAadharSecondtPart = (EditText) agentListLayout.getChildAt(i).findViewById(R.id.id_edit_aadhaar_second_part);
			final EditText edtAadharThirdPart = (EditText) agentListLayout.getChildAt(i).findViewById(R.id.id_edit_aadhaar_third_part);

			// aadharNo here is the parameter, not the field, and it is written into every row's
			// boxes, hidden rows included. A non-empty value needs at least 12 characters or
			// substring throws StringIndexOutOfBoundsException. For example, "123456789012" fills
			// 1234, 5678 and 9012, masks the first two and disables all three.
			if (!aadharNo.equals("")) {
				String firstPAart = aadharNo.substring(0, 4);
				String secondPart = aadharNo.substring(4, 8);
				String thirdPart = aadharNo.substring(8, 12);
				edtAadharFirstPart.setText(firstPAart);
				edtAadharSecondtPart.setText(secondPart);
				edtAadharThirdPart.setText(thirdPart);
				// mask the first two parts and make all parts disabled
				edtAadharFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				edtAadharSecondtPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				edtAadharFirstPart.setTypeface(tf);
				edtAadharSecondtPart.setTypeface(tf);
				edtAadharThirdPart.setTypeface(tf);

				edtAadharFirstPart.setEnabled(false);
				edtAadharSecondtPart.setEnabled(false);
				edtAadharThirdPart.setEnabled(false);
			}
			else {
				edtAadharFirstPart.setText("");
				edtAadharSecondtPart.setText("");
				edtAadharThirdPart.setText("");
			}

			// Each call adds another pair of watchers to the same boxes. Since they only request
			// focus, the extra ones repeat the same move.
			edtAadharFirstPart.addTextChangedListener(new FirstPartTextWatcher(this,edtAadharFirstPart, edtAadharSecondtPart));
			edtAadharSecondtPart.addTextChangedListener(new SecondPartTextWatcher(this,edtAadharSecondtPart, edtAadharThirdPart));
			
			// The submit listener captures this row's three boxes together with the tapped
			// verifier's code and name.
			submitButton.setOnClickListener(new SubmitClickListener(this, edtAadharFirstPart, edtAadharSecondtPart, edtAadharThirdPart, vCode, vName));
		}
	}

	protected void populateBoRequest(String vCode, String vName) {
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String etop = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");

		// Reads the request back from AppState.paymentModel rather than trusting the field. If
		// that is null, nothing is filled and the field becomes null.
		boRequest = AppState.paymentModel;
		if (boRequest != null) {
			boRequest.setRetailerEtopNo(etop);
			boRequest.setCircleCode(circleCode);
			boRequest.setVerifierCode(vCode);
			boRequest.setVerifierName(vName);
			// Logs the assembled request after adding the etop number and circle code from secure
			// preferences and the chosen verifier's code and name.
			AppLogger.info("RetailerAuthenticationFragment", "flow BO : " + boRequest.getRequest());
		}

	}

	final boolean isFingerprintCaptured() {
		if (fingerprintTemplate.isEmpty() || fingerprintTemplate == null) {
			Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.fingerprint_not_captured), Toast.LENGTH_SHORT);
			// Relies on the toast's default view being a ViewGroup whose first child is the
			// message TextView, so the font can be applied to it.
			ViewGroup group = (ViewGroup) toast.getView();
			TextView messageTextView = (TextView) group.getChildAt(0);
			Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
			messageTextView.setTypeface(font);
			toast.show();
			return false;
		}
		else{
			return true;
		}
		
	}

	/**
	 * Shows a one-button dialog whose callback opens the device dialog. Any error while building
	 * or showing it is logged and reported through errorHandler, which initComponents must already
	 * have set.
	 */
	private void showMessageDialog(String strMessage) {
		try {
			//buttons for the dialog
			DialogButton[] buttonNames = new DialogButton[1];
			buttonNames[0] = DialogButton.OK;
			//callback that shows the device dialog when the button is pressed
			LoadingDialogCallback loadingDialogCalback = new LoadingDialogCallback(this);
			// setting the dialog title, message, button and passing the dialog callback for listening to button event on click
			messageDialog = new CustomAlertDialog(getActivity(), "", strMessage, loadingDialogCalback, buttonNames);
			messageDialog.show();
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/*
	 * starts the capture by running the device check task
	 */
	public void startFingerCapture(ImageView iV, TextView tV) {
		try {
			// mark the capture as started
			scanning = true;
			fingerImageView = iV;
			fingerStateView = tV;
			// run() executes the task immediately on the calling thread. stopFingerCapture can
			// only remove copies posted to handler.
			captureTimeoutTask.run();
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/*
	 * stops the capture and removes the pending device check task
	 */
	public void stopFingerCapture() {
		try {
			// Lowered even if removing callbacks then fails, so the next selection starts a fresh
			// capture.
			scanning = false;
			// remove the pending capture callback
			handler.removeCallbacks(captureTimeoutTask);

		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Created at field initialisation, before onCreateView. Keeping one instance lets
	 * removeCallbacks match what was posted.
	 */
	Runnable captureTimeoutTask = new DeviceCheckTask(this);


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the scanner only for the one vendor named here.
		if (deviceName != null && deviceName.equalsIgnoreCase("Morpho")) {
			if(scanner!=null){
				scanner.releaseMorpho();
			}
		}

	}

	protected void checkDeviceConnection() {

		// Both IDs are dereferenced below, so they must be non-null. Branches are tried in order
		// and the first match wins.
		vendorId = SecurePreferenceHelper.getSecureString(getActivity(), "vendorId");
		productId = SecurePreferenceHelper.getSecureString(getActivity(), "productId");
		// Unsupported devices get a message only when neither the message dialog nor the loading
		// dialog is showing, so repeated checks do not stack dialogs.
		if (deviceName.equalsIgnoreCase("Others")) {
			if ((messageDialog == null || !messageDialog.isShowing()) && (loadingDialog == null || !loadingDialog.isShowing())) {
				showMessageDialog(getResources().getString(R.string.do_not_support_this_device));
			}
		}

		else if (vendorId.isEmpty()) {
			// nothing to check without a vendor id
		}
		else if (vendorId.equals("7717") && deviceName.equalsIgnoreCase(threeMVendor)) {
			// nothing to check for a 3M device
		}
		else if ((vendorId.equals("8457") || vendorId.equals("11576")) && deviceName.equalsIgnoreCase(digitalPersonaVendor)) {
			// this is for precision scanner
			deviceScanner = new PrecisionScanner(getActivity(), scannerCallback);
			// A new PrecisionScanner sharing scannerCallback is built on every check for these
			// IDs. As in the branches below, the text resets to the touch prompt when a ready
			// device shows the plug-in prompt, or whenever it shows the success message.
			deviceConnected = deviceScanner.isDeviceConnected();
			if ((deviceConnected && fingerStateView.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))) || fingerStateView.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
				fingerStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
				fingerImageView.setBackgroundResource(R.drawable.select_finger_icon);
			}
		}

		else if (deviceName.equalsIgnoreCase(morphoVendor) && !vendorId.equals("7717") && !vendorId.equals("8457") && !vendorId.equals("3018") && !vendorId.equals("2873") && !vendorId.equals("1204") && !vendorId.equals("11279") && !vendorId.equals("4450") && !vendorId.equals("11576")) {

			// Reached only when vendorId is none of the IDs tested in the other branches.
			deviceConnected = scanner.isDeviceReady();

			if ((deviceConnected && fingerStateView.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))) || fingerStateView.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {

				fingerStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
				fingerImageView.setBackgroundResource(R.drawable.select_finger_icon);
			}
		}

		else if (deviceName.equalsIgnoreCase("Startek") && Integer.parseInt(productId) == 33317 && Integer.parseInt(vendorId) == 3018) {
			// parseInt runs only after deviceName matches, so a non-numeric stored ID throws
			// NumberFormatException only for this vendor name.
			deviceConnected = scanner.isDeviceReady();

			if ((deviceConnected && fingerStateView.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))) || fingerStateView.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {

				fingerStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
				fingerImageView.setBackgroundResource(R.drawable.select_finger_icon);

			}
		}

		else if ((vendorId.equals("1204") || vendorId.equals("11279")) && deviceName.equalsIgnoreCase("Mantra")) {
			deviceConnected = scanner.isDeviceReady();

			if ((deviceConnected && fingerStateView.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))) || fingerStateView.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {

				fingerStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
				fingerImageView.setBackgroundResource(R.drawable.select_finger_icon);

			}
		}
		else if (vendorId.equals("4450") && deviceName.equalsIgnoreCase("SecuGen")) {
			deviceConnected = scanner.isDeviceReady();

			if ((deviceConnected && fingerStateView.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))) || fingerStateView.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {

				fingerStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
				fingerImageView.setBackgroundResource(R.drawable.select_finger_icon);

			}
		}
		else {
			// Any combination not matched above gets the could-not-connect message, with the same
			// no-stacking guard.
			if ((messageDialog == null || !messageDialog.isShowing()) && (loadingDialog == null || !loadingDialog.isShowing())) {
				showMessageDialog(getResources().getString(R.string.could_not_connect_device));
			}
		}

	}
	
	/**
	 * Reports whether a capture started by startFingerCapture has not yet been stopped.
	 */
	public boolean isScanning() {
		return scanning;
	}
}
