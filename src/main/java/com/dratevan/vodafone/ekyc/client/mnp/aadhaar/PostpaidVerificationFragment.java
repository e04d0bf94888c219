/*
 * Collects the mobile number, SIM number and UPC code for a number-porting step, along with a
 * donor operator, UPC dates and a signatory-letter photo when configuration enables those
 * sections. onCreateView reads configuration from the service locator and wires the views. Scanner
 * and camera results come back through onActivityResult under request codes 0, 1 and 2 and fill
 * fields or the shared customerData. The Next button runs validateInputs and then
 * goToRetailerStep, which copies the values into customerData and swaps in
 * AgentVerificationFragment on the back stack. onResume restores saved dates, the photo and the
 * spinner choice when the user comes back.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.imageprocesssing.ImageActivity;
import com.dratevan.camera.app.manager.ImageConfigurator;
import com.dratevan.camera.app.option.ImageSource;
import com.dratevan.camera.app.option.Quality;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.DatePickerFragment;
import com.dratevan.vodafone.ekyc.client.activations.view.ActivationItem;
import com.dratevan.vodafone.ekyc.client.activations.view.PlanListAdapter;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.DateTextWatcher;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.ImageUtils;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import org.json.me.JSONArray;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * A single instance acts as the click, focus, touch, spinner and editor-action listener, so each
 * callback tells its views apart by view id.
 */
