/*
 * Collects the mobile number and SIM number for a postpaid activation, checks them, and then moves
 * on to the CAF validation screen. onCreateView reads services and stored settings and wires the
 * views. It can prefill the phone field from a pre-to-post number, a stored lead or an order
 * passed in the launching intent, and locks the field in the pre-to-post and order cases. The scan
 * rows start an external barcode scanner, and onActivityResult formats each result into its field.
 * The validate button runs validateInputs, which stores the stripped numbers before a request task
 * starts. proceedToNextStep saves them and picks the next fragment by host activity type.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.validatecaf.PostpaidValidateAndSubmitCafFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.DateTextWatcher;
import com.dratevan.vodafone.ekyc.client.util.ExtendedDateTextWatcher;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

/**
 * Acts as its own listener for clicks, focus, touch and editor actions, so the handlers below tell
 * views apart by id.
 */
public class PostpaidVerificationFragment extends SimexFragment implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener {

	EditText simEdit, phoneEdit;
	Button validateButton;
	Context context;
	private RelativeLayout scanSimLayout;
	private RelativeLayout scanPhoneLayout;
	 /**
	  * Looked up in initServices; bindViews asks it whether isOnlineSim is set to decide whether
	  * the bought-online row is shown.
	  */
	 KycService serviceFacade;

	/**
	 * Hold digits only; validateInputs fills both after every check passes, and proceedToNextStep
	 * writes them to secure preferences.
	 */
	String msisdn = "";
	String simNumber = "";

	private RelativeLayout simMainPanel;
	private RelativeLayout boughtOnlineLayout;
	Drawable unableDrawable;
	Drawable highlightDrawable;
	Drawable disabledDrawable;
	/**
	 * Stays null until initServices looks it up; the null check there keeps an existing instance
	 * when the view is rebuilt.
	 */
	FlexiPackServiceFacade cafFacade = null;
	String circleCode = "";
	String retailerCode = "";
	CheckBox onlineSimCheck;
	private FragmentTransaction transaction;
	private View rootView;

	private static final String tag = PostpaidVerificationFragment.class
			.getSimpleName();

