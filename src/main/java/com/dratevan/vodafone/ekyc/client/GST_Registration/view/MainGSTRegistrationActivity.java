/*
 * Runs a multi-step registration flow in one fragment container, and keeps a three-part step
 * indicator and the title in line with the fragment shown. onCreate stores a fresh transaction id
 * and calls showFirstStep, which places the first fragment only if the container is empty.
 * onBackPressed walks back through the flow based on the shown fragment's type and its scanning
 * state. Scan results for four request codes are passed on to the shown fragment, and every touch
 * hides the soft keyboard.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.GstRegistrationFragment;
import com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.AddressDetailsFragment;
import com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.AadhaarRegistrationFragment;
import com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.SubscriberRegistrationFragment;
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class MainGSTRegistrationActivity extends ActivityBase implements View.OnClickListener,
        View.OnTouchListener
{

	private static final String TAG = MainGSTRegistrationActivity.class.getSimpleName();
	private static final DialogButton[] requiredPermissions = new DialogButton[] { DialogButton.OK };
	/**
	 * Static, so it is shared by every instance of this activity and outlives any one of them;
	 * showFirstStep resets it to false.
	 */
	private static boolean returnedFromVerification = false;

	private AnalyticsTracker sessionManager;
	private TimingHelper configManager;

	private View rootView;

	RelativeLayout buttonsContainer;
	private RelativeLayout firstStepLayout;
	private RelativeLayout secondStepLayout;
	private RelativeLayout thirdStepLayout;

	private PlanActivationGuideDialog guideDialog;

	/**
	 * Used only as the name of the back stack entry for the first fragment.
	 */
	private String backStackName = "activation";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inflate with a non-null root attaches the layout to containerLayout and returns that
		// root, so later findViewById calls search the whole container.
		rootView = getLayoutInflater().inflate(R.layout.activity_main_gst_registration, containerLayout);

		this.sessionManager = AnalyticsTracker.getInstance(this.getApplicationContext());
		this.configManager = TimingHelper.getInstance(this.getApplicationContext());
		// A new id is built on every onCreate, including recreation: the stored retailer value, an
		// underscore, then the current epoch milliseconds. For example, a stored "98" gives "98_"
		// followed by the milliseconds.
		SecurePreferenceHelper.saveSecureString(this, "mobileTransId",
				SecurePreferenceHelper.getSecureString(this, "retailerEtopNo") + "_" + System.currentTimeMillis());
		AppLogger.info("Mobile Trans Id", SecurePreferenceHelper.getSecureString(this, "mobileTransId"));

		RelativeLayout relLayout = (RelativeLayout) rootView.findViewById(R.id.layout_main);
		// Touching blank space in the main layout reaches onTouch, which closes the keyboard.
		relLayout.setOnTouchListener(this);
		showFirstStep();


	}

	/**
	 * Looks up the indicator views, then adds the first fragment unless the container already
	 * holds one. This keeps a fragment restored by the fragment manager from being replaced by a
	 * fresh one.
	 */
	private void showFirstStep() {
		buttonsContainer = (RelativeLayout) rootView.findViewById(R.id.rl_main_btns_container);
		firstStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_first_activation_step);
		secondStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_second_activation_step);
		thirdStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_third_activation_step);
		if (this.getFragmentManager().findFragmentById(R.id.framelayout_main_container) != null) {
			return;
		}
		returnedFromVerification = false;
		setTitle("Number Selection");
		FragmentManager fragmentManager = this.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The indicator is set before commit, so it shows step one even though the fragment
		// appears later.
		showStep("first_step");
		// The first fragment is also put on the back stack, so the back stack is never empty while
		// it shows. This is why onBackPressed checks for AddressDetailsFragment as well as a zero
		// count.
		fragmentTransaction.replace(R.id.framelayout_main_container, new AddressDetailsFragment())
				.addToBackStack(backStackName);

		// commit is asynchronous, so the fragment is not yet in the container when this method
		// returns.
		fragmentTransaction.commit();

	
	}

	@Override
	protected void onStart() {
		super.onStart();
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true and so consumes the touch on the layout after hiding the keyboard.
		View view = MainGSTRegistrationActivity.this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return true;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before any child view sees the touch. Only the exact value "false" dismisses the
		// guide and stores "true", so this happens once. Null or any other value is left as it is.
		String planOnboardingComplete = SecurePreferenceHelper.getSecureString(this.getApplicationContext(), "planOnboardingComplete");

		if (planOnboardingComplete != null && planOnboardingComplete.equals("false")) {
			if (this.guideDialog != null) {
				this.guideDialog.dismiss();

			}

			SecurePreferenceHelper.saveSecureString(this.getApplicationContext(), "planOnboardingComplete", "true");

		}

		// The keyboard is hidden on every touch event, and the event is still dispatched normally
		// afterwards.
		View view = MainGSTRegistrationActivity.this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		
		
		// The fragment is looked up once, so each of the separate checks below tests that same
		// fragment even after a pop.
		Fragment getAllFragments = this.getFragmentManager().findFragmentById(R.id.framelayout_main_container);
		if (getAllFragments != null) {
			// On the first fragment the back stack still holds one entry. super.onBackPressed
			// would then only pop it, so finish() is what actually closes the activity.
			if (this.getFragmentManager().getBackStackEntryCount() == 0||getAllFragments instanceof AddressDetailsFragment) {
				super.onBackPressed();
				finish();
			}
			// When the fingerprint has been clicked, back does nothing on this fragment. Otherwise
			// any running scan is stopped before the pop, and only the title changes here, not the
			// indicator.
			if (getAllFragments instanceof AadhaarRegistrationFragment) {
				if (!((AadhaarRegistrationFragment) getAllFragments).isFingerPrintClicked()) {
					if (((AadhaarRegistrationFragment) getAllFragments).isScanning()) {
						((AadhaarRegistrationFragment) getAllFragments).stopPolling();
					}
					setTitle("Retailer Verification");
					this.getFragmentManager().popBackStack();
					returnedFromVerification = true;	
				}
			}
			// Same rule as above: back is ignored once the scan is finished. Otherwise polling is
			// stopped, the fragment is popped, and the indicator goes back to step one.
			if (getAllFragments instanceof SubscriberRegistrationFragment) {
				
					if(!((SubscriberRegistrationFragment) getAllFragments).isScanFinished()){
						if (((SubscriberRegistrationFragment) getAllFragments).isPolling()) {
							((SubscriberRegistrationFragment) getAllFragments).stopPolling();
						}
						
						setTitle("Retailer Verification");
						this.getFragmentManager().popBackStack();
						showStep("first_step");
						returnedFromVerification = true;
					}
				
			}
			// Always pops and moves the indicator to step two. Any other fragment type, such as
			// AadhaarFingerprintFragment, gets no back handling once the back stack has entries.
			if (getAllFragments instanceof GstRegistrationFragment) {
				this.getFragmentManager().popBackStack();
				setTitle("Subscriber Verification");
				showStep("second_step");
			}
		}
		
	}

	// Highlights the given step in the step indicator, or hides it for "dialog"
	public void showStep(String step) {
		// The views are looked up again on each call, so this works even if showFirstStep has not
		// set the fields yet.
		buttonsContainer = (RelativeLayout) rootView.findViewById(R.id.rl_main_btns_container);
		firstStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_first_activation_step);
		secondStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_second_activation_step);
		thirdStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_third_activation_step);
		// The step is compared with equals, so a null step throws NullPointerException.
		// "second_step" gives grey one, red two and grey three.
		if (step.equals("second_step")) {
			buttonsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_red));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_grey));
		} else if (step.equals("third_step")) {
			buttonsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_red));
		} else if (step.equals("first_step")) {
			buttonsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_red));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_grey));
		} else if (step.equals("fourth_step")) {
			buttonsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_grey));
		} else if (step.equals("fifth_step")) {
			buttonsContainer.setVisibility(View.VISIBLE);
			firstStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_grey));
			secondStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_grey));
			thirdStepLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_grey));
		} else if (step.equals("dialog")) {
			buttonsContainer.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forward scan results to the fragment currently shown
		if(requestCode == 500
				|| requestCode == 600
				|| requestCode == 501
				|| requestCode == 101){
			// Other request codes only reach super. A result for one of these codes is lost if the
			// shown fragment is not one of the four types checked.
			Fragment currentFragment = getFragmentManager().findFragmentById(R.id.framelayout_main_container);
			if(currentFragment instanceof AddressDetailsFragment){
				((AddressDetailsFragment)currentFragment).handleActivityResult(requestCode, resultCode, data);
			}
			if(currentFragment instanceof AadhaarRegistrationFragment){
				((AadhaarRegistrationFragment)currentFragment).handleActivityResult(requestCode, resultCode, data);
			}
			if(currentFragment instanceof SubscriberRegistrationFragment){
				((SubscriberRegistrationFragment)currentFragment).handleActivityResult(requestCode, resultCode, data);
			}
			if(currentFragment instanceof AadhaarFingerprintFragment){
				((AadhaarFingerprintFragment)currentFragment).handleActivityResult(requestCode, resultCode, data);
			}
			
		}
	}




}
