package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BarcodeXmlParser;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.InputSafetyFilter;
import com.dratevan.vodafone.ekyc.client.common.view.QpdbParser;
import com.dratevan.vodafone.ekyc.client.common.view.TrimmedStrings;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.NameValidator;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Address and personal details form that can be filled from scanned Aadhaar XML, with the geotag,
 * bill-section and address-type rules.
 */
public class AddressDetailsFragment implements TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
		RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ResultCallback,
		OnLocationReadyListener, IndexCallback {

	private EditText firstNameField;

	EditText cityField2;

	AnalyticsTracker analyticsTracker;
	Activity activity;
	CheckBox sameAddressCheckBox;
	EditText houseNumberField;
	private EditText careOfField2;
	EditText addressField;
	EditText localityField;
	EditText dobField2;
	Spinner genderSpinner;
	private EditText middleNameField;
	private EditText lastNameField;
	private LinearLayout addressDetailsLayout;
	private LinearLayout careOfFatherLayout;
	EditText alternateNoInput;
	private LinearLayout billLayout;
	private LinearLayout localRefAddressLayout;
	CheckBox acceptCheckBox;
	KycService configStore;
	String defaultLabel = "";
	String defaultValue = "";
	HashMap<String, String> valueMap;
	HashMap<String, String> documentMap;
	ArrayList<String> fieldValues;
	private EditText careOfField;
	private LinearLayout oaAddressLayout;
	private TextView addressLabel;
	private String pendingValueR;
	private ImageView backImageView;
	CheckBox cbResidential;
	ArrayList<String> areaOptions;
	private ArrayList genderOptions;
	private String geoTagRequired;
	private String latitude = "";
	private String longitude = "";
	private String dobYear;
	private ImageView areaVoiceBtnPa;
	private LinearLayout careOfFirstNameLayout;
	private ImageView addressPhotoButton3;
	private ImageView addressBackView;
	private String dateOfBirth;
	private String houseNumber = "";

	private void applyGeoTagRule() {
		String requiredGeoTag = SecurePreferenceHelper.getSecureString(activity, "requiredGeoTag");
		geoTagRequired=requiredGeoTag;
		// geoTagRequired keeps the raw preference even when it is null.
		if(requiredGeoTag != null &&  (!requiredGeoTag.equalsIgnoreCase("null") || !requiredGeoTag.equalsIgnoreCase("")))
		{
			if (requiredGeoTag.equalsIgnoreCase("Y")) {
				startLocationService();
			} else if (requiredGeoTag.equalsIgnoreCase("N")) {
				// "-1" marks that no location is needed. Any value other than Y or N leaves both
				// coordinates as empty strings.
				latitude = "-1";
				longitude = "-1";
			}
		}
	}

	/**
	 * Null or empty input skips parsing and opens manual care-of and address entry. Any other
	 * error is logged and leaves the form as it is.
	 */
	private void parseAadhaarXml(String requestedxmlData) {
		try {
			if (requestedxmlData != null && !requestedxmlData.isEmpty()) {
						try {
							TrimmedStrings xmlData = new BarcodeXmlParser()
									.parse(requestedxmlData);

							fillFormFromAadhaar(xmlData);
						} catch (XmlPullParserException e) {
							careOfFatherLayout.setVisibility(View.GONE);
							careOfFirstNameLayout.setVisibility(View.VISIBLE);
							addressDetailsLayout.setVisibility(View.VISIBLE);
							try {

								TrimmedStrings xmlData = new QpdbParser()
										.parse(requestedxmlData);
								fillFormFromAadhaar(xmlData);
							} catch (Exception e1) {
								AppLogger
										.errorWithThrowable(e1, new String[]{});
							}
						} catch (IOException e) {
							AppLogger.errorWithThrowable(e, new String[]{});
						}
					} else {
						careOfFatherLayout.setVisibility(View.GONE);
						careOfFirstNameLayout.setVisibility(View.VISIBLE);
						addressDetailsLayout.setVisibility(View.VISIBLE);
					}
		
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e, new String[]{});
		}

	}

	/**
	 * Each field is applied only when it is non-null, not the literal "null", non-empty and
	 * accepted by InputSafetyFilter; otherwise the form field keeps its value.
	 */
	private void fillFormFromAadhaar(TrimmedStrings xmlData) {

		if (xmlData.getFifteenthValue() != null
				&& !xmlData.getFifteenthValue().equalsIgnoreCase("null")
				&& !xmlData.getFifteenthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getFifteenthValue())) {
			try {

				AppLogger.debug(new String[]{"In catch of dob from QR"});

				DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy",
						Locale.ENGLISH);
				DateFormat targetFormat = null;

				Date date;
				dateOfBirth = xmlData.getFifteenthValue();
				if (dateOfBirth.length() >= 4) {
					String splitedDateBack[];
					if (dateOfBirth.contains("/")) {
						splitedDateBack = dateOfBirth.split("/");
					} else {
						splitedDateBack = dateOfBirth.split("-");
					}
					// A value with no separator, such as "1990", splits into one piece and is kept
					// whole as the year only. Values shorter than four characters are ignored.
					if (splitedDateBack.length == 1) {
						dobYear = splitedDateBack[0];
					} else {

						// The first part's length picks the input pattern, e.g. "1990-05-21" is
						// read as yyyy-MM-dd and shown as "21-May-1990"; any other length keeps
						// dd-MM-yyyy. A parse failure is only logged and leaves the date field
						// unchanged.
						if (xmlData.getFifteenthValue().contains("-")) {
							String newStr[] = xmlData.getFifteenthValue()
									.split("-");
							if (newStr[0].length() == 4) {
								originalFormat = new SimpleDateFormat(
										"yyyy-MM-dd", Locale.ENGLISH);
							} else if (newStr[0].length() == 2) {
								originalFormat = new SimpleDateFormat(
										"dd-MM-yyyy", Locale.ENGLISH);
							}
						} else {
							String newStr[] = xmlData.getFifteenthValue().split(
									"/");
							if (newStr[0].length() == 4) {
								originalFormat = new SimpleDateFormat(
										"yyyy/MM/dd", Locale.ENGLISH);
							} else if (newStr[0].length() == 2) {
								originalFormat = new SimpleDateFormat(
										"dd/MM/yyyy", Locale.ENGLISH);
							}
						}

						String reformattedDate = xmlData.getFifteenthValue();
						AppLogger.debug(new String[]{"Date Aadhar Obhect : "
								+ xmlData.getFifteenthValue()});
						date = originalFormat.parse(reformattedDate);
						targetFormat = new SimpleDateFormat("dd-MMM-yyyy",
								Locale.ENGLISH);
						String formattedDate = targetFormat.format(date);
						formattedDate = targetFormat.format(date);
						dobField2.setText(formattedDate);
					}
				}
			}
			catch (Exception e1) {
				AppLogger.errorWithThrowable(e1, new String[]{});
			}
		} else if (xmlData.getFourthValue() != null
				&& !xmlData.getFourthValue().equalsIgnoreCase("null")
				&& !xmlData.getFourthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getFourthValue())) {
			dobYear = xmlData.getFourthValue();
		}

		if (xmlData.getThirdValue() != null
				&& !xmlData.getThirdValue().equalsIgnoreCase("null")
				&& !xmlData.getThirdValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getThirdValue())) {
			// Matching uses the list's equals, so case must agree exactly; otherwise the spinner
			// keeps its current selection.
			if (genderOptions.contains(xmlData.getThirdValue())) {
				int genderIndex = genderOptions.indexOf(xmlData.getThirdValue());
				genderSpinner.setSelection(genderIndex);
			}
		}

		String at = "", pl = "", buildingName = "", street = "";

		if (xmlData.getEighthValue() != null
				&& !xmlData.getEighthValue().equalsIgnoreCase("null")
				&& !xmlData.getEighthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getEighthValue())) {
			at = NameValidator.removeCharacters(xmlData.getEighthValue(),
					"a-zA-Z0-9&,/-");

		}
		if (xmlData.getSeventeenthValue() != null
				&& !xmlData.getSeventeenthValue().equalsIgnoreCase("null")
				&& !xmlData.getSeventeenthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getSeventeenthValue())) {
			pl = NameValidator.removeCharacters(xmlData
					.getSeventeenthValue(), "a-zA-Z0-9&,/-");

		}
		if (xmlData.getNinthValue() != null
				&& !xmlData.getNinthValue().equalsIgnoreCase("null")
				&& !xmlData.getNinthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getNinthValue())) {
			buildingName = NameValidator.removeCharacters(
					xmlData.getNinthValue(), "a-zA-Z0-9&,/-");
			defaultLabel = buildingName.trim();
		}
		if (xmlData.getThirteenthValue() != null
				&& !xmlData.getThirteenthValue().equalsIgnoreCase("null")
				&& !xmlData.getThirteenthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getThirteenthValue())) {
			street = NameValidator.removeCharacters(
					xmlData.getThirteenthValue(), "a-zA-Z0-9&,/-");
			// Unlike the other parts, this keeps the raw value and not the cleaned street.
			defaultValue = xmlData.getThirteenthValue();
		}
		if (xmlData.getHouseNumber() != null
				&& !xmlData.getHouseNumber().equalsIgnoreCase("null")
				&& !xmlData.getHouseNumber().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getHouseNumber())) {
			// The house number is used as received, without removeCharacters.
			houseNumber = xmlData.getHouseNumber();
			houseNumberField.setText(houseNumber);
		}
		// This is always overwritten, even when every part is empty. Empty parts leave their
		// separating spaces, so the text can be spaces only.
		addressField.setText(at + " " + pl + " " + buildingName + " " + street);

		if (xmlData.getSixthValue() != null
				&& !xmlData.getSixthValue().equalsIgnoreCase("null")
				&& !xmlData.getSixthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getSixthValue())) {
			localityField.setText(NameValidator.removeCharacters(xmlData
					.getSixthValue(), "a-zA-Z0-9&,/-"));
		}

		if (xmlData.getSeventhValue() != null
				&& !xmlData.getSeventhValue().equalsIgnoreCase("null")
				&& !xmlData.getSeventhValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getSeventhValue())) {
			cityField2.setText(NameValidator.removeCharacters(xmlData
					.getSeventhValue(), "a-zA-Z0-9&,/-"));
		}

		if (xmlData.getSecondValue() != null
				&& !xmlData.getSecondValue().equalsIgnoreCase("null")
				&& !xmlData.getSecondValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getSecondValue())) {
			String name = xmlData.getSecondValue().trim();
			String[] split_name = name.split("\\s+");
			String first_name = "";
			String middle_name = "";
			String last_name = "";

			if (split_name.length > 2) {
				first_name = split_name[0]; // get names from array which was splitted by space
				middle_name = split_name[1];
				// The last name collects every word after the second, each with a space before it.
				// For example "A B C D" gives first "A", middle "B" and last " C D".
				for (int i = 2; i < split_name.length; i++) {
					last_name = last_name + " " + split_name[i];
				}
			} else if (split_name.length == 2) {
				first_name = split_name[0]; // get names from array which was splitted by space
				last_name = split_name[1];
			} else {
				first_name = xmlData.getSecondValue().trim();
			}
			String result0 = stripNonAlpha(first_name);
			String result1 = stripNonAlpha(middle_name);
			String result2 = stripNonAlpha(last_name);

			// setting the first, middle and last name from
			// auto fill Data
			if (result0 != null
					&& !result0.equalsIgnoreCase("null")
					&& InputSafetyFilter.isSafeInput(result0)) {
				firstNameField.setText(result0);
			} else {
				firstNameField.setText("");
			}
			if (result1 != null
					&& !result1.equalsIgnoreCase("null")
					&& InputSafetyFilter.isSafeInput(result1)) {
				middleNameField.setText(result1);
			} else {
				middleNameField.setText("");
			}
			if (result2 != null
					&& !result2.equalsIgnoreCase("null")
					&& InputSafetyFilter.isSafeInput(result2)) {
				lastNameField.setText(result2);
			} else {
				lastNameField.setText("");
			}
		}
		if (xmlData.getFifthValue() != null
				&& !xmlData.getFifthValue().equalsIgnoreCase("null")
				&& !xmlData.getFifthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getFifthValue())) {
			pendingValueR = xmlData.getFifthValue();
			if (pendingValueR != null && !pendingValueR.equals("") && !pendingValueR.equalsIgnoreCase("null")) {
				try {
					pendingValueR = NameValidator.removeCharacters(
							pendingValueR, "a-zA-Z&,/-:;.#()");
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e, new String[]{});
				}
				String value = pendingValueR.toLowerCase().toString().trim();
				// Order matters: D/O, S/O and W/O are checked before C/O, and the first match
				// wins. The pattern repeats the test against the original-case text.
				if (value.contains("d/o")) {
					final Pattern pattern = Pattern.compile(Pattern.quote("D/O"), Pattern.CASE_INSENSITIVE);
					if (pattern.matcher(pendingValueR).find()) {
						fillFixedField("D/O", pendingValueR);
					}
				} else if (value.contains("s/o")) {
					final Pattern pattern = Pattern.compile(Pattern.quote("S/O"), Pattern.CASE_INSENSITIVE);
					if (pattern.matcher(pendingValueR).find()) {
						fillFixedField("S/O", pendingValueR);
					}
				} else if (value.contains("w/o")) {
					final Pattern pattern = Pattern.compile(Pattern.quote("W/O"), Pattern.CASE_INSENSITIVE);
					if (pattern.matcher(pendingValueR).find()) {
						fillFixedField("W/O", pendingValueR);
					}
				} else if (value.contains("c/o")) {
					// A bare "c/o" carries no name, so manual entry is opened instead of filling
					// and locking the field.
					if (value.equalsIgnoreCase("c/o")) {
						careOfFatherLayout.setVisibility(View.GONE);
						careOfFirstNameLayout.setVisibility(View.VISIBLE);
						addressDetailsLayout.setVisibility(View.VISIBLE);
					} else {
						careOfField.setText(pendingValueR.trim());
						careOfField.setEnabled(false);
					}
				} else {
					careOfFatherLayout.setVisibility(View.GONE);
					careOfFirstNameLayout.setVisibility(View.VISIBLE);
					addressDetailsLayout.setVisibility(View.VISIBLE);
				}
				if (careOfField.getText().toString().toLowerCase()
						.contains("c/o")) {
					careOfField.setText(NameValidator.removeCharacters(careOfField.getText().toString(), "[A-Z a-z/]"));
				} else if (!careOfField.getText().toString().isEmpty()) {
					careOfField.setText(NameValidator.removeCharacters(careOfField.getText().toString(), "[A-Z a-z]"));
				}

				// The field is checked again after cleaning, because cleaning can leave only the
				// prefix or nothing. Either case falls back to manual entry.
				if (careOfField
						.getText()
						.toString()
						.toLowerCase()
						.trim()
						.equalsIgnoreCase("c/o")
						|| careOfField.getText().toString().trim().isEmpty()) {
					careOfFatherLayout.setVisibility(View.GONE);
					careOfFirstNameLayout.setVisibility(View.VISIBLE);
					addressDetailsLayout.setVisibility(View.VISIBLE);
				}
				// The second care-of field is always cleared and locked once a care-of value has
				// been processed.
				careOfField2.setText("");
				careOfField2.setEnabled(false);
			} else {
				careOfFatherLayout.setVisibility(View.GONE);
				careOfFirstNameLayout.setVisibility(View.VISIBLE);
				addressDetailsLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void updateBillRights() {
		try {
			// The bill section and the local reference address are mutually exclusive. On an
			// exception both keep their current visibility.
			if (configStore.hasValue("crImageAndGreenBill")) {
				localRefAddressLayout.setVisibility(View.GONE);
				billLayout.setVisibility(View.VISIBLE);
			} else {
				localRefAddressLayout.setVisibility(View.VISIBLE);
				billLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			AppLogger.debug(new String[]{"Log Error rightsPostpaidBillCircle : " + e});
			AppLogger.errorWithThrowable(e, new String[]{});
		}
	}



	/**
	 * Removes every character except letters, dots and spaces, e.g. "O'Neil-2" becomes "ONeil". An
	 * empty input returns empty.
	 */
	private String stripNonAlpha(String input) {
		Pattern pattern = Pattern.compile("[^A-Za-z. ]");
		Matcher matcher = pattern.matcher(input);
		if (!matcher.matches()) {
			input = matcher.replaceAll("");
			AppLogger.debug(new String[]{"result112 :" + input});
		}
		return input;
	}

	private void showResponseDialog(final Response response, final boolean finishActivity) {

		try {
			String message = "Something went wrong";
			// A null response falls back to a generic message.
			if (response != null) message = response.getMessage().toString();

			DialogButton[] dialogArray = new DialogButton[]{DialogButton.OK};
			CustomAlertDialog alertDialog = new CustomAlertDialog(activity, "", message, new CustomAlertDialog.ICustomAlertDialog() {

				// OK does nothing here, unlike showMessageDialog, which can finish the activity.
				@Override
				public void onDialogButtonClick(DialogButton button, Object customObject) {

				}
			}, dialogArray);
			alertDialog.show();
		} catch (Exception e) {
			analyticsTracker.logException(e);
			AppLogger.errorWithThrowable(e, new String[]{});
		}
	}

	private void showMessageDialog(String message, final boolean finishActivity) {

		try {
			DialogButton[] dialogArray = new DialogButton[]{DialogButton.OK,};
			CustomAlertDialog alertDialog = new CustomAlertDialog(activity, "", message, new CustomAlertDialog.ICustomAlertDialog() {
				@Override
				public void onDialogButtonClick(DialogButton button, Object customObject) {
					switch (button) {
						case OK:
							// The activity is closed only when the caller asked for it.
							if (finishActivity) {
								activity.finish();
							}
							break;
					}
				}
			}, dialogArray);
			alertDialog.show();
		} catch (Exception ignored) {

			AppLogger.errorWithThrowable(ignored, new String[]{});
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_residential:
				// For the three COIP categories the official-address section stays visible, and
				// its data is kept when residential is chosen.
				if(!SecurePreferenceHelper.getSecureString(activity,"activationTypeCategory").equals("COIP")
						&& !SecurePreferenceHelper.getSecureString(activity,"activationTypeCategory").equals("MNP COIP")
						&& !SecurePreferenceHelper.getSecureString(activity,"activationTypeCategory").equals("MNP COIP National")) {
					oaAddressLayout.setVisibility(View.GONE);
					clearDropdownData();
				}
				break;
			case R.id.rb_official:
				// Showing the section again does not restore data cleared by an earlier
				// residential choice.
				oaAddressLayout.setVisibility(View.VISIBLE);
				break;

		}

	}

	private void clearDropdownData(){

		// Each collection is cleared in place, not replaced, so other holders of these references
		// see the emptied contents. Null collections are skipped.
		if(documentMap != null){
			documentMap.clear();
		}
		if(valueMap != null){
			valueMap.clear();
		}
		if(areaOptions != null){
			areaOptions.clear();
		}
		if(fieldValues != null){
			fieldValues.clear();
		}
	}
}
