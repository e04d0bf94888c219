/*
 * Screen for validating and submitting a postpaid non-eKYC CAF form, backed by a form handler and
 * a form held in static fields. On first display it inflates the layout and queues handler
 * creation on the main thread. Later displays reuse the cached view, open the panel that matches
 * the stored error status and rebind the handlers. The validate button runs both validations, then
 * picks a submit path from the error status, and activity results go to one of the two objects by
 * request code.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form.PostpaidCafFormHandler;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form.PostpaidNonEkycForm;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;

import org.json.me.JSONObject;

import io.fabric.sdk.android.Fabric;

public class ValidateSubmitCafFragment extends SimexFragment implements
		View.OnClickListener {

	private Thread uiThread;
	private String logTag = "ValidateAndSubmitCAFFragment";
	/**
	 * Static, so every instance, FabEditClickListener and the static accessors share one handler;
	 * it stays null until initHandlers or setValidationHandler runs.
	 */
	static PostpaidCafFormHandler postpaidCafFormHandler;
	/**
	 * Shared the same way as the handler above, and created right after it in initHandlers.
	 */
	static PostpaidNonEkycForm postpaidForm;
	TextView fingerPrintText;
	private FloatingActionButton editFab;
	private LinearLayout validateOpenLayout, submitOpenLayout;
	private View nonEkycValidateLayout, neoEkycSubmitLayout;
	private Button validateButton;
	/**
	 * Null means a normal pass; "y" and "" select the two retry layouts and submit paths below.
	 */
	private static String errorStatus;
	/**
	 * Holds the view saved on the first successful validation and reused by later onCreateView
	 * calls until it is cleared.
	 */
	private static View cachedView;
	static boolean editConfirmed = false;
	private Activity hostActivity;
	private View rootView;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);

		if (this.getArguments() != null) {
			// Only runs when arguments exist; without them, the static status left by an earlier
			// instance or by setErrorStatus stays.
			errorStatus = this.getArguments().getString("ERROR_IN_SUBMITCAF");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Fabric.with(getActivity(), new Crashlytics());
		hostActivity = getActivity();
		// A cached view means the form was already shown once; reuse it and restore its state
		if (cachedView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_validate_submit_caf_non_ekyc, container,
					false);
			initViews();
			// The handlers are built later, when the main thread runs the posted task after this
			// method returns, so they are not ready here yet.
			startUiLoader();
		} else {
			rootView = cachedView;
			initViews();
			// The panels are set before restoreState, which depends on the static handlers already
			// existing.
			showErrorState();
			restoreState();

		}

		return rootView;

	}

	private void initViews() {
		editFab = (FloatingActionButton) rootView
				.findViewById(R.id.fab_edit_btn);
		editFab.setOnClickListener(this);

		// The edit button is shown only for the neo host; other hosts keep the layout's default
		// visibility.
		if (hostActivity instanceof PostpaidNeoNonEkycActivity) {
			editFab.setVisibility(View.VISIBLE);
		}

		validateButton = (Button) rootView
				.findViewById(R.id.btn_validate_caf);
		validateButton.setOnClickListener(this);

		fingerPrintText = (TextView) rootView
				.findViewById(R.id.tv_finger_print);
		validateOpenLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_open_validate_caf);
		submitOpenLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_open_submit_caf);
		nonEkycValidateLayout = rootView
				.findViewById(R.id.ll_non_ekyc_validate_caf);
		neoEkycSubmitLayout = rootView
				.findViewById(R.id.ll_neo_ekyc_submit_caf);

		validateOpenLayout.setOnClickListener(this);
		submitOpenLayout.setOnClickListener(this);
	}

	/**
	 * Both objects get the fragment and root view, and the form also takes the handler, so the
	 * handler has to be built first.
	 */
	final void initHandlers() {
		this.postpaidCafFormHandler = new PostpaidCafFormHandler(getActivity(),
				this, rootView);
		this.postpaidForm = new PostpaidNonEkycForm(getActivity(), this,
				rootView, postpaidCafFormHandler);

	}

	private void showErrorState() {

		editFab.setVisibility(View.GONE);

		// "y" opens the validation panel and collapses submit, "" does the reverse, and any other
		// status leaves the panels as they are.
		if (errorStatus != null && errorStatus.equalsIgnoreCase(("y"))) {

			Snackbar.make(rootView,
					getResources().getString(R.string.error_in_val_caf),
					Snackbar.LENGTH_SHORT).show();
			validateOpenLayout.setVisibility(View.GONE);
			nonEkycValidateLayout.setVisibility(View.VISIBLE);
			submitOpenLayout.setVisibility(View.VISIBLE);
			neoEkycSubmitLayout.setVisibility(View.GONE);
		} else if (errorStatus != null && errorStatus.equalsIgnoreCase("")) {
			Snackbar.make(rootView,
					getResources().getString(R.string.error_in_sub_caf),
					Snackbar.LENGTH_SHORT).show();
			validateOpenLayout.setVisibility(View.VISIBLE);
			nonEkycValidateLayout.setVisibility(View.GONE);
			submitOpenLayout.setVisibility(View.GONE);
			neoEkycSubmitLayout.setVisibility(View.VISIBLE);
		}

	}

	private void restoreState() {
		if (errorStatus != null) {
			// The handlers keep the fragment they were built with, so they are pointed at this
			// instance first.
			this.postpaidCafFormHandler.setSimexFragment(this);
			this.postpaidForm.setFragment(this);

			// "y" re-enables the fields and locks the prefilled form; "" unlocks it and refills it
			// from an empty JSON object.
			if (errorStatus.equalsIgnoreCase("y")) {

				this.postpaidCafFormHandler.enableFormFields(true);
				this.postpaidForm.lockFormAndPrefill(false);

			} else if (errorStatus.equalsIgnoreCase("")) {
				this.postpaidForm.unlockForm(true);
				this.postpaidCafFormHandler.fillFormFromJson(new JSONObject(),
						false);

			}

		}

	}

	synchronized void startUiLoader() {
		try {
			uiThread = new UiLoaderThread(this);
			uiThread.start();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.fab_edit_btn:
			// The fields are enabled right away; the snackbar's EDIT action then confirms the edit
			// and unlocks the form.
			Snackbar.make(rootView, "Please Confirm To Edit The Form",
					Snackbar.LENGTH_LONG)
					.setAction("EDIT", new FabEditClickListener(this)).show();
			this.postpaidForm.setFieldsEnabled(true);

			break;

		case R.id.btn_validate_caf:
			// Because of the short-circuit, validateAddressForm runs only after validateForm passes.
			if (this.postpaidCafFormHandler.validateForm()
					&& this.postpaidForm.validateAddressForm()) {
				// Only the first successful validation saves the view, so later returns reuse that
				// one.
				if (cachedView == null) {
					cachedView = getView();
				}

				// "y" resubmits validation, "" calls submitAddressDetails with false, and a null
				// or any other status calls it with true.
				if (errorStatus != null && errorStatus.equalsIgnoreCase(("y"))) {
					this.postpaidCafFormHandler.submitCafValidation(false);
				} else if (errorStatus != null && errorStatus.equalsIgnoreCase("")) {
					this.postpaidForm.submitAddressDetails(false);
				} else {
					this.postpaidForm.submitAddressDetails(true);
				}

			}

			break;

		case R.id.ll_open_validate_caf:
			nonEkycValidateLayout.setVisibility(View.VISIBLE);
			nonEkycValidateLayout.setAnimation(AnimationUtils.loadAnimation(
					hostActivity, R.anim.animation_enter));
			validateOpenLayout.setVisibility(View.GONE);
			break;

		case R.id.ll_open_submit_caf:
			neoEkycSubmitLayout.setVisibility(View.VISIBLE);
			neoEkycSubmitLayout.setAnimation(AnimationUtils.loadAnimation(
					hostActivity, R.anim.slide_up));
			submitOpenLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Codes 10111, 136 and 111 to 114 go to the form, as do 901 to 922 below; any other code,
		// e.g. 200, goes to the handler's image result.
		if ((10111 == requestCode)
				|| (136 == requestCode)
				|| (111 == requestCode)
				|| (112 == requestCode)
				|| (113 == requestCode)
				|| (114 == requestCode)) {

			this.postpaidForm.onActivityResult(requestCode, resultCode, data);
		} else if ((requestCode == 901) || (requestCode == 902)
				|| (requestCode == 903) || (requestCode == 904)
				|| (requestCode == 905) || (requestCode == 906)
				|| (requestCode == 907) || (requestCode == 908)
				|| (requestCode == 909) || (requestCode == 910)
				|| (requestCode == 911) || (requestCode == 912)
				|| (requestCode == 913) || (requestCode == 914)
				|| (requestCode == 915) || (requestCode == 916)
				|| (requestCode == 917) || (requestCode == 918)
				|| (requestCode == 919) || (requestCode == 920)
				|| (requestCode == 921) || (requestCode == 922)) {

			this.postpaidForm.onActivityResult(requestCode, resultCode, data);

		} else {
			this.postpaidCafFormHandler.onImageResult(requestCode, resultCode,
					data);
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		// Both host types mark step 2 in their step indicator.
		if (hostActivity instanceof PostpaidNonEkycActivity) {
			((PostpaidNonEkycActivity) hostActivity).showSteps(2);
		}

		else if (hostActivity instanceof PostpaidNeoNonEkycActivity) {
			((PostpaidNeoNonEkycActivity) hostActivity).updateStepIndicator(2);
		}

	}

	public static PostpaidCafFormHandler getValidationHandler() {
		return postpaidCafFormHandler;
	}

	public static void setValidationHandler(
			PostpaidCafFormHandler postpaidValidationHandler) {
		ValidateSubmitCafFragment.postpaidCafFormHandler = postpaidValidationHandler;
	}

	public static PostpaidNonEkycForm getSubmitHandler() {
		return postpaidForm;
	}

	public static void setSubmitHandler(
			PostpaidNonEkycForm postpaidSubmissionHandler) {
		ValidateSubmitCafFragment.postpaidForm = postpaidSubmissionHandler;
	}

	public static void setCachedView(View cachedView) {
		ValidateSubmitCafFragment.cachedView = cachedView;
	}

	/**
	 * Changes the path taken by the next validate click and by the next onCreateView that reuses a
	 * cached view.
	 */
	public static void setErrorStatus(String errorString) {
		errorStatus = errorString;
	}

	@Override
	public void onStop() {
		super.onStop();

		// The instanceof test is false for null, so it also skips a form that was never built.
		if (postpaidForm instanceof PostpaidNonEkycForm) {
			this.postpaidForm.updateEventBusRegistration();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The cached view belongs to the host activity, so it is dropped when that activity goes.
		if (hostActivity != null && (hostActivity.isFinishing()
				|| hostActivity.isChangingConfigurations())) {
			// A configuration change counts too, so the recreated activity inflates a fresh
			// layout.
			cachedView = null;
		}
	}

}
