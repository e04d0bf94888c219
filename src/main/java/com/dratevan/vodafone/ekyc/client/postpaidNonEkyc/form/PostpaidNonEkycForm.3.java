package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.util.ActivityCamp;
import com.dratevan.vodafone.ekyc.client.util.ImagePreviewDialog;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

/**
 * Handles text, focus, selection and camera events for the postpaid non-eKYC address and local
 * reference form. It starts lookups and checks that typed values match the fetched options.
 */
public class PostpaidNonEkycForm
		implements   TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
				   AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener,TextView.OnEditorActionListener, ResultCallback, OnLocationReadyListener, IndexCallback {
	EditText localRefStateField;
	EditText localRefCityField;
	EditText localRefPincodeField;
	CheckBox sameAddressCheckBox;
	private RadioGroup addressTypeGroup;
	EditText permLine1Field, permanentStateField;
	Spinner permanentCitySpinner;
	EditText permLine3Field;
	EditText addressLine1Field, cityField;
	EditText addressLine2Field;
	EditText addressLine3Field;
	EditText oaStateField, oaCityField, oaPincodeField;
	CheckBox cbOutstation;
	LinearLayout outstationLayout;
	EditText localRefFirstNameField;
	EditText localRefLastNameField;
	EditText localRefPhoneField;
	EditText localRefPosNumberField;
	CheckBox acceptCheckBox;

	ArrayList<String> cityOptions, blockOptions,localLinesA,localLinesC,fieldValues,areaOptions,countryOptions, cityNames,permLinesA;
	HashMap<String, String> cityMap,cityIdMap, officialStateIds,localMapA, localMapB,documentMap, cityCodeMap, permAddressMapA;
	/**
	 * localRefFlag is "Y" only while a local reference lookup is being prepared and "N" for the
	 * customer's own address.
	 */
	String cityValue,circleCode="",circleValue="", addressType = "", localRefFlag = "N";
	private TextView statusLabel,pendingValueP;
	private ImageView customerFirstNameVoiceBtn,backImageView,addressBackView,addressPhotoButton2,backImageView2,addressPhotoButton3,areaOaVoiceBtn,indicatorY,bottomImageView;
	private String aadharNumber;
	/**
	 * These flags gate the three-character state and city lookups. They are re-evaluated on every
	 * text change.
	 */
	private boolean allowCityFetch = true, allowStateFetch = true;
	private int cityLookupCount = 0;
	int stateLookupCount = 0;
	private String lastAddress;
	Timer debounceTimer = new Timer();
	Activity activity;
	private Fragment fragment;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		 // Only the first branch whose field has lost focus and holds text is checked on each
		 // focus change. The local reference checks below run separately. Values must exactly
		 // match an option string, and a mismatch clears the field.
		 if(!oaStateField.hasFocus() && oaStateField.getVisibility()==View.VISIBLE && oaStateField.isEnabled() && !oaStateField.getText().toString().isEmpty()){
			if (!blockOptions.contains(oaStateField.getText().toString())) {
				Toast.makeText(activity, "Please select valid official state", Toast.LENGTH_SHORT).show();
				oaStateField.setText("");
			}
		}
		else if (!oaCityField.hasFocus() && oaCityField.getVisibility()==View.VISIBLE && oaCityField.isEnabled() && !oaCityField.getText().toString().isEmpty()){
			if (!fieldValues.contains(oaCityField.getText().toString())) {
				Toast.makeText(activity, " Please select valid official city", Toast.LENGTH_SHORT).show();
				oaCityField.setText("");
			}
		}
		else if (!permLine1Field.hasFocus() && permLine1Field.getVisibility()==View.VISIBLE && !permLine1Field.getText().toString().isEmpty()){
			// A state equal to the trimmed permanent state text is accepted even when it is not in
			// the option list.
			if (!permLinesA.contains(permLine1Field.getText().toString()) && !permanentStateField.getText().toString().equals(permLine1Field.getText().toString().trim())) {
				Toast.makeText(activity, "Please select valid state", Toast.LENGTH_SHORT).show();
				permLine1Field.setText("");
			}
		}
		else if (!cityField.hasFocus() && cityField.getVisibility()==View.VISIBLE && !cityField.getText().toString().isEmpty()){
			if (!cityNames.contains(cityField.getText().toString()) && !"".equals(cityField.getText().toString())) {
				Toast.makeText(activity, "Please select valid residential city", Toast.LENGTH_SHORT).show();
				cityField.setText("");
			}
		}
		else if (!oaPincodeField.hasFocus() && oaPincodeField.isEnabled() && oaPincodeField.getVisibility()==View.VISIBLE && !oaPincodeField.getText().toString().isEmpty()){
			if (!areaOptions.contains(oaPincodeField.getText().toString())) {
				Toast.makeText(activity, "Please select valid official pincode", Toast.LENGTH_SHORT).show();
				oaPincodeField.setText("");
			}
		}
		else if (!permLine3Field.hasFocus() && permLine3Field.getVisibility()==View.VISIBLE){
			if(!permLine3Field.getText().toString().isEmpty()){
				// The pincode is cleared only when it is missing from the options and also equals
				// the pending label's text.
				if (!cityOptions.contains(permLine3Field.getText().toString()) && pendingValueP.getText().equals(permLine3Field.getText().toString())) {
					Toast.makeText(activity, "Please select valid pincode", Toast.LENGTH_SHORT).show();
					permLine3Field.setText("");
				}
			}
		}

		// Local reference fields are checked only while the outstation section is shown.
		if(outstationLayout.getVisibility()==View.VISIBLE){
			if (!localRefStateField.hasFocus() && !localRefStateField.getText().toString().isEmpty()){
				if(!localLinesA.contains(localRefStateField.getText().toString()) ){
					Toast.makeText(activity, "Please select valid Local Ref state", Toast.LENGTH_SHORT).show();
					localRefStateField.setText("");
				}
			}else if(!localRefCityField.hasFocus() && !localRefCityField.getText().toString().isEmpty()){
				if (!countryOptions.contains(localRefCityField.getText().toString()) && !localRefCityField.getText().equals(cityField.getText().toString())) {
					Toast.makeText(activity, "Please select valid Local Ref city", Toast.LENGTH_SHORT).show();
					localRefCityField.setText("");
				}
			}else if(!localRefPincodeField.hasFocus() && !localRefPincodeField.getText().toString().isEmpty()){
				if(!localLinesC.contains(localRefPincodeField.getText().toString()) ){
					Toast.makeText(activity, "Please select valid Local Ref pincode", Toast.LENGTH_SHORT).show();
					localRefPincodeField.setText("");
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event to the view's default handling.
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false lets the default editor action proceed.
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		// When a city or state lookup has already run once and the field holds a listed option,
		// the fetch is disabled before the edit. Changing a chosen value then does not refire the
		// three-character lookup.
		if ((cityField.getText().length() >= 3 && cityLookupCount == 1 && cityNames.contains(cityField.getText().toString())) ||
				(localRefCityField.getText().length() >= 3 && cityLookupCount == 1 && countryOptions.contains(localRefCityField.getText().toString())) ||
				(oaCityField.getText().length() >= 3 && cityLookupCount == 1 && fieldValues.contains(oaCityField.getText().toString()))
				) {
			allowCityFetch = false;
		}
		if ((permLine1Field.getText().length() >= 3 && stateLookupCount == 1 && permLinesA.contains(permLine1Field.getText().toString())) ||
				(localRefStateField.getText().length() >= 3 && stateLookupCount == 1 && localLinesA.contains(localRefStateField.getText().toString()))
		|| (oaStateField.getText().length() >= 3 && stateLookupCount == 1 && blockOptions.contains(oaStateField.getText().toString()))) {
			allowStateFetch = false;
		}
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		AppLogger.debug("charSequence.length() :"+charSequence.length());
		// Lookups start only when the text grew, so deleting characters never triggers a fetch.
		// lastAddress must be set before the first text change, or this line throws.
		if (lastAddress.length() < charSequence.toString().length()) {

			// This else-if chain ends on the first match, so only one field decides the flag.
			// Fetching is blocked only for a listed value after at least one lookup.
			if (cityNames.contains(cityField.getText().toString()) && cityLookupCount != 0) {
				allowCityFetch = false;
			} else if (countryOptions.contains(localRefCityField.getText().toString()) && cityLookupCount != 0) {
				allowCityFetch = false;
			} else if (fieldValues.contains(oaCityField.getText().toString()) && cityLookupCount != 0) {
				allowCityFetch = false;
			} else {
				allowCityFetch = true;
			}

			if (permLinesA.contains(permLine1Field.getText().toString()) && stateLookupCount != 0) {
				allowStateFetch = false;
			} else if (localLinesA.contains(localRefStateField.getText().toString()) && stateLookupCount != 0) {
				allowStateFetch = false;
			} else if (blockOptions.contains(oaStateField.getText().toString()) && stateLookupCount != 0) {
				allowStateFetch = false;
			}else {
				allowStateFetch = true;
			}

			// Four typed characters start a pincode lookup
			if (charSequence.length() == 4) {

				final String currentText = permanentCitySpinner.getSelectedItem().toString();
				// The field whose text hash equals the changed text's hash is taken as the one
				// being edited, since one watcher instance serves several fields. Only the first
				// matching branch runs.
				if (permLine3Field.getText().hashCode() == charSequence.hashCode()) {
					// In the outstation case, where the spinner city equals the typed city, the id
					// comes from cityCodeMap under the upper-cased name. Otherwise cityIdMap is
					// keyed by the exact display text.
					if(cbOutstation.isChecked() && cbOutstation.isEnabled() && currentText.equals(cityField.getText().toString().trim())){
						// The old id is removed before the new one is saved, so the lookup never
						// reads a city id left from an earlier selection.
						SecurePreferenceHelper.removeSecureValue(activity, "lngCityId");
						SecurePreferenceHelper.saveSecureString(activity, "lngCityId", cityCodeMap.get(currentText.toUpperCase()));
						localRefFlag = "N";
						addressType = "residential";
						cityValue = permLine3Field.getText().toString();
						// addressType, localRefFlag and cityValue are assigned before execute, so
						// they already hold this field's values when the task starts.
						LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "Pincode");
						lookupTask.execute();
					} else if (cityField.getText().toString().isEmpty()) {
						Toast.makeText(activity, "Please Select Resedential city", Toast.LENGTH_LONG).show();
					}else {
						SecurePreferenceHelper.removeSecureValue(activity, "lngCityId");
						SecurePreferenceHelper.saveSecureString(activity, "lngCityId", cityIdMap.get(cityField.getText().toString()));

					addressType = "residential";
					localRefFlag = "N";
					cityValue = permLine3Field.getText().toString();
					LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "Pincode");
					lookupTask.execute();
					}
				} else if (oaPincodeField.getText().hashCode() == charSequence.hashCode()) {
					if (oaCityField.getText().toString().isEmpty()) {
						Toast.makeText(activity, "Please Select Official city", Toast.LENGTH_LONG).show();
					}else {
						AppLogger.debug("cityMapRa : "+ documentMap);

						SecurePreferenceHelper.removeSecureValue(activity, "lngCityIdOa");
						SecurePreferenceHelper.saveSecureString(activity, "lngCityIdOa", documentMap.get(oaCityField.getText().toString()));
					cityValue = oaPincodeField.getText().toString();
					addressType = "official";
					LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "Pincode_OA");
					lookupTask.execute();
					}
				}else if (localRefPincodeField.getText().hashCode() == charSequence.hashCode() && outstationLayout.getVisibility() == View.VISIBLE && !cbOutstation.isEnabled()) {
					if (localRefCityField.getText().toString().isEmpty()) {
						Toast.makeText(activity, "Please Select Local Ref city", Toast.LENGTH_LONG).show();
					}else {

						AppLogger.debug("Log cityMapOS : "+localMapB);
						SecurePreferenceHelper.removeSecureValue(activity, "RaOsCityId");
						SecurePreferenceHelper.saveSecureString(activity, "RaOsCityId", localMapB.get(localRefCityField.getText().toString()));
					cityValue = localRefPincodeField.getText().toString();
					localRefFlag = "Y";
					addressType = "residential";
					LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "Pincode");
					lookupTask.execute();
					}
				}
			}

			// Three typed characters start a state or city lookup
			if (charSequence.length() == 3) {

				if (permLine1Field.getText().hashCode() == charSequence.hashCode() && allowStateFetch) {
					addressType = "residential";
					localRefFlag = "N";
					cityValue = permLine1Field.getText().toString();

					LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "State");
					lookupTask.execute();

				} else if (cityField.getText().hashCode() == charSequence.hashCode() && allowCityFetch) {

					if(cbOutstation.isEnabled() && cbOutstation.isChecked() && permanentStateField.getText().toString().trim().equals(permLine1Field.getText().toString())){
						SecurePreferenceHelper.removeSecureValue(activity, "lngStateId");
						SecurePreferenceHelper.saveSecureString(activity, "lngStateId", cityMap.get(permanentStateField.getText().toString().toUpperCase()));
						localRefFlag = "N";
						addressType = "residential";
						cityValue = cityField.getText().toString();
						LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "City");
						lookupTask.execute();
						// Only city lookups increment this counter. A value of 1 is what
						// beforeTextChanged treats as one completed lookup.
						cityLookupCount ++;
					} else if (permLine1Field.getText().toString().isEmpty()) {
						Toast.makeText(activity, "Please Select Residential State", Toast.LENGTH_LONG).show();
					}else {
						SecurePreferenceHelper.removeSecureValue(activity, "lngStateId");
						SecurePreferenceHelper.saveSecureString(activity, "lngStateId", permAddressMapA.get(permLine1Field.getText().toString()));
						localRefFlag = "N";
						addressType = "residential";
						cityValue = cityField.getText().toString();
						LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "City");
						lookupTask.execute();
						cityLookupCount ++;
					}

				} else if (localRefStateField.getText().hashCode() == charSequence.hashCode() && allowStateFetch) {
					if (outstationLayout.getVisibility() == View.VISIBLE) {
						addressType = "residential";
						localRefFlag = "Y";
						cityValue = localRefStateField.getText().toString();
						LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "State");
						lookupTask.execute();
					}
				} else if (localRefCityField.getText().hashCode() == charSequence.hashCode() && allowCityFetch) {
					if (outstationLayout.getVisibility() == View.VISIBLE) {
						if (localRefStateField.getText().toString().isEmpty()) {
							Toast.makeText(activity, "Please Select Local Reference State", Toast.LENGTH_LONG).show();
						}else {
							SecurePreferenceHelper.removeSecureValue(activity, "RaOsStateId");
							SecurePreferenceHelper.saveSecureString(activity, "RaOsStateId", localMapA.get(localRefStateField.getText().toString()));

						addressType = "residential";
						localRefFlag = "Y";
						cityValue = localRefCityField.getText().toString();

						LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "City");
						lookupTask.execute();
						cityLookupCount ++;
						}
					}

				} else if (oaStateField.isEnabled() && oaStateField.getText().hashCode() == charSequence.hashCode() && allowStateFetch) {
					cityValue = oaStateField.getText().toString();
					LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "State_OA");
					lookupTask.execute();

				} else if (oaCityField.isEnabled() && oaCityField.getText().hashCode() == charSequence.hashCode() && allowCityFetch) {
					if (oaStateField.getText().toString().isEmpty()) {
						Toast.makeText(activity, "Please Select Official State", Toast.LENGTH_LONG).show();
					}else {
						String selectedOAState = oaStateField.getText().toString();
						String activationTypeCat = SecurePreferenceHelper.getSecureString(activity, "activationTypeCategory");
						SecurePreferenceHelper.removeSecureValue(activity, "lngStateIdOa");
						SecurePreferenceHelper.saveSecureString(activity, "lngStateIdOa", officialStateIds.get(selectedOAState));
						cityValue = oaCityField.getText().toString();
						// The official state id is stored in every case. The city lookup itself
						// runs only for the official radio button or one of the three listed
						// activation categories. activationTypeCategory must be stored, or the
						// equals calls throw.
						if (addressTypeGroup.getCheckedRadioButtonId() == R.id.rb_official
								|| activationTypeCat.equals("COIP") || activationTypeCat.equals("MNP COIP") || activationTypeCat.equals("MNP COIP National")) {
							addressType = "official";
							LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "City_OA");
							lookupTask.execute();
							cityLookupCount ++;
						}
					}

				}
			}
		}
		// lastAddress is updated after every change, whichever field changed. The growth check
		// above therefore compares against the last text seen by this instance.
		lastAddress = charSequence.toString();
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The counters reset unless all three city fields (or all three state fields) hold a
		// listed option of at least three characters. For example, an empty official city alone
		// resets cityLookupCount to 0 after every edit.
		if (!cityNames.contains(cityField.getText().toString()) || cityField.getText().length() < 3 ||
				!fieldValues.contains(oaCityField.getText().toString()) || oaCityField.getText().length() < 3 ||
				!countryOptions.contains(localRefCityField.getText().toString()) || localRefCityField.getText().length() < 3) {
			allowCityFetch = true;
			cityLookupCount = 0;
		}
		if (!permLinesA.contains(permLine1Field.getText().toString()) || permLine1Field.getText().length() < 3 ||
				!blockOptions.contains(oaStateField.getText().toString()) || oaStateField.getText().length() < 3 ||
				!localLinesA.contains(localRefStateField.getText().toString()) || localRefStateField.getText().length() < 3) {
			allowStateFetch = true;
			stateLookupCount = 0;
		}

	}

	/**
	 * Each address field gets its own watcher wrapping this form.
	 */
	private void attachAddressWatchers() {
		addressLine1Field.addTextChangedListener(new PincodeWatcher2(this));
		addressLine2Field.addTextChangedListener(new LandmarkWatcher(this));
		addressLine3Field.addTextChangedListener(new HouseNumberWatcher(this));
		permLine1Field.addTextChangedListener(new ResidentialStateWatcher(this));
		cityField.addTextChangedListener(new ResidentialCityWatcher(this));
		permLine3Field.addTextChangedListener(new ResidentialPincodeWatcher(this));
	}

 	/**
 	 * Each local reference field gets its own watcher wrapping this form.
 	 */
 	private void attachReferenceWatchers() {
		 localRefFirstNameField.addTextChangedListener(new TitleSpaceSummaryWatcher(this));
		 localRefLastNameField.addTextChangedListener(new TitleBlankSummaryWatcher(this));
		 localRefPhoneField.addTextChangedListener(new TitleBlankSummaryWatcherAlt(this));
		 localRefPosNumberField.addTextChangedListener(new TitleBlankSummaryWatcherSecond(this));
	}

	@Override
	public void showMessage(String message) {

		if (message.equalsIgnoreCase("pincodePermanent")) {
		}
	}

	@Override
	public void setSuccess(Boolean successFlag) {

	}

	/**
	 * The cutoff is formatted and reparsed, so its time of day drops to midnight. For example,
	 * yearsAgo 18 compares against midnight on the same calendar day 18 years back. before() is
	 * strict, so a date equal to the cutoff returns false. A parse failure returns true.
	 */
	private boolean isOlderThan(String dateStr, int yearsAgo) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.ENGLISH);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, -yearsAgo);
		String cutoffDateStr = sdf.format(cal.getTime());

		try {
			java.util.Date cutoffDate = sdf.parse(cutoffDateStr);
			java.util.Date inputDate = sdf.parse(dateStr);
			return inputDate.before(cutoffDate);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return true;
	}

	@Override
	public void onIndexSelected(int position) {
		// The position doubles as the request code, so the result handler receives the same value.
		// 10111 opens eye-blink capture, and 111 to 114 open document capture. Nothing starts if
		// no activity resolves the intent.
		if (position == 10111) {
			Intent camActivity = new Intent(activity, CamCaptureProc.class);
			camActivity.putExtra("MODE".toString(), "EYEBLINK");
			if (camActivity.resolveActivity(activity.getPackageManager()) != null) {
				fragment.startActivityForResult(camActivity, position);
			}
		} else if (position == 111 || position == 112 || position == 113
				|| position == 114) {
			Intent camActivity = new Intent(activity, ActivityCamp.class);
			camActivity.putExtra("MODE".toString(), "DOCUMENT");
			if (camActivity.resolveActivity(activity.getPackageManager()) != null) {
				fragment.startActivityForResult(camActivity, position);
			}
		}
	}

 	/**
 	 * This form is the dialog's callback, so selections made in the preview come back through
 	 * onIndexSelected with the given index.
 	 */
 	private void showImageDialog(Bitmap bitmap, int index) {
		ImagePreviewDialog dialog = new ImagePreviewDialog(activity,
				bitmap, index);
		dialog.setCallback(this);
		dialog.setTitle("My Image Preview");
		dialog.show();
	}
}
