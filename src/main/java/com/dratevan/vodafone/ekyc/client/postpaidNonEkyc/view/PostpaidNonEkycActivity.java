/*
 * Host activity for the postpaid non-eKYC flow. It inflates its layout into the base container,
 * resolves the activation service and records whether VID is enabled. It then opens
 * SimValidationFragment as step 1 of a three-step indicator, which the public showSteps can redraw
 * with another active step. It forwards activity results to the CAF fragments, hides the keyboard
 * on touch and asks for confirmation before leaving on back press.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationGuideDialog;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostPaidActivationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.CafFormFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.SimValidationFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.ValidateSubmitCafFragment;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

public class PostpaidNonEkycActivity extends ActivityBase implements View.OnClickListener, View.OnTouchListener {

	private static final String TAG = PostPaidMainActivity3To6.class.getSimpleName();

	private FragmentManager fragmentManager;
	private static final DialogButton[] dialogButtons = { DialogButton.OK };
	/**
	 * The step count is static and must stay between 1 and 3, because showSteps indexes the
	 * three-entry drawable arrays by step position.
	 */
	private static int stepCount = 3;
	private LinearLayout stepsContainer;
	private KycService activationService;
	private View containerView;
	private PlanActivationGuideDialog guideDialog;
	/**
	 * Defaults to true. Only a launch with non-empty order details reads ViewEnable, and it falls
	 * back to false if that extra is missing.
	 */
	private Boolean viewEnabled = true;
	private AnalyticsTracker exceptionHandler;
	/**
	 * Both arrays are indexed by step position and need at least stepCount entries.
	 */
	int[] greyStepDrawables = { R.drawable.one_grey, R.drawable.two_grey, R.drawable.three_grey };
	int[] redStepDrawables = { R.drawable.one_red, R.drawable.two_red, R.drawable.three_red };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		// Inflating with containerLayout as parent attaches the layout and returns that parent, so
		// later findViewById calls search the whole container.
		containerView = getLayoutInflater().inflate(R.layout.layout_postpaid_neo_activity, containerLayout);
		exceptionHandler = AnalyticsTracker.getInstance(getApplicationContext());
		RelativeLayout relativeLayout = (RelativeLayout) containerView.findViewById(R.id.layout_main);
		relativeLayout.setOnTouchListener(this);
		// init services
		initServices();
		// show intial scan sim ui
		showInitialFragment();
		// Stored subscriber Aadhaar and VID numbers are blanked at the start of each flow so
		// values from a previous run are not reused.
		SecurePreferenceHelper.saveSecureString(this, "SUBSCRIBER_AADHAR_NUMBER", "");
		SecurePreferenceHelper.saveSecureString(this, "SUBSCRIBER_VID_NUMBER", "");

	}

	 void initServices() {
		// The service is looked up once. hasValue below assumes the lookup returned a non-null
		// KycService.
		if (activationService == null) {
			activationService = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
		}
		// The isVidEnable preference is rewritten on every call, so it follows the current service
		// configuration.
		if (activationService.hasValue("vidPostpaid")) {
			SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", true);
		} else {
			SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", false);
		}

		if (this.getIntent() != null && this.getIntent().getStringExtra("orderDetailResponseDTO") != null && !this.getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
			this.getIntent().getStringExtra("orderDetailResponseDTO");
			viewEnabled = this.getIntent().getBooleanExtra("ViewEnable", false);
		}

	}

	public Boolean isViewEnabled() {
		return viewEnabled;
	}

	private void showInitialFragment() {
		setTitle("PreCAF and CellSimValidation");
		fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Step 1 is drawn before the SIM validation fragment is committed.
		showSteps(1);
		transaction.replace(R.id.framelayout_main_container, new SimValidationFragment());
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public void showSteps(int activeStep) {
		// activeStep 0, or a step count outside 1 to 3, draws nothing. An activeStep above the
		// step count draws every step grey.
		if (PostpaidNonEkycActivity.stepCount == 0 || PostpaidNonEkycActivity.stepCount > 3 || activeStep == 0) {
			return;
		}

		stepsContainer = (LinearLayout) containerView.findViewById(R.id.ll_steps_container_neo_postpaid);
		// Old indicators are removed so repeated calls redraw the steps instead of appending to
		// them.
		stepsContainer.removeAllViews();
		for (int index = 0; index < PostpaidNonEkycActivity.stepCount; index++) {
			LinearLayout stepContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_steps_layout_pospaid, null);
			LinearLayout.LayoutParams stepContainerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			stepContainerParams.setMargins(0, 1, 0, 1);

			RelativeLayout stepImageContainer = (RelativeLayout) stepContainer.findViewById(R.id.rl_step_image);
			ImageView stepConectorImage = (ImageView) stepContainer.findViewById(R.id.iv_line_connector);

			// For activeStep 2, index 1 gets the red drawable and indices 0 and 2 get grey.
			if (index == activeStep - 1) {
				stepImageContainer.setBackgroundDrawable(getResources().getDrawable(redStepDrawables[index]));
			} else {
				stepImageContainer.setBackgroundDrawable(getResources().getDrawable(greyStepDrawables[index]));

			}

			// The last step gets no connector line after it.
			if (index == PostpaidNonEkycActivity.stepCount - 1) {
				stepConectorImage.setVisibility(View.GONE);
			}

			stepsContainer.addView(stepContainer, stepContainerParams);

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// This is the only view ID handled. It replaces the main container with the activation
			// fragment and adds it to the back stack.
			case R.id.rl_first_activation_step:
				Log.i("onClicked called","1 circle clicked");
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.framelayout_main_container, new PostPaidActivationFragment()).addToBackStack(null);
				transaction.commit();
				break;

		}

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the main layout hide the keyboard. Returning true consumes the event.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}
		return true;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		String isPlanOnBoardingComplete = SecurePreferenceHelper.getSecureString(getApplicationContext(), "planOnboardingComplete");
		// A stored value of exactly false means onboarding is unfinished. Any touch then dismisses
		// the guide dialog if present and marks onboarding complete.
		if (isPlanOnBoardingComplete != null && isPlanOnBoardingComplete.equals("false")) {
			if (guideDialog != null) {
				guideDialog.dismiss();
			}
			SecurePreferenceHelper.saveSecureString(getApplicationContext(), "planOnboardingComplete", "true");
		}
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// The event still goes through normal dispatch after these side effects.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		String message = getResources().getString(R.string.goback_and_cancel_transaction);
		// Back press never pops fragments directly. It asks for confirmation, and
		// EcomExpressResetCallback finishes the activity on proceed.
		showCancelConfirmDialog(message);
	}

	private void showCancelConfirmDialog(String message) {
		try {
			// This local array shadows the static one.
			DialogButton[] dialogButtons = { DialogButton.BOTH };
			SyncCallback syncCallback = new EcomExpressResetCallback(this);
			CustomAlertDialog alertDialog = new CustomAlertDialog(this, "", message, syncCallback, dialogButtons);
			alertDialog.show();
		} catch (Exception e) {
			// If showing the dialog fails, the error is logged and the back press has no other
			// effect.
			exceptionHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = this.getFragmentManager().findFragmentById(R.id.framelayout_main_container);
		// Only the fragment in the main container receives the result, and only if it is one of
		// the two CAF fragments.
		if (fragment instanceof CafFormFragment || fragment instanceof ValidateSubmitCafFragment) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	public boolean isAddOnFlow() {
		Intent intent = getIntent();
		// Returns true when the from extra equals AddOn ignoring case, and false when the intent
		// or extra is missing.
		return intent != null && intent.getStringExtra("from") != null
				&& intent.getStringExtra("from").equalsIgnoreCase("AddOn");
	}
	public boolean isAddOnPretoPostFlow() {
		Intent intent = getIntent();
		// Same check as the add-on flow, but against fromAddOnPretoPost and the value Y.
		return intent != null && intent.getStringExtra("fromAddOnPretoPost") != null
				&& intent.getStringExtra("fromAddOnPretoPost").equalsIgnoreCase("Y");
	}

}
