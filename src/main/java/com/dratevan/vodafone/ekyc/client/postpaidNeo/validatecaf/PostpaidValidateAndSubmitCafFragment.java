/*
 * Hosts the third step of the postpaid Neo flow, where the activation, validate-CAF and submit-CAF
 * sections of one layout are opened, checked and submitted. On first creation it inflates the
 * layout and posts the building of the three section controllers to the main thread. The
 * controllers, the saved view and the error code live in static fields, so a later fragment
 * instance can reuse them. When a saved view exists, the fragment reuses it, shows an error
 * snackbar and restores the controllers' field states to match errorCode. The submit button runs
 * both controllers' validation, then picks a retry or first-attempt path from errorCode.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.validatecaf;

import android.app.FragmentManager;
import android.content.Context;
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

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners.PostpaidCafForm;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners.PostpaidVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners.PostpaidNeoActivationForm;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;

import io.fabric.sdk.android.Fabric;

import org.json.me.JSONObject;

public class PostpaidValidateAndSubmitCafFragment extends SimexFragment
        implements FragmentManager.OnBackStackChangedListener, View.OnClickListener {

    /**
     * Static, so it outlives this fragment instance. The first submit tap or setSavedView sets it,
     * and onDestroy clears it only when the activity is finishing.
     */
    private static View savedView;

    /**
     * Selects the retry path: "y" means CAF validation failed, an empty string means CAF
     * submission failed, and null means a first attempt. The initial empty value takes the
     * submission-failure branch until onCreate or setErrorCode replaces it.
     */
    private static String errorCode = "";

    View rootView;

    private Button validateSubmitButton;

    private View activationLayout, validateCafLayout, submitCafLayout;

    private LinearLayout validateSubmitLayout;

    private LinearLayout openActivationsLayout, openValidateCafLayout, openSubmitCafLayout;

    /**
     * These controllers are shared through static fields. UiLoadRunnable sets them after the first
     * inflation, and the reuse path attaches them to later instances.
     */
    static PostpaidNeoActivationForm activationController;

    static PostpaidVerificationFragment validateController;

    static PostpaidCafForm submitController;

    /**
     * EditConfirmClickListener sets this, and it is read through isEditConfirmed.
     */
    static boolean editConfirmed = false;

    private FloatingActionButton editButton;

    private Context activity;

    private Boolean backStackChanged = false;

    /**
     * This thread only posts work to the main thread; the controllers are built there, not on this
     * thread.
     */
    private Thread uiLoadThread;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A present argument bundle always replaces errorCode. If the ERROR_IN_SUBMITCAF key is
        // missing, getString returns null, which selects the first-attempt path.
        if (getArguments() != null) {
            PostpaidValidateAndSubmitCafFragment.errorCode = getArguments().getString(
                    "ERROR_IN_SUBMITCAF");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Fabric.with(getActivity(), new Crashlytics());

        AppLogger.debug("onCreateView called of PostpaidValidateAndSubmitCAF ");

        activity = getActivity();

        getFragmentManager().addOnBackStackChangedListener(this);

        // A non-null savedView means an earlier instance reached submit in this activity. That
        // view tree is returned instead of inflating a new one.
        if (savedView == null) {
            rootView = inflater.inflate(R.layout.fragment_postpaid_validate_and_submitcaf,
                    container, false);
            prepareViews();
            bindViews();
            // Has to come after inflation, because the posted runnable later builds the
            // controllers from rootView on the main thread.
            startUiLoadThread();
        }
        else {
            rootView = savedView;
            bindViews();
            showErrorSnackbar();
            // Runs last because it uses the static controllers from the earlier load and
            // reattaches them to this instance.
            restoreState();
        }

        return rootView;
    }

    private void bindViews() {
        editButton = (FloatingActionButton) rootView.findViewById(R.id.fab_edit_btn);

        validateSubmitButton = (Button) rootView.findViewById(R.id.btn_validate_submit_caf);

        activationLayout = rootView.findViewById(R.id.ll_neo_activation);
        validateCafLayout = rootView.findViewById(R.id.ll_neo_validatecaf);
        submitCafLayout = rootView.findViewById(R.id.ll_neo_submitcaf);

        validateSubmitLayout = (LinearLayout) rootView.findViewById(R.id.ll_neo_validate_submit_caf);

        openActivationsLayout = (LinearLayout) rootView.findViewById(R.id.ll_open_activations);
        openValidateCafLayout = (LinearLayout) rootView.findViewById(R.id.ll_open_validate_caf);
        openSubmitCafLayout = (LinearLayout) rootView.findViewById(R.id.ll_open_submit_caf);

        editButton.setOnClickListener(this);
        validateSubmitButton.setOnClickListener(this);
        openActivationsLayout.setOnClickListener(this);
        openValidateCafLayout.setOnClickListener(this);
        openSubmitCafLayout.setOnClickListener(this);
    }

    synchronized void startUiLoadThread() {
        try {
            uiLoadThread = new UiLoadThread(this);
            uiLoadThread.start();
        }
        catch (final Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    private void prepareViews() {
    }

    /**
     * Hides the edit button. For "y" it opens the validate-CAF section and collapses submit-CAF;
     * for an empty code it does the reverse. A null code changes only the edit button.
     */
    private void showErrorSnackbar() {
        editButton.setVisibility(View.GONE);
        final Snackbar bar;
        if (errorCode != null && errorCode.equalsIgnoreCase("y")) {
            // validate caf fails
            bar = Snackbar
                    .make(rootView, getResources().getString(R.string.error_in_val_caf),
                            Snackbar.LENGTH_SHORT);
            bar.show();
            openActivationsLayout.setVisibility(View.VISIBLE);
            activationLayout.setVisibility(View.GONE);
            openValidateCafLayout.setVisibility(View.GONE);
            validateCafLayout.setVisibility(View.VISIBLE);
            openSubmitCafLayout.setVisibility(View.VISIBLE);
            submitCafLayout.setVisibility(View.GONE);
        }
        else if (errorCode != null && errorCode.equalsIgnoreCase("")) {
            // submit caf fails
            bar = Snackbar
                    .make(rootView, getResources().getString(R.string.error_in_sub_caf),
                            Snackbar.LENGTH_SHORT);
            bar.show();
            openActivationsLayout.setVisibility(View.VISIBLE);
            activationLayout.setVisibility(View.GONE);
            openValidateCafLayout.setVisibility(View.VISIBLE);
            validateCafLayout.setVisibility(View.GONE);
            openSubmitCafLayout.setVisibility(View.GONE);
            submitCafLayout.setVisibility(View.VISIBLE);
        }
    }

    private void restoreState() {
        if (errorCode != null) {
            // The controllers are reattached to this instance first, so their later callbacks
            // reach the live fragment and not the old one.
            validateController.setFragment(this);
            submitController.setParentFragment(this);
            if (errorCode.equalsIgnoreCase("y")) {
                // validate caf fails
                validateController.setFieldsEnabled(true);
                submitController.lockFormForView(false);
            }
            else if (errorCode.equalsIgnoreCase("")) {
                // submit caf fails
                submitController.unlockFormFields(true);
                validateController.populateNeoData(new JSONObject(), false);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any result that carries no Intent is ignored. Neither requestCode nor resultCode is
        // checked, so every result with data goes to the validate controller.
        if (null != data) {
            AppLogger.debug(" PostpaidValidateAndSubmitCAF onActivityResult ");
            validateController.onImageResult(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PostpaidNeoActivity) activity).updateSteps(3);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.fab_edit_btn:
                // Editing takes a second step: only the snackbar's EDIT action, through
                // EditConfirmClickListener, unlocks the form.
                final Snackbar bar = Snackbar
                        .make(rootView, "Please Confirm To Edit The Form", Snackbar.LENGTH_LONG)
                        .setAction("EDIT", new EditConfirmClickListener(this));

                bar.show();
                break;
            case R.id.ll_open_activations:
                activationLayout.setVisibility(View.VISIBLE);
                activationLayout.setAnimation(
                        AnimationUtils.loadAnimation(activity, R.anim.animation_enter));
                openActivationsLayout.setVisibility(View.GONE);
                break;

            case R.id.ll_open_validate_caf:
                validateCafLayout.setVisibility(View.VISIBLE);
                validateCafLayout.setAnimation(
                        AnimationUtils.loadAnimation(activity, R.anim.animation_enter));
                openValidateCafLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_open_submit_caf:
                submitCafLayout.setVisibility(View.VISIBLE);
                submitCafLayout
                        .setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up));
                openSubmitCafLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_validate_submit_caf:
                // && short-circuits, so the submit form is validated only after the validate form
                // passes.
                if (validateController.validateForm() && submitController.validateForm()) {
                    // Saves the live view tree before submitting, so a later instance's
                    // onCreateView takes the reuse branch.
                    if (savedView == null) savedView = getView();
                    // With "y" the validate controller resubmits with false. With "" the address
                    // is verified with false. With null, the first attempt, it is verified with
                    // true.
                    if (errorCode != null && errorCode.equalsIgnoreCase("y")) {
                        validateController.onSubmitConfirmed(false);
                    }
                    else if (errorCode != null && errorCode.equalsIgnoreCase("")) {
                        submitController.verifyAddress(false);
                    }
                    else {
                        submitController.verifyAddress(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // savedView is kept while the activity is not finishing; once it finishes, the next flow
        // inflates a fresh layout.
        if (getActivity() != null && getActivity().isFinishing()) {
            savedView = null;
        }
    }

    @Override
    public void onBackStackChanged() {
        AppLogger.debug("In onBackStackChanged ");
        backStackChanged = true;
    }

    public static void setActivationController(final PostpaidNeoActivationForm activationController) {
        PostpaidValidateAndSubmitCafFragment.activationController = activationController;
    }

    public static PostpaidVerificationFragment getValidateController() {
        return validateController;
    }

    public static void setValidateController(final PostpaidVerificationFragment validateController) {
        PostpaidValidateAndSubmitCafFragment.validateController = validateController;
    }

    public static PostpaidCafForm getSubmitController() {
        return submitController;
    }

    public static void setSubmitController(final PostpaidCafForm submitController) {
        PostpaidValidateAndSubmitCafFragment.submitController = submitController;
    }

    public static void setSavedView(final View savedView) {
        PostpaidValidateAndSubmitCafFragment.savedView = savedView;
    }

    public static boolean isEditConfirmed() {
        return editConfirmed;
    }

    public static void setEditConfirmed(final boolean editConfirmed) {
        PostpaidValidateAndSubmitCafFragment.editConfirmed = editConfirmed;
    }

    /**
     * Takes effect at the next onCreateView or submit tap, but onCreate overwrites it whenever
     * arguments are present.
     */
    public static void setErrorCode(final String errorCode) {
        PostpaidValidateAndSubmitCafFragment.errorCode = errorCode;
    }
}