public class PostpaidVerificationFragment extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
		TextView.OnEditorActionListener {

	private static final String TAG = PostpaidVerificationFragment.class.getSimpleName();

	private Context context;

	private EditText phoneNumberField;

	private EditText simNumberField;

	private RelativeLayout scanSimLayout;

	private RelativeLayout scanPhoneLayout;

	private TextView availabilityText;

	private PlanListAdapter activationFragment = null;

	private ArrayList<ActivationItem> activationItems = new ArrayList<ActivationItem>();

	private FragmentTransaction transaction;

	private View rootView;

	private Button nextButton;

	Drawable unableBackground;

	Drawable highlightBackground;
	Drawable disabledBackground;

	/**
	 * Set in loadServices. Its getConfig values and hasValue checks decide which optional sections
	 * appear and how dates are checked.
	 */
	KycService serviceConfig;

	/**
	 * Read from the "simNumber" config key and used only by formatSimNumber to prefill the SIM
	 * field, which calls isEmpty on it, so it must not be null.
	 */
	private String simNumber;
	/**
	 * Kept as a raw config string and parsed with Long.valueOf in validateInputs as the largest
	 * allowed gap in days between the two UPC dates. A null or empty value skips that check.
	 */
	private String upcValidationDays;
	/**
	 * Digits-only mobile number, written only when validateInputs passes every check, and then
	 * read by goToRetailerStep.
	 */
	private String cleanPhoneNumber = "";

	private String cleanSimNumber = "";

	private EditText upcNumberField;

	private EditText upcDateField;

	private EditText upcValidityDateField;

	private LinearLayout signatoryLetterLayout;

	ImageView signatoryLetterImage;

	/**
	 * Set just before the camera activity starts and shredded in onActivityResult once the picture
	 * has been read into customerData.
	 */
	private File capturedImageFile;

	/**
	 * Points at the app-wide AppState.profileModel, so values written here are what later steps
	 * read.
	 */
	private CustomerRecord customerData;

	private LinearLayout donorOperatorLayout;

	private RelativeLayout upcDateLayout;

	private RelativeLayout upcValidityLayout;

	/**
	 * Backs the donor spinner. After bindViews its index 0 holds the "Select" placeholder, so
	 * position 0 means nothing has been chosen.
	 */
	private ArrayList<String> donorOperators;

	Spinner donorOperatorSpinner;

	private CustomSpinnerAdapter donorOperatorAdapter;

	/**
	 * Back-stack name used when this step is replaced, so Back returns to this fragment.
	 */
	private String backStackTag = "MNP";

	private ImageView upcCalendarIcon;

	private ImageView validityCalendarIcon;

	private static final DialogButton[] dialogButtons = { DialogButton.OK };

	AnalyticsTracker appSession;
	TimingHelper analytics;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// loadServices must run before bindViews because bindViews reads serviceConfig and
		// simNumber. applyFonts must run after it because it styles the views that bindViews looks
		// up.
		rootView = inflater.inflate(R.layout.lay_mnp_number_selection_fragment, container, false);
		context = getActivity();
		loadServices();
		bindViews();
		applyFonts();
		return rootView;
	}

	private void loadServices() {
		// The located service is cast to KycService, and a service of any other type would fail
		// here with a ClassCastException.
		serviceConfig = (KycService) ServiceLocator.getInstance(getActivity()).getService(
				"SER_ACTIVATION_FACDE");
		simNumber = serviceConfig.getConfig("simNumber");
		upcValidationDays = serviceConfig.getConfig("prepaidMnpUpcDateValidation");
		System.out.println("prepaidMnpUpcvalidatinDays" + upcValidationDays);

		// Shared by reference, not copied, so edits here change the profile the whole flow uses.
		customerData = AppState.profileModel;
		appSession = AnalyticsTracker.getInstance(context);
		analytics = TimingHelper.getInstance(context);

	}

	private void bindViews() {
		phoneNumberField = (EditText) rootView.findViewById(R.id.et_enter_phone_no);
		simNumberField = (EditText) rootView.findViewById(R.id.et_enter_sim_no);
		upcNumberField = (EditText) rootView.findViewById(R.id.et_enter_upc_no);
		upcDateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_upc_date);
		upcValidityLayout = (RelativeLayout) rootView.findViewById(R.id.rl_upc_validity_date);

		upcDateField = (EditText) rootView.findViewById(R.id.tv_upc_date_field);
		upcValidityDateField = (EditText) rootView.findViewById(R.id.tv_upc_validity_date_field);

		simNumberField.setOnEditorActionListener(this);
		scanSimLayout = (RelativeLayout) rootView.findViewById(R.id.rl_scan_sim_no);
		scanPhoneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_scan_phone_no);
		scanSimLayout.setOnClickListener(this);
		scanPhoneLayout.setOnClickListener(this);
		phoneNumberField.setOnFocusChangeListener(this);
		simNumberField.setOnFocusChangeListener(this);
		availabilityText = (TextView) rootView.findViewById(R.id.tv_check_availability);
		nextButton = (Button) rootView.findViewById(R.id.btn_next_mnp);
		nextButton.setOnClickListener(this);
		unableBackground = getActivity().getResources().getDrawable(R.drawable.selector_unable_rectangle);
		disabledBackground = getActivity().getResources().getDrawable(R.drawable.selector_disable_rectangle);
		highlightBackground = getActivity().getResources().getDrawable(R.drawable.selector_highlight_rectangle);
		// The prefill text is set before the two text watchers are added, so those watchers do not
		// see it.
		formatSimNumber();
		phoneNumberField.addTextChangedListener(new DateTextWatcher(phoneNumberField));
		simNumberField.addTextChangedListener(new DateTextWatcher(simNumberField));

		// signatory letter
		signatoryLetterLayout = (LinearLayout) rootView.findViewById(R.id.ll_authorised_signatory_letter);
		signatoryLetterImage = (ImageView) rootView.findViewById(R.id.iv_authorised_signatory_letter);
		// The letter section starts hidden, and onItemSelected shows it only for certain UPC and
		// operator combinations.
		signatoryLetterLayout.setVisibility(View.GONE);
		signatoryLetterImage.setOnClickListener(this);

		// UPC date pickers
		upcCalendarIcon = (ImageView) rootView.findViewById(R.id.ib_upc_date_calendar);
		validityCalendarIcon = (ImageView) rootView.findViewById(R.id.ib_upc_validity_date_calendar);
		upcCalendarIcon.setOnFocusChangeListener(this);
		validityCalendarIcon.setOnFocusChangeListener(this);
		upcCalendarIcon.setOnClickListener(this);
		validityCalendarIcon.setOnClickListener(this);

		// donor Operator
		donorOperators = new ArrayList<String>();
		donorOperatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_donor_operator);
		donorOperatorSpinner = (Spinner) rootView.findViewById(R.id.spinr_donor_operator);

		donorOperatorSpinner.setOnItemSelectedListener(this);
		// The operator list comes from the COCPOPERATOR config as a JSON array whose entries are
		// upper-cased, with a fixed two-entry list when that value is null or blank. Any exception
		// is logged, which can leave the list partial and the adapter not set.
		try {
			String operatorList = serviceConfig.getConfig("COCPOPERATOR");
			if (operatorList != null && operatorList.trim().length() != 0) {
				JSONArray operators = JsonUtils.parseArray(operatorList.trim());
				// When parseArray returns null the list stays empty, and the spinner ends up with
				// only the placeholder.
				if (operators != null) {
					for (int loop = 0; loop < operators.length(); loop++) {
						String operator = operators.getString(loop);
						donorOperators.add(operator.toUpperCase());
					}
				}
				AppLogger.debug("Product TypeList.." + donorOperators);
			}
			else {
				donorOperators.add("RCOM");
				donorOperators.add("OTHER");
			}
			donorOperatorAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner,
					donorOperators, donorOperatorSpinner);
			donorOperatorAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
			donorOperatorSpinner.setAdapter(donorOperatorAdapter);
			// The placeholder goes in after the adapter is attached, so notifyDataSetChanged is
			// needed for the spinner to see it. For example, a config of rcom and other gives
			// Select, RCOM, OTHER.
			donorOperators.add(0, "Select");
			donorOperatorSpinner.setSelection(0);
			donorOperatorAdapter.notifyDataSetChanged();

		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		// The donor section appears only when the crValidMNPCircle key has a value. Because
		// validateInputs tests this visibility, a hidden section is never required.
		if (isCrValidCircle()) {
			donorOperatorLayout.setVisibility(View.VISIBLE);
		} else {
			donorOperatorLayout.setVisibility(View.GONE);
		}

		upcNumberField.addTextChangedListener(new UpcNumberWatcher(this));

		// The same key that shows the two date rows here makes goToRetailerStep save the dates,
		// and the row visibility makes validateInputs require them.
		if (serviceConfig.hasValue("mnpPrepaidDeclarationCircles")) {
			RelativeLayout upcDateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_upc_date);
			upcDateLayout.setVisibility(View.VISIBLE);

			RelativeLayout upcvalidityDateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_upc_validity_date);
			upcvalidityDateLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Splits the configured SIM into groups of five joined by " - ". For "1234567890" the regex
	 * gives "12345 - 67890", and since the length is a multiple of five and under 16 a trailing "
	 * - " is added. A 20-digit value gets no trailing separator, and an empty value or one longer
	 * than 20 clears the field.
	 */
	private void formatSimNumber() {
		if (simNumber.isEmpty() || simNumber.length() > 20) {
			simNumberField.setText("");
		} else {
			String modifiedSimNumber = simNumber.replaceAll(".{5}(?!$)", "$0 - ");
			StringBuilder buildSim = new StringBuilder(modifiedSimNumber);
			if (simNumber.length() % 5 == 0 && simNumber.length() < 16) {
				buildSim.append(" - ");
			}
			simNumberField.setText(buildSim);
		}

	}

	/**
	 * Loads the font from the app assets on each call and applies it to the three text fields and
	 * the Next button.
	 */
	private void applyFonts() {
		// Setting Fonts
		final Typeface typeFaceLight = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		phoneNumberField.setTypeface(typeFaceLight);
		simNumberField.setTypeface(typeFaceLight);
		upcNumberField.setTypeface(typeFaceLight);
		nextButton.setTypeface(typeFaceLight);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 0 is for phone number scan 1 is for sim number scan request
		 * code 2 for camera image capture
		 */
		if (requestCode == 2) {

			// Request code 2 is handled whatever the result code is, but nothing happens unless
			// the camera activity returned an IMAGE_PATH.
			if (data != null) {
				try {
					final String path = data.getStringExtra("IMAGE_PATH");

					if (path != null) {
						AppLogger.debug("ImageName :", path.substring(path.lastIndexOf("/") + 1));
						AppLogger.debug("ImagePath :", path);

						Uri uri = Uri.fromFile(new File(path));
						// read only the image bounds first
						BitmapFactory.Options options = new BitmapFactory.Options();
						// A bounds-only decode fills outWidth and outHeight without allocating
						// pixels, so the sample size can be chosen before the real decode.
						options.inJustDecodeBounds = true;

						BitmapFactory.decodeStream(
								getActivity().getContentResolver().openInputStream(uri),
								null,
								options);

						final int REQUIRED_SIZE = 500;

						// double the sample size while both halved sides stay at least REQUIRED_SIZE
						int scaleRatio = 1;
						// For a 3000x2000 image, a scale of 1 halves to 1500x1000 and becomes 2,
						// then 750x500 becomes 4, then 375 is under 500 so the loop stops. The
						// image is then decoded at 4, about 750x500. A failed bounds read leaves
						// negative sizes, which stop the loop at 1.
						while (true) {
							if (options.outWidth / (scaleRatio) / 2 < REQUIRED_SIZE
								|| options.outHeight / (scaleRatio) / 2 < REQUIRED_SIZE) {
								break;
							}
							scaleRatio *= 2;
						}

						BitmapFactory.Options options2 = new BitmapFactory.Options();
						options2.inSampleSize = scaleRatio;

						// The stream is opened again because the bounds pass has already read
						// through the first one.
						Bitmap bitMap4 = BitmapFactory.decodeStream(
								getActivity().getContentResolver().openInputStream(uri),
								null,
								options2);
						AppLogger.debug("bitmap :" + bitMap4);
						signatoryLetterImage.setImageBitmap(bitMap4);
						// The photo is stored as base64 with image flag "Y", and onResume decodes
						// this same string back into the preview.
						final String image = ImageUtils.bitmapToBase64(bitMap4);
						customerData.getNewConnectionDetails().setImageFlag("Y");
						customerData.getNewConnectionDetails().setImageData(image);
						// The current donor choice is saved so onResume can reselect it after the
						// fragment's views are rebuilt.
						SecurePreferenceHelper
								.saveSecureString(context, "SpinnerValue", donorOperatorSpinner
										.getSelectedItem().toString());
						// The temporary capture is shredded once its data lives in customerData,
						// and the log line reports whether the file still exists.
						FileUtils.shredFile(capturedImageFile);
						AppLogger.debug("IMAGE FILE DELETED:" + capturedImageFile.exists());
					}

				}
				catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}

			}
			return;
		} else if (resultCode == Activity.RESULT_OK) {

			// Only codes 0 and 1 are handled under RESULT_OK, and data is read without a null
			// check, so a successful scan must return an intent.
			String contents = data.getStringExtra("SCAN_RESULT");
			String formattedString;

			if (requestCode == 0) {

				if (contents != null && !contents.isEmpty() && AadhaarValidator.isValidMobileNumber(contents)) {
					// The substrings need at least ten characters, which the validator call above
					// must ensure. For example "9876543210" becomes "98765\t-\t43210", and
					// stripSeparators later removes the tabs and dash.
					formattedString = contents.substring(0, 5) + "\t-\t" + contents.substring(5, 10);
					phoneNumberField.setText(formattedString);
					return;
				}
				else {
					showMessageDialog(
							getResources().getString(R.string.no_could_nt_scanned_pls_try_again),
							false,
							"mobile");
					return;
				}

			} else if (requestCode == 1) {
				if (contents != null && !contents.isEmpty() && AadhaarValidator.isValidSimNumber(contents)) {
					// A 19-digit SIM is grouped 5-5-5-4 and a 20-digit one 5-5-5-5, each group
					// joined by tab-dash-tab. Any other length the validator accepts is shown
					// unchanged.
					if (contents.length() == 19) {
						formattedString =
								contents.substring(0, 5) + "\t-\t" + contents.substring(5, 10) + "\t-\t"
									+ contents.substring(10, 15) + "\t-\t" + contents.substring(15, 19);
					}
					else if (contents.length() == 20) {
						formattedString =
								contents.substring(0, 5) + "\t-\t" + contents.substring(5, 10) + "\t-\t"
									+ contents.substring(10, 15) + "\t-\t" + contents.substring(15, 20);
					}
					else {
						formattedString = contents;
					}
					showMessageDialog("SIM Number Scan Successful", false, "sim");
					simNumberField.setText(formattedString);
					return;

				}
				else {
					showMessageDialog(
							getResources().getString(R.string.no_could_nt_scanned_pls_try_again),
							false,
							"sim");
					return;
				}
			}
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.rl_scan_phone_no:

				scanPhoneNumber();
				return;

			// Each date picker is given its own target field, so the chosen date is written
			// straight into that EditText.
			case R.id.ib_upc_date_calendar:
				DatePickerFragment fromDatePickerFragment =
						new DatePickerFragment(getActivity(), upcDateField, "fromMNP");
				fromDatePickerFragment.show(getFragmentManager(), "datePicker");
				return;

			case R.id.ib_upc_validity_date_calendar:
				DatePickerFragment toDatePickerFragment =
						new DatePickerFragment(getActivity(), upcValidityDateField, "fromMNP");
				toDatePickerFragment.show(getFragmentManager(), "datePicker");
				return;

			case R.id.rl_scan_sim_no:
				scanSimNumber();
				// The scan timer starts only after the scanner activity has been launched.
				analytics.markStart("MNPBScanningTimeConsumed");
				return;
			case R.id.btn_next_mnp:
				// The retailer step opens only when every check in validateInputs passes. A failed
				// check has already shown its own toast.
				if (validateInputs() == true) {
					goToRetailerStep();
				}
				return;
			case R.id.iv_authorised_signatory_letter:
				captureSignatoryImage();
				return;

			default:
				return;

		}
	}

	/**
	 * Captures go into a Cam folder under the app's private files directory, which is created when
	 * it is missing.
	 */
	private void captureSignatoryImage() {
		// camera capture into Cam in the app's private files directory
		File captureFolder =
				new File(context
						.getFilesDir(), "Cam");

		if (!captureFolder.exists()) {
			if (captureFolder.mkdirs() == true) {
			}

			File nomediaFile = new File(captureFolder, ".nomedia");
			AppLogger.info("nomediaFile" + nomediaFile);
		}
		// The timestamp in the name gives each capture a new file. Its path goes out as IMAGE_PATH
		// and comes back under the same key in onActivityResult.
		capturedImageFile = new File(captureFolder, "CamApp" + System.currentTimeMillis() + ".jpg");
		final String imagepath = capturedImageFile.toString();

		ImageConfigurator
				.getInstance()
				.configure(ImageSource.CAMERA, Quality.LOW, false, false, false, true);

		Intent intent = new Intent(getActivity(), ImageActivity.class);
		intent.putExtra("IMAGE_PATH", imagepath);
		startActivityForResult(intent, 2);
	}

	private void scanPhoneNumber() {

		// Launches the scanner activity by action name. The SCAN extra selects mobile-number mode,
		// and request code 0 sends the result to the phone branch.
		Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");

		intent.putExtra("SCAN_MODE", "SCAN_MODE");
		intent.putExtra("SCAN", "ONLYMOBILENO");

		startActivityForResult(intent, 0);
	}

	/**
	 * Same scanner as scanPhoneNumber, but in SIM mode with request code 1.
	 */
	final void scanSimNumber() {
		Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");

		intent.putExtra("SCAN_MODE", "SCAN_MODE");
		intent.putExtra("SCAN", "SIMNO");

		startActivityForResult(intent, 1);
	}

	/**
	 * Checks run in a fixed order, and only the first failure shows a toast and returns false.
	 * Only a full pass fills cleanPhoneNumber and cleanSimNumber.
	 */
	private boolean validateInputs() {

		// read the entered values
		String givenPhoneNumber = phoneNumberField.getText().toString().trim();
		String givenSimNumber = simNumberField.getText().toString().trim();
		String givenUpcNumber = upcNumberField.getText().toString().trim();
		boolean valid = true;
		String upcPrefix = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// Dates are read as dd/MM/yyyy at midnight GMT and kept in epoch seconds so they compare
		// directly with current.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		Long upcDate = 0L;
		Long upcValidityDate = 0L;
		Long diffDays = 0L;
		Long current = 0L;
		try {
			current = new Date().getTime() / 1000;
			AppLogger.debug("current date", "" + current);
			if (!upcDateField.getText().toString().equals("")) {
				upcDate = simpleDateFormat.parse(upcDateField.getText().toString()).getTime() / 1000;
			}
			if (!upcValidityDateField.getText().toString().equals("")) {
				upcValidityDate = simpleDateFormat.parse(upcValidityDateField.getText().toString()).getTime() / 1000;
			}

		}
		catch (ParseException e) {
			// An unparsable date is only logged, and the value that failed to parse stays at 0.
			AppLogger.errorWithThrowable(e);
		}
		// Whole days between validity date and UPC date, rounded down by integer division. Dates
		// 19 days apart give 19, which fails against a configured limit of 15.
		diffDays = (upcValidityDate - upcDate) / 60 / 60 / 24;

		// With fewer than three characters the prefix stays empty, which fails the regex, but the
		// eight-character check comes first anyway. "C1234567" yields "C1" and passes, while a
		// prefix holding 0 or a lowercase letter does not.
		if (givenUpcNumber.length() > 2) {
			upcPrefix = givenUpcNumber.substring(0, 2);
		}

		// check if entered is valid
		if (givenPhoneNumber.isEmpty()) {
			markInvalidField("mobile");
			Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_mob_no), Toast.LENGTH_SHORT)
					.show();
			valid = false;
		} else if (!isValidPhoneNumber(givenPhoneNumber)) {
			markInvalidField("mobile");
			Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_mob_no), Toast.LENGTH_SHORT)
					.show();
			valid = false;
		} else if (givenSimNumber.isEmpty()) {
			markInvalidField("sim");
			Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_sim_no), Toast.LENGTH_SHORT)
					.show();
			valid = false;
		} else if (!isValidSimNumber(givenSimNumber)) {
			markInvalidField("sim");
			Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_sim_no), Toast.LENGTH_SHORT)
					.show();
			valid = false;
		} else if (givenUpcNumber.isEmpty()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_upc_no), Toast.LENGTH_SHORT)
					.show();
			valid = false;
		} else if (givenUpcNumber.length() < 8) {
			Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_eight_digit_upc_no_validation), Toast.LENGTH_SHORT)
			.show();
			valid = false;
		} else if (!upcPrefix.matches("[A-Z1-9]+")) {
			Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_upc_no), Toast.LENGTH_SHORT)
					.show();
			valid = false;
		} else if (donorOperatorLayout.getVisibility() == View.VISIBLE && donorOperatorSpinner.getSelectedItemPosition() == 0) { // donor operator Spinner
			Toast.makeText(getActivity(), "Please select Donor Operator", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (upcDateLayout.getVisibility() == View.VISIBLE && upcDateField.getText().toString().equals("")) { // UPC Date
			Toast.makeText(getActivity(), "Please enter upc date", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (upcValidityLayout.getVisibility() == View.VISIBLE && upcValidityDateField.getText().toString().equals("")) { // UPC validity date
			Toast.makeText(getActivity(), "Please enter upc validity date", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (upcDateLayout.getVisibility() == View.VISIBLE && upcDate > current) { // UPC Date validation for current date
			Toast.makeText(getActivity(), "Future upc date not allowed,Please select valid date",
					Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (upcValidityLayout.getVisibility() == View.VISIBLE && upcValidityDate < current) { // UPC validity date validation for current date
			Toast.makeText(getActivity(), "Past upc validity date not allowed,Please select valid date",
					Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (upcDateLayout.getVisibility() == View.VISIBLE && upcValidityLayout.getVisibility() == View.VISIBLE
				&& upcValidationDays != null && !upcValidationDays.isEmpty() && diffDays > Long.valueOf(upcValidationDays)) { // UPC Date range
			Toast.makeText(getActivity(), "Date should not greater than 15 days ", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if (signatoryLetterLayout.getVisibility() == View.VISIBLE && customerData != null
				&& customerData.getNewConnectionDetails().getImageData().isEmpty()) { // signatory letter
			Toast.makeText(getActivity(), "Please Capture Image First", Toast.LENGTH_SHORT).show();
			valid = false;
		} else {

			// Tabs, spaces and dashes are removed, so the next step receives only digits.
			cleanPhoneNumber = stripSeparators(givenPhoneNumber);
			cleanSimNumber = stripSeparators(givenSimNumber);
		}

		return valid;
	}

	@Override
	public void onItemSelected(AdapterView<?> parentSpinner, View view, int position, long arg3) {

		Spinner spinner = (Spinner) parentSpinner;
		try {
			switch (spinner.getId()) {
				case R.id.spinr_donor_operator:
					// For a UPC starting with c or C, choosing RCOM or AIRCEL in any letter case
					// shows the letter section with a placeholder picture. Any other choice hides
					// it. An empty UPC makes isCircleCode throw, which the catch below logs.
					final String circleValue = upcNumberField.getText().toString().trim();
					if (circleValue != null) {
						if ((isCircleCode(circleValue)
							&& donorOperatorSpinner.getSelectedItem().toString()
									.equalsIgnoreCase("RCOM") || (isCircleCode(circleValue) && donorOperatorSpinner
								.getSelectedItem()
								.toString()
								.equalsIgnoreCase("AIRCEL")))) {
							// The bitmap is cleared before the placeholder resource is set, so no
							// earlier capture stays visible.
							signatoryLetterImage.setImageBitmap(null);
							signatoryLetterLayout.setVisibility(View.VISIBLE);
							signatoryLetterImage.setImageResource(R.drawable.customers_document);

						} else {
							signatoryLetterLayout.setVisibility(View.GONE);

						}
					}
					break;

				default:
					break;
			}
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	private boolean isCrValidCircle() {

		boolean validCrCircle = serviceConfig.hasValue("crValidMNPCircle");

		return validCrCircle;
	}

	/**
	 * Compares only the first character, ignoring case. An empty string throws
	 * StringIndexOutOfBoundsException.
	 */
	private boolean isCircleCode(final String upcNumber) {
		final String sub = upcNumber.substring(0, 1);
		return sub.equalsIgnoreCase("c");
	}

	private void markInvalidField(String value) {
	}

	/**
	 * The dates are saved only under the same config key that showed them. A hidden letter section
	 * resets the image flag to "N" with empty data, and the capture flag then copies that image
	 * flag.
	 */
	private void goToRetailerStep() {

		if (serviceConfig.hasValue("mnpPrepaidDeclarationCircles")) {

			customerData.getNewConnectionDetails().setUpcDate(upcDateField.getText().toString());
			customerData.getNewConnectionDetails().setUpcValidityDate(upcValidityDateField.getText().toString());
		}
		if (signatoryLetterLayout.getVisibility() == View.GONE) {
			customerData.getNewConnectionDetails().setImageFlag("N");
			customerData.getNewConnectionDetails().setImageData("");

		}
		customerData.getNewConnectionDetails().setMobileNumber(cleanPhoneNumber);
		customerData.getNewConnectionDetails().setSimNumber(cleanSimNumber);
		customerData.getNewConnectionDetails().setUpcCode(upcNumberField.getText().toString().trim());
		if (customerData != null) {
			customerData.setCaptureFlag(customerData.getNewConnectionDetails().getImageFlag());
		}

		// Ends the timing of this step and starts the next one before the fragment swap.
		analytics.markEnd("MNPStep1-NumberSelection");
		analytics.markStart("MNPStep2-RetailerVerification");

		((ActivityMainMNP) getActivity()).updateStepIndicator(2);
		transaction = getFragmentManager().beginTransaction();
		AgentVerificationFragment agentVerificationFragment = new AgentVerificationFragment();
		getActivity().setTitle("Retailer Authentication");
		// Replacing the container and adding to the back stack lets Back return here, where
		// onResume restores the saved values.
		transaction.replace(R.id.framelayout_main_container, agentVerificationFragment).addToBackStack(backStackTag);
		transaction.commit();

	}

	/**
	 * Accepts 19 or 20 digits once separators are removed. "12345 - 67890 - 12345 - 6789" reduces
	 * to 19 digits and passes.
	 */
	private boolean isValidSimNumber(String sim) {

		boolean valid = false;

		if (sim != null) {
			String plainSim = stripSeparators(sim);

			if (hasDigits(plainSim, 19))
			{
				valid = true;
			}
			else if (hasDigits(plainSim, 20))
			{
				valid = true;
			}
		}

		return valid;
	}

	/**
	 * Valid only when exactly ten digits remain after separators are removed.
	 */
	private boolean isValidPhoneNumber(String phone) {

		if (phone != null) {
			String plainPhone = stripSeparators(phone);
			if (hasDigits(plainPhone, 10)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the pattern from length, so 10 gives \d{10}, and matches requires the whole string to
	 * be digits. A null string or a length of 0 returns false.
	 */
	private boolean hasDigits(String plainString, int length) {
		if (plainString != null && length != 0) {
			if (plainString.trim().replace(" ", "").replace("-", "").matches("\\d{" + length + "}")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes spaces, dashes and runs of tabs, so "98765\t-\t43210" becomes "9876543210". A null
	 * argument throws, so callers check for null first.
	 */
	private String stripSeparators(String maskedString) {

		return maskedString.replace(" ", "").replace("-", "").replaceAll("[\\t]+", "");
	}

	/**
	 * Returning false leaves touch events to the view's normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		((ActivityMainMNP) getActivity()).updateStepIndicator(1);

		// Dates return to the fields only when both stored values are non-empty.
		if (customerData != null)
			if (!customerData.getNewConnectionDetails().getUpcDate().isEmpty()
				&& customerData.getNewConnectionDetails().getUpcDate() != null
				&& !customerData.getNewConnectionDetails().getUpcValidityDate().isEmpty()
				&& customerData.getNewConnectionDetails().getUpcValidityDate() != null) {
				upcDateField.setText(customerData.getNewConnectionDetails().getUpcDate());
				upcValidityDateField.setText(customerData.getNewConnectionDetails().getUpcValidityDate());
			}
		// A stored image means a capture happened, so the saved spinner text is matched against
		// each adapter item, with the last match selected, and the photo is decoded back into the
		// preview. Otherwise the spinner goes back to the placeholder.
		if (customerData != null && !customerData.getNewConnectionDetails().getImageData().isEmpty()) {
			final String spinnerValue = SecurePreferenceHelper.getSecureString(context, "SpinnerValue");
			for (int i = 0; i < donorOperatorAdapter.getCount(); i++) {
				if (spinnerValue.trim().equals(donorOperatorAdapter.getItem(i).toString())) {
					donorOperatorSpinner.setSelection(i);
				}
			}
			final String image = customerData.getNewConnectionDetails().getImageData();
			final Bitmap bitmap = ImageUtils.base64ToBitmap(image);
			signatoryLetterImage.setImageBitmap(bitmap);
		} else {
			donorOperatorSpinner.setSelection(0);
		}

	}

	/**
	 * The dialog has one OK button, and BarcodeScanCallback receives the fragment, the message and
	 * the scan mode ("mobile" or "sim").
	 */
	private void showMessageDialog(String message, Boolean cancelable, String scanMode) {
		DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK };
		BarcodeScanCallback callback = new BarcodeScanCallback(this, message, scanMode);
		new CustomAlertDialog(getActivity(), "", message, callback, dialogButtons).show();

	}

	/**
	 * Every focus event resets both the phone and SIM containers, so only the focused one keeps
	 * the stroked background with 2-pixel padding and the other drops back to plain grey.
	 */
	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(getResources().getColor(R.color.aadhar_grey));
		drawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		if (view.getId() == R.id.et_enter_phone && hasFocus) {
			rootView.findViewById(R.id.rl_phone_main).setBackgroundDrawable(drawable);
			rootView.findViewById(R.id.rl_phone_main).setPadding(2, 2, 2, 2);

		}
		else {
			rootView.findViewById(R.id.rl_phone_main).setBackgroundResource(R.color.aadhar_grey);
			rootView.findViewById(R.id.rl_phone_main).setPadding(0, 0, 0, 0);
		}
		if (view.getId() == R.id.et_enter_sim && hasFocus) {
			rootView.findViewById(R.id.rl_sim_main).setBackgroundDrawable(drawable);
			rootView.findViewById(R.id.rl_sim_main).setPadding(2, 2, 2, 2);

		}
		else {
			rootView.findViewById(R.id.rl_sim_main).setBackgroundResource(R.color.aadhar_grey);
			rootView.findViewById(R.id.rl_sim_main).setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			/* to remove empty space due to dialog button in sim no */
			rootView.findViewById(R.id.rl_sim_main).setBackgroundResource(R.color.aadhar_grey);

			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(getResources().getColor(R.color.submit_btn_color));
			drawable.setStroke(2, getResources().getColor(R.color.button_stroke));

			String phoneNo = phoneNumberField.getText().toString().trim();
			String simNo = simNumberField.getText().toString().trim();
			// Lengths 13 and 28 match the scanner's tab-dash-tab formats: "98765\t-\t43210" has 13
			// characters, and a 19-digit SIM in four groups has 19 plus 3 times 3, which is 28.
			// Only then does Next get the submit colour.
			if (phoneNo.length() == 13) {
				if (simNo.length() == 28) {
					nextButton.setBackgroundDrawable(drawable);
					rootView.findViewById(R.id.rl_sim_main).setPadding(0, 0, 0, 0);
				}
			}

			// Returning false lets the editor's default Done handling still run.
			return false;
		}

		return false;
	}
}
