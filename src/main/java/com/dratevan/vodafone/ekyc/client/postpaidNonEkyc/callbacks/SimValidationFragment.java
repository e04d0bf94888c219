/*
 * First step of postpaid non-eKYC onboarding, where the SIM and mobile number are validated while
 * the device location is collected. onCreateView starts location updates and binds the validate
 * button, then builds ActivationFormController and SimEntryHandler over the same root view. A
 * validate click requires the SIM helper's selections and then the mobile helper's inputs to pass
 * before submission is prepared and multiple hits are checked. Each location fix is stored both
 * here and in SessionKeys. Poor accuracy triggers a capped number of warnings, whose callback
 * either requests location again or returns to the home screen.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostPaidActivationFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form.ActivationFormController;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form.SimEntryHandler;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

import io.fabric.sdk.android.Fabric;

/**
 * Entry screen to validate SIM number
 */
public class SimValidationFragment extends SimexFragment
          implements
            View.OnClickListener,
            OnLocationReadyListener {

     /**
      * UI controls
      */
     private View rootView;
     /**
      * Host activity captured in onCreateView; used for the step-indicator instanceof checks in
      * onResume.
      */
     private Context hostContext;

     private ActivationFormController simFormHelper;
     private SimEntryHandler mobileFormHelper;

     private Button validateButton;
     private LocationHelper locationService;

     /***
      * Globals
      */
     private String logTag = PostPaidActivationFragment.class.getSimpleName();

     /**
      * String forms of the last fix, mirrored into SessionKeys so other screens can read them.
      */
     private String latitude = "", longitude = "";
     private float accuracy = 0;

     /**
      * accuracyWarnCount counts warnings already shown; allowedPopUpCount is the cap loaded from
      * secure preferences.
      */
     private int accuracyWarnCount = 0, allowedPopUpCount = 0;

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
               Bundle savedInstanceState) {

          Fabric.with(getActivity(), new Crashlytics());

          rootView = inflater.inflate(R.layout.lay_precaf_cell_postpaid_non_ekyc, container, false);
          hostContext = getActivity();

          bindViews();

          initHelpers();

          return rootView;
     }

     @Override
     public void onResume() {
          super.onResume();

          if (hostContext instanceof PostpaidNonEkycActivity) {
               ((PostpaidNonEkycActivity) hostContext).showSteps(1);
          }

          if (hostContext instanceof PostpaidNeoNonEkycActivity) {
               ((PostpaidNeoNonEkycActivity) hostContext).updateStepIndicator(1);
          }

     }

     /**
      * Helper classes init
      */
     private void initHelpers() {

          // Reads the warning cap from the "locPopUpCount" secure preference each time the view is
          // created.
          allowedPopUpCount = SecurePreferenceHelper.getSecureInt(getActivity(), "locPopUpCount");

          simFormHelper = new ActivationFormController(getActivity(), this, rootView);
          mobileFormHelper = new SimEntryHandler(getActivity(), this, rootView);

     }

     private void bindViews() {

          // Location is requested before the helpers exist; that ordering works because
          // onLocationReceived touches only this fragment's fields and SessionKeys.
          startLocationUpdates();

          validateButton = (Button) rootView.findViewById(R.id.btn_validate_sim_and_mobile_no);
          validateButton.setOnClickListener(this);
     }

     @Override
     public void onClick(View v) {
          switch (v.getId()) {

               case R.id.btn_validate_sim_and_mobile_no:
                    // The checks short-circuit: mobile inputs are validated only after the SIM
                    // selections pass, and submission is prepared only when both pass.
                    if (simFormHelper.validateSelections()) {
                         final boolean validated = mobileFormHelper.validateInputs();
                         if (validated) {
                              // prepareSubmit runs before checkMultipleHits, so the submission
                              // state is set up before the hit check proceeds.
                              simFormHelper.prepareSubmit();

                              mobileFormHelper.checkMultipleHits();

                         }
                    }
                    break;
               default:
                    break;
          }
     }

     // Successful results go to the mobile number helper, others to the SIM helper
     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);

          // requestCode is not inspected here; any RESULT_OK goes to the mobile helper, and
          // cancellations or other codes go to the SIM helper.
          if (resultCode == Activity.RESULT_OK) {

               mobileFormHelper.onActivityResult(requestCode, resultCode, data);

          } else {
               simFormHelper.onActivityResult(requestCode, resultCode, data);
          }
     }
     @Override
     public void onLocationReceived(Location location) {

          if (null != location) {

               // Coordinates are kept as strings by concatenating the doubles with "".
               latitude = "" + location.getLatitude();
               SessionKeys.latitude = latitude;

               longitude = "" + location.getLongitude();
               SessionKeys.longitude = longitude;

               accuracy = location.getAccuracy();

               AppLogger.info(logTag + "Accuracy is : " + accuracy);
               // getAccuracy is in metres, so 5000 means a fix worse than 5 km. A warning shows
               // only while the count is below the cap. Example: with a cap of 2, the first two
               // poor fixes warn and later ones do not; with a cap of 0 or below, none do.
               if (accuracy > 5000) {

                    if (accuracyWarnCount != allowedPopUpCount) {
                         if (accuracyWarnCount <= allowedPopUpCount) {
                              showLocationDialog(getResources().getString(R.string.location_accuracy));

                              accuracyWarnCount += 1;
                         }
                    }
               }

               AppLogger.info(logTag + "Your Location is : Lattitude : " + latitude +
                         "Longitude : " + longitude);

          }

     }
     /**
      * Warns about a low location accuracy
      *
      * @param message
      */
     private void showLocationDialog(String message) {
          try {

               // BOTH gives proceed and cancel choices, handled by HomeNavigationListener: proceed
               // requests location again, cancel opens the home screen.
               DialogButton positiveButtonType = DialogButton.BOTH;

               DialogButton[] myDialogButtonArray = new DialogButton[] {
                         positiveButtonType
               };

               SyncCallback sessionTaskCallback = new HomeNavigationListener(this);


               CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "", message, sessionTaskCallback, myDialogButtonArray);
               alertDialog.show();

          } catch (Exception ex) {
               AppLogger.errorWithThrowable(ex);
               AppLogger.errorWithThrowable(ex);
          }

     }


     /**
      * GPS fetch start
      */
     final void startLocationUpdates() {
          // Fetches the LocationHelper instance and registers this fragment for the next fix. This
          // method is also called from HomeNavigationListener, which is why it is package-visible.
          locationService = LocationHelper.getInstance(getActivity());
          locationService.requestLocation(getActivity(), this);
     }



}
