/*
 * Hosts the postpaid non-eKYC flow. It sets up the activation service and preference flags, shows
 * SimValidationFragment as step one of a three-step indicator, and redraws that indicator through
 * the public updateStepIndicator. Any touch hides the soft keyboard; while plan onboarding is
 * stored as incomplete, a touch also closes the guide dialog and marks onboarding complete. Back
 * opens a cancel confirmation instead of popping fragments, and activity results are forwarded
 * only to the CAF form and submit-validation fragments.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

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
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostPaidActivationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.CafFormFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.SimValidationFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.ValidateSubmitCafFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

/**
 * This is the class for postpaid non ekyc
 */

public class PostpaidNeoNonEkycActivity extends ActivityBase implements View.OnClickListener, View.OnTouchListener {
	private static final DialogButton[] defaultButtons = {DialogButton.OK};
	/**
	 * Static, so a value set through setTotalSteps applies to every instance; updateStepIndicator
	 * draws nothing when it is 0 or above 3, because the icon arrays hold three entries.
	 */
	private static int totalSteps = 3;
	private static final String TAG = PostPaidMainActivity3To6.class.getSimpleName();
	private FragmentManager fragmentManager;
	private LinearLayout stepsContainer;
	private KycService activationService;
	private AnalyticsTracker errorReporter;
	private View rootView;
	private PlanActivationGuideDialog guideDialog;

	/**
	 * Starts true and is replaced only when the launching intent carries a non-empty
	 * orderDetailResponseDTO extra.
	 */
	private Boolean viewEnabled=true;

	/**
	 * Indexed by step position 0 to 2; inactive and active icons pair up by index.
	 */
	int[] inactiveStepIcons = {R.drawable.one_grey, R.drawable.two_grey, R.drawable.three_grey};

	int[] activeStepIcons = {R.drawable.one_red, R.drawable.two_red, R.drawable.three_red};


	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		// rootView must be inflated before showInitialFragment runs, since updateStepIndicator
		// looks up the steps container inside it.
		rootView = getLayoutInflater().inflate(R.layout.layout_postpaid_neo_activity, containerLayout);

		// Set before anything can reach showCancelConfirmDialog, which reports through it.
		errorReporter = AnalyticsTracker.getInstance(getApplicationContext());

