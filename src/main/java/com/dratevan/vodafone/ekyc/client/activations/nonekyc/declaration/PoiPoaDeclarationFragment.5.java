package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BarcodeXmlParser;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButtonType;
import com.dratevan.vodafone.ekyc.client.common.view.InputSafetyFilter;
import com.dratevan.vodafone.ekyc.client.common.view.ListPickerDialog;
import com.dratevan.vodafone.ekyc.client.common.view.MessageDialog;
import com.dratevan.vodafone.ekyc.client.common.view.QpdbParser;
import com.dratevan.vodafone.ekyc.client.common.view.TrimmedStrings;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.util.CharacterFilter;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.me.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public class PoiPoaDeclarationFragment extends SimexFragment implements View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, OnLocationReadyListener, IndexCallback {

	String logTag = "POIPOADeclarationFragment";

	Context context;

	private EditText addressInput;
	private EditText addressLine2;
	private EditText addressLine3;
	private AutoCompleteTextView cityField;
	private Spinner citySpinner;
	private EditText firstNameInput;
	private EditText middleNameInput;
	private EditText lastNameInput;
	AutoCompleteTextView pincode;
	private EditText addressInput2;
	private View rootView;
	private EditText careOfFatherName;
	private CheckBox consentCheckBox;
	private LinearLayout careOfFatherLayout;
	private LinearLayout backImageLayout;
	private LinearLayout careOfFatherLastNameLayout;
	private ImageView careOfIcon;
	String cityName;

	String spinnerValue;
	Spinner professionSpinner;
	private Spinner localStateSpinner;
	private Spinner localRefStateSpinner;

	private ArrayList<String> localStateNames;
	private ArrayList<String> localRefStateNames;

	/**
	 * Static, so shared by every instance of this fragment.
	 */
	static AutoCompleteTextView localPincodeInput;
	static AutoCompleteTextView refPincodeInput;

	private static AutoCompleteTextView localStateInput;
	private CustomSpinnerAdapter localStateAdapter;
	private CustomSpinnerAdapter refStateAdapter;
	private HashMap<String, String> stateIdMap = null;

	String fatherHusbandName = "";
	String pincodeValue = "";
	String addressLine1Value = "";
	String addressLine = "";
	String addressLine3Value = "";

	private ListPickerDialog cityPickerDialog;
	public static String lastEnteredNumber = "";
	private HashMap<String, String> cachedValues = null;
	private HashMap<String, String> stateMap = null;
	HashMap<String, String> cityMap = null;
	HashMap<String, String> cityMap2 = null;
	HashMap<String, String> localRefCityMap = null;
	String gender = "M";
	String ageText = "";
	ArrayList<String> localPincodes;
	ArrayList<String> localRefPincodeList;
	ArrayList<String> pincodes;

	private String fatherHusbandLabel = "Father/Husband's";
	private String localRefLabel = "Local Ref";
	private String firstNameLabel = "First Name";

	String fatherLastNameValue = "";
	String defaultPrimaryOption = "";

	String defaultReferenceName = "";
	private String pincodeText = "";

	// Year of birth taken from the scanned code; preselects the date picker's year
	private String dateOfBirth2 = "";

	EditText dateOfBirth;

	String addressImagePath = "";

	/**
	 * Rebuilds both state name lists from the JSON response and rebinds both state spinners. A
	 * null or empty response leaves the lists empty and the spinners untouched.
	 */
	final void loadStates(String response) {

		if (stateIdMap == null) {
			stateIdMap = new HashMap<>();
		}

		localStateNames = new ArrayList<String>();
		localRefStateNames = new ArrayList<String>();

		if (response != null && !response.isEmpty()) {
			org.json.me.a_2 stateArray = com.dratevan.vodafone.ekyc.core.util.JsonUtils.parseArray(response);

			if (stateArray != null) {
				for (int i = 0; i < stateArray.b(); i++) {
					try {

						if (!stateArray.a() && stateArray.c(i).f("stateId")
								&& stateArray.c(i).f("state")) {
							String stateId = stateArray.c(i).e("stateId");
							String stateName = stateArray.c(i).e("state");
							// Keyed by state name, so if a name appears twice, the later entry's
							// id wins and the name is listed once.
							stateIdMap.put(stateName, stateId);
						}

					} catch (JSONException e) {
						com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e, new String[0]);
					}
				}
			}

			if (!stateIdMap.isEmpty()) {
				for (Map.Entry<String, String> entry : stateIdMap.entrySet()) {
					String key = entry.getKey();
					localStateNames.add(key);
					localRefStateNames.add(key);
				}
				// Both lists are sorted alphabetically because HashMap iteration has no order.
				Collections.sort(localStateNames);
				Collections.sort(localRefStateNames);
			}

			localStateSpinner = (Spinner) rootView.findViewById(R.id.spinr_local_state_ut);
			localRefStateSpinner = (Spinner) rootView.findViewById(R.id.spinr_ref_state_ut);
			localStateAdapter = new CustomSpinnerAdapter(getActivity(),
					R.layout.layout_custom_spinner, localStateNames, localStateSpinner);
			localStateAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
			localStateSpinner.setAdapter(localStateAdapter);
			localStateSpinner.setOnItemSelectedListener(this);

			refStateAdapter = new CustomSpinnerAdapter(getActivity(),
					R.layout.layout_custom_spinner, localRefStateNames, localRefStateSpinner);
			refStateAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
			localRefStateSpinner.setAdapter(localStateAdapter);
			localRefStateSpinner.setOnItemSelectedListener(this);

			localStateAdapter.notifyDataSetChanged();
			refStateAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * Does nothing when no view in the activity has focus.
	 */
	private void hideKeyboard() {
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view.getId() == R.id.et_date_of_birth && hasFocus) {
			showDatePicker("");
		}

		else if (view.getId() == R.id.et_port_stay_permit && hasFocus) {
			showDatePicker("PSPD");
		}
	}

	/**
	 * Both buttons are offered only for the go-back-and-cancel message. Any other message gets OK
	 * alone.
	 */
	private void showConfirmationDialog(String message, boolean isFromTabHost) {
		try {
			DialogButtonType[] enumArray = new DialogButtonType[2];
			enumArray[0] = DialogButtonType.OK;
			if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {
				enumArray[0] = DialogButtonType.BOTH;
			}
			CancelTransactionCallback callback = new CancelTransactionCallback(PoiPoaDeclarationFragment.this, message,
					isFromTabHost);

			MessageDialog dialogOne = new MessageDialog(getActivity(), "", message, callback, enumArray);
			dialogOne.show();
		} catch (Exception e) {
			com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e, new String[0]);
		}

	}

	private void showAlertDialog(String message, boolean subConsentCheck) {

		try {
			DialogButtonType[] enumArray = new DialogButtonType[1];
			enumArray[0] = DialogButtonType.OK;
			SubConsentCallback callback = new SubConsentCallback(PoiPoaDeclarationFragment.this, subConsentCheck);

			MessageDialog dialogOne = new MessageDialog(getActivity(), "", message, callback, enumArray);
			dialogOne.show();
		} catch (Exception e) {
			e.printStackTrace();
			com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e, new String[0]);
		}

	}

	private void showDatePicker(String dateOfIssue) {

		Calendar calender = Calendar.getInstance();
		int year = calender.get(Calendar.YEAR);
		// An empty specifier means the date-of-birth field. A year saved from a year-only scan
		// then replaces the current year, while month and day still come from today.
		// Integer.parseInt throws NumberFormatException if that saved text is not purely digits.
		if (dateOfIssue.isEmpty()) {
			dateOfIssue = dateOfBirth2;
			if (null != dateOfIssue && !dateOfIssue.equalsIgnoreCase("")) {
				year = Integer.parseInt(dateOfIssue);
			}
		}
		int month = calender.get(Calendar.MONTH);
		int day = calender.get(Calendar.DAY_OF_MONTH);
		if (dateOfIssue.equalsIgnoreCase("PSPD")) {

			DatePickerDialog datepickerdialog = new DatePickerDialog(getActivity(),
					new BirthDateListener(PoiPoaDeclarationFragment.this), year, month, day);
			// "PSPD" is the only caller value that allows future dates only, starting today. Every
			// other value, including the date-of-birth case, caps the picker at today so no future
			// date can be chosen.
			datepickerdialog.getDatePicker().setMinDate(System.currentTimeMillis());
			datepickerdialog.setCancelable(false);
			datepickerdialog.show();

		}

		else {

			DatePickerDialog datepickerdialog = new DatePickerDialog(getActivity(),
					new IssueDateListener(PoiPoaDeclarationFragment.this), year, month, day);
			datepickerdialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			datepickerdialog.setCancelable(false);
			datepickerdialog.show();

		}
	}

	/**
	 * Tries the XML parser first. On XmlPullParserException the care-of layout is hidden before
	 * the second parser runs, so that layout stays hidden even if the second parser also fails.
	 */
	private void handleQrCodeData(String qrCodeData) {
		com.dratevan.android.component.logging.AppLogger.info(logTag, "qrCodeData : " + qrCodeData.toString());

		if (!qrCodeData.equalsIgnoreCase("")) {
			BarcodeXmlParser barcodeData = new BarcodeXmlParser();
			TrimmedStrings keys = null;
			try {
				keys = barcodeData.parse(qrCodeData);
				populateFields(keys);

			} catch (XmlPullParserException e) {

				// Not XML: fall back to the other code format
				careOfFatherLayout.setVisibility(View.GONE);
				backImageLayout.setVisibility(View.VISIBLE);
				careOfFatherLastNameLayout.setVisibility(View.VISIBLE);
				QpdbParser Qparser = new QpdbParser();
				try {
					keys = Qparser.parse(qrCodeData);
					populateFields(keys);
				} catch (Exception e1) {
					com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e1, new String[0]);
				}

			} catch (IOException e) {
				com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e, new String[0]);
			}
		} else if (qrCodeData == null || qrCodeData.isEmpty()) {
			careOfFatherLayout.setVisibility(View.GONE);
			backImageLayout.setVisibility(View.VISIBLE);
			careOfFatherLastNameLayout.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Every scanned value is applied only if it is non-null, non-empty, not the literal text
	 * "null", and passes InputSafetyFilter. Anything else leaves the field as it was, except the
	 * name parts, which are cleared.
	 */
	private void populateFields(TrimmedStrings keys) {

		if (null != keys.getName() && !keys.getName().equals("")) {
			BarcodeXmlParser Xparser = new BarcodeXmlParser();
			// The name is split into first, middle and last. Each part that is unusable is cleared
			// rather than kept from an earlier scan.
			String[] name = Xparser.splitName(keys.getName());

			if (null != name[0] && !name[0].equalsIgnoreCase("null")
					&& InputSafetyFilter.isSafeInput(name[0])) {

				firstNameInput.setText(name[0]);

			} else {
				firstNameInput.setText("");

			}

			if (null != name[1] && !name[1].equalsIgnoreCase("null")
					&& InputSafetyFilter.isSafeInput(name[1])) {
				middleNameInput.setText(name[1]);

			} else {
				middleNameInput.setText("");
			}

			if (null != name[2] && !name[2].equalsIgnoreCase("null")
					&& InputSafetyFilter.isSafeInput(name[2])) {
				lastNameInput.setText(name[2]);

			} else {
				lastNameInput.setText("");
			}
		}

		if ((null != keys.getDateOfBirth() && keys.getDateOfBirth() != "")
				&& !keys.getDateOfBirth().equalsIgnoreCase("null") && !keys.getDateOfBirth().equalsIgnoreCase("")
				&& InputSafetyFilter.isSafeInput(keys.getDateOfBirth())) {
			String DOB = keys.getDateOfBirth();

			if (DOB.length() >= 4) {
				String[] separated = null;
				if (DOB.contains("/")) {
					separated = DOB.split("/");
				} else {
					separated = DOB.split("-");
				}

				// Only a year is present
				if (separated.length == 1) {
					dateOfBirth2 = separated[0];
				}

				else {
					// Default pattern when the first segment is neither 2 nor 4 characters long.
					// The separator is picked from the raw text: "-" if present, "/" otherwise.
					// The first segment's length then decides year-first or day-first.
					SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
					if (keys.getDateOfBirth().contains("-")) {
						String[] dob = keys.getDateOfBirth().split("-");

						if (dob[0].length() == 4) {
							inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
						}

						else if (dob[0].length() == 2) {
							inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
						}

					}

					else {
						String[] dob = keys.getDateOfBirth().split("/");

						if (dob[0].length() == 4) {
							inputFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
						}

						else if (dob[0].length() == 2) {
							inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
						}

					}
					try {

						Date dob = inputFormat.parse(keys.getDateOfBirth());
						// Output is always day/month/year with slashes. For example, "1990-05-21"
						// becomes "21/05/1990", and "21-05-1990" also becomes "21/05/1990".
						SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
						String fetchedDob = outputFormat.format(dob);
						dateOfBirth.setText(fetchedDob);

					} catch (ParseException e) {
						com.dratevan.android.component.logging.AppLogger.errorWithThrowable(e, new String[0]);
						dateOfBirth.setText(keys.getDateOfBirth());

					}
				}

			}

		}

		else if ((null != keys.getYearOfBirth() && keys.getYearOfBirth() != "")
				&& !keys.getYearOfBirth().equalsIgnoreCase("null") && !keys.getYearOfBirth().equalsIgnoreCase("")
				&& InputSafetyFilter.isSafeInput(keys.getYearOfBirth())) {

			dateOfBirth2 = keys.getYearOfBirth();

		}

		if ((null != keys.getAddressLine1() && keys.getAddressLine1() != "")
				&& !keys.getAddressLine1().equalsIgnoreCase("null")
				&& InputSafetyFilter.isSafeInput(keys.getAddressLine1())) {

			addressLine1Value = keys.getAddressLine1();
			String sanitizedResidentAddress = CharacterFilter.removeCharacters(addressLine1Value, "a-zA-Z0-9&/-");
			addressInput.setText(sanitizedResidentAddress);
		}

		// Street, landmark, locality, district and post office are joined in that order, each
		// followed by ", ". For example, street "MG Road" and locality "Sector 5" give "MG Road,
		// Sector 5, " before filtering.
		if ((null != keys.getStreet() && keys.getStreet() != "")
				&& !keys.getStreet().equalsIgnoreCase("null")
				&& InputSafetyFilter.isSafeInput(keys.getStreet())) {

			addressLine = keys.getStreet() + ", ";

		}

		if ((null != keys.getLandmark() && keys.getLandmark() != "")
				&& !keys.getLandmark().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getLandmark())) {

			addressLine = addressLine + keys.getLandmark() + ", ";
		}

		if ((null != keys.getLocality() && keys.getLocality() != "")
				&& !keys.getLocality().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getLocality())) {

			addressLine = addressLine + keys.getLocality() + ", ";
		}

		if (null != keys.getDistrict() && keys.getDistrict() != ""
				&& !keys.getDistrict().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getDistrict())) {

			addressLine = addressLine + keys.getDistrict() + ", ";

		}

		if (null != keys.getPostOffice() && keys.getPostOffice() != ""
				&& !keys.getPostOffice().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getPostOffice())) {

			addressLine = addressLine + keys.getPostOffice() + ", ";

		}

		if ((null != addressLine && !addressLine.isEmpty()) && !addressLine.equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(addressLine)) {

			String sanitizedResidentAddress5 = CharacterFilter.removeCharacters(addressLine, "a-zA-Z0-9&/-");
			addressLine2.setText(sanitizedResidentAddress5);
		}

		if ((null != keys.getAddressLine3() && keys.getAddressLine3() != "")
				&& !keys.getAddressLine3().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getAddressLine3())) {

			addressLine3Value = keys.getAddressLine3();

			String sanitizedResidentAddress7 = CharacterFilter.removeCharacters(addressLine3Value, "a-zA-Z0-9&,/-");
			addressLine3.setText(sanitizedResidentAddress7);

		}

		if (null != keys.getGender() && !keys.getGender().isEmpty()
				&& !keys.getGender().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getGender())) {
			gender = keys.getGender();
			// Only "M" and "F" (in any case) map to their own buttons. Any other value checks
			// "other".
			if (gender.equalsIgnoreCase("M")) {
				((RadioButton) rootView.findViewById(R.id.radio_male)).setChecked(true);
			} else if (gender.equalsIgnoreCase("F")) {
				((RadioButton) rootView.findViewById(R.id.radio_female)).setChecked(true);
			} else {
				((RadioButton) rootView.findViewById(R.id.radio_other)).setChecked(true);
			}
		}

		// Locality is also kept as the default primary option, and state as the default reference
		// name.
		if (null != keys.getLocality() && !keys.getLocality().isEmpty()
				&& !keys.getLocality().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getLocality())) {
			defaultPrimaryOption = keys.getLocality();

		}

		if (null != keys.getState() && !keys.getState().isEmpty()
				&& !keys.getState().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getState())) {
			defaultReferenceName = keys.getState();

		}

		if (null != keys.getPincode() && !keys.getPincode().isEmpty()
				&& !keys.getPincode().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getPincode())) {
			pincodeText = keys.getPincode();
			pincode.setText(pincodeText);

		}

		if (null != keys.getCareOf() && !keys.getCareOf().isEmpty()
				&& !keys.getCareOf().equalsIgnoreCase("null") && InputSafetyFilter.isSafeInput(keys.getCareOf())) {
			fatherHusbandName = keys.getCareOf();

			if (null != fatherHusbandName && !fatherHusbandName.equals("")
					&& !fatherHusbandName.equalsIgnoreCase("null")) {
				String tempfatherHusbandName = fatherHusbandName.toLowerCase().toString().trim();

				// The relation markers are tested in a fixed order: D/O, then S/O, W/O and C/O. If
				// a value contains more than one, the first match in this order decides which
				// separator is stripped.
				if (tempfatherHusbandName.contains("d/o")) {

					Pattern p = Pattern.compile(Pattern.quote("D/O"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(fatherHusbandName);

					if (m.find()) {
						String separator = "D/O";
						extractGuardianName(separator, fatherHusbandName);
					}

				} else if (tempfatherHusbandName.contains("s/o")) {
					Pattern p = Pattern.compile(Pattern.quote("S/O"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(fatherHusbandName);

					if (m.find()) {
						String separator = "S/O";
						extractGuardianName(separator, fatherHusbandName);
					}

				} else if (tempfatherHusbandName.contains("w/o")) {

					Pattern p = Pattern.compile(Pattern.quote("W/O"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(fatherHusbandName);

					if (m.find()) {
						String separator = "W/O";
						extractGuardianName(separator, fatherHusbandName);
					}
				} else if (tempfatherHusbandName.contains("c/o")) {

					// A bare "C/O" with no name after it hides the care-of layout and shows the
					// back-image and last-name layouts instead.
					if (tempfatherHusbandName.equalsIgnoreCase("c/o")) {

						careOfFatherLayout.setVisibility(View.GONE);
						backImageLayout.setVisibility(View.VISIBLE);
						careOfFatherLastNameLayout.setVisibility(View.VISIBLE);

					}

					else {
						careOfFatherName.setText(fatherHusbandName.trim());
						careOfFatherName.setEnabled(false);
						careOfIcon.setClickable(false);
					}

				}

				else {

					careOfFatherLayout.setVisibility(View.GONE);
					backImageLayout.setVisibility(View.VISIBLE);
					careOfFatherLastNameLayout.setVisibility(View.VISIBLE);

				}

				// Text that still holds "c/o" keeps its slashes during sanitising. Any other text
				// is reduced to letters and spaces.
				if(careOfFatherName.getText().toString().toLowerCase().contains("c/o")){
					String sanitizedCareOf = com.dratevan.vodafone.ekyc.client.common.util.NameValidator
							.sanitizeText(careOfFatherName.getText().toString(), "[A-Z a-z/]");
					careOfFatherName.setText(sanitizedCareOf);

				} else if(!careOfFatherName.getText().toString().isEmpty()){
					String sanitizedCareOf = com.dratevan.vodafone.ekyc.client.common.util.NameValidator
							.sanitizeText(careOfFatherName.getText().toString(), "[A-Z a-z]");
					careOfFatherName.setText(sanitizedCareOf);
				}

				// After sanitising, a value that is blank or only "c/o" falls back to the
				// back-image and last-name layouts, just like a missing care-of.
				if (careOfFatherName.getText().toString().toLowerCase().trim().equalsIgnoreCase("c/o")
						|| careOfFatherName.getText().toString().trim().isEmpty()) {

					careOfFatherLayout.setVisibility(View.GONE);
					backImageLayout.setVisibility(View.VISIBLE);
					careOfFatherLastNameLayout.setVisibility(View.VISIBLE);
				}

			} else {

				careOfFatherLayout.setVisibility(View.GONE);
				backImageLayout.setVisibility(View.VISIBLE);
				careOfFatherLastNameLayout.setVisibility(View.VISIBLE);
			}

		} else {

			careOfFatherLayout.setVisibility(View.GONE);
			backImageLayout.setVisibility(View.VISIBLE);
			careOfFatherLastNameLayout.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Removes every case-insensitive occurrence of the separator, then all colons and commas, and
	 * locks the field. For example, "S/O: A B" becomes " A B". The leading space is kept because
	 * the text is not trimmed here.
	 */
	private void extractGuardianName(String separator, String fatherHusbandName) {
		String tempFatherHusbandName;
		tempFatherHusbandName = fatherHusbandName.replaceAll("(?i)" + separator, "");
		if (tempFatherHusbandName.contains(":")) {
			tempFatherHusbandName = tempFatherHusbandName.replace(":", "");
		}
		if (tempFatherHusbandName.contains(",")) {
			tempFatherHusbandName = tempFatherHusbandName.replace(",", "");
		}

		// The field is disabled and its icon made unclickable so the scanned name cannot be
		// edited.
		careOfFatherName.setText(tempFatherHusbandName);
		careOfFatherName.setEnabled(false);
		careOfIcon.setClickable(false);

		// This test does not trim, so whitespace-only text passes it. The trimmed check in
		// populateFields hides that case later.
		if (careOfFatherName.getText().toString().isEmpty()) {

			careOfFatherLayout.setVisibility(View.GONE);
			backImageLayout.setVisibility(View.VISIBLE);
			careOfFatherLastNameLayout.setVisibility(View.VISIBLE);

		}
	}

	private void fetchPincodeDetails() {

		cityName = cityField.getText().toString();
		spinnerValue = citySpinner.getSelectedItem().toString();
		pincodeValue = pincode.getText().toString();

		// A lookup is submitted only when the pincode text is exactly 6 characters long.
		if (pincodeValue != "" && pincodeValue.length() == 6) {

			new Step1SubmitTask(this, getActivity(), cityName, spinnerValue, pincodeValue).execute();

		}

	}

	/**
	 * typeSpecifier is compared ignoring case. An unknown value, or a null or empty source, shows
	 * nothing.
	 */
	final void showLocationPicker(String typeSpecifier) {

		if (typeSpecifier.equalsIgnoreCase("LOCAL_CITY")) {

			if (null != cityMap2 && !cityMap2.isEmpty() && null != (new ArrayList<>(cityMap2.keySet()))
					&& !(new ArrayList<>(cityMap2.keySet())).isEmpty()) {

				// Choosing a new city clears the pincode typed for the previous one.
				localPincodeInput.setText("");

				// The list comes from HashMap keys, so its order is not sorted.
				cityPickerDialog = new ListPickerDialog(getActivity(),
						new ArrayList<String>(cityMap2.keySet()), "localCity");
				cityPickerDialog.show();
				cityPickerDialog.setCancelable(false);
			}
		} else if (typeSpecifier.equalsIgnoreCase("REF_CITY")) {

			if (null != localRefCityMap && !localRefCityMap.isEmpty()
					&& null != (new ArrayList<>(localRefCityMap.keySet()))
					&& !(new ArrayList<>(localRefCityMap.keySet())).isEmpty()) {

				refPincodeInput.setText("");

				cityPickerDialog = new ListPickerDialog(getActivity(),
						new ArrayList<String>(localRefCityMap.keySet()), "refCity");
				cityPickerDialog.show();
				cityPickerDialog.setCancelable(false);
			}
		} else if (typeSpecifier.equalsIgnoreCase("LOCAL_PINCODE")) {

			if (null != localPincodes && !localPincodes.isEmpty()) {

				cityPickerDialog = new ListPickerDialog(getActivity(), localPincodes,
						"localPincode", localPincodeInput);
				cityPickerDialog.show();
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is forced open, and the flags are cleared so the dialog's window
				// can take text input from it.
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				cityPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				cityPickerDialog.setCancelable(false);
			}

		} else if (typeSpecifier.equalsIgnoreCase("REF_PINCODE")) {

			if (null != localRefPincodeList && !localRefPincodeList.isEmpty()) {
				cityPickerDialog = new ListPickerDialog(getActivity(),
						localRefPincodeList, "refPincode", refPincodeInput);
				cityPickerDialog.show();
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				cityPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				cityPickerDialog.setCancelable(false);
			}
		} else if (typeSpecifier.equalsIgnoreCase("localState")) {

			if (null != cachedValues && !cachedValues.isEmpty() && null != (new ArrayList<>(cachedValues.keySet()))
					&& !(new ArrayList<>(cachedValues.keySet())).isEmpty()) {

				cityPickerDialog = new ListPickerDialog(getActivity(),
						new ArrayList<String>(cachedValues.keySet()), "localState", localStateInput);
				cityPickerDialog.show();
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				cityPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				cityPickerDialog.setCancelable(false);
			}
		} else if (typeSpecifier.equalsIgnoreCase("state")) {

			if (null != stateMap && !stateMap.isEmpty() && null != (new ArrayList<>(stateMap.keySet()))
					&& !(new ArrayList<>(stateMap.keySet())).isEmpty()) {

				cityPickerDialog = new ListPickerDialog(getActivity(),
						new ArrayList<String>(stateMap.keySet()), "state", cityField);
				cityPickerDialog.show();
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				cityPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				cityPickerDialog.setCancelable(false);
			}
		} else if (typeSpecifier.equalsIgnoreCase("CITY")) {

			if (null != cityMap && !cityMap.isEmpty() && null != (new ArrayList<>(cityMap.keySet()))
					&& !(new ArrayList<>(cityMap.keySet())).isEmpty()) {

				cityPickerDialog = new ListPickerDialog(getActivity(),
						new ArrayList<String>(cityMap.keySet()), "CITY");
				cityPickerDialog.show();
				cityPickerDialog.setCancelable(false);
			}
		} else if (typeSpecifier.equalsIgnoreCase("pincode")) {

			if (null != pincodes && !pincodes.isEmpty()) {

				cityPickerDialog = new ListPickerDialog(getActivity(), pincodes,
						"pincode", pincode);
				cityPickerDialog.show();
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				cityPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				cityPickerDialog.setCancelable(false);
			}
		}

	}

}
