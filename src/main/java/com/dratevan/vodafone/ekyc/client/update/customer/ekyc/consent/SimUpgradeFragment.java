/*
 * Runs the SIM-entry step of a 4G upgrade. It reads the current customer task, shows earning and
 * benefit cards for the flow, and takes a SIM number typed in or scanned. A scan goes from
 * launchSimScan through onActivityResult to a confirm dialog, whose ScanDialogCallback writes the
 * formatted number into simNumberField. Next turns that text back into bare digits in simNumber,
 * stores the submit fields and starts UpgradeCheckTask. The submitting flag blocks a second start
 * while one is pending. submitSimUpgrade, retrySubmit, showRetryDialog and navigateToHome have no
 * callers in this class.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.DateTextWatcher;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

public class SimUpgradeFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener,
		View.OnTouchListener, TextView.OnEditorActionListener {

	private static final String TAG = SimUpgradeFragment.class.getSimpleName();
	private Context context;
	private View rootView;
	private RelativeLayout scanSimLayout, benefitPanel, benefitPanelTwo, simMainPanel;
	private EditText mobileNumberField;
	/**
	 * Package-visible because ScanDialogCallback writes the formatted scan result here.
	 */
	EditText simNumberField;
	private Button nextButton;
	CustomerData customerData;
	/**
	 * Digits-only SIM number that validateSimNumber builds and submitSimUpgrade saves to secure
	 * preferences.
	 */
	String simNumber = "";
	EkycService ekycService = null;

	/**
	 * Filled from customerData by loadData. They stay empty when there is no task, and
	 * setupBenefitPanels puts them into the card text.
	 */
	private String validity = "";
	private String fourGCommission = "";
	private String baseCommission = "";
	private String dataAmount = "";

	/**
	 * Set by captureSubmitData right before UpgradeCheckTask is started.
	 */
	String customerMobile = "";
	String circleCode = "";
	String retailerCode = "";
	String retailerEtopNo = "";
	/**
	 * Set on the first Next tap so further taps do nothing. This class clears it only when
	 * validation fails.
	 */
	boolean submitting = false;
	/**
	 * retrySubmit compares it with 3. It is not incremented anywhere in this class.
	 */
	int retryCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_simex_four_g_upgrade, container, false);
		context = getActivity();
		// loadData must run first, because bindViews and setupBenefitPanels read customerData and
		// the commission strings it fills.
		loadData();
		bindViews();
		setupBenefitPanels();
		setupInitialState();
		return rootView;
	}

	private void setupInitialState() {
	}

	private void bindViews() {
		mobileNumberField = (EditText) rootView.findViewById(R.id.et_enter_mob_number);
		simNumberField = (EditText) rootView.findViewById(R.id.et_enter_sim);
		simNumberField.setOnEditorActionListener(this);
		scanSimLayout = (RelativeLayout) rootView.findViewById(R.id.rl_scan_sim);
		scanSimLayout.setOnClickListener(this);
		simNumberField.setOnFocusChangeListener(this);
		simMainPanel = (RelativeLayout) rootView.findViewById(R.id.rl_sim_main_panel);
		benefitPanel = (RelativeLayout) rootView.findViewById(R.id.rl_benefit_panel);
		benefitPanelTwo = (RelativeLayout) rootView.findViewById(R.id.rl_benefit_panel_two);
		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		simNumberField.addTextChangedListener(new DateTextWatcher(simNumberField));
		// The mobile number is prefilled only when a customer task exists; otherwise the field
		// keeps its layout default.
		if (customerData != null)
			mobileNumberField.setText(customerData.getMobileNumber());
	}

	/**
	 * Inflates two cards from the same layout. The first shows retailer earnings and the second
	 * shows the customer's data amount and validity. Only baseVerification with Only4G, and
	 * simEx4GUpgrade with BOTH or Only4G, fill and show them. Every other flow and sub-type pair
	 * leaves both panels as the layout defines them.
	 */
	private void setupBenefitPanels() {

		String flow = customerData.getFlowType();
		String commissionFlow = customerData.getFlowSubType();

		// Inflated with no parent so that addView can attach them to the panels further down.
		View benefitPanelOne = LayoutInflater.from(getActivity()).inflate(R.layout.layout_benefit_panel, null);
		View benefitPaneltwo = LayoutInflater.from(getActivity()).inflate(R.layout.layout_benefit_panel, null);

		if (flow != null && !flow.isEmpty()) {
			if (flow.equalsIgnoreCase("baseVerification")) {
				if (commissionFlow.equalsIgnoreCase("BOTH")) {

				} else if (commissionFlow.equalsIgnoreCase("Only4G")) {
					// The first-line row holds the base commission, so for Only4G it is hidden and
					// only the 4G commission line shows.
					clearBenefitPanels();
					SpannableString spannable = new SpannableString(getActivity().getResources().getString(
							R.string.retailer_earnings));
					((TextView) benefitPanelOne.findViewById(R.id.tv_title)).setVisibility(View.GONE);
					((TextView) benefitPanelOne.findViewById(R.id.tv_retailer_earning)).setVisibility(View.VISIBLE);
					((TextView) benefitPanelOne.findViewById(R.id.tv_retailer_earning)).setText(spannable);

					((RelativeLayout) benefitPanelOne.findViewById(R.id.rl_first_line)).setVisibility(View.GONE);

					((RelativeLayout) benefitPanelOne.findViewById(R.id.rl_second_line)).setVisibility(View.VISIBLE);
					((TextView) benefitPanelOne.findViewById(R.id.tv_second_line_txt)).setText(getActivity()
							.getResources().getString(R.string.sim_upgrade_4g_commission));
					((TextView) benefitPanelOne.findViewById(R.id.tv_second_line_data)).setText(" "
							+ getActivity().getResources().getString(R.string.rs_indian_symbol) + " " + fourGCommission);

					((ImageView) benefitPanelOne.findViewById(R.id.img_banner)).setImageDrawable(getResources()
							.getDrawable(R.drawable.icon_4g));

					((TextView) benefitPaneltwo.findViewById(R.id.tv_title)).setVisibility(View.GONE);
					((TextView) benefitPaneltwo.findViewById(R.id.tv_retailer_earning)).setVisibility(View.GONE);

					((RelativeLayout) benefitPaneltwo.findViewById(R.id.rl_first_line)).setVisibility(View.VISIBLE);
					SpannableStringBuilder value = new SpannableStringBuilder();
					// For dataAmount "2GB" this gives "Customer gets <2GB> data,". The span from 0
					// to temp.length() colours only "<2GB> ", six characters.
					SpannableString temp = new SpannableString("<" + dataAmount + "> ");
					temp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.faint_txt_black)), 0,
							temp.length(), 0);
					value.append("Customer gets ");
					value.append(temp);
					value.append("data,");
					((TextView) benefitPaneltwo.findViewById(R.id.tv_first_line_txt)).setText(value,
							TextView.BufferType.SPANNABLE);
					((TextView) benefitPaneltwo.findViewById(R.id.tv_first_line_data)).setVisibility(View.GONE);
					((RelativeLayout) benefitPaneltwo.findViewById(R.id.rl_second_line)).setVisibility(View.VISIBLE);
					SpannableStringBuilder dataValidity = new SpannableStringBuilder();
					// For validity "28 days" this shows "Validity: <28 days> ", with the
					// angle-bracketed part coloured faint.
					SpannableString validityText = new SpannableString("<" + validity + "> ");
					validityText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.faint_txt_black)), 0,
							validityText.length(), 0);
					dataValidity.append("Validity: ");
					dataValidity.append(validityText);
					((TextView) benefitPaneltwo.findViewById(R.id.tv_second_line_txt)).setText(dataValidity,
							TextView.BufferType.SPANNABLE);
					((TextView) benefitPaneltwo.findViewById(R.id.tv_second_line_data)).setVisibility(View.GONE);
					((ImageView) benefitPaneltwo.findViewById(R.id.img_banner)).setImageDrawable(getResources()
							.getDrawable(R.drawable.mobile));
					((CheckBox) benefitPaneltwo.findViewById(R.id.rb_channel)).setVisibility(View.GONE);

					// addView appends each time it runs, so the cards appear once per creation of
					// the view.
					benefitPanel.addView(benefitPanelOne);
					benefitPanelTwo.addView(benefitPaneltwo);
					benefitPanel.setVisibility(View.VISIBLE);
					benefitPanelTwo.setVisibility(View.VISIBLE);

				} else if (commissionFlow.equalsIgnoreCase("OnlyBase")) {

				}
			} else if (flow.equalsIgnoreCase("simEx4GUpgrade")) {
				if (commissionFlow.equalsIgnoreCase("BOTH")) {

					// BOTH shows the base-verification commission on the first line and the 4G
					// commission on the second, each after the rupee sign.
					SpannableString spannable = new SpannableString(getActivity().getResources().getString(
							R.string.retailer_earnings));
					((TextView) benefitPanelOne.findViewById(R.id.tv_title)).setVisibility(View.GONE);
					((TextView) benefitPanelOne.findViewById(R.id.tv_retailer_earning)).setVisibility(View.VISIBLE);
					((TextView) benefitPanelOne.findViewById(R.id.tv_retailer_earning)).setText(spannable);
					((RelativeLayout) benefitPanelOne.findViewById(R.id.rl_first_line)).setVisibility(View.VISIBLE);

					((TextView) benefitPanelOne.findViewById(R.id.tv_first_line_txt)).setText(getActivity()
							.getResources().getString(R.string.base_verification_commission));
					((TextView) benefitPanelOne.findViewById(R.id.tv_first_line_data)).setText(" "
							+ getActivity().getResources().getString(R.string.rs_indian_symbol) + " "+ baseCommission);

					((RelativeLayout) benefitPanelOne.findViewById(R.id.rl_second_line)).setVisibility(View.VISIBLE);
					((TextView) benefitPanelOne.findViewById(R.id.tv_second_line_txt)).setText(getActivity()
							.getResources().getString(R.string.sim_upgrade_4g_commission));
					((TextView) benefitPanelOne.findViewById(R.id.tv_second_line_data)).setText(" "
							+ getActivity().getResources().getString(R.string.rs_indian_symbol) + " " + fourGCommission);

					((ImageView) benefitPanelOne.findViewById(R.id.img_banner)).setImageDrawable(getResources().getDrawable(R.drawable.icon_4g));

					((TextView) benefitPaneltwo.findViewById(R.id.tv_title)).setVisibility(View.GONE);
					((TextView) benefitPaneltwo.findViewById(R.id.tv_retailer_earning)).setVisibility(View.GONE);

					((RelativeLayout) benefitPaneltwo.findViewById(R.id.rl_first_line)).setVisibility(View.VISIBLE);
					SpannableStringBuilder value = new SpannableStringBuilder();
					SpannableString temp = new SpannableString("<" + dataAmount + "> ");
					temp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.faint_txt_black)), 0,
							temp.length(), 0);
					value.append("Customer gets ");
					value.append(temp);
					value.append("data,");
					((TextView) benefitPaneltwo.findViewById(R.id.tv_first_line_txt)).setText(value,
							TextView.BufferType.SPANNABLE);
					((TextView) benefitPaneltwo.findViewById(R.id.tv_first_line_data)).setVisibility(View.GONE);
					((RelativeLayout) benefitPaneltwo.findViewById(R.id.rl_second_line)).setVisibility(View.VISIBLE);
					SpannableStringBuilder dataValidity = new SpannableStringBuilder();
					SpannableString validityText = new SpannableString("<" + validity + " > ");
					validityText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.faint_txt_black)), 0,
							validityText.length(), 0);
					dataValidity.append("Validity: ");
					dataValidity.append(validityText);
					((TextView) benefitPaneltwo.findViewById(R.id.tv_second_line_txt)).setText(dataValidity,
							TextView.BufferType.SPANNABLE);
					((TextView) benefitPaneltwo.findViewById(R.id.tv_second_line_data)).setVisibility(View.GONE);
					((ImageView) benefitPaneltwo.findViewById(R.id.img_banner)).setImageDrawable(getResources()
							.getDrawable(R.drawable.mobile));
					((CheckBox) benefitPaneltwo.findViewById(R.id.rb_channel)).setVisibility(View.GONE);

					benefitPanel.addView(benefitPanelOne);
					benefitPanelTwo.addView(benefitPaneltwo);
					benefitPanel.setVisibility(View.VISIBLE);
					benefitPanelTwo.setVisibility(View.VISIBLE);
				} else if (commissionFlow.equalsIgnoreCase("Only4G")) {

					SpannableString spannable = new SpannableString(getActivity().getResources().getString(
							R.string.retailer_earnings));
					((TextView) benefitPanelOne.findViewById(R.id.tv_title)).setVisibility(View.GONE);
					((TextView) benefitPanelOne.findViewById(R.id.tv_retailer_earning)).setVisibility(View.VISIBLE);
					((TextView) benefitPanelOne.findViewById(R.id.tv_retailer_earning)).setText(spannable);

					((RelativeLayout) benefitPanelOne.findViewById(R.id.rl_first_line)).setVisibility(View.GONE);

					((RelativeLayout) benefitPanelOne.findViewById(R.id.rl_second_line)).setVisibility(View.VISIBLE);
					((TextView) benefitPanelOne.findViewById(R.id.tv_second_line_txt)).setText(getActivity()
							.getResources().getString(R.string.sim_upgrade_4g_commission));
					((TextView) benefitPanelOne.findViewById(R.id.tv_second_line_data)).setText(" "
							+ getActivity().getResources().getString(R.string.rs_indian_symbol) + " " + fourGCommission);

					((ImageView) benefitPanelOne.findViewById(R.id.img_banner)).setImageDrawable(getResources()
							.getDrawable(R.drawable.icon_4g));

					((TextView) benefitPaneltwo.findViewById(R.id.tv_title)).setVisibility(View.GONE);
					((TextView) benefitPaneltwo.findViewById(R.id.tv_retailer_earning)).setVisibility(View.GONE);

					((RelativeLayout) benefitPaneltwo.findViewById(R.id.rl_first_line)).setVisibility(View.VISIBLE);
					SpannableStringBuilder value = new SpannableStringBuilder();
					SpannableString temp = new SpannableString("<" + dataAmount + "> ");
					temp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.faint_txt_black)), 0,
							temp.length(), 0);
					value.append("Customer gets ");
					value.append(temp);
					value.append("data,");
					((TextView) benefitPaneltwo.findViewById(R.id.tv_first_line_txt)).setText(value,
							TextView.BufferType.SPANNABLE);
					((TextView) benefitPaneltwo.findViewById(R.id.tv_first_line_data)).setVisibility(View.GONE);
					((RelativeLayout) benefitPaneltwo.findViewById(R.id.rl_second_line)).setVisibility(View.VISIBLE);
					SpannableStringBuilder dataValidity = new SpannableStringBuilder();
					SpannableString validityText = new SpannableString("<" + validity + " > ");
					validityText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.faint_txt_black)), 0,
							validityText.length(), 0);
					dataValidity.append("Validity: ");
					dataValidity.append(validityText);
					((TextView) benefitPaneltwo.findViewById(R.id.tv_second_line_txt)).setText(dataValidity,
							TextView.BufferType.SPANNABLE);
					((TextView) benefitPaneltwo.findViewById(R.id.tv_second_line_data)).setVisibility(View.GONE);
					((ImageView) benefitPaneltwo.findViewById(R.id.img_banner)).setImageDrawable(getResources()
							.getDrawable(R.drawable.mobile));
					((CheckBox) benefitPaneltwo.findViewById(R.id.rb_channel)).setVisibility(View.GONE);

					benefitPanel.addView(benefitPanelOne);
					benefitPanelTwo.addView(benefitPaneltwo);
					benefitPanel.setVisibility(View.VISIBLE);
					benefitPanelTwo.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void clearBenefitPanels() {
	}

	private void loadData() {
		// The service is looked up only once and then kept across view re-creation.
		if (ekycService == null) {
			ekycService = (EkycService) ServiceLocator.getInstance(getActivity()).getService(
					"SER_UPDATE_CUSTOMER_EKYC_FACDE");
		}
		// The shared current task from AppState; if it is null, the commission, validity and data
		// fields keep their empty defaults.
		customerData = AppState.primaryTask;
		if (customerData != null) {
			baseCommission = customerData.getBaseVerifCommission();
			fourGCommission = customerData.getSimEx4GCommission();
			validity = customerData.getDataValidity();
			dataAmount = customerData.getCustomerBenifit();
		}
	}

	@Override
	public void onClick(View _view) {
		switch (_view.getId()) {
		case R.id.btn_next:
			// Guards against a double tap starting two upgrade checks.
			if (!submitting) {
				submitting = true;
				boolean validated = validateSimNumber();
				if (validated) {
					// The submit fields must be set before the task starts.
					captureSubmitData();
					new UpgradeCheckTask(this, getActivity(), true).execute();
				} else {
					// Released on invalid input so the user can correct the field and tap Next
					// again.
					submitting = false;
				}
			}
			break;
		case R.id.rl_scan_sim:
			launchSimScan();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the external scanner with request code 1, the only code onActivityResult handles.
	 * BOTH sends 7 steps with step 6 marked, and Only4G sends 3 steps with step 2 marked.
	 * OnlyBase, another sub-type or an empty flow sends no step extras.
	 */
	final void launchSimScan() {
		String flow = customerData.getFlowType();
		String commissionFlow = customerData.getFlowSubType();
		Intent simEXIntent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
		simEXIntent.putExtra("SCAN_MODE", "SCAN_MODE");
		simEXIntent.putExtra("SCAN", "SIMNO");
		if (flow != null && !flow.isEmpty()) {
			if (flow.equalsIgnoreCase("baseVerification")) {
				if (commissionFlow.equalsIgnoreCase("BOTH")) {
					AppLogger.info(TAG + " FLOW TYPE IS :2A");
					simEXIntent.putExtra("NO_OF_STEPS", "7");
					simEXIntent.putExtra("STEP_TO_BE_RED", "6");
				} else if (commissionFlow.equalsIgnoreCase("Only4G")) {
					AppLogger.info(TAG + " FLOW TYPE IS :1B");
					simEXIntent.putExtra("NO_OF_STEPS", "3");
					simEXIntent.putExtra("STEP_TO_BE_RED", "2");
				} else if (commissionFlow.equalsIgnoreCase("OnlyBase")) {
				}
			} else if (flow.equalsIgnoreCase("simEx4GUpgrade")) {
				if (commissionFlow.equalsIgnoreCase("BOTH")) {
					AppLogger.info(TAG + " FLOW TYPE IS :1A");
					simEXIntent.putExtra("NO_OF_STEPS", "7");
					simEXIntent.putExtra("STEP_TO_BE_RED", "6");
				} else if (commissionFlow.equalsIgnoreCase("Only4G")) {
					AppLogger.info(TAG + " FLOW TYPE IS :1B");
					simEXIntent.putExtra("NO_OF_STEPS", "3");
					simEXIntent.putExtra("STEP_TO_BE_RED", "2");
				}
			}
		}
		startActivityForResult(simEXIntent, 1);
	}

	/**
	 * Turns the formatted field text back into digits and accepts it by length alone. 28
	 * characters mean 19 digits and 29 mean 20. Empty or other lengths show a toast and return
	 * false.
	 */
	private boolean validateSimNumber() {

		boolean returnValue = false;

		String simNumberText = simNumberField.getText().toString().trim();

		if (simNumberText.isEmpty()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_sim_no), Toast.LENGTH_SHORT)
					.show();
		} else if (simNumberText.length() == 28 || simNumberText.length() == 29) {

			// Join the digit groups, skipping the "\t-\t" separators of the formatted text
			String simPart1 = simNumberText.substring(0, 5);
			// Each "\t-\t" separator is three characters, so every group starts eight characters
			// after the one before it: 0, 8, 16 and 24.
			String simPart2 = simNumberText.substring(8, 13);
			String simPart3 = simNumberText.substring(16, 21);
			String simPart4 = "";
			if (simNumberText.length() == 28) {
				// The last group has four digits for a 19-digit number and five for a 20-digit
				// one.
				simPart4 = simNumberText.substring(24, 28);
			} else if (simNumberText.length() == 29) {
				simPart4 = simNumberText.substring(24, 29);
			}
			simNumber = simPart1 + simPart2 + simPart3 + simPart4;
			returnValue = true;

		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_sim_no), Toast.LENGTH_SHORT)
					.show();
		}

		return returnValue;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed scans are ignored and leave the field unchanged.
		if (resultCode == Activity.RESULT_OK) {
			String result = intent.getStringExtra("SCAN_RESULT");
			if (requestCode == 1) {
				// Results longer than 20 characters carry extra leading text and go to
				// handleScanResult. Shorter ones are checked whole.
				if (result.length() > 20) {
					handleScanResult(result, "sim");
				} else if (result != null && !result.isEmpty() && AadhaarValidator.isValidSimNumber(result)) {
					// The confirm message and the raw result make ScanDialogCallback format the
					// result into the field on OK.
					showScanDialog(getResources().getString(R.string.sim_scan_meassage), false, result);
				} else {
					// The retry message with "sim" makes OK relaunch the scanner.
					showScanDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "sim");
				}
			}
		}

	}

	@Override
	public boolean shouldShowRequestPermissionRationale(String permission) {
		return super.shouldShowRequestPermissionRationale(permission);
	}

	/**
	 * Checks the characters from index 10 to the end; for a 30-character scan that is the last 20.
	 * The dialog gets the full result on success and isType on failure.
	 */
	public void handleScanResult(String result, String isType) {
		int length = result.length();
		if (result != null && !result.isEmpty()) {
			String scannedSimNumber = result.substring(10, length);

			if (AadhaarValidator.isValidSimNumber(scannedSimNumber)) {
				showScanDialog(getResources().getString(R.string.sim_scan_meassage), false, result);
			} else {
				showScanDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, isType);
			}
		}
	}

	/**
	 * The message text is also the key ScanDialogCallback matches on, and isType becomes its
	 * scanResult.
	 */
	final void showScanDialog(String message, Boolean show, String isType) {
		DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
		ScanDialogCallback callback = new ScanDialogCallback(this, message, isType);
		new CustomAlertDialog(getActivity(), "", message, callback, buttons).show();
	}

	/**
	 * The mobile number and retailer code come from the task; the circle code and retailer top-up
	 * number come from secure preferences.
	 */
	private void captureSubmitData() {
		customerMobile = customerData.getMobileNumber();
		circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		retailerEtopNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
		retailerCode = customerData.getRetailerCode();
	}

	/**
	 * Only the first of the two button slots is filled. The go-back-and-cancel message gets BOTH,
	 * and any other message gets OK. Failures while building or showing the dialog are logged, not
	 * thrown.
	 */
	void showErrorDialog(String message, boolean showGoBack) {
		try {
			DialogButton[] buttons = new DialogButton[2];
			if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction)))
				buttons[0] = DialogButton.BOTH;
			else
				buttons[0] = DialogButton.OK;
			EmptyViewCallbacks callback = new EmptyViewCallbacks(this);
			new CustomAlertDialog(getActivity(), "", message, callback, buttons).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Saves the digits under SP_SIMEX_SIM_NUMBER and replaces the main container with
	 * LastTransactionSubmissionFragment on the back stack. It then redraws the step bar. BOTH
	 * draws 8 steps when the Aadhaar status is "Y" and 7 otherwise, and Only4G draws 3. It assumes
	 * the host activity is a MainUCEActivity.
	 */
	final void submitSimUpgrade() {
		SecurePreferenceHelper.saveSecureString(getActivity(), "SP_SIMEX_SIM_NUMBER", simNumber);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		Fragment lastSubmissionFragment = new LastTransactionSubmissionFragment();
		getActivity().setTitle(getResources().getString(R.string.upgrade_4g_title));
		fragmentTransaction.replace(R.id.framelayout_main_container, lastSubmissionFragment).addToBackStack(TAG);
		fragmentTransaction.commit();

		String flow = customerData.getFlowType();
		String commissionFlow = customerData.getFlowSubType();
		String ekycStatus = customerData.getAadhaarStatus();

		if (flow != null && !flow.isEmpty()) {
			if (flow.equalsIgnoreCase("baseVerification")) {
				if (commissionFlow.equalsIgnoreCase("BOTH")) {

					if (ekycStatus != null && !ekycStatus.isEmpty() && ekycStatus.equalsIgnoreCase("Y"))
						((MainUCEActivity) getActivity()).drawSteps(8);
					else
						((MainUCEActivity) getActivity()).drawSteps(7);

				} else if (commissionFlow.equalsIgnoreCase("Only4G")) {
					((MainUCEActivity) getActivity()).drawSteps(3);
				} else if (commissionFlow.equalsIgnoreCase("OnlyBase")) {

				}
			} else if (flow.equalsIgnoreCase("simEx4GUpgrade")) {
				if (commissionFlow.equalsIgnoreCase("BOTH")) {

					if (ekycStatus != null && !ekycStatus.isEmpty() && ekycStatus.equalsIgnoreCase("Y"))
						((MainUCEActivity) getActivity()).drawSteps(8);
					else
						((MainUCEActivity) getActivity()).drawSteps(7);

				} else if (commissionFlow.equalsIgnoreCase("Only4G")) {
					((MainUCEActivity) getActivity()).drawSteps(3);
				} else if (commissionFlow.equalsIgnoreCase("OnlyBase")) {

				}
			}
		}
	}

	final void navigateToHome() {
		// The stored Aadhaar number and SIM number are cleared before leaving for the home screen.
		SecurePreferenceHelper.saveSecureString(getActivity(),
				"subscriberAdharNo", "");
		SecurePreferenceHelper.saveSecureString(getActivity(),
				"SP_SIMEX_SIM_NUMBER", "");
		startActivity(new Intent(getActivity(), HomeScreenActivityNew.class));
	}

	final void retrySubmit() {
		// The check runs again while retryCount is 0 to 3; above 3 the user is sent home.
		if (retryCount <= 3) {
			new UpgradeCheckTask(this, getActivity(), true).execute();
		} else {
			navigateToHome();
		}
	}

	/**
	 * Shows a cancelable dialog whose two buttons read Cancel and Retry. The labels are set after
	 * show(), on the dialog already built. Errors are logged.
	 */
	final void showRetryDialog(String message) {
		try {
			DialogButton[] buttons = new DialogButton[2];
			buttons[0] = DialogButton.BOTH;
			DelegatingViewCallbacks callback = new DelegatingViewCallbacks(this);
			CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "", message, callback, buttons);
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setCancelable(true);
			alertDialog.setButtonLabels("Cancel", "Retry");
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

}
