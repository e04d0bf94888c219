/*
 * Runs the MNP flow as a stack of fragments in one container, starting with
 * PostpaidVerificationFragment and drawing a row of numbered step icons in which the active step
 * is red. A back press is handled according to the type of fragment on screen. The first screen
 * resets the shared profile and closes the activity, two verification screens stop any scan and
 * pop one level, and four later screens ask for confirmation through MnpBackNavigationListener.
 * Results of launched activities with a few request codes are forwarded to whichever of six
 * fragment types is showing. Every touch hides the soft keyboard and ends the plan onboarding
 * guide.
 */
package com.dratevan.vodafone.ekyc.client.mnp.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationGuideDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.AgentVerificationFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.BiometricConsentFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.MnpCifSubmissionFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.PostpaidVerificationFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.RegistrationFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberDetailsFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

public class ActivityMainMNP extends ActivityBase implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Name given to the back stack entry added here. MnpBackNavigationListener also reads it and
	 * passes it to popBackStack.
	 */
	String backStackTag = "MNP";
	private static final String TAG = ActivityMainMNP.class.getSimpleName();
	private static final DialogButton[] buttonTypes = { DialogButton.OK };
	/**
	 * Static, so it is shared by all instances and outlives recreation. It is set true when a back
	 * press pops a verification screen and false when the first step is shown.
	 */
	private static boolean backNavigating = false;
	private boolean transactionPending;
	private PlanActivationGuideDialog guideDialog;
	private View rootView;
	/**
	 * Number of step icons drawn. It is static and changed through setStepCount, so a value set
	 * once carries over to later instances. A value of 0 or above 7 makes updateStepIndicator skip
	 * drawing.
	 */
	private static int stepCount = 4;
	private LinearLayout stepsContainer;
	private AnalyticsTracker crashLogger;
	private TimingHelper sessionManager;

	/**
	 * Step drawables indexed by step number minus one. Both arrays need seven entries in matching
	 * order, because updateStepIndicator picks from them with the same index.
	 */
	int greyStepIcons[] = { R.drawable.one_grey, R.drawable.two_grey, R.drawable.three_grey, R.drawable.four_grey, R.drawable.five_grey, R.drawable.postpaid_six_grey, R.drawable.postpaid_seven_grey };
	int redStepIcons[] = { R.drawable.one_red, R.drawable.two_red, R.drawable.three_red, R.drawable.four_red, R.drawable.five_red, R.drawable.postpaid_six_red, R.drawable.postpaid_seven_red };

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Inflates into ActivityBase's containerLayout. With a non-null root, inflate returns that
		// root, so later findViewById calls search the whole container.
		rootView = getLayoutInflater().inflate(R.layout.layout_activity_main_activations, containerLayout);
		crashLogger = AnalyticsTracker.getInstance(getApplicationContext());
		sessionManager = TimingHelper.getInstance(getApplicationContext());
		RelativeLayout relativeLayout_mainView = (RelativeLayout) rootView.findViewById(R.id.layout_main);
		// A null bundle means a fresh start rather than a recreation, so subscriber identifiers
		// saved by an earlier flow are cleared.
		if (bundle == null) {
			SecurePreferenceHelper.removeSecureValue(ActivityMainMNP.this, "mnpSubscriberVid");
			SecurePreferenceHelper.removeSecureValue(ActivityMainMNP.this, "subscriberAdharNo");
		}
		relativeLayout_mainView.setOnTouchListener(this);
		// Only on a fresh start. On recreation the FragmentManager restores the existing
		// fragments, and adding the first step again would stack a duplicate.
		if (bundle == null) {
			showFirstStep();
		}
	}

	private void showFirstStep() {
		backNavigating = false;
		setTitle("Number Selection");
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		updateStepIndicator(1);
		// The first screen also goes on the back stack, so the entry count is at least one while
		// it shows. onBackPressed therefore also checks for it by type.
		ft.replace(R.id.framelayout_main_container,new PostpaidVerificationFragment()).addToBackStack(backStackTag);
		ft.commit();
		
		
		if (transactionPending) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Shows an untitled two-button dialog; MnpBackNavigationListener decides what proceeding does.
	 * If building or showing the dialog throws, the error is logged and that back press has no
	 * effect.
	 */
	private void showCancelDialog(String description) {
		String title = "";
		DialogButton[] buttoins = { DialogButton.BOTH };
		try {
			MnpBackNavigationListener callback = new MnpBackNavigationListener(this);
			new CustomAlertDialog(this, title, description, callback, buttoins).show();
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
			crashLogger.logException(ex);
			AppLogger.errorWithThrowable(ex);
		}
	}

	/**
	 * Pops only the topmost entry, whatever tag is passed.
	 */
	public void popBackStack(String tag) {
			FragmentManager fm = getFragmentManager();
			fm.popBackStack();
			
		

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Hides the keyboard of the focused view. Returning true consumes the touch on the main
		// layout.
		View activeView = getCurrentFocus();
		if (activeView != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activeView.getWindowToken(), 0);
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Runs before any child view sees the event. The first touch while the flag reads "false"
		// dismisses the guide dialog, if there is one, and sets the flag to "true", so later
		// touches skip this block. A missing flag (null) is left as it is.
		String onboardingComplete = SecurePreferenceHelper.getSecureString(getApplicationContext(), "planOnboardingComplete");
		if (onboardingComplete != null && onboardingComplete.equals("false")) {
			if (guideDialog != null) {
				guideDialog.dismiss();
			}
			SecurePreferenceHelper.saveSecureString(getApplicationContext(), "planOnboardingComplete", "true");
		}
		// The keyboard is hidden on every touch, even inside text fields, before the event goes on
		// to super.
		final View vw = getCurrentFocus();
		if (vw != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(vw.getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// The blocks below are not chained with else or return. After the first block calls
		// finish, the remaining type checks still run against the same fragment.
		Fragment currentFragment=getFragmentManager().findFragmentById(R.id.framelayout_main_container);

			

		// An empty back stack or the first screen ends the flow. The default back action runs, the
		// shared profile is reset if present, and the activity finishes.
		if(getFragmentManager().getBackStackEntryCount() == 0 || currentFragment instanceof PostpaidVerificationFragment)
		{
			super.onBackPressed();
			if(AppState.profileModel!=null)
			{
				AppState.profileModel.reset();
			}
			finish();
			
			
		}

		// Back is allowed only before agent verification is done. A running scan is stopped, the
		// screen is popped and the indicator goes back to step 1. After verification, a back press
		// here does nothing.
		if(currentFragment instanceof AgentVerificationFragment){
			if(!((AgentVerificationFragment)currentFragment).isVerificationDone()){
				if(((AgentVerificationFragment)currentFragment).isScanInProgress())
				{
					((AgentVerificationFragment)currentFragment).stopScanning();
				}
				getFragmentManager().popBackStack();
				backNavigating = true;

				setTitle("Number Selection");
				updateStepIndicator(1);
			}
		}
		if(currentFragment instanceof RegistrationFragment)
		{
			// Allowed only before a fingerprint has been requested. Only the title is reset; the
			// step indicator keeps its current state.
			if(!((RegistrationFragment)currentFragment).isFingerPrintRequested())
			{
				if(((RegistrationFragment)currentFragment).isScanning())
				{
					((RegistrationFragment)currentFragment).stopScanning();
				}
				setTitle("Retailer Authentication");
				getFragmentManager().popBackStack();
				backNavigating = true;
			}
		}
		// The later screens never pop here directly. They ask for confirmation, and proceeding in
		// that dialog finishes the activity.
		if(currentFragment instanceof SubscriberDetailsFragment)
		{

			showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
		}
		if(currentFragment instanceof MnpCifSubmissionFragment)
		{
			showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
		}
		if(currentFragment instanceof SubscriberConsentFragment)
		{
			showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
		}
		if(currentFragment instanceof  BiometricConsentFragment)
		{
			showCancelDialog(getResources().getString(R.string.goback_and_cancel_transaction));
		}
	}

	/**
	 * Rebuilds the indicator on every call, with one inflated row per step. The row for
	 * currentPosition (counted from 1) is red, the rest are grey, and the last row hides its
	 * connector. For example, stepCount 4 and position 2 give grey, red, grey, grey. A position
	 * outside 1 to stepCount leaves every icon grey.
	 */
	public void updateStepIndicator(int currentPosition) {
		int position = currentPosition;
		if (stepCount == 0 || stepCount > 7 || position == 0) {
		} else {
			stepsContainer = (LinearLayout) rootView.findViewById(R.id.ll_steps_container);
			stepsContainer.removeAllViews();

			for (int i = 0; i < stepCount; i++) {
				// Inflated without a parent so that the LayoutParams built below apply when the
				// row is added.
				LinearLayout childView = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_steps_layout, null);
				LinearLayout.LayoutParams stepLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are in pixels: one above and one below each step, none at the sides.
				stepLayoutParams.setMargins(0, 1, 0, 1);
				RelativeLayout stepLayout = (RelativeLayout) childView.findViewById(R.id.rl_step_image);
				ImageView line_connector = (ImageView) childView.findViewById(R.id.iv_line_connector);
				if (i == (position - 1)) {
					int drawableId = redStepIcons[i];
					stepLayout.setBackgroundDrawable(getResources().getDrawable(drawableId));
				} else {
					int drawableId = greyStepIcons[i];
					stepLayout.setBackgroundDrawable(getResources().getDrawable(drawableId));
				}
				if (i == stepCount - 1) {
					line_connector.setVisibility(View.GONE);
				}
				stepsContainer.addView(childView, stepLayoutParams);

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only these request codes are forwarded; results with any other code stop at super. Each
		// fragment type receives the result through its own handler method.
		if (requestCode == 500 || requestCode == 501 || requestCode == 600 || requestCode == 101) {
			Fragment currentFragment=getFragmentManager().findFragmentById(R.id.framelayout_main_container);
			if(currentFragment instanceof AgentVerificationFragment)
			{
				((AgentVerificationFragment) currentFragment).handleActivityResult(requestCode, resultCode, data);

			}
			if(currentFragment instanceof SubscriberDetailsFragment)
			{
				((SubscriberDetailsFragment) currentFragment).onDeviceResult(requestCode, resultCode, data);

			}
			if(currentFragment instanceof SubscriberConsentFragment)
			{
				((SubscriberConsentFragment) currentFragment).handleActivityResult(requestCode, resultCode, data);
			}
			if(currentFragment instanceof RegistrationFragment)
			{
				((RegistrationFragment) currentFragment).handleDeviceResult(requestCode, resultCode, data);
			}
			if(currentFragment instanceof BiometricConsentFragment)
			{
				((BiometricConsentFragment) currentFragment).handleActivityResult(requestCode, resultCode, data);
			}
			// Comes from the agent management screens, but it still gets the result if it is the
			// fragment in the container.
			if(currentFragment instanceof AadhaarFingerprintFragment)
			{
				((AadhaarFingerprintFragment) currentFragment).handleActivityResult(requestCode, resultCode, data);
			}

		}

	}

	/**
	 * Changes the shared step count for this and every later instance. The new value shows at the
	 * next updateStepIndicator call.
	 */
	public static void setStepCount(int stepTotalCount) {
		stepCount = stepTotalCount;
	}

	
}