	/**
	 * Set to N in onCreateView before bindViews, which resets it to an empty string when
	 * isOnlineSim is not set.
	 */
	String simType = "";
	private AnalyticsTracker analyticsTracker;
	private static final DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK };
	private EditText userIdEdit;
	/**
	 * Blocks a second validate tap while a request runs; onClick sets it and clears it itself only
	 * when validation fails.
	 */
	boolean inProgress = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_postpaid_number_selection_3to6, container,
				false);
		// initServices and bindViews both read context, so it must be assigned before they run.
		context = getActivity();
		initServices();
		simType = "N";
		bindViews();
		applyFonts();

		return rootView;
	}

	private void initServices() {
		circleCode = SecurePreferenceHelper.getSecureString(context,
				"circleCode");
		retailerCode = SecurePreferenceHelper.getSecureString(
				context, "retailerCode");
		analyticsTracker = AnalyticsTracker.getInstance(context);
		serviceFacade = (KycService) ServiceLocator.getInstance(context)
				.getService("SER_ACTIVATION_FACDE");
		// Only the first call looks the facade up; later calls keep the instance already held.
		if (cafFacade == null) {
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator
					.getInstance(getActivity()).getService("SER_CAF_FACADE");
		}
	}

	private void bindViews() {
		phoneEdit = (EditText) rootView.findViewById(R.id.et_enter_phone_no);
		onlineSimCheck = (CheckBox) rootView
				.findViewById(R.id.ck_this_sim_is_bought_online);
		userIdEdit = (EditText) rootView.findViewById(R.id.et_userId);

		phoneEdit.setOnEditorActionListener(this);
		phoneEdit.setCursorVisible(true);

		simEdit = (EditText) rootView.findViewById(R.id.et_enter_sim);
		simEdit.setOnEditorActionListener(this);
		scanSimLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_scan_sim_no);
		scanPhoneLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_scan_phone_no);
		simMainPanel = (RelativeLayout) rootView
				.findViewById(R.id.rl_sim_main_panel);
		boughtOnlineLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_this_sim_is_bought_online);
		scanSimLayout.setOnClickListener(this);
		scanPhoneLayout.setOnClickListener(this);
		simMainPanel.setOnFocusChangeListener(this);
		phoneEdit.setOnFocusChangeListener(this);
		simEdit.setOnFocusChangeListener(this);
		validateButton = (Button) rootView
				.findViewById(R.id.btn_validate_sim_and_mobile_no);
		validateButton.setOnClickListener(this);
		// The enter animation is applied only when the host is a PostpaidNeoActivity.
		if (getActivity() instanceof PostpaidNeoActivity) {
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.animation_enter);
			phoneEdit.setAnimation(animation);
			userIdEdit.setAnimation(animation);
			simEdit.setAnimation(animation);
			validateButton.setAnimation(animation);
		}

		unableDrawable = getActivity().getResources().getDrawable(
				R.drawable.selector_unable_rectangle);
		this.disabledDrawable = getActivity().getResources().getDrawable(
				R.drawable.selector_disable_rectangle);
		highlightDrawable = getActivity().getResources().getDrawable(
				R.drawable.selector_highlight_rectangle);
		GradientDrawable gradDraw = new GradientDrawable();
		gradDraw.setColor(getResources().getColor(R.color.aadhar_grey));
		gradDraw.setStroke(
				2,
				getResources().getColor(R.color.edittext_stroke));

		phoneEdit.requestFocus();
		// The panel's request comes after the phone field's, so when the panel is focusable it
		// ends up holding focus and the phone field starts unfocused.
		simMainPanel.requestFocus();
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		// A TextView keeps a single editor-action listener, so this replaces the one set on
		// phoneEdit earlier and this fragment's onEditorAction is reached only from simEdit.
		phoneEdit.setOnEditorActionListener(new ImeSubmitListener(this));
		phoneEdit.addTextChangedListener(new DateTextWatcher(phoneEdit));
		simEdit.addTextChangedListener(new ExtendedDateTextWatcher(simEdit));

		// Pre-to-post flow: when isPreToPost is Y (any case) and a pretopostverifyMSISDN is
		// stored, that number is shown and the phone field is locked.
		if (SecurePreferenceHelper.getSecureString(context, "isPreToPost") != null
				&& !SecurePreferenceHelper.getSecureString(context,
						"isPreToPost").equals("")) {

			if (SecurePreferenceHelper.getSecureString(context, "isPreToPost")
					.equalsIgnoreCase("Y")) {
				if (SecurePreferenceHelper.getSecureString(context,
						"pretopostverifyMSISDN") != null
						&& !SecurePreferenceHelper.getSecureString(context,
								"pretopostverifyMSISDN").isEmpty()
						&& !SecurePreferenceHelper.getSecureString(context,
								"pretopostverifyMSISDN").equals("")) {
					String selMsisdn = SecurePreferenceHelper
							.getSecureString(context, "pretopostverifyMSISDN");
					if (selMsisdn.contains("+")) {
						selMsisdn = selMsisdn.replace("+", "");
					}
					selMsisdn = selMsisdn.trim();
					// The field is disabled and its scan row disconnected even when the number is
					// neither 10 nor 12 characters, in which case no text is set.
					phoneEdit.setEnabled(false);
					scanPhoneLayout.setOnClickListener(null);
					// Example: 1234567890 becomes "12345 - 67890", the same 13-character form that
					// onEditorAction tests for.
					if (selMsisdn.length() == 10) {
						selMsisdn = selMsisdn.substring(0, 5)
								+ " - "
								+ selMsisdn.substring(5, 10);
						phoneEdit.setText(selMsisdn);
					} else if (selMsisdn.length() == 12) {
						selMsisdn = selMsisdn.substring(2, 7)
								+ " - "
								+ selMsisdn.substring(7, 12);
						phoneEdit.setText(selMsisdn);
					}
				}
			}
		}

		// A stored lead is parsed only to prefill the mobile number in the MNP flow.
		if (SecurePreferenceHelper.getSecureString(context, "leadData") != null
				&& !SecurePreferenceHelper.getSecureString(context, "leadData")
						.equals("")) {
			Lead retrvdLead = new Gson().fromJson(SecurePreferenceHelper
					.getSecureString(context, "leadData"), Lead.class);

			if (SecurePreferenceHelper
					.getSecureString(context, "postpaidMNP") != null
					&& !SecurePreferenceHelper.getSecureString(context,
							"postpaidMNP").isEmpty()) {

				if (SecurePreferenceHelper.getSecureString(context,
						"postpaidMNP").equalsIgnoreCase("MNPFlow")) {
					phoneEdit.setText(retrvdLead.getMobileNumber());
					// Clearing the flag means the lead number is prefilled only the first time
					// this view is built in that flow.
					SecurePreferenceHelper.saveSecureString(context,
							"postpaidMNP", "");
				}
			}
		}

		AppLogger.debug(tag,
				" flow before query isOnlineSim-----");
		// When isOnlineSim is absent the bought-online row is hidden and simType is emptied.
		if (serviceFacade.hasValue("isOnlineSim")) {
			boughtOnlineLayout.setVisibility(View.VISIBLE);
		} else {
			simType = "";
			boughtOnlineLayout.setVisibility(View.GONE);
		}

		onlineSimCheck
				.setOnCheckedChangeListener(new OnlineFlagListener(this));

		// An order passed in the launching intent supplies the number and locks the phone field,
		// using the same 10- and 12-character formatting as above.
		if ((getActivity().getIntent() != null
				&& getActivity().getIntent().getStringExtra(
						"orderDetailResponseDTO") != null)
				&& !getActivity().getIntent().getStringExtra(
						"orderDetailResponseDTO").isEmpty()) {
			try {
				JSONObject orderDetailObject = new JSONObject(getActivity()
						.getIntent().getStringExtra("orderDetailResponseDTO"));
				String selMsisdn = orderDetailObject.getString("msisdn");
				if (selMsisdn.contains("+")) {
					selMsisdn = selMsisdn.replace("+", "");
				}
				selMsisdn = selMsisdn.trim();
				phoneEdit.setEnabled(false);
				scanPhoneLayout.setOnClickListener(null);

				if (selMsisdn.length() == 10) {
					selMsisdn = selMsisdn.substring(0, 5)
							+ " - "
							+ selMsisdn.substring(5, 10);
					phoneEdit.setText(selMsisdn);
				} else if (selMsisdn.length() == 12) {
					selMsisdn = selMsisdn.substring(2, 7)
							+ " - "
							+ selMsisdn.substring(7, 12);
					phoneEdit.setText(selMsisdn);
				}

				// Under a PostpaidNeoActivity host the stored userId is also prefilled and locked,
				// unless it is empty or the literal text null.
				if (getActivity() instanceof PostpaidNeoActivity) {
					String cposId = SecurePreferenceHelper
							.getSecureString(context, "userId");
					if (cposId != null && !cposId.isEmpty()
							&& !cposId.equalsIgnoreCase("null")) {
						userIdEdit.setText(cposId);
						userIdEdit.setEnabled(false);
					}

				}

			} catch (Exception e) {
				// Malformed JSON or a missing msisdn key throws before the phone field is changed,
				// so the field stays editable and the error is only logged.
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	private void applyFonts() {
		// Only the phone field, SIM field and validate button get this typeface.
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"Fonts/Roboto-Regular.ttf");
		phoneEdit.setTypeface(typeface);
		simEdit.setTypeface(typeface);
		validateButton.setTypeface(typeface);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed scan is ignored and leaves both fields as they were.
		if (resultCode == Activity.RESULT_OK) {
			String barCodeScanResult = data.getStringExtra("SCAN_RESULT");
			// request code 0: mobile number scan, 1: SIM number scan
			if (requestCode == 0) {

				if (barCodeScanResult != null && !barCodeScanResult.isEmpty()
						&& AadhaarValidator.isValidMobileNumber(barCodeScanResult)) {
					// Uses tab-dash-tab as the separator; stripSeparators removes tabs as well, so
					// validation still sees plain digits. substring(5, 10) needs at least 10
					// characters in the result.
					barCodeScanResult = barCodeScanResult.substring(0, 5)
							+ "\t-\t"
							+ barCodeScanResult.substring(5, 10);
					phoneEdit.setText(barCodeScanResult);
				} else {
					showErrorDialog(
							getResources()
									.getString(
											R.string.no_could_nt_scanned_pls_try_again),
							false, "mobile");
				}

			} else if (requestCode == 1) {
				AppLogger.debug("barCodeScanResult :" + barCodeScanResult);
				if (barCodeScanResult != null && !barCodeScanResult.isEmpty()
						&& AadhaarValidator.isValidSimNumber(barCodeScanResult)) {
					if (!barCodeScanResult.isEmpty()
							&& barCodeScanResult.length() <= 23) {
						AppLogger.debug("barCodeScanResult 2 :" + barCodeScanResult);

						// Inserts " - " after each five characters that do not end the string: 20
						// digits give four groups, and 19 digits give "12345 - 67890 - 12345 -
						// 6789", 28 characters.
						StringBuilder stringBuilder = new StringBuilder(
								barCodeScanResult.replaceAll(".{5}(?!$)", "$0 - "));

						// A result of 5, 10 or 15 characters gets a trailing separator, so
						// "1234567890" becomes "12345 - 67890 - ".
						if (barCodeScanResult.length() % 5 == 0
								&& barCodeScanResult.length() < 16) {
							stringBuilder.append(" - ");
							AppLogger.debug("barCodeScanResult stringBuilder :"
									+ stringBuilder);
						}
						simEdit.setText(stringBuilder);
					} else {
						// Results longer than 23 characters clear the SIM field instead of showing
						// a dialog.
						simEdit.setText("");
					}
				} else {
					showErrorDialog(
							getResources()
									.getString(
											R.string.no_could_nt_scanned_pls_try_again),
							false, "sim");
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_scan_phone_no:
				openPhoneScanner();
				break;
			case R.id.rl_scan_sim_no:
				openSimScanner();
				break;
			case R.id.btn_validate_sim_and_mobile_no:
				AppLogger.debug("log checkMultipleHits : " + inProgress);
				// The button is disabled and the flag set before validating, so repeated taps
				// during validation do nothing.
				if (!inProgress) {
					inProgress = true;
					validateButton.setEnabled(false);
					if (validateInputs()) {

						String cposId = userIdEdit.getText().toString().trim();
						// The id is saved only when non-empty; validateInputs has already rejected
						// an empty id when the field exists.
						if (cposId != null && !cposId.isEmpty()) {
							SecurePreferenceHelper.saveSecureString(context,
									"userId", cposId);
						}
						AppLogger.debug("Log on click checkMultipleHits"
								+ inProgress);
						// Once the task starts, inProgress stays true and the button stays
						// disabled; this method does not reset them on this path.
						new JsonRequestTask(this, getActivity(), true)
								.execute();
					} else {
						validateButton.setEnabled(true);
						inProgress = false;
					}
				}

				break;
			default:
				break;
		}
	}

	final void openPhoneScanner() {
		Intent scanIntent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
		scanIntent.putExtra("SCAN_MODE", "SCAN_MODE");
		scanIntent.putExtra("SCAN", "ONLYMOBILENO");
		// Request code 0 is read in onActivityResult as a mobile-number scan.
		startActivityForResult(scanIntent, 0);
	}

	final void openSimScanner() {
		Intent scanIntent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
		scanIntent.putExtra("SCAN_MODE", "SCAN_MODE");
		scanIntent.putExtra("SCAN", "SIMNO");
		// Request code 1 is read in onActivityResult as a SIM-number scan.
		startActivityForResult(scanIntent, 1);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing a toast and returning
	 * false: user id, empty mobile, mobile format, mobile equal to the retailer's etop number,
	 * empty SIM, then SIM format.
	 */
	private boolean validateInputs() {
		boolean isResult = false;
		String barCodeScanResult = phoneEdit.getText().toString().trim();
		// Despite its name, dobString holds the SIM field's text.
		String dobString = simEdit.getText().toString().trim();
		String etopNumber = SecurePreferenceHelper.getSecureString(
				getActivity(), "retailerEtopNo");
		Toast toast;
		if (userIdEdit != null && userIdEdit.getText().toString().trim().equals("")) {
			userIdEdit.requestFocus();
			toast = Toast.makeText(context,
					"CPOS Id cannot be empty.",
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (barCodeScanResult.isEmpty()) {
			clearError("mobile");
			toast = Toast.makeText(getActivity(),
					getResources().getString(R.string.pls_enter_mob_no),
					Toast.LENGTH_LONG);
			toast.show();

		} else if (!isValidMobile(barCodeScanResult)) {
			clearError("mobile");
			toast = Toast
					.makeText(
							getActivity(),
							getResources().getString(
									R.string.pls_enter_valid_mob_no),
							Toast.LENGTH_LONG);
			toast.show();
		} else if (stripSeparators(barCodeScanResult).equals(etopNumber)) {

			toast = Toast
					.makeText(
							getActivity(),
							getResources().getString(
									R.string.pls_enter_valid_mob_no),
							Toast.LENGTH_LONG);
			toast.show();

		} else if (dobString.isEmpty()) {
			clearError("sim");
			toast = Toast.makeText(getActivity(),
					getResources().getString(R.string.pls_enter_sim_no),
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (!isValidSim(dobString)) {
			clearError("sim");
			toast = Toast.makeText(getActivity(),
					getResources().getString(R.string.pls_enter_valid_sim_no),
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			// Only a fully valid form reaches here, so msisdn and simNumber are never overwritten
			// with rejected input.
			msisdn = stripSeparators(barCodeScanResult);
			simNumber = stripSeparators(dobString);
			isResult = true;

		}
		return isResult;
	}

	/**
	 * Returns true only when the SIM text, without separators, is exactly 19 or 20 digits. Null
	 * gives false.
	 */
	private boolean isValidSim(String simText) {
		boolean isValid = false;
		if (simText != null) {
			String simno = stripSeparators(simText);
			if (matchesDigits(simno, 19) || matchesDigits(simno, 20)) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * Example: "12345 - 67890" strips to 1234567890 and passes, while a 12-digit number with a
	 * country prefix fails.
	 */
	private boolean isValidMobile(String mobileNumber) {
		boolean isValid = false;
		if (mobileNumber != null) {
			mobileNumber = stripSeparators(mobileNumber);
			if (matchesDigits(mobileNumber, 10)) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * Removes spaces and hyphens, then requires exactly numberOfDigits digits, so 19 builds the
	 * pattern \d{19}; a null string or a count of zero gives false.
	 */
	private boolean matchesDigits(String simNumber, int numberOfDigits) {
		boolean isValid = false;
		if (simNumber != null && numberOfDigits != 0) {
			simNumber = simNumber.trim().replace(" ", "")
					.replace("-", "");

			if (simNumber.matches("\\d{" + numberOfDigits + "}")) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * Removes spaces, hyphens and tabs, the separators used by the formatting and scan code; a
	 * null argument throws, and every caller passes non-null text.
	 */
	private String stripSeparators(String number) {
		number = number.replace(" ", "").replace("-",
				"").replaceAll("[\\t]+", "");
		return number;
	}

	private void clearError(String control) {
	}

	/**
	 * The stripped numbers are saved first, then the current fragment is replaced by the Neo CAF
	 * screen or the postpaid CAF screen, depending on the host activity.
	 */
	final void proceedToNextStep() {
		SecurePreferenceHelper.saveSecureString(context, "itrSIMNumber",
				simNumber);
		SecurePreferenceHelper.saveSecureString(context, "lngMobileNumber",
				msisdn);
		if (getActivity() instanceof PostpaidNeoActivity) {
			transaction = getFragmentManager().beginTransaction();
			PostpaidValidateAndSubmitCafFragment fragment = new PostpaidValidateAndSubmitCafFragment();
			getActivity().setTitle("NEO CAF Validation");
			transaction.replace(R.id.framelayout_main_container, fragment);
			transaction.commit();

		} else {
			transaction = getFragmentManager().beginTransaction();
			PostPaidCafValidationFragment fragment = new PostPaidCafValidationFragment();
			getActivity().setTitle("PostPaid CAF Validation");
			transaction.replace(R.id.framelayout_main_container, fragment);
			transaction.commit();
		}
	}

	 /**
	  * Shows a one-button dialog whose action gets the message and the scan type, either mobile or
	  * sim, as passed by onActivityResult.
	  */
	 void showErrorDialog(String validError,
			Boolean checkMultipleHits, String scanType) {
		DialogButton[] dialogBtns = new DialogButton[] { DialogButton.OK };
		ScanRetryAction bankAccountValidationDetailAction = new ScanRetryAction(
				this, validError, scanType);
		new CustomAlertDialog(getActivity(), "", validError,
				bankAccountValidationDetailAction, dialogBtns).show();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus on the phone field gives its row a grey fill with a stroke; any other focus change
		// resets that row and the SIM field to plain grey.
		final GradientDrawable gradDrawPhoneNo = new GradientDrawable();

		gradDrawPhoneNo.setColor(getResources().getColor(R.color.aadhar_grey));
		gradDrawPhoneNo.setStroke(2, getResources()
				.getColor(R.color.edittext_stroke));

		if (v.getId() == R.id.et_enter_phone_no && hasFocus) {
			rootView.findViewById(R.id.rl_enter_phone_no).setBackgroundDrawable(
					gradDrawPhoneNo);

		} else {
			rootView.findViewById(R.id.rl_enter_phone_no).setBackgroundResource(
					R.color.aadhar_grey);
			simEdit.setBackgroundResource(R.color.aadhar_grey);
		}

	}

	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent paramKeyEvent) {

		boolean handled = false;
		if (action == EditorInfo.IME_ACTION_DONE) {
			rootView.findViewById(R.id.rl_sim_main_panel).setBackgroundResource(
					R.color.aadhar_grey);
			GradientDrawable gradDrawPhoneNo = new GradientDrawable();
			gradDrawPhoneNo.setColor(getResources().getColor(
					R.color.submit_btn_color));
			gradDrawPhoneNo.setStroke(2, getResources()
					.getColor(R.color.button_stroke));

			String barCodeScanResult = phoneEdit.getText().toString().trim();
			String dobString = simEdit.getText().toString().trim();

			// Both lengths match fully formatted input: "12345 - 67890" is 13 characters and a
			// 19-digit SIM with " - " separators is 28, so only then is the button restyled.
			if (barCodeScanResult.length() == 13 && dobString.length() == 28) {
				validateButton.setBackgroundDrawable(gradDrawPhoneNo);
				rootView.findViewById(R.id.rl_sim_main_panel).setPadding(0, 0,
						0, 0);
			}

		}

		// Returning false leaves the event unconsumed, so the keyboard's default done handling
		// still runs.
		return handled;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so touches are never consumed here.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A host that is not a PostpaidNeoActivity must be a PostPaidMainActivity3To6, or this
		// cast throws.
		if (getActivity() instanceof PostpaidNeoActivity) {
			((PostpaidNeoActivity) getActivity()).updateSteps(3);
		} else {
			((PostPaidMainActivity3To6) getActivity()).updateSteps(2);
		}

	}

	/**
	 * Shows a one-button dialog whose action gets this fragment and isClose; any exception while
	 * building or showing it is only logged.
	 */
	void showValidationDialog(String message, boolean isClose) {
		try {
			DialogButton[] dialogBtns = new DialogButton[] { DialogButton.OK };
			EnableOnFinishAction action = new EnableOnFinishAction(this,
					isClose);
			new CustomAlertDialog(getActivity(), "", message,
					action, dialogBtns).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

}