		RelativeLayout layoutMain = rootView.findViewById(R.id.layout_main);
		layoutMain.setOnTouchListener(this);
		initServices();
		showInitialFragment();
		// Both stored subscriber number values are overwritten with empty strings on create, so
		// values stored earlier do not carry into this flow.
		SecurePreferenceHelper.saveSecureString(this, "SUBSCRIBER_AADHAR_NUMBER", "");
		SecurePreferenceHelper
				.saveSecureString(this, "SUBSCRIBER_VID_NUMBER", "");
	}
	
	/**
	 * To initialize different services for the running context
	 */
	private void initServices() {
		if (activationService == null) {
			activationService = (KycService) ServiceLocator.getInstance(this)
					.getService("SER_ACTIVATION_FACDE");
		}
		// Copies whether the service has vidPostpaid into the isVidEnable preference, writing
		// false when it does not so that an older true is replaced.
		if(activationService.hasValue("vidPostpaid")){
			SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", true);
		}else {
			SecurePreferenceHelper.saveSecureBoolean(this, "isVidEnable", false);
		}
		
		if(getIntent() != null && getIntent().getStringExtra("orderDetailResponseDTO") != null
				&& !getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
			String orderData = getIntent().getStringExtra("orderDetailResponseDTO");
			// With the DTO present, a missing ViewEnable extra gives false; without the DTO the
			// field keeps true.
			viewEnabled = getIntent().getBooleanExtra("ViewEnable", false);
		}
		
	}
	
	/**
	 * Returns whether the order details view is enabled.
	 */
	public Boolean isViewEnabled(){
		return viewEnabled;
	}
	
	/** Sets the title and shows the first fragment. */
	private void showInitialFragment() {
		setTitle("PreCAF and CellSimValidation");

		fragmentManager = getFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Highlight the first step
		updateStepIndicator(1);

		fragmentTransaction.replace(R.id.framelayout_main_container, new SimValidationFragment());
		// Added to the back stack, but onBackPressed is overridden, so Back shows the cancel
		// dialog instead of popping this entry.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}


	/**
	 * Called to update activation steps progress indicator
	 * 
	 * @param step
	 *            - position of current activation step
	 */
	public void updateStepIndicator( int step ) {
		// totalSteps must be 1 to 3 to stay within the icon arrays, and step 0 draws nothing.
		if (totalSteps == 0) {
			return;
		}
		if (totalSteps > 3) {
			return;
		}
		if (step == 0) {
			return;
		}

		stepsContainer = rootView.findViewById(R.id.ll_steps_container_neo_postpaid);
		// The container is rebuilt from scratch on each call, so repeated calls do not add
		// duplicate steps.
		stepsContainer.removeAllViews();
		View stepView = null;

		for (int pos = 0; pos < totalSteps; pos++) {
			stepView = getLayoutInflater().inflate(R.layout.custom_steps_layout_pospaid, null);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 1, 0, 1);

			RelativeLayout layoutImageHolder = stepView.findViewById(R.id.rl_step_image);
			ImageView imageViewConnector = stepView.findViewById(R.id.iv_line_connector);

			// Example: step 2 with three steps makes position 1 red and positions 0 and 2 grey; a
			// step below 1 or above totalSteps leaves all of them grey.
			if (pos == (step - 1)) {
				layoutImageHolder.setBackgroundDrawable(getResources().getDrawable(activeStepIcons[pos]));
			} else {
				layoutImageHolder.setBackgroundDrawable(getResources().getDrawable(inactiveStepIcons[pos]));
			}

			if (pos == (totalSteps - 1)) {
				imageViewConnector.setVisibility(View.GONE);
			}

			stepsContainer.addView(stepView, layoutParams);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick( View v ) {
		FragmentTransaction fragmentTransaction;

		switch (v.getId()) {
			case R.id.rl_first_activation_step:
				Log.i("onClicked called", "1 circle clicked");
				fragmentTransaction = getFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.framelayout_main_container, new PostPaidActivationFragment())
						.addToBackStack(null);
				fragmentTransaction.commit();
				break;  
			default:
				break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		View currentView = getCurrentFocus();
		if (currentView != null) {
			InputMethodManager imm = ( InputMethodManager ) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
		}
		// Returning true consumes the touch on the main layout after the keyboard is hidden.
		return true;
	}
	
	@Override
	public boolean dispatchTouchEvent( MotionEvent ev ) {
		String planGuideComplete = SecurePreferenceHelper.getSecureString(
				getApplicationContext(), "planOnboardingComplete");
		// Runs only while the stored value is exactly false; saving true stops it on later
		// touches. When there is no guide dialog, the flag is still saved.
		if (planGuideComplete != null && planGuideComplete.equals("false")) {
			if (guideDialog != null)
				guideDialog.dismiss();
			SecurePreferenceHelper.saveSecureString(getApplicationContext(),
					"planOnboardingComplete", "true");
		}
		View currentView = getCurrentFocus();
		if (currentView != null) {
			final InputMethodManager imm = ( InputMethodManager ) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed() {
		String message = getResources().getString(R.string.goback_and_cancel_transaction);
		showCancelConfirmDialog(message);
	}
	 
	private void showCancelConfirmDialog( String message ) {
		try {
			// The BOTH button set and the back handler, which is given this activity, decide what
			// the dialog's choices do.
			DialogButton[] buttons = {DialogButton.BOTH};
			PostpaidNeoNonEkycBackHandler dialogCallback = new PostpaidNeoNonEkycBackHandler(this);
			CustomAlertDialog customAlertDialog = new CustomAlertDialog(PostpaidNeoNonEkycActivity.this, "", message,
					dialogCallback, buttons);
			customAlertDialog.show();
		} catch (Exception e) {
			// If building or showing the dialog fails, the error is logged and reported through
			// errorReporter, and Back then does nothing.
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Called when activity returned any result
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getFragmentManager().findFragmentById(R.id.framelayout_main_container);

		// Only the fragment currently in the main container receives the result, and only when it
		// is one of these two types.
		if (fragment instanceof CafFormFragment) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		try {
			// Exceptions from the submit-validation fragment are caught and logged; those from
			// CafFormFragment are not.
			if (fragment instanceof ValidateSubmitCafFragment) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}


	/**
	 * Changes the step count for all instances and for later updateStepIndicator calls; 0 or
	 * values above 3 turn the indicator off.
	 */
	public static void setTotalSteps( int totalSteps ) {
		PostpaidNeoNonEkycActivity.totalSteps = totalSteps;
	}
}
