/*
 * Collects the mobile number, new SIM number, old SIM number, user id and optional receipt number
 * for the post-to-pre flow, either typed in or read back from a barcode scanner activity, and then
 * drives the OTP exchange. onCreateView wires up the service facade, the views and the font; scans
 * come back through onActivityResult and are confirmed in a dialog. The Next button runs
 * validateInputs, which can normalize the numbers into mobileNo, simNo and oldSimNo and save the
 * user id. It then starts an OTP request task, or an OTP verify task once the OTP panel is
 * visible. requestInProgress is the shared flag that lets only one task start at a time, and
 * openAuthentication hands the collected numbers to the session and swaps in the retailer
 * verification screen.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationErrorPromptDialog;
import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.DateTextWatcher;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.form.impl.CustomerDetailsImpl;
import com.dratevan.vodafone.ekyc.core.model.api.AadhaarSession;
import com.dratevan.vodafone.ekyc.core.model.api.KycService;
import com.dratevan.vodafone.ekyc.core.model.api.VerificationSession;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

public class PostToPreFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener
{
	private View rootView;
	private static final String TAG = PostToPreFragment.class.getSimpleName();
	
	/**
	 * Service facade, looked up in initServices; it also supplies the stored SIM number and the
	 * outstanding amount limit preferences.
	 */
	KycService facade;
	/**
	 * Parsed from the "OutstandingAmountLimit" preference; it falls back to 0 when the value is
	 * missing or is not an integer.
	 */
	int outstandingAmountLimit;
	/**
	 * Stored SIM number read from preferences, shown by showSimNumber when the arguments carry no
	 * usable scanned SIM; it must be non-null there because isEmpty is called on it.
	 */
	private String simNumber;
	private FragmentTransaction transaction;
	private LinearLayout simNumberLayout;
	private TextView availabilityText;
	private PlanActivationErrorPromptDialog dialog;

	RelativeLayout otpPanel;
	RelativeLayout receiptPanel;
	private RelativeLayout userIdPanel;

	private TextView resendOtpText;
	private EditText receiptNoEdit;
	private EditText userIdEdit;
	EditText phoneEdit;
	EditText simEdit;
	EditText otpEdit;
	EditText oldSimEdit;

	/**
	 * Digits-only numbers written by validateInputs and read by openAuthentication; the early
	 * success return taken when the SIM layout is hidden does not update them.
	 */
	String mobileNo = "";
	String simNo = "";
	String oldSimNo = "";

	/**
	 * Back stack name for the transaction that replaces this fragment, so Back returns here and
	 * onResume sets the step indicator back to 1.
	 */
	private String backStackTag = "POSTTOPRE";
	private boolean pending = false;
	String serviceCode = "";
	/**
	 * Quoted in the text of showPaymentReminder; this class only reads it.
	 */
	String amountDue = "";
	/**
	 * Passed to session.setImsiNo in openAuthentication; this class only reads it.
	 */
	String planId = "";
	String customerName = "";
	String customerAddress = "";
	String customerType = "";
	AadhaarSession session;
	private AnalyticsTracker helper;
	private Context context;
	private BannerOfferStore manager;
	Button nextButton;
	/**
	 * Guards onClick so only one OTP task starts at a time. It is set before validation and
	 * cleared here only when validation fails, so whatever finishes a started task has to clear it
	 * before the buttons respond again.
	 */
	boolean requestInProgress = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Fabric.with(getActivity(), new Crashlytics());
		rootView = inflater.inflate(R.layout.lay_fragment_post_to_pre_act_plan, container, false);
		// context has to be set before initServices, which passes it to
		// AnalyticsTracker.getInstance; bindViews must also run before applyFont, which sets
		// typefaces on the views bindViews finds.
		context = getActivity();
		manager = new BannerOfferStore(getActivity());
		initServices();
		bindViews();
		applyFont();
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
	}

	private void initServices()
	{
		if (facade == null)
		{
			// The lookup runs only while the field is null, so a recreated view reuses the facade
			// this instance already holds.
			facade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_POST_TO_PRE_ACTIVATION_FACDE");
		}
		simNumber = facade.getPreference("simNumber");
		String limit = facade.getPreference("OutstandingAmountLimit");
		// A missing preference also lands in the catch, because Integer.parseInt(null) throws
		// NumberFormatException, so the limit becomes 0.
		try
		{
			outstandingAmountLimit = Integer.parseInt(limit);
		}
		catch (NumberFormatException e)
		{
			AppLogger.errorWithThrowable(e);
			outstandingAmountLimit = 0;
		}
		// Shares the app-wide session object from AppState; openAuthentication later writes the
		// collected numbers into it.
		session = AppState.settingsRepo;
		helper = AnalyticsTracker.getInstance(context);
	}

	private void bindViews()
	{
		userIdEdit = (EditText) rootView.findViewById(R.id.et_user_id);
		phoneEdit = (EditText) rootView.findViewById(R.id.et_enter_phone);
		phoneEdit.setOnEditorActionListener(this);
		phoneEdit.setCursorVisible(true);
		simEdit = (EditText) rootView.findViewById(R.id.et_enter_sim);
		simEdit.setOnEditorActionListener(this);
		oldSimEdit = (EditText) rootView.findViewById(R.id.et_old_enter_sim);
		oldSimEdit.setOnEditorActionListener(this);
		otpEdit = (EditText) rootView.findViewById(R.id.et_enter_otp);
		resendOtpText = (TextView) rootView.findViewById(R.id.tv_resend_otp); 
		resendOtpText.setOnClickListener(this);
		RelativeLayout scanSimNumberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_scan_sim);
		RelativeLayout scanPhoneNumberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_scan_phone);
		RelativeLayout scanOldSimNumberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_scan_old_sim);
		otpPanel = (RelativeLayout) rootView.findViewById(R.id.rl_otp_panel);
		userIdPanel = (RelativeLayout) rootView.findViewById(R.id.rlUser_id);
		receiptPanel = (RelativeLayout) rootView.findViewById(R.id.rl_recept_main_panel);
		simNumberLayout = (LinearLayout) rootView.findViewById(R.id.ll_sim_no);
		scanSimNumberLayout.setOnClickListener(this);
		scanPhoneNumberLayout.setOnClickListener(this);
		scanOldSimNumberLayout.setOnClickListener(this);
		phoneEdit.setOnFocusChangeListener(this);
		simEdit.setOnFocusChangeListener(this);
		oldSimEdit.setOnFocusChangeListener(this);
		otpEdit.setOnFocusChangeListener(this);
		receiptNoEdit = (EditText) rootView.findViewById(R.id.et_recept_no);
		receiptNoEdit.setOnFocusChangeListener(this);
		availabilityText = (TextView) rootView.findViewById(R.id.tv_check_availability);
		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		// getArguments must return a bundle here. Scanned values passed under SCANED_MOBILENO and
		// SCANED_SIMNO take priority over stored data.
		Bundle bundle = getArguments();
		String sanedMobileNo = bundle.getString("SCANED_MOBILENO");
		String sanedSimNo = bundle.getString("SCANED_SIMNO");
		// Only a 10-character scanned mobile is shown, split into five digits, a tab-dash-tab
		// separator and five digits; for example, 1234567890 becomes "12345\t-\t67890" (13
		// characters).
		if (sanedMobileNo != null && !sanedMobileNo.equals("") && sanedMobileNo.toString().length() == 10)
		{
			sanedMobileNo = sanedMobileNo.substring(0, 5) +"\t-\t" + sanedMobileNo.substring(5, 10);
			phoneEdit.setText(sanedMobileNo);	
		}
		
		// Show the scanned SIM number if one was passed in, otherwise the stored one.
		if (sanedSimNo != null && !sanedSimNo.equals("") && sanedSimNo.toString().length() > 10)
		{
			// A 19- or 20-character SIM is split into groups of five with the same separator, so
			// the last group has four or five digits; lengths from 11 to 18 are shown unchanged.
			if (sanedSimNo.length() == 19)
				sanedSimNo = sanedSimNo.substring(0, 5) + "\t-\t" + sanedSimNo.substring(5, 10) + "\t-\t"
						+ sanedSimNo.substring(10, 15) + "\t-\t" + sanedSimNo.substring(15, 19);

			else if (sanedSimNo.length() == 20)
				sanedSimNo = sanedSimNo.substring(0, 5) + "\t-\t" + sanedSimNo.substring(5, 10) + "\t-\t"
						+ sanedSimNo.substring(10, 15) + "\t-\t" + sanedSimNo.substring(15, 20);
			simEdit.setText(sanedSimNo);
		}

		else
		{
			showSimNumber();
		}

		// The watchers are attached after the setText calls above, so the prefilled text is
		// already in place before they start watching.
		phoneEdit.addTextChangedListener(new DateTextWatcher(phoneEdit));
		simEdit.addTextChangedListener(new DateTextWatcher(simEdit));
		oldSimEdit.addTextChangedListener(new DateTextWatcher(oldSimEdit));

		// Runs last so the user id field reflects any id saved by an earlier successful
		// validation.
		restoreUserId();
	}
	
	/**
	 * Prefers the id saved under postToPreUserId by validateInputs, then falls back to the general
	 * userId. When either exists the field is locked and its panel hidden; otherwise the field is
	 * cleared, enabled and shown.
	 */
	private void restoreUserId() {
		String userId = SecurePreferenceHelper.getSecureString(getActivity(), "postToPreUserId");
		if(userId != null && !userId.isEmpty()){
			userIdEdit.setText(userId);
			userIdEdit.setEnabled(false);
			userIdPanel.setVisibility(View.GONE);
		}
		else{
			userId = SecurePreferenceHelper.getSecureString(getActivity(), "userId");
			if(userId != null && !userId.isEmpty()){
				userIdEdit.setText(userId);
				userIdEdit.setEnabled(false);
				userIdPanel.setVisibility(View.GONE);
			}
			else{
				userIdEdit.setText("");
				userIdEdit.setEnabled(true);
				userIdPanel.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showSimNumber()
	{
		// An empty stored number, or one longer than 20 characters, leaves the field blank.
		if(simNumber.isEmpty() || simNumber.length() > 20)
		{
			simEdit.setText("");
		}
		else
		{
			// Split the digits into groups of five separated by " - "
			StringBuilder stringBuilder = new StringBuilder(simNumber.replaceAll(".{5}(?!$)", "$0 - "));
			// The regex inserts " - " after every five characters that are not at the end, so
			// 1234567890123456789 (19 digits) gives "12345 - 67890 - 12345 - 6789". At length 5,
			// 10 or 15 the last group is also full, so a trailing separator is added: 10 digits
			// give "12345 - 67890 - ".
			if(simNumber.length() % 5 == 0 && simNumber.length() < 16)
			{
				stringBuilder.append(" - ");
			}
			simEdit.setText(stringBuilder);
		}
	}

	private void applyFont()
	{
		// The same regular face is applied to the three number fields and the Next button; the
		// user id, OTP and receipt fields keep their default face.
		Typeface light = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		phoneEdit.setTypeface(light);
		simEdit.setTypeface(light);
		oldSimEdit.setTypeface(light);
		nextButton.setTypeface(light);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Only successful scans are handled; a cancelled scan leaves the fields as they were.
		if (resultCode == Activity.RESULT_OK)
		{
			// Request codes 0, 1 and 2 come from scanMobileNumber, scanSimNumber and
			// scanOldSimNumber, so the code tells which field the scan was for.
			String contentMobile = intent.getStringExtra("SCAN_RESULT");
			if (requestCode == 0)
			{
				// A result longer than 10 characters is taken as a combined mobile-plus-SIM code,
				// for example 10 mobile digits followed by 19 SIM digits (29 characters), and is
				// passed to handleScannedText.
				if (contentMobile.length() > 10)
				{
					handleScannedText(contentMobile, "mobile");
				}
				else if (contentMobile != null && !contentMobile.isEmpty()
						&& AadhaarValidator.isValidMobileNumber(contentMobile))
				{
					// On success the scanned text itself is passed as the type argument, so
					// ScanResultHandler receives the number rather than a field name.
					showDialog("Mobile Number Scan Successful", false, contentMobile);
				}
				else
				{
					showDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "mobile");
				}
			}
			else if (requestCode == 1)
			{
				// The SIM branches treat anything longer than 20 characters as a combined code. On
				// failure the type passed is "mobile", "sim" or "old_sim", which names the field
				// the scan belonged to.
				if (contentMobile.length() > 20)
				{
					handleScannedText(contentMobile, "sim");
				}
				else if (contentMobile != null && !contentMobile.isEmpty()
						&& AadhaarValidator.isValidSimNumber(contentMobile))
				{
					showDialog("SIM Number Scan Successful", false, contentMobile);
				}
				else
				{
					showDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "sim");
				}
			}
			else if (requestCode == 2)
			{
				if (contentMobile.length() > 20)
				{
					handleScannedText(contentMobile, "old_sim");
				}
				else if (contentMobile != null && !contentMobile.isEmpty()
						&& AadhaarValidator.isValidSimNumber(contentMobile))
				{
					showDialog("Old SIM Number Scan Successful", false, contentMobile);
				}
				else
				{
					showDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "old_sim");
				}
			}
		}
	}
	
	/**
	 * Splits a combined code into its first 10 characters as the mobile number and the rest as the
	 * SIM number. Both parts must validate, or the retry message is shown with the given type.
	 * Callers pass more than 10 characters, so substring(0, 10) stays in range.
	 */
	public void handleScannedText(String contentMobile , String type)
	{
		int length = contentMobile.length();
		if (contentMobile != null && !contentMobile.isEmpty())
		{
			String mobile = contentMobile.substring(0, 10);
			String sim = contentMobile.substring(10, length);
			if (AadhaarValidator.isValidMobileNumber(mobile) && AadhaarValidator.isValidSimNumber(sim))
			{
				showDialog("Mobile Number and Sim Number Scan Successful", false, contentMobile);
			}
			else
			{
				showDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, type);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_resend_otp:
			// A resend is not started while another request is in flight.
			if(!requestInProgress){
				requestInProgress = true;
				OtpResendTask resendTask = new OtpResendTask(PostToPreFragment.this,  getActivity(), true);
				resendTask.execute();
			}
			break;
		case R.id.btn_next:
			if(!requestInProgress){
				requestInProgress = true;
				// validateInputs runs first because it can fill mobileNo, simNo and oldSimNo and
				// save the user id. The visibility of the OTP panel then decides between verifying
				// an OTP and requesting one.
				if (validateInputs()) {
					if(otpPanel.getVisibility() == View.VISIBLE){
						if(validateOtp()){
							OtpVerifyTask task = new OtpVerifyTask(PostToPreFragment.this,  getActivity(), true);
							task.execute();
						}
						else
							requestInProgress = false;
					}
					else{
						// When validation passed through the branch that saves the user id, this
						// is the id just entered. On the early return for a hidden SIM layout, it
						// is whatever was stored before.
						String userId = SecurePreferenceHelper.getSecureString(getActivity(), "postToPreUserId");
						OtpRequestTask task = new OtpRequestTask(PostToPreFragment.this,  getActivity(), true, userId);
						task.execute();
					}					
				}
				else
					requestInProgress = false;
			}
			break;
		case R.id.rl_scan_phone:
			scanMobileNumber();
			break;
		case R.id.rl_scan_sim:
			scanSimNumber();
			break;
		case R.id.rl_scan_old_sim:
			scanOldSimNumber();
			break;
		default:
			break;
		}
	}

	/**
	 * Length is the only rule checked. An empty entry and an entry with fewer than 4 characters
	 * after trimming each show their own toast and return false.
	 */
	private boolean validateOtp() {
		if (TextUtils.isEmpty(otpEdit.getText().toString())) {
			Toast.makeText(context, "Please enter OTP",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.getTrimmedLength(otpEdit.getText().toString()) < 4) {
			Toast.makeText(context, "Please enter valid OTP",
					Toast.LENGTH_SHORT).show();
		}
		else
			return true;
		return false;
	}

	final void scanMobileNumber()
	{
		// The SCAN extra asks the scanner for a mobile number only, and request code 0 routes the
		// result to the mobile branch of onActivityResult.
		Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
		intent.putExtra("SCAN_MODE", "SCAN_MODE");
		intent.putExtra("SCAN", "ONLYMOBILENO");
		startActivityForResult(intent, 0);
	}

	/**
	 * scanSimNumber and scanOldSimNumber send identical extras, so request codes 1 and 2 are all
	 * that separate the new and old SIM results.
	 */
	final void scanSimNumber()
	{
		Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
		intent.putExtra("SCAN_MODE", "SCAN_MODE");
		intent.putExtra("SCAN", "SIMNO");
		startActivityForResult(intent, 1);
	}

	final void scanOldSimNumber()
	{
		Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
		intent.putExtra("SCAN_MODE", "SCAN_MODE");
		intent.putExtra("SCAN", "SIMNO");
		startActivityForResult(intent, 2);
	}

	/**
	 * Checks fields in a fixed order; the first failure shows a toast, plus a guide dialog for
	 * that field where one exists, and returns false. The mobile number comes first, and a hidden
	 * SIM layout ends validation there with success. Otherwise the old SIM is checked before the
	 * new SIM, then the user id, then the receipt number while its panel is visible.
	 */
	private boolean validateInputs() {
		String phoneNumber = phoneEdit.getText().toString().trim();
		String simNumber = simEdit.getText().toString().trim();
		String oldSimNumber = oldSimEdit.getText().toString().trim();
		if (phoneNumber.isEmpty()) {
			showGuideDialog("mobile");
			Toast.makeText(
					getActivity(),
					getResources().getString(R.string.pls_enter_mob_no),
					Toast.LENGTH_SHORT).show();
		} else if (!isValidMobileNumber(phoneNumber)) {
			showGuideDialog("mobile");
			Toast.makeText(getActivity(),
					getResources().getString(R.string.pls_enter_valid_mob_no),
					Toast.LENGTH_SHORT).show();
		} else if (simNumberLayout.getVisibility() == View.GONE) {
			// This success path neither fills mobileNo, simNo and oldSimNo nor saves the user id.
			return true;
		} else if (simNumberLayout.getVisibility() == View.VISIBLE
				&& oldSimNumber.isEmpty()) {
			showGuideDialog("sim");
			Toast.makeText(getActivity(),
					getResources().getString(R.string.pls_enter_old_sim_no),
					Toast.LENGTH_SHORT).show();
		} else if (!isValidSimNumber(oldSimNumber)) {
			showGuideDialog("sim");
			Toast.makeText(getActivity(),
					getResources().getString(R.string.pls_enter_valid_sim_no),
					Toast.LENGTH_SHORT).show();
		} else if (simNumberLayout.getVisibility() == View.VISIBLE
				&& simNumber.isEmpty()) {
			showGuideDialog("sim_other");
			Toast.makeText(getActivity(),
					getResources().getString(R.string.pls_enter_sim_no),
					Toast.LENGTH_SHORT).show();
		} else if (!isValidSimNumber(simNumber)) {
			showGuideDialog("sim_other");
			Toast.makeText(getActivity(),
					getResources().getString(R.string.pls_enter_valid_sim_no),
					Toast.LENGTH_SHORT).show();
		}
		else if(TextUtils.isEmpty(userIdEdit.getText())){
			Toast.makeText(getActivity(),
					getResources().getString(R.string.plz_enter_user_id),
					Toast.LENGTH_SHORT).show();
		}
		else if (receiptPanel.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(receiptNoEdit.getText().toString())) {
			showGuideDialog("receipt");
			Toast.makeText(getActivity(),
					getResources().getString(R.string.pls_enter_receipt_no),
					Toast.LENGTH_SHORT).show();
		}
		else if (simNumberLayout.getVisibility() == View.VISIBLE) {
			// The stored numbers are normalized here, so "12345\t-\t67890" becomes "1234567890".
			// The trimmed user id is saved under postToPreUserId, where restoreUserId and onClick
			// read it.
			mobileNo = normalizeNumber(phoneNumber);
			simNo = normalizeNumber(simNumber);
			oldSimNo = normalizeNumber(oldSimNumber);
			SecurePreferenceHelper.saveSecureString(getActivity(), "postToPreUserId", userIdEdit.getText().toString().trim());
			return true;
		} else {
			showGuideDialog("sim");
			Toast.makeText(getActivity(),
					getResources().getString(R.string.pls_enter_valid_sim_no),
					Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * Normalizes first, so a field showing "12345 - 67890 - 12345 - 6789" counts as 19 digits and
	 * passes; null returns false.
	 */
	private boolean isValidSimNumber(String number) {
		if (number != null) {
			number = normalizeNumber(number);
			if (matchesDigits(number, 19) || matchesDigits(number, 20)) { // between
																			// 19
																			// to
																			// 20
				return true;
			}
		}
		return false;
	}

	/**
	 * Same approach, requiring exactly 10 digits: "12345\t-\t67890" passes.
	 */
	private boolean isValidMobileNumber(String number) {
		if (number != null) {
			number = normalizeNumber(number);
			if (matchesDigits(number, 10)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a pattern such as \d{19} from the count; matches() must cover the whole string, so
	 * the text must be exactly that many digits and nothing else.
	 */
	private boolean matchesDigits(String number, int numberOfDigits) {
		if (number == null || numberOfDigits == 0) {
			return false;
		}
		number = number.trim().replace(" ", "").replace("-", "");
		return number.matches("\\d{" + numberOfDigits + "}");
	}

	/**
	 * Strips spaces, hyphens and tabs, which covers both the scan formatting ("\t-\t") and the
	 * stored-number formatting (" - "). Callers pass non-null text.
	 */
	private String normalizeNumber(String number) {
		return number.replace(" ", "").replace("-", "").replaceAll("[\\t]+", "");
	}

	/**
	 * No dialog is shown once the host activity is finishing. The field name selects the guide
	 * that PlanActivationErrorPromptDialog shows, and each call replaces the reference held in the
	 * dialog field.
	 */
	private void showGuideDialog(String fieldName) {
		if (this != null) {
			if (!getActivity().isFinishing()) {
				dialog = new PlanActivationErrorPromptDialog(getActivity(), fieldName);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}
	}

	/**
	 * Relies on validateInputs having filled mobileNo, simNo and oldSimNo; an empty receipt field
	 * becomes "". When the shared session exists, it receives the bean's request data and the
	 * numbers, with planId going to setImsiNo.
	 */
	final void openAuthentication()
	{
		VerificationSession bean = new CustomerDetailsImpl();
		
		bean.setMobileNumber(mobileNo);
		bean.setSimNumber(simNo);
		bean.setOldSimNumber(oldSimNo);
		bean.setReceiptId(TextUtils.isEmpty(receiptNoEdit.getText().toString()) ? "" : receiptNoEdit.getText().toString());

		if (session != null)
		{
			session.setRequestData(bean.getRequest());
			session.setMobileNumber(mobileNo);
			session.setSimNumber(simNo);
			session.setOldSimNumber(oldSimNo);
			session.setImsiNo(planId);
		}
		((MainPostToPreActivity) getActivity()).showStepIndicator(2);
		// After the step indicator moves to 2, RetailerVerificationFragment replaces this fragment
		// in the main container. Adding the transaction to the back stack under backStackTag lets
		// Back return to this form.
		transaction = getFragmentManager().beginTransaction();
		RetailerVerificationFragment fragment = new RetailerVerificationFragment();
		getActivity().setTitle("Retailer Authentication");
		transaction.replace(R.id.framelayout_main_container, fragment).addToBackStack(backStackTag);
		transaction.commit();
	}

	/**
	 * Every message gets a single OK button whose handler is a ScanResultHandler built with the
	 * message, the type and the success flag.
	 */
	final void showDialog(String message, Boolean val, String type)
	{
		DialogButton[] buttons =
		{ DialogButton.OK };
		ScanResultHandler buttonHandler = new ScanResultHandler(this, message, type, val);
		CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message, buttonHandler, buttons);
		dialog.show();
	}

	/**
	 * Shown only while the receipt panel is visible; the text includes amountDue, so a due of 500
	 * reads "Rs.500".
	 */
	final void showPaymentReminder()
	{
		if (receiptPanel.getVisibility() == View.VISIBLE)
		{
			showDialog("Please make a payment for Rs." + amountDue + ", if payment already done enter receipt number.", false, "");
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// One grey drawable with a 2-pixel stroke is built for each focus event. The phone, SIM
		// and old SIM panels each get it, plus 2-pixel padding, while their field has focus, and
		// plain grey with no padding otherwise, so one event also resets the other panels.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_grey));
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		if (v.getId() == R.id.et_enter_phone && hasFocus == true)
		{
			((RelativeLayout) rootView.findViewById(R.id.rl_phone_main_panel)).setBackgroundDrawable(gd);
			((RelativeLayout) rootView.findViewById(R.id.rl_phone_main_panel)).setPadding(2, 2, 2, 2);
		}
		else
		{
			((RelativeLayout) rootView.findViewById(R.id.rl_phone_main_panel)).setBackgroundResource(R.color.aadhar_grey);
			((RelativeLayout) rootView.findViewById(R.id.rl_phone_main_panel)).setPadding(0, 0, 0, 0);
		}
		if (v.getId() == R.id.et_enter_sim && hasFocus == true)
		{
			((RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel)).setBackgroundDrawable(gd);
			((RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel)).setPadding(2, 2, 2, 2);
		}
		else
		{
			((RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel)).setBackgroundResource(R.color.aadhar_grey);
			((RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel)).setPadding(0, 0, 0, 0);
		}
		if (v.getId() == R.id.et_old_enter_sim && hasFocus == true)
		{
			((RelativeLayout) rootView.findViewById(R.id.rl_old_sim_main_panel)).setBackgroundDrawable(gd);
			((RelativeLayout) rootView.findViewById(R.id.rl_old_sim_main_panel)).setPadding(2, 2, 2, 2);
		}
		else
		{
			((RelativeLayout) rootView.findViewById(R.id.rl_old_sim_main_panel)).setBackgroundResource(R.color.aadhar_grey);
			((RelativeLayout) rootView.findViewById(R.id.rl_old_sim_main_panel)).setPadding(0, 0, 0, 0);
		}
		if (v.getId() == R.id.et_enter_otp && hasFocus == true)
		{
			((RelativeLayout) rootView.findViewById(R.id.rl_old_sim_main_panel)).setBackgroundDrawable(gd);
			((RelativeLayout) rootView.findViewById(R.id.rl_old_sim_main_panel)).setPadding(2, 2, 2, 2);
		}
		else
		{
			((RelativeLayout) rootView.findViewById(R.id.rl_old_sim_main_panel)).setBackgroundResource(R.color.aadhar_grey);
			((RelativeLayout) rootView.findViewById(R.id.rl_old_sim_main_panel)).setPadding(0, 0, 0, 0);
		}
		if (v.getId() == R.id.et_recept_no && hasFocus == true)
		{
			((RelativeLayout) rootView.findViewById(R.id.rl_old_sim_main_panel)).setBackgroundDrawable(gd);
			((RelativeLayout) rootView.findViewById(R.id.rl_old_sim_main_panel)).setPadding(2, 2, 2, 2);
		}
		else
		{
			((RelativeLayout) rootView.findViewById(R.id.rl_old_sim_main_panel)).setBackgroundResource(R.color.aadhar_grey);
			((RelativeLayout) rootView.findViewById(R.id.rl_old_sim_main_panel)).setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// On DONE the SIM panel goes back to plain grey. The Next button gets the submit colour
		// only when the trimmed texts are 13 and 28 characters long, the lengths the bindViews
		// formatting gives a 10-digit mobile (10 + 3) and a 19-digit SIM (19 + 3 × 3).
		GradientDrawable gd = new GradientDrawable();
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			((RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel)).setBackgroundResource(R.color.aadhar_grey);
			gd.setColor(getResources().getColor(R.color.submit_btn_color));
			gd.setStroke(2, getResources().getColor(R.color.button_stroke));
			String phoneNumber = phoneEdit.getText().toString().trim();
			String simNumber = simEdit.getText().toString().trim();
			if (phoneNumber.length() == 13 && simNumber.length() == 28)
			{
				nextButton.setBackgroundDrawable(gd);
				((RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel)).setPadding(0, 0, 0, 0);
			}
		}
		// On NEXT the SIM field takes focus. On this path gd has no colour or stroke, because
		// those are set only under DONE.
		if (actionId == EditorInfo.IME_ACTION_NEXT)
		{
			simEdit.performClick();
			simEdit.requestFocus();
			simEdit.setFocusable(true);
			simEdit.setCursorVisible(true);
			simEdit.setBackgroundDrawable(gd);
		}
		// Returning false leaves the editor's default action handling in place.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}

	@Override
	public void onResume()
	{
		// Casts the host to MainPostToPreActivity, so this fragment requires that activity; step 1
		// is shown again on returning from the retailer step.
		super.onResume();
		((MainPostToPreActivity) getActivity()).showStepIndicator(1);
	}

	 /**
	  * Loads json into the SharedCacheStore singleton before reading description and upgrade from
	  * it. A message containing the new-version text shows the major upgrade dialog when upgrade
	  * is "major" and the minor one when it is "minor". Any other message goes to showDialog with
	  * the response's success flag and an empty type.
	  */
	 void handleResponse(String json, Response response)
	{
		SharedCacheStore sharedCache = SharedCacheStore.getInstance();
		sharedCache.load(json);
		
		String description = sharedCache.getString("description");
		if(response.getMessage().contains("There is a new version available."))
        {
	        String upgrade = sharedCache.getString("upgrade");
            if(upgrade.equals("major")){
            	UpgradeManager.showDialogWithTitle(getActivity(), json, response.getMessage(), description);
            }
            if(upgrade.equals("minor")){
            	UpgradeManager upgradeManager = new UpgradeManager();
            	upgradeManager.showUpgradeDialog(getActivity(), json, response.getMessage());
            }
        }
		else if (response.getMessage().equals(getActivity().getResources().getString(R.string.plan_selection_is_mandatory)))
		{
			this.showDialog(response.getMessage(), response.isSuccess(), "");
		}
		else
		{
			this.showDialog(response.getMessage(), response.isSuccess(), "");
		}
	}
	
}
