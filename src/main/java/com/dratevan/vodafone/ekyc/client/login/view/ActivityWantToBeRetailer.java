/*
 * Collects a would-be retailer's name, mobile number, pin code and circle, checks them, and hands
 * them to SubmitCircleCodeTask. onCreate binds the views, fetches the ApiRequests service once and
 * fills the circle spinner from two parallel string arrays. Picking a circle looks up its code by
 * name in circleCodeMap and keeps it in selectedCircleCode. On submit, validateInputs must pass
 * first; the entered text is then copied into the package-visible name, mobileNo and pinCode
 * fields, and the task is started with this activity. showAlert raises a dialog whose callback is
 * built around this activity.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.core.service.ApiRequests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityWantToBeRetailer extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

	private EditText nameEditText;
	EditText mobileEditText;
	private EditText pinCodeEditText;
	private Spinner circleSpinner;
	private Button submitButton;

    ApiRequests loginFacade;

	private View focusView;

    /**
     * Package-visible and set in onClick just before SubmitCircleCodeTask is started, so they hold
     * the last submitted values.
     */
    String name, mobileNo, pinCode;

	private ArrayList circleList = new ArrayList();
	private TextView backLink;
	/**
	 * Maps circle code to circle name, the reverse of the direction selection needs, so
	 * onItemSelected scans every entry to find a code.
	 */
	private Map<String, String> circleCodeMap;
	private String circleCode;
	/**
	 * Code of the circle last picked in the spinner; stays empty until a name with a matching
	 * entry in circleCodeMap is selected.
	 */
	String selectedCircleCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_want_to_be_retailer);
		focusView = getCurrentFocus();

		// Order matters: the spinner reference set in bindViews is used by setupCircleSpinner.
		bindViews();
		initLoginFacade();
		setupCircleSpinner();

	}

	private void bindViews() {
		nameEditText = (EditText) findViewById(R.id.edt_wtb_name);
		mobileEditText = (EditText) findViewById(R.id.edt_wtb_mobileNo);
		pinCodeEditText = (EditText) findViewById(R.id.edt_wtb_pin_code);
		circleSpinner = (Spinner) findViewById(R.id.sp_wtb_circle_code);

		backLink = (TextView)findViewById(R.id.tv_wnt_back);
		backLink.setPaintFlags(backLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		submitButton = (Button) findViewById(R.id.btn_wtb_submit);
		submitButton.setOnClickListener(this);

		backLink.setOnClickListener(this);

		mobileEditText.addTextChangedListener(new MobileNumberWatcher(this));

		applyTypeface();
	}


	private void initLoginFacade() {
		// Fetches the service only when not already set, so repeated calls reuse one instance.
		if (loginFacade == null) {
			loginFacade = (ApiRequests) ServiceLocator.getInstance(this).getService("SER_LOGIN_FACDE");
		}
	}

	/**
	 * Checks run top to bottom and stop at the first failure, which shows a single toast. For
	 * example, name "A" with mobile "98765" fails the 10-digit check, and the pin code is never
	 * looked at. Length checks only reject short input, so 10 or more characters for the mobile
	 * and 6 or more for the pin pass.
	 */
	private Boolean validateInputs() {
		Boolean isValidated;
		if (nameEditText.getText().toString().isEmpty()) {
			Toast.makeText(ActivityWantToBeRetailer.this, "Please Enter your name", Toast.LENGTH_SHORT).show();
			isValidated = false;
		} else if (mobileEditText.getText().toString().isEmpty()) {
			Toast.makeText(ActivityWantToBeRetailer.this, "Please Enter Mobile number", Toast.LENGTH_SHORT).show();
			isValidated = false;
		} else if (mobileEditText.getText().length() < 10) {
			Toast.makeText(ActivityWantToBeRetailer.this, "Please Enter 10 Digit mobile number", Toast.LENGTH_SHORT).show();
			isValidated = false;
		} else if (pinCodeEditText.getText().toString().isEmpty()) {
			Toast.makeText(ActivityWantToBeRetailer.this, "Please Enter Pincode number", Toast.LENGTH_SHORT).show();
			isValidated = false;
		} else if (pinCodeEditText.getText().length() < 6) {
			Toast.makeText(ActivityWantToBeRetailer.this, "Pincode should be  6 digit ", Toast.LENGTH_SHORT).show();
			isValidated = false;
		} else if (circleSpinner.getSelectedItem().equals("Circle")) {
			Toast.makeText(ActivityWantToBeRetailer.this, "Please Select circle name", Toast.LENGTH_SHORT).show();
			isValidated = false;
		} else {
			isValidated = true;
		}
		return isValidated;

	}

	private void applyTypeface() {
		Typeface font = Typeface.createFromAsset(this.getAssets(), "Fonts/Roboto-Regular.ttf");
		nameEditText.setTypeface(font);
		mobileEditText.setTypeface(font);
		pinCodeEditText.setTypeface(font);
		submitButton.setTypeface(font);

		nameEditText.setTextColor(Color.parseColor("#FFFFFF"));
		mobileEditText.setTextColor(Color.parseColor("#FFFFFF"));
		pinCodeEditText.setTextColor(Color.parseColor("#FFFFFF"));

	}

	private void setupCircleSpinner() {
		String[] arrayOfCircleNames = getResources().getStringArray(R.array.cirleNamelist);
		String[] arrayOfCircleCode = getResources().getStringArray(R.array.cirleCodelist);

		List<String> listOfcircle = Arrays.asList(arrayOfCircleNames);
		List<String> listOfcircleCode = Arrays.asList(arrayOfCircleCode);

		AppLogger.debug("listOfcircle :"+listOfcircle);
		AppLogger.debug("listOfcircleCode :"+listOfcircleCode);

		circleCodeMap = new HashMap<String, String>();
		// The loop runs over the names array, so the codes array must be at least as long; a
		// repeated code keeps the last name put for it.
		for (int i = 0; i < arrayOfCircleNames.length; i++) {
			circleCodeMap.put(arrayOfCircleCode[i], arrayOfCircleNames[i]);

		}


		// The spinner shows names in resource order; codes are only found later through
		// circleCodeMap.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listOfcircle);
		dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
		circleSpinner.setAdapter(dataAdapter);
		circleSpinner.setOnItemSelectedListener(this);



	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_wnt_back:
				finish();
				break;

			case R.id.btn_wtb_submit:
				if(validateInputs()) {
					AppLogger.debug("aaa :"+circleSpinner.getSelectedItem().toString());
					AppLogger.info("_circle_code btn_wtb_submit :"+circleCode);

					name = nameEditText.getText().toString();
					mobileNo = mobileEditText.getText().toString();
					pinCode = pinCodeEditText.getText().toString();
					SubmitCircleCodeTask task = new SubmitCircleCodeTask(this, ActivityWantToBeRetailer.this);
					task.execute();
				}

				break;
		}

	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Runs on every selection, reloading the font from assets and restyling the shown item
		// (child 0 of the spinner) in white at size 14.
		Typeface font = Typeface.createFromAsset(this.getAssets(), "Fonts/Roboto-Regular.ttf");
		((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.White));
		((TextView) parent.getChildAt(0)).setTypeface(font);
		((TextView) parent.getChildAt(0)).setTextSize(14);

		String selected_circle_name = parent.getItemAtPosition(position).toString();
		AppLogger.debug("onItemSelected :" + selected_circle_name);

		// The Select entry is turned red after the white styling above, so the red overrides it.
		if (parent.getItemAtPosition(position).toString().equals("Select")) {
			// Show the placeholder entry in red
			((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.Red));

		}
		// Reverse lookup by value: if two codes share a name, whichever one HashMap visits last
		// wins. A name with no code leaves the previous selectedCircleCode unchanged.
		for (Map.Entry<String, String> entry : circleCodeMap.entrySet()) {

			if (entry.getValue().equals(selected_circle_name)) {
				selectedCircleCode = entry.getKey();
				AppLogger.debug("onItemSelected :" + entry.getKey());
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Only the first slot of the button array is set: BOTH when the message equals the exit prompt
	 * ignoring case, otherwise OK. Any exception while building or showing the dialog is logged,
	 * not rethrown.
	 */
	final void showAlert(final String alertMessage, Boolean reloadFragment) {
		try {
			String title = "";
			DialogButton[] alertButtonType = new DialogButton[2];
			if (alertMessage.equalsIgnoreCase(getResources().getString(R.string.want_to_exit_app))) {
				alertButtonType[0] = DialogButton.BOTH;
			} else {
				alertButtonType[0] = DialogButton.OK;
			}

			FinishActivityListener callback = new FinishActivityListener(ActivityWantToBeRetailer.this);
			new CustomAlertDialog(ActivityWantToBeRetailer.this, title, alertMessage, callback, alertButtonType).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}



}
