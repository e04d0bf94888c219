/*
 * Shows the customer details for one activation step and lets the retailer complete the care-of
 * name and an alternate contact number. On view creation it takes the session and applicant models
 * from AppState and looks up two services. It then fills read-only fields from the applicant data
 * and shows retailer details parsed from JSON in secure preferences. Which care-of layout is
 * visible acts as shared state: populateFields picks it, validateForm checks the matching inputs,
 * and collectActivationData copies from the same source. On Next, validateForm must pass before
 * collectActivationData writes device, location, retailer and form values into the session model
 * and the consent fragment replaces this one.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.DatePickerDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.client.GuideScreens.CifFormGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.GPSTracker;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.NameValidator;
import com.dratevan.vodafone.ekyc.client.common.view.HonorificDialog;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;

import org.json.me.JSONObject;

import java.util.Calendar;
import java.util.regex.Pattern;

@SuppressWarnings({"deprecation", "unused"})
public class SimexCifConfirmationFragment extends SimexFragment implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener {

	// These views are static, so every instance shares them, and they hold the views of whichever
	// instance ran bindViews last.
	private static TextView sanField, donorNameField, honorificValue;
	private ImageButton editTitleButton;
	private EditText retailerNameEdit, careOfEdit, alternateContactEdit, aadharNoEdit, dobEdit;
	private EditText careOfFirstNameEdit, careOfLastNameEdit;
	private LinearLayout careOfFirstNameLayout, careOfLastNameLayout, careOfFatherLayout;

	private View rootView;
	private CheckBox termsCheckBox;

	private TextView termsLabel, aadharNoLabel, genderLabel, dobField, genderField, generatorStatus,
			careOfLabel, careOfField, addressLabel, addressField, pincodeLabel, pincodeField, stateLabel, stateField,
			simNoLabel, simNoField, denominationLabel, denominationField, cityField, aadharAckNoField;
	
	private TextView mobileNoField;
    private Button nextButton;
	private String logTag = "SimexCifConfirmationFragment";

	// Both services are looked up once by key in loadServices; the null checks keep an existing
	// reference when the view is created again.
	private ServiceClient simexActivationFacade = null;
	private KycService activationFacade = null;

	// These hold the same objects AppState references, so setters called on activationData in
	// collectActivationData change the shared session model.
	private SessionState activationData;
	private CustomerProfile applicantData;

	private String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";

	private CifFormGuideDialog guideDialog;

	private String backStackName = "SIMEX";
	// simexCharge first holds the configured charge and is then replaced in bindViews by
	// activationData.getName(); the four labels are passed to NameValidator to build its messages.
	private String simexCharge = "", fatherHusbandLabel = "Father/Husband's", localRefLabel = "Local Ref",
			firstNameLabel = "First Name", lastNameLabel = "Last Name";

	private TextView posCodeView, nameView, agentNameView, aadharNoView, aadharAckIdView, posAddressView;
	private HonorificDialog editDetailsDialog;

	private ImageView profileImage;

	// Set only when validateCareOfName passes, and read by collectActivationData when the
	// first/last name layout is visible.
	private StringBuilder fullNameBuilder;
	private AnalyticsTracker errorHandler;

	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_simex_cif_confirmation, container, false);
		context = this.getActivity();
		// context must be set before loadServices, which passes it to AnalyticsTracker.
		// loadServices must run before bindViews, which uses errorHandler, simexCharge and both
		// models.
		loadServices();
		bindViews();
		return rootView;
	}

	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// Accepts years up to and including 2016. monthOfYear is zero-based, so picking day 5
			// of the fifth month of 1990 arrives as (1990, 4, 5) and shows "5/5/1990", without
			// zero padding.
			if (year <= 2016) {
				int month = monthOfYear + 01;

				String muB = dayOfMonth + "/" + month + "/" + year;
				dobField.setText(muB);
			} else {
				Toast.makeText(SimexCifConfirmationFragment.this.getActivity(), "DOB limit should be before 2016",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	// Dereferences applicantData when logging, so AppState.walletModel must be set before this
	// fragment's view is created.
	private void loadServices() {
		activationData = AppState.adsModel;
		applicantData = AppState.walletModel;

		if (simexActivationFacade == null) {
			simexActivationFacade = (ServiceClient) ServiceLocator.getInstance(getActivity()).getService(
					"SER_SIMEX_ACTIVATION_FACDE");
		}
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService(
					"SER_ACTIVATION_FACDE");
		}
		// Read right after the lookup, so activationFacade must resolve to a non-null service
		// here.
		simexCharge = activationFacade.getConfig("customerSimexCharge");
		AppLogger.info(logTag, "flow aadharCity : " + applicantData.getCity() + " aadharPincode : "
				+ applicantData.getPinCode());

		errorHandler = AnalyticsTracker.getInstance(context);
	}

	private void bindViews() {

		// The stored count is a string. A missing value means zero, and a non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		String tempBoardingCount = SecurePreferenceHelper.getSecureString(getActivity(),
				"planOnboardingComplete");

		int boardingCount = 0;

		if (tempBoardingCount != null)
			boardingCount = Integer.parseInt(tempBoardingCount);

		// The guide dialog appears while the count is absent or below 5; the incremented count is
		// only logged here.
		if (tempBoardingCount == null || boardingCount < 5) {
			showGuideDialog();
			boardingCount++;
			AppLogger.info("boardingCount" + boardingCount);
		}
		
		LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.layout_summary_activation);

		aadharNoLabel = (TextView) rootView.findViewById(R.id.tv_aadhar_no_text);
		honorificValue = (TextView) rootView.findViewById(R.id.tv_horific_value);
		genderLabel = (TextView) rootView.findViewById(R.id.tv_gender_text);
		dobField = (TextView) rootView.findViewById(R.id.tv_dob_field);
		generatorStatus = (TextView) rootView.findViewById(R.id.tv_generator);
		careOfLabel = (TextView) rootView.findViewById(R.id.tv_careof_text);
		addressLabel = (TextView) rootView.findViewById(R.id.tv_address_text);
		pincodeLabel = (TextView) rootView.findViewById(R.id.tv_pincode_text);
		stateLabel = (TextView) rootView.findViewById(R.id.tv_state_text);
		simNoLabel = (TextView) rootView.findViewById(R.id.tv_simno_text);
		denominationLabel = (TextView) rootView.findViewById(R.id.tv_denomination_text);
		termsLabel = (TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt);
		cityField = (TextView) rootView.findViewById(R.id.tv_city_field);

		genderField = (TextView) rootView.findViewById(R.id.tv_gender_field);
		careOfField = (TextView) rootView.findViewById(R.id.tv_careof_field);
		addressField = (TextView) rootView.findViewById(R.id.tv_address_field);
		pincodeField = (TextView) rootView.findViewById(R.id.tv_pincode_field);
		stateField = (TextView) rootView.findViewById(R.id.tv_state_field);
		mobileNoField=(TextView)rootView.findViewById(R.id.tv_mobileno_field);
		simNoField = (TextView) rootView.findViewById(R.id.tv_simno_field);
		donorNameField = (TextView) rootView.findViewById(R.id.tv_donorName_field);
		sanField = (TextView) rootView.findViewById(R.id.tv_SAN_field);
		denominationField = (TextView) rootView.findViewById(R.id.tv_denomination_field);
		aadharAckNoField = (TextView) rootView.findViewById(R.id.tv_aadhar_ack_no_field);
		profileImage = (ImageView) rootView.findViewById(R.id.iv_profile_img);

		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		editTitleButton = (ImageButton) rootView.findViewById(R.id.ib_pencil_edit_title);
		editTitleButton.setOnClickListener(this);

		aadharNoEdit = (EditText) rootView.findViewById(R.id.et_aadhar_no);
		retailerNameEdit = (EditText) rootView.findViewById(R.id.et_retailer_name);
		dobEdit = (EditText) rootView.findViewById(R.id.et_dob_field);
		careOfEdit = (EditText) rootView.findViewById(R.id.et_care_of);
		alternateContactEdit = (EditText) rootView.findViewById(R.id.et_alternate_contact_no);

		termsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_smry_terms_and_condition_check);
		// The declaration checkbox starts checked, so validateForm passes that check unless the
		// user unticks it.
		termsCheckBox.setChecked(true);
		careOfFirstNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_first_name);
		careOfLastNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_last_name);
		careOfFatherLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_father);

		careOfFirstNameEdit = (EditText) rootView.findViewById(R.id.et_care_of_first_name);
		careOfLastNameEdit = (EditText) rootView.findViewById(R.id.et_care_of_last_name);

		// If the stored JSON fails to parse, the outer catch skips the whole retailer block,
		// including the denomination text. The retailer views then stay unbound.
		try {
			JSONObject retailerAuthorizationObj = new JSONObject(SecurePreferenceHelper.getSecureString(
					getActivity(), "RetailerAuthorization"));
			posCodeView = (TextView) rootView.findViewById(R.id.tv_pos_code);
			nameView = (TextView) rootView.findViewById(R.id.tv_name);
			agentNameView = (TextView) rootView.findViewById(R.id.tv_agent_name);
			aadharNoView = (TextView) rootView.findViewById(R.id.tv_adhar_no);
			aadharAckIdView = (TextView) rootView.findViewById(R.id.tv_adhar_ack_id);
			posAddressView = (TextView) rootView.findViewById(R.id.tv_address_of_pos);
			try {
				posCodeView.setText(retailerAuthorizationObj.getString("Pos Code"));
				nameView.setText(retailerAuthorizationObj.getString("Name"));
				agentNameView.setText(retailerAuthorizationObj.getString("Agent name"));
				// The number is always shown as twelve asterisks, whatever the stored JSON holds.
				aadharNoView.setText("************");
				aadharAckIdView.setText(retailerAuthorizationObj.getString("Aadhar acknowledgment id"));
				posAddressView.setText(retailerAuthorizationObj.getString("Address of POS"));
				// The configured charge is shown first and is overwritten below whenever the
				// session name is non-empty.
				if (simexCharge != null && !simexCharge.isEmpty()) {
					denominationField.setText(simexCharge);
				}

				// A session name of "0" shows "FOC". Any other non-empty value, such as "199",
				// shows "Rs. 199 inclusive of taxes.".
				simexCharge = activationData.getName();
				if (activationData.getName() != null && !activationData.getName().equals("")) {
					if (simexCharge.equalsIgnoreCase("0")) {
						denominationField.setText("FOC");
					} else {
						denominationField.setText("Rs. " + activationData.getName() + " inclusive of taxes.");
					}
				}
			} catch (Exception e) {
				errorHandler.logException(e);
				AppLogger.errorWithThrowable(e);
			}
		} catch (Exception e) {
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}

		// Runs after every view above is bound, since it writes into them and toggles the care-of
		// layouts.
		populateFields();

		applyTypeface();
		linearLayout.setOnTouchListener(new HideKeyboardOnTouchListener(this));
	}

	private void showGuideDialog() {
		// The dialog is shown only while the host activity is not finishing.
		if (this != null && !this.getActivity().isFinishing()) {
			guideDialog = new CifFormGuideDialog(this.getActivity());
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}

	private void applyTypeface() {

		// Loads the font from assets on each call; the same asset path is used in showToast.
		Typeface lato = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		aadharNoEdit.setTypeface(lato);
		retailerNameEdit.setTypeface(lato);
		careOfEdit.setTypeface(lato);
		alternateContactEdit.setTypeface(lato);
		nextButton.setTypeface(lato);
		cityField.setTypeface(lato);
	}

	// Returns early when either model is missing, leaving every field at its layout default.
	// Otherwise it fills the DOB, contact, address and care-of views, sets the photo and city, and
	// sets the honorific from gender.
	private void populateFields() {

		if (activationData == null || applicantData == null) {
			return;
		}

		// Missing day or month parts of the DOB default to 01.
		if (applicantData.getDob() != null && !applicantData.getDob().equals("")) {
			String serverDOB = applicantData.getDob();
			String modifiedDob = "";
			AppLogger.info(logTag, "server dob is :" + serverDOB);
			// Worked cases: "/05/1990" splits into three parts with an empty day and becomes
			// "01/05/1990" (system generated). "12/05/1990" is shown as given with the other
			// generator label.
			if (serverDOB.contains("/")) {
				String[] dobArray = serverDOB.trim().split("/");
				if (dobArray.length == 3) {
					if (dobArray[0].toString().isEmpty()) {
						modifiedDob = "01/" + dobArray[1] + "/" + dobArray[2];
						// When the circlePIChanges flag is set, dobField keeps its layout value,
						// but generatorStatus is still updated.
						if (!activationFacade.hasValue("circlePIChanges")) {
							dobField.setText(modifiedDob);
						}
						generatorStatus.setText("(System generated)");
					} else {
						if (!activationFacade.hasValue("circlePIChanges")) {
							dobField.setText(serverDOB);
						}
						generatorStatus.setText("(Aadhar generated)");
					}

				} else if (dobArray.length == 2) {
					if (!dobArray[0].toString().isEmpty()) {
						modifiedDob = "01/" + dobArray[0] + "/" + dobArray[1];
					} else if (dobArray[1].length() == 4) {
						modifiedDob = "01/01/" + dobArray[1];
					}
					if (!activationFacade.hasValue("circlePIChanges")) {
						dobField.setText(modifiedDob);
					}
					generatorStatus.setText("(System generated)");
				}
			} else {
				// A bare four-character year such as "1990" becomes "01/01/1990". Any other value
				// without a slash leaves dobField and generatorStatus untouched.
				if (serverDOB.length() == 4) {
					modifiedDob = "01/01/" + serverDOB;
					if (!activationFacade.hasValue("circlePIChanges")) {
						dobField.setText(modifiedDob);
					}
					generatorStatus.setText("(System generated)");
				}
			}
		}
		String name = applicantData.getName();
		String state = applicantData.getState();
		String pincode = applicantData.getPinCode();
		String gender = applicantData.getGender();
		String careof = applicantData.getCareOf();

		// A placeholder value takes precedence. Without one, the number and the profile image are
		// shown only when circlePIChanges is not set.
		if (applicantData.getPlaceholder() != null) {
			aadharNoEdit.setText(applicantData.getPlaceholder());
		} else {
			if (!activationFacade.hasValue("circlePIChanges")) {
				profileImage.setVisibility(View.VISIBLE);
				aadharNoEdit.setText(applicantData.getAadhaarNumber());
			}
		}

		addressField.setText(applicantData.getAddress());
		// activationData.getCircleCode() is shown as the mobile number here and is compared
		// against the alternate contact in validateForm.
		simNoField.setText(activationData.getOtpId());
		mobileNoField.setText(activationData.getCircleCode());
		aadharAckNoField.setText(applicantData.getAckId());

		// Values that are empty or a lone "." or "," are treated as absent, and the view keeps its
		// layout default.
		if (name != null && !name.equalsIgnoreCase("") && !name.equalsIgnoreCase(".") && !name.equalsIgnoreCase(",")) {
			retailerNameEdit.setText(name);
		}
		if (pincode != null && !pincode.equalsIgnoreCase("") && !pincode.equalsIgnoreCase(".") && !pincode.equalsIgnoreCase(",")) {
			pincodeField.setText(pincode);
		}

		if (gender != null && !gender.equalsIgnoreCase("") && !gender.equalsIgnoreCase(".") && !gender.equalsIgnoreCase(",")) {
			if (!activationFacade.hasValue("circlePIChanges")) {
				genderField.setText(gender);
			}
		}
		if (state != null && !state.equalsIgnoreCase("") && !state.equalsIgnoreCase(".") && !state.equalsIgnoreCase(",")) {
			stateField.setText(state);
		}
		// Picks the care-of mode. A D/O, S/O or W/O prefix is stripped into the locked
		// father/husband field. A bare "c/o", or text with no known prefix, switches to the
		// first/last name fields. Prefixes are tested in that order, so text containing both "d/o"
		// and "s/o" is handled as D/O.
		if (careof != null && !careof.isEmpty() && !careof.equalsIgnoreCase("") && !careof.equalsIgnoreCase(".") && !careof.equalsIgnoreCase(",")) {
			careOfField.setText(careof);
			String test = careof.toLowerCase().toString().trim();

			if (test.contains("d/o")) {
				Pattern pattern1 = Pattern.compile(Pattern.quote("D/O"), Pattern.CASE_INSENSITIVE);
				if (pattern1.matcher(careof).find()) {
					stripPrefix("D/O", careof);
				}
			} else if (test.contains("s/o")) {
				Pattern pattern2 = Pattern.compile(Pattern.quote("S/O"), Pattern.CASE_INSENSITIVE);
				if (pattern2.matcher(careof).find()) {
					stripPrefix("S/O", careof);
				}
			} else if (test.contains("w/o")) {
				Pattern pattern3 = Pattern.compile(Pattern.quote("W/O"), Pattern.CASE_INSENSITIVE);
				if (pattern3.matcher(careof).find()) {
					stripPrefix("W/O", careof);
				}
			} else if (test.contains("c/o")) {
				// Only the exact text "c/o" (after trim, any case) switches layouts. Longer text
				// is copied whole into careOfEdit and locked.
				if (test.equalsIgnoreCase("c/o")) {
					careOfFatherLayout.setVisibility(View.GONE);
					careOfFirstNameLayout.setVisibility(View.VISIBLE);
					careOfLastNameLayout.setVisibility(View.VISIBLE);
				} else {
					careOfEdit.setText(careof.trim());
					careOfEdit.setEnabled(false);
				}
			} else {
				careOfFatherLayout.setVisibility(View.GONE);
				careOfFirstNameLayout.setVisibility(View.VISIBLE);
				careOfLastNameLayout.setVisibility(View.VISIBLE);
			}
			// Text still containing "c/o" is sanitized with a pattern that also admits "/". Other
			// non-empty text uses a letters-and-spaces pattern.
			if (careOfEdit.getText().toString().toLowerCase().contains("c/o")) {
				String strFatherOrHusband = careOfEdit.getText().toString();
				strFatherOrHusband = NameValidator.sanitizeText(strFatherOrHusband, "[A-Z a-z/]");
				careOfEdit.setText(strFatherOrHusband);
			} else if (!careOfEdit.getText().toString().isEmpty()) {
				String strNameOfCZ = careOfEdit.getText().toString();
				strNameOfCZ = NameValidator.sanitizeText(strNameOfCZ, "[A-Z a-z]");
				careOfEdit.setText(strNameOfCZ);
			}
			// If sanitizing leaves just "c/o" or nothing, the name cannot be used, so the form
			// falls back to first/last name entry.
			if (careOfEdit.getText().toString().toLowerCase().trim().equalsIgnoreCase("c/o") || careOfEdit.getText().toString().trim().isEmpty()) {
				careOfFatherLayout.setVisibility(View.GONE);
				careOfFirstNameLayout.setVisibility(View.VISIBLE);
				careOfLastNameLayout.setVisibility(View.VISIBLE);
			}
		} else {
			careOfFatherLayout.setVisibility(View.GONE);
			careOfFirstNameLayout.setVisibility(View.VISIBLE);
			careOfLastNameLayout.setVisibility(View.VISIBLE);
		}

		// getUserPhotograph() is dereferenced, so it must not be null. A non-empty value is
		// decoded as Base64 into a bitmap for the profile image.
		String photo = applicantData.getUserPhotograph();
		if(!photo.isEmpty()) {
			byte[] decodedString = Base64.decode(photo, Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			profileImage.setImageBitmap(decodedByte);
		}

		String city = applicantData.getCity();
		// Unlike the other fields, an empty city is not excluded here, so an empty string still
		// hides the city spinner and shows an empty text view.
		if (city != null && !city.equalsIgnoreCase(".") && !city.equalsIgnoreCase(",")) {
			rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.GONE);
			rootView.findViewById(R.id.layout_city_textview).setVisibility(View.VISIBLE);
			cityField.setText(city);
		}

		// "male" or "M" gives "Mr.", "female" or "F" gives "Ms.", in any case. Any other non-null
		// value gives "-". A null gender leaves the view unchanged.
		if (gender != null) {
			if (gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("M")) {
				honorificValue.setText("Mr.");
			} else if (gender.equalsIgnoreCase("female") || gender.equalsIgnoreCase("F")) {
				honorificValue.setText("Ms.");
			} else {
				honorificValue.setText("-");
			}
		}
	}

	// Removes every case-insensitive occurrence of tag, then all colons and commas. "S/O: Ram
	// Kumar," becomes " Ram Kumar", with the leading space kept. The result is locked in
	// careOfEdit, and an empty result switches to first/last name entry.
	private void stripPrefix(String tag, String text) {
		String regex = "(?i)" + tag;
		String clearSmall = text.replaceAll(regex, "");

		if (clearSmall.contains(":")) {
			clearSmall = clearSmall.replace(":", "");
		}

		if (clearSmall.contains(",")) {
			clearSmall = clearSmall.replace(",", "");
		}
		careOfEdit.setText(clearSmall);
		careOfEdit.setEnabled(false);
		if (careOfEdit.getText().toString().isEmpty()) {
			careOfFatherLayout.setVisibility(View.GONE);
			careOfFirstNameLayout.setVisibility(View.VISIBLE);
			careOfLastNameLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Next advances only when validateForm returns true. Any failure shows a message and
		// leaves the fragment in place.
		switch (v.getId()) {
		case R.id.btn_next:
			if (validateForm()) {
				collectActivationData();

				((MainSimexActivity) getActivity()).highlightStep("fifth_step");
				// The replaced fragment goes on the back stack under backStackName, so Back
				// returns to this form.
				FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.framelayout_main_container, new SubscriberConsentFragment()).addToBackStack(this.backStackName);
				fragmentTransaction.commit();
				getActivity().setTitle(
						getResources().getString(R.string.activation_subscriber_consent));
			}
			break;

		case R.id.ib_pencil_edit_dob:
			// The picker opens on today's date, and dateSetListener applies the year limit to the
			// chosen value.
			Calendar myCalendar = Calendar.getInstance();
			DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener,
					myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;

		case R.id.ib_pencil_edit_title:
			// A new dialog is built on each tap, and the field keeps only the latest one.
			editDetailsDialog = new HonorificDialog(getActivity());
			editDetailsDialog.show();
			break;

		default:
			break;

		}
	}

	// Checks run in order, and the first failure shows its message and returns false. First comes
	// the father/husband field if visible, then the first/last names if both are visible, then the
	// alternate contact, then the declaration checkbox.
	private boolean validateForm() {

		boolean result = false;
		String retailerEtop = SecurePreferenceHelper.getSecureString(getActivity(),
				"retailerEtopNo");

		if (careOfFatherLayout.getVisibility()==View.VISIBLE && careOfEdit.getText().toString().trim().equals("")) {
			// When the name checks in validateCareOfName fail, this branch ends validation with
			// result still false and adds no message of its own.
			showToast(getResources().getString(R.string.pls_enter_father_or_husband_name));
		} else if ((careOfFirstNameLayout.getVisibility()==View.VISIBLE && careOfLastNameLayout.getVisibility()==View.VISIBLE && !validateCareOfName())) {
		} else if (alternateContactEdit.getText().toString() != null && !alternateContactEdit.getText().toString().isEmpty()) {
			// Only length is checked here. A 10-character entry passes on to the comparisons with
			// the customer's number and the stored retailer ETOP number.
			if (alternateContactEdit.getText().toString().length() < 10) {
				Toast.makeText(getActivity(), "Please enter 10 digit Alternate contact", Toast.LENGTH_LONG).show();
			} else if (alternateContactEdit.getText().toString().equals(activationData.getCircleCode())) {
				Toast.makeText(getActivity(), "Alternate contact number and Mobile Number should not be same",
						Toast.LENGTH_LONG).show();
			} else if (alternateContactEdit.getText().toString().equals(retailerEtop)) {
				Toast.makeText(getActivity(), "Alternate contact number and ETOP Number should not be same",
						Toast.LENGTH_LONG).show();
			} else {
				// The declaration checkbox is reached only after the alternate contact passes
				// every check.
				if (!termsCheckBox.isChecked()) {
					showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));
				} else {
					result = true;
				}
			}
		} else {
			Toast.makeText(getActivity(), "Please Enter Alternate contact Number", Toast.LENGTH_LONG).show();
		}

		return result;
	}

	// Runs the NameValidator checks in order and stops at the first failure, because ||
	// short-circuits. Only when all pass does it build "first last" from the trimmed inputs.
	private boolean validateCareOfName() {

		if (!NameValidator.validateNoiseString(context, careOfFirstNameEdit, fatherHusbandLabel, firstNameLabel)
						|| !NameValidator.validateConsonantRun(context, careOfFirstNameEdit, fatherHusbandLabel, firstNameLabel)
						|| !NameValidator.validateNoiseString(context, careOfLastNameEdit, fatherHusbandLabel, lastNameLabel)
						|| !NameValidator.validateNameLengths(context, careOfFirstNameEdit, careOfLastNameEdit, fatherHusbandLabel)
						|| !NameValidator.validateVowelsAndConsonants(context, careOfFirstNameEdit, careOfLastNameEdit,	fatherHusbandLabel)) {

			return false;
		}
		else
		{ 
			fullNameBuilder = new StringBuilder();
			fullNameBuilder.append(careOfFirstNameEdit.getText().toString().trim());
			fullNameBuilder.append(" " +careOfLastNameEdit.getText().toString().trim());
											
			// The joined name includes the separating space. A 60-character first name and a
			// 40-character last name give 101, which is rejected.
			if(fullNameBuilder.length() > 100) {
				careOfFirstNameEdit.requestFocus();
				Toast.makeText(context, "Father/Husband First name + Last name cannot be greater than 99", Toast.LENGTH_SHORT).show();
				return false;
			}
			else
			{
				return true;
			}
		}
		
	}
	
	// Must run after validateForm has passed, since it reads fullNameBuilder. Does nothing when
	// activationData is null.
	private void collectActivationData() {

		if (activationData != null) {
			// Coordinates stay 0.0 when the tracker cannot get a location, and they are stored as
			// the strings "0.0".
			double latitude = 0.0, longitude = 0.0;
			GPSTracker gpsTrakcer = new GPSTracker(this.getActivity());
			if (gpsTrakcer.canGetLocation()) {
				latitude = gpsTrakcer.getLatitude();
				longitude = gpsTrakcer.getLongitude();
			}
			String retailerCode = SecurePreferenceHelper.getSecureString(getActivity(),
					"retailerCode");
			String circleCode = SecurePreferenceHelper.getSecureString(getActivity(),
					"circleCode");
			String entityName = SecurePreferenceHelper.getSecureString(getActivity(),
					"entityName");
			String retailerEtop = SecurePreferenceHelper.getSecureString(getActivity(),
					"retailerEtopNo");
			String adharNo = SecurePreferenceHelper.getSecureString(getActivity(),
					"subscriberAdharNo");
			String myDeviceId = DeviceUtils.getDeviceId(context);
			String msisdn = activationData.getCircleCode();
			// Joins device id, customer number and current milliseconds. For example "abc" +
			// "9876543210" + "1700000000000" gives "abc98765432101700000000000".
			String transId = myDeviceId + msisdn + System.currentTimeMillis();
			String agentNo = SecurePreferenceHelper.getSecureString(getActivity(),
					"mobileTransId");
			// msisdn was read from getCircleCode() above, before this call replaces that value
			// with the stored circle code, so the two steps must stay in this order.
			activationData.setCircleCode(circleCode);
			activationData.setModule(retailerEtop);
			activationData.setToken(alternateContactEdit.getText().toString());
			activationData.setMsisdn(transId);

			activationData.setState("" + latitude);
			activationData.setCityId("" + longitude);

			activationData.setEmail(adharNo);
			activationData.setAltName(retailerCode);
			activationData.setStateId(entityName);
			activationData.setYield(agentNo);
			activationData.setName(applicantData.getUserPhotograph());

			// Reads the care-of name from whichever layout populateFields or stripPrefix left
			// visible. If neither layout is visible, setImsiNo is not called.
			if (careOfFatherLayout.getVisibility()==View.VISIBLE) {
				activationData.setImsiNo(careOfEdit.getText().toString().trim());
			} else if (careOfFirstNameLayout.getVisibility()==View.VISIBLE) {
				activationData.setImsiNo(fullNameBuilder.toString().trim());				
			}
		}
	}

	// Hides the soft keyboard for the currently focused view and returns true, so the touch is
	// consumed.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View view = this.getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
		gradientDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
	}

	// Returns false, so the editor's default action handling still runs.
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_DONE) {
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(getResources().getColor(R.color.submit_btn_color));
			gradientDrawable.setStroke(2, getResources().getColor(R.color.button_stroke));
		}
		return false;
	}

	// Styles the toast's first child view as a TextView with the same Roboto asset used in
	// applyTypeface, then shows it for the long duration.
	public void showToast(String message) {
		Toast toast = Toast.makeText(this.getActivity(), message, Toast.LENGTH_LONG);
		ViewGroup group = (ViewGroup) toast.getView();
		TextView messageTextView = (TextView) group.getChildAt(0);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"Fonts/Roboto-Regular.ttf");
		messageTextView.setTypeface(tf);
		toast.show();
	}
}
