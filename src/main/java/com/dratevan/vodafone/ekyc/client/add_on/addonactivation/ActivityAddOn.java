/*
 * Hosts the OTP step of the add-on flow. It reads the transaction id, primary number, OTP id and
 * expiry from the launching intent, shows a one-step progress bar and places an OtpFragment in the
 * main container. The fragment pulls those values back through the public getters, so the fields
 * must be filled before it is created. Back presses close the screen when the OTP fragment is in
 * front.
 */
package com.dratevan.vodafone.ekyc.client.add_on.addonactivation;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.add_on.otp.OtpFragment;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;

public class ActivityAddOn extends ActivityBase {

	private LinearLayout stepsContainer;
	/**
	 * Number of step icons drawn; each index below it must exist in both drawable arrays, which
	 * hold one entry each.
	 */
	private static int totalSteps = 1;
	private String backStackName = "Add-On";

	int greyStepDrawables[] = { R.drawable.one_grey };
	int redStepDrawables[] = { R.drawable.one_red };

	private View rootView;
	private String transId;
	private String primaryNumber;
	private String otpId;
	private String expirationTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating with a parent attaches the layout to the base container and returns that
		// container, so later lookups search it.
		rootView = getLayoutInflater().inflate(R.layout.activity_add_on, containerLayout);
		AppLogger.info("Log  AddOn Activity ------onCreate");

		readExtras();
	}

	private void readExtras() {
		// Keys match those GenerateOtpTask puts in the intent, including the lowercase otpid;
		// without extras all four values stay null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			transId = extras.getString("transId");
			primaryNumber = extras.getString("primaryNumber");
			otpId = extras.getString("otpid");
			expirationTime = extras.getString("expirationTime");
		}
		setTitle("Verify OTP");
		// The extras are stored above before this transaction is committed, so the OtpFragment
		// finds them through the getters.
		FragmentTransaction TxOtpFragment = getFragmentManager().beginTransaction();
		showSteps(1);
		TxOtpFragment.replace(R.id.main_container, new OtpFragment()).addToBackStack(backStackName);
		TxOtpFragment.commit();
	}

	public void showSteps(int stepNumber) {
		stepsContainer = (LinearLayout) rootView.findViewById(R.id.ll_steps_container);

		// 100 hides the step bar, 101 shows it, any other value selects a step
		if (stepNumber == 100) {
			stepsContainer.setVisibility(View.GONE);
		} else if (stepNumber == 101) {
			stepsContainer.setVisibility(View.VISIBLE);
		} else {
			// Zero steps, more than six, or step 0 leave the bar untouched. Example: showSteps(1)
			// with one total step draws a single red icon (index 0 equals 1 − 1) and hides its
			// connector because it is also the last.
			if (totalSteps != 0 && totalSteps <= 6 && stepNumber != 0) {

				stepsContainer.removeAllViews();

				for (int index = 0; index < totalSteps; index++) {

					LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_steps_layout,
							null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 1, 0, 1);

					RelativeLayout imageContainer = (RelativeLayout) container.findViewById(R.id.rl_step_image);
					ImageView lineConnector = (ImageView) container.findViewById(R.id.iv_line_connector);

					if (index == stepNumber - 1) {
						imageContainer.setBackgroundDrawable(getResources().getDrawable(redStepDrawables[index]));
					} else {
						imageContainer.setBackgroundDrawable(getResources().getDrawable(greyStepDrawables[index]));
					}

					if (index == totalSteps - 1) {
						lineConnector.setVisibility(View.GONE);
					}

					stepsContainer.addView(container, params);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		final Fragment currentFrg = getFragmentManager().findFragmentById(R.id.main_container);
		if (currentFrg != null) {

			// Back is acted on only when the back stack is empty or the OTP fragment is in front;
			// under any other fragment the press is swallowed.
			if (getFragmentManager().getBackStackEntryCount() == 0 || currentFrg instanceof OtpFragment) {
				super.onBackPressed();
				finish();
			}
		}
	}

	public String getTransId() {
		return transId;
	}

	public String getPrimaryNumber() {
		return primaryNumber;
	}

	public String getOtpId() {
		return otpId;
	}

	public String getExpirationTime() {
		return expirationTime;
	}
}
