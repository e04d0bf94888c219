package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoiPoaDeclarationFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, OnLocationReadyListener, IndexCallback {

	private static AutoCompleteTextView 	localStateInput;
	static AutoCompleteTextView 	cityInput;
	static AutoCompleteTextView 	pincode;
	EditText				 dateOfBirth;
	private EditText				 careOfFatherName;
	EditText 				 alternateContactInput;
	private EditText				 addressInput;
	private EditText				 addressLine2;
	private EditText				 addressLine3;
	private EditText				 firstNameInput;
	private EditText				 lastNameInput;
	private EditText					localAddressLine1Field;
	private EditText					localAddressLine2Field;
	private EditText 		localAddressLine3Field;
	private Spinner 				maritalStatusSpinner;
	private Spinner localStateSpinner;
	private Spinner 				titleSpinner;
	Context 				context;
	CustomerContract subscriberInfo;
	EditText				 panNumberInput;
	private EditText 				 emailId;
	private EditText				 connectionCountInput;
	RadioGroup 				 form60Group;
	private TextView 				marineNationalNote;
	KycService 				kycService;
	AutoCompleteTextView 	pincodeField;
	private AutoCompleteTextView 	cityField;
	private LinearLayout 			localAddressLayout;
	ArrayList<String> 		localPincodes;
	EditText 			localAddressState;
	private EditText				 permanentPincode;
	private EditText				 permanentCity;
	private EditText				 permanentState;
	EditText 				portStayPermit;
	private EditText 				hotelName;
	private Spinner 				citySpinner;
	private Spinner 				relationSpinner;
	Spinner localAddressCitySpinner;
	private Spinner 				localStatusSpinner;
	ArrayList<String> 		cityList;
	ArrayList<String> 		localCityList;
	private EditText 			additionalInput;
	private EditText 			careOfFatherFirstNameField;
	private EditText 			careOfFatherLastNameField;
	private RadioGroup				nationalityGroup;
	private LinearLayout careOfFatherLayout;
	private LinearLayout careOfFatherFirstNameLayout;
	private LinearLayout careOfFatherLastNameLayout;
	private EditText 			localAddressLine1;
	private EditText 			localAddressLine2;
	EditText 			localAddressPincode;
	String dobText;
	private boolean isDkycLive;
	private LinearLayout 			relationshipLayout;
	String circleValidFlag;
	private CheckBox 				imageDeclarationCheck;
	private CheckBox 				cifTermsCheck;
	private CheckBox 				privacyCheckBox;
	private CheckBox 				mnpCheckBoxOne;
	private CheckBox 				mnpCheckBoxTwo;
	private CheckBox 				declaration2Check;
	private CheckBox 				declaration3Check;
	private CheckBox 				declaration4Check;
	private CheckBox 				declaration5Check;
	private CheckBox 				kycCheckBoxFive;
	String 					alternateContactNumber;
	String cityName;
	Spinner 				professionSpinner;
	String maritalStatus = "";
	String fatherHusbandName			= "";
	String pincodeValue					= "";
	String addressLine1Value			= "";
	String addressLine				= "";
	String addressLine3Value			= "";
	private HashMap<String, String> cachedValues = null;
	HashMap<String, String> cityMap2 = null;
	/**
	 * Gender is not read from the form here, so the gender check sees this "M" unless other code
	 * changes it.
	 */
	String gender = "M";
	String nationality					= "indian";
	private String 					numberOfConnections				= "";
	String 					ageText 						= "";
	String 					alternateName 					= "";
	String customerTitle 					= "";
	String 					customerId 						= "";
	private String localAddressRequired = "";
	String fatherFirstNameValue				= "";
	String fatherLastNameValue				= "";
	private String latitude = "";
	private String longitude = "";
	private String locationFlag = "";
	boolean 				numberAvailable 				= false;

	/**
	 * Returns true only if every check passes. The first failing check shows its message and
	 * leaves the result false. Field text is copied into the member strings before any check, so
	 * they are refreshed even when validation fails.
	 */
	private boolean validateInput() {
		boolean validationSucess 				= false;
		// circleValidFlag must be set before this runs; equalsIgnoreCase on null throws. "Y" in
		// any case switches to circle mode, which checks the permanent and local reference fields
		// instead of the pincode/city entry fields.
		boolean isCircleValid = circleValidFlag.equalsIgnoreCase("Y");

		dobText 								= dateOfBirth.getText().toString();
		maritalStatus 							= maritalStatusSpinner.getSelectedItem().toString();
		fatherHusbandName 						= careOfFatherName.getText().toString();
		alternateContactNumber 					= alternateContactInput.getText().toString();
		// In circle mode pincodeValue and cityName come from the permanent pincode and state
		// fields; otherwise they come from the pincode and city entry fields.
		if (isCircleValid) {
			pincodeValue = permanentPincode.getText().toString();
			cityName = permanentState.getText().toString();
		} else {
			pincodeValue = pincodeField.getText().toString();
			cityName = cityField.getText().toString();
		}
		addressLine1Value 						= addressInput.getText().toString();
		addressLine 							= addressLine2.getText().toString();
		addressLine3Value 						= addressLine3.getText().toString();
		numberOfConnections						= connectionCountInput.getText().toString();
		fatherFirstNameValue					= careOfFatherFirstNameField.getText().toString();
		fatherLastNameValue						= careOfFatherLastNameField.getText().toString();
		String lastName 					= lastNameInput.getText().toString();
		lastName 							= lastName.trim();
		String firstName						= firstNameInput.getText().toString().trim();

		// If neither radio button is checked, nationality keeps its previous value, which starts
		// as "indian".
		if (nationalityGroup.getCheckedRadioButtonId() == R.id.check_nationality_indian) {
			nationality = "indian";
		}
		if (nationalityGroup.getCheckedRadioButtonId() == R.id.check_nationality_other) {
			nationality = "other";
		}

		if (!kycService.isFlagEnabled("cposRequirmentSprint2Circles") && (gender == null  || dobText == null  || maritalStatus == null  || alternateContactNumber == null || cityName == null || pincodeValue == null || addressLine1Value == null || addressLine == null || addressLine3Value == null)) {
			Toast.makeText(getActivity(), "Please Enter All Mandatory Fields", Toast.LENGTH_SHORT).show();
		}

		 else if (titleSpinner.getSelectedItem().toString().equalsIgnoreCase("select")) {
			Toast.makeText(getActivity(), "Please select Title", Toast.LENGTH_SHORT).show();

		} else if (firstName.isEmpty() || firstName.equalsIgnoreCase("null")) {
			Toast.makeText(getActivity(), "Please Enter the First Name", Toast.LENGTH_SHORT).show();

		} else if (lastName.isEmpty() || lastName.equalsIgnoreCase("null")) {
			Toast.makeText(getActivity(), "Please Enter the Last Name", Toast.LENGTH_SHORT).show();

		} 
		else if (dateOfBirth.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "Please select the Date of Birth", Toast.LENGTH_SHORT).show();
		} 
		
		else if (!FileUtils.isValidDate(this.dobText)) {
			Toast.makeText(getActivity(), "Invalid Date Of Birth", Toast.LENGTH_SHORT).show();
			
		} 
		
		else if (addressLine1Value == null || addressLine1Value.equals("") || addressLine1Value.equalsIgnoreCase("null")) {
			Toast.makeText(getActivity(), "Please Enter Valid address line1", Toast.LENGTH_SHORT).show();
		
		} 
		else if (addressLine == null || addressLine.equals("") || addressLine.equalsIgnoreCase("null")) {
			Toast.makeText(getActivity(), "Please Enter Valid address line2", Toast.LENGTH_SHORT).show();
		}
		else if(!kycService.isFlagEnabled("cposRequirmentSprint2Circles")&& (addressLine3Value == null || addressLine3Value.equals("") || addressLine3Value.equalsIgnoreCase("null"))){
			Toast.makeText(getActivity(), "Please Enter Valid address line3", Toast.LENGTH_SHORT).show();

		}
		
		else if (!isCircleValid&&pincodeField.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "Please Enter the Pincode", Toast.LENGTH_SHORT).show();

		} else if (!isCircleValid&&cityField.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "Please Select Correct City Name", Toast.LENGTH_SHORT).show();

		} 
			
		else {

			// The circle-mode block returns false straight away on its first failure, so none of
			// the checks below it run.
			if (isCircleValid) {
				String localCity = permanentCity.getText().toString();
				String localState = permanentState.getText().toString();
				String loclaPincode = localAddressPincode.getText().toString();
				String lCState = localAddressState.getText().toString();
				String rfHotelName = hotelName.getText().toString();
				String lCStatus = localStatusSpinner.getSelectedItem().toString();
				String lCAddressLine1 = localAddressLine1.getText().toString();
				String lCAddressLine2 = localAddressLine2.getText().toString();
				String emailAddress = emailId.getText().toString();


				if (localCity == null || localCity.isEmpty() || localCity.equalsIgnoreCase("null")) {
					Toast.makeText(getActivity(), "Please Enter City Name", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (localState == null || localState.isEmpty() || localState.equalsIgnoreCase("null")) {
					Toast.makeText(getActivity(), "Please Enter State Name", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (loclaPincode == null || loclaPincode.isEmpty() || loclaPincode.equalsIgnoreCase("null") || loclaPincode.length() < 6) {
					Toast.makeText(getActivity(), "Please Enter Local Pincode.", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (lCState == null || lCState.isEmpty() || lCState.equalsIgnoreCase("null")) {
					Toast.makeText(getActivity(), "Please Enter Local State Name", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (rfHotelName == null || rfHotelName.isEmpty() || rfHotelName.equalsIgnoreCase("null")) {
					Toast.makeText(getActivity(), "Please Enter Local Reference/Hotel Name.", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (lCStatus.equalsIgnoreCase("Select")) {
					Toast.makeText(getActivity(), "Please Select Status Of Subscriber.", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (lCAddressLine1 == null || lCAddressLine1.isEmpty() || lCAddressLine1.equalsIgnoreCase("null")) {
					Toast.makeText(getActivity(), "Please Enter Local Address Line1.", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (lCAddressLine2 == null || lCAddressLine2.isEmpty() || lCAddressLine2.equalsIgnoreCase("null")) {
					Toast.makeText(getActivity(), "Please Enter Local Address Line2.", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (localAddressCitySpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
					Toast.makeText(getActivity(), "Please Select Local City Name", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (localCityList == null) {
					Toast.makeText(getActivity(), "Please Select Correct Local City Name", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (emailAddress != null && !emailAddress.isEmpty() && !emailAddress.matches("[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)")) {
					Toast.makeText(context, "Invalid email address", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (localCityList != null && !localCityList.isEmpty() && !localCityList.contains(localAddressCitySpinner.getSelectedItem().toString())) {
					Toast.makeText(getActivity(), "Please Select Correct Local City ", Toast.LENGTH_SHORT).show();
					return validationSucess;
				} else if (marineNationalNote.getVisibility() == View.VISIBLE && (portStayPermit.getText().toString() == null || portStayPermit.getText().toString().isEmpty())) {
					Toast.makeText(getActivity(), "Please Select port stay permit date.", Toast.LENGTH_SHORT).show();
					return validationSucess;
				}


			}
			// The visibility of each care-of layout decides which father/husband fields are
			// mandatory.
			if (careOfFatherLayout.getVisibility() == View.VISIBLE && fatherHusbandName.isEmpty()) {
				Toast.makeText(getActivity(), "Please Enter the Father/Husband Name", Toast.LENGTH_SHORT).show();
			}else if (careOfFatherFirstNameLayout.getVisibility() == View.VISIBLE && fatherFirstNameValue.isEmpty()) {
				Toast.makeText(getActivity(), "Please Enter the Father/Husband First Name", Toast.LENGTH_SHORT).show();
			} 
			else if (careOfFatherLastNameLayout.getVisibility() == View.VISIBLE && fatherLastNameValue.isEmpty()) {
				Toast.makeText(getActivity(), "Please Enter the Father/Husband Last Name", Toast.LENGTH_SHORT).show();

			}else if (alternateContactNumber != null && alternateContactNumber.isEmpty()) {
				Toast.makeText(getActivity(), "Please Enter Alternate contact number", Toast.LENGTH_SHORT).show();
			} else if (alternateContactNumber.length() < 10) {
				Toast.makeText(getActivity(), "Please Enter Valid Alternate contact number", Toast.LENGTH_SHORT).show();
			}
			else if (!isCircleValid&&!numberAvailable) {
				Toast.makeText(context, "Selected Alternate Number Is Not Available,Please Enter Another Number", Toast.LENGTH_SHORT).show();
				alternateContactInput.requestFocus();
			} 
			
			else if ( alternateContactNumber.equalsIgnoreCase(subscriberInfo.getEtopNumber()) || alternateContactNumber.equalsIgnoreCase(subscriberInfo.getMobileNumber()) || alternateContactNumber.equalsIgnoreCase(subscriberInfo.getSecondaryMobileNumber())) {
				Toast.makeText(getActivity(), "Alternate Number Cannot be Etop Number and Activating Mobile Number", Toast.LENGTH_SHORT).show();
			}
			else if (isDkycLive&&relationshipLayout.getVisibility() == View.VISIBLE && relationSpinner!= null && relationSpinner.getSelectedItem().
					toString().trim().equalsIgnoreCase(getString(R.string.selectrelationship))) {
				Toast.makeText(getActivity(), "Kindly Select Relationship.", Toast.LENGTH_LONG).show();
			}
			
			else if (!isCircleValid&&numberOfConnections.equals("")) {
				Toast.makeText(getActivity(), "Please Enter No. of Connections", Toast.LENGTH_SHORT).show();
			} else if (!isCircleValid&&numberOfConnections.equalsIgnoreCase("9")) {
				Toast.makeText(getActivity(), "Number of connections cannot be more than 8", Toast.LENGTH_SHORT).show();
			}


			else if (isCircleValid&&pincodeValue != null && pincodeValue.equals("")) {
				Toast.makeText(getActivity(), "Please Enter Valid Permanent Address Pincode", Toast.LENGTH_SHORT).show();
			} 
			
			else if(!isCircleValid&&citySpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
				Toast.makeText(getActivity(), "Please Enter Select City Name", Toast.LENGTH_SHORT).show();
			}
			else if(!isAgeEligible(dobText)){
				Toast.makeText(getActivity(), "Please enter valid date of birth, Subscriber age is must be greater than 16 year.", Toast.LENGTH_SHORT).show();
			}
		else if (!isCircleValid&&pincodeField.getText().toString() != null && pincodeField.getText().toString().length() < 6) {
				Toast.makeText(getActivity(), "Enter Correct Pincode", Toast.LENGTH_SHORT).show();
			}
		
			else if(!isAgeEligible(dobText)){
				Toast.makeText(getActivity(), "Please enter valid date of birth, Subscriber age is must be greater than 16 year.", Toast.LENGTH_SHORT).show();
			}
			else if(gender != null && !gender.equals("") &&!gender.equalsIgnoreCase("M")&&!gender.equalsIgnoreCase("F")&&!gender.equalsIgnoreCase("O")) {
				Toast.makeText(getActivity(), "Select Proper Gender", Toast.LENGTH_SHORT).show();
			}
			
			else if(!kycService.isFlagEnabled("cposRequirmentSprint2Circles")&&maritalStatus != null && !maritalStatus.equals("") &&!maritalStatus.equalsIgnoreCase("Single")&&!maritalStatus.equalsIgnoreCase("married")&&!maritalStatus.equalsIgnoreCase("Divorced")) {
				Toast.makeText(getActivity(), "Select Correct Merital Status", Toast.LENGTH_SHORT).show();
			}
			else if (alternateContactNumber != null && !alternateContactNumber.equals("") && !AadhaarValidator.isValidMobileNumber(alternateContactNumber)) {
				Toast.makeText(getActivity(), "Please Correct Alternative Contact No.", Toast.LENGTH_SHORT).show();
			}

			else if (careOfFatherFirstNameField.getText().toString() != null &&
					careOfFatherFirstNameLayout.getVisibility() == View.VISIBLE &&  !validateField(careOfFatherFirstNameField, "Father/Husband First Name"))
			{
				// the first name check failed, validation stops here
			} 
			
			else if (careOfFatherLastNameField.getText().toString() != null && careOfFatherLastNameLayout.getVisibility() == View.VISIBLE && !validateField(careOfFatherLastNameField, "Father/Husband Last Name "))
			{
				// the last name check failed, validation stops here
			} 
			else if (!isCircleValid&&cityList == null) {
				Toast.makeText(getActivity(), "Please Select Correct City Name", Toast.LENGTH_SHORT).show();

			}
			else if (!isCircleValid&&cityList != null && !cityList.isEmpty() && !cityList.contains(citySpinner.getSelectedItem().toString())) {
				Toast.makeText(getActivity(), "Please Select Correct City ", Toast.LENGTH_SHORT).show();
			} else {
				// PAN is checked only outside circle mode and only when the PAN option is
				// selected.
				if (!isCircleValid&&panNumberInput != null) {
					if(form60Group.getCheckedRadioButtonId() == R.id.rb_form_60) {
					}
					
					
					if(form60Group.getCheckedRadioButtonId() == R.id.rb_pan_no) {
						if(panNumberInput.getText().toString().trim().equals("")) {
							panNumberInput.requestFocus();
							Toast.makeText(context, "Pan no. cannot be empty.", Toast.LENGTH_SHORT).show();
							return validationSucess;
						}
						// Five letters, four digits, one letter, such as "ABCDE1234F". The input
						// is trimmed and uppercased first, so lowercase entry passes.
						Pattern mypattern=Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
						String panValue=panNumberInput.getText().toString().trim().toUpperCase();
						Matcher matcher=mypattern.matcher(panValue);
						if(matcher.matches()!=true){
							panNumberInput.requestFocus();
							Toast.makeText(context, "PAN no is not valid.", Toast.LENGTH_LONG).show();
							return validationSucess;
						}
					}
				}
				
				// All eight declaration boxes must be ticked for every activation; MNP adds the
				// two boxes below.
				if(!privacyCheckBox.isChecked()||
						!imageDeclarationCheck.isChecked()||
						!cifTermsCheck.isChecked()||
						!declaration2Check.isChecked()||
						!declaration3Check.isChecked()||
						!declaration4Check.isChecked()||
						!declaration5Check.isChecked()||
						!kycCheckBoxFive.isChecked()
						){
					Toast.makeText(getActivity(), "Please Check All The Check Boxes", Toast.LENGTH_SHORT).show();
				}
				else if ((subscriberInfo.getActivationType().equalsIgnoreCase("MNP") && (!mnpCheckBoxOne.isChecked() || !mnpCheckBoxTwo.isChecked()))) {
					Toast.makeText(getActivity(), "Please Check All The Check Boxes", Toast.LENGTH_SHORT).show();
				}

				else if (((locationFlag != null && !locationFlag.equals("null") && !locationFlag.equalsIgnoreCase("Y")) || (latitude != null && !latitude.isEmpty() && longitude != null && !longitude.isEmpty()
						&& !latitude.equalsIgnoreCase("0.00") && !longitude.equalsIgnoreCase("0.00")))) {	
					// The local address is checked only when localAddressRequired is "Y" and the
					// layout is shown. In every other case reaching this branch counts as success.
					if (localAddressRequired != null && !localAddressRequired.isEmpty() && localAddressRequired.equalsIgnoreCase("Y")) {
						if (localAddressLayout != null && localAddressLayout.getVisibility() == View.VISIBLE) {
							validationSucess = validateAddress();
						} else {
							validationSucess = true;
						}
					} else {
						validationSucess = true;
					}

				} else {
					// no usable location yet
					showErrorDialog(getResources().getString(R.string.access_location));
				}
			}
		}

		return validationSucess;
	}

	/**
	 * True only when both the local address fields and the reference details are valid.
	 */
	private boolean validateAddress() {
		boolean isAddressValidFlag = false;

		// The && short-circuits, so reference details are checked only after the local fields pass
		// and at most one message is shown.
		if (validateLocalAddressFields() && isReferenceDetailsValid()) {
			isAddressValidFlag = true;
		}
		return isAddressValidFlag;

	}

	/**
	 * The first checks report through a session dialog, and the lookup checks at the end use
	 * Toasts. Each failure leaves the result false.
	 */
	private boolean validateLocalAddressFields() {
		boolean isValidFlag = false;

		// A line that is blank after trimming, or the text "null", is rejected.
		if ((localAddressLine1Field.getText() != null
				&& localAddressLine1Field.getText().toString().trim().isEmpty()) || localAddressLine1Field.getText().toString().equalsIgnoreCase("null")) {
			showSessionDialog("Please enter the valid Local address line 1");
		} else if ((localAddressLine2Field.getText() != null
				&& localAddressLine2Field.getText().toString().trim().isEmpty()) || localAddressLine2Field.getText().toString().equalsIgnoreCase("null")) {
			showSessionDialog("Please enter the valid Local address line 2");
		} else {
			if (!kycService.isFlagEnabled("cposRequirmentSprint2Circles")) {
				if ((localAddressLine3Field.getText() != null && localAddressLine3Field.getText().toString().trim().isEmpty()) || localAddressLine3Field.getText().toString().equalsIgnoreCase("null")) {
					showSessionDialog("Please enter the valid Local address line 3");
					return isValidFlag;
				}
			} else {
				// The placeholder comparison here is exact-case "Select".
				if (localStateSpinner.getVisibility()==View.VISIBLE && (localStateSpinner.getSelectedItem()==null || localStateSpinner.getSelectedItem().toString().isEmpty() || localStateSpinner.getSelectedItem().equals("Select"))) {
					showSessionDialog(getResources().getString(R.string.pls_enter_local_state));
					return isValidFlag;
				}
				if (cityInput.getText() != null && cityInput.getText().toString().trim().isEmpty()) {
					showSessionDialog(getResources().getString(R.string.pls_enter_Local_city));
					return isValidFlag;
				}
				if (pincode.getText() != null && pincode.getText().toString().trim().isEmpty()) {
					showSessionDialog(getResources().getString(R.string.pls_enter_local_pincode));
					return isValidFlag;
				}
				if (!isLocalPincodeValid()) {
					showSessionDialog(getResources().getString(R.string.pls_enter_valid_local_pincode));
					return isValidFlag;
				}
			}

			// A null or empty lookup map or list skips its membership test. For cityMap2 and
			// localPincodes, null itself rejects the entry, but for cachedValues it does not.
			if (cachedValues != null && !cachedValues.isEmpty() && !cachedValues.containsKey(localStateInput.getText().toString())) {
				Toast.makeText(getActivity(), "Please Select Correct Local State Name", Toast.LENGTH_SHORT).show();
			} else if (cityMap2 == null) {
				Toast.makeText(getActivity(), "Please Select Correct Local City Name", Toast.LENGTH_SHORT).show();
			} else if (cityMap2 != null && !cityMap2.isEmpty() && !cityMap2.containsKey(cityInput.getText().toString())) {
				Toast.makeText(getActivity(), "Please Select Correct Local City Name", Toast.LENGTH_SHORT).show();
			} else if (localPincodes == null) {
				Toast.makeText(getActivity(), "Please Select Correct Local Pincode", Toast.LENGTH_SHORT).show();
			} else if (localPincodes != null && !localPincodes.isEmpty() && !localPincodes.contains(pincode.getText().toString())) {
				Toast.makeText(getActivity(), "Please Select Correct Local Pincode", Toast.LENGTH_SHORT).show();
			} else {
				isValidFlag = true;
			}
		}

		return isValidFlag;
	}

	/**
	 * True only if the trimmed entry equals a trimmed list entry; " 110001 " matches "110001". A
	 * null list gives false, and null entries are skipped.
	 */
	private boolean isLocalPincodeValid() {

		String enteredPincode = pincode.getText().toString().trim();
		boolean isValid = false;
		if (localPincodes != null && enteredPincode != null) {
			for (int i = 0; i < localPincodes.size(); i++) {
				String listPincode = localPincodes.get(i);
				if (listPincode != null && listPincode.trim().equals(enteredPincode.trim())) {
					isValid = true;
					break;
				}
			}
		}
		return isValid;
	}

}
