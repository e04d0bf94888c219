/*
 * Chooses the next step when the consent sync callback proceeds, using the cifRequired flag fixed
 * at construction and whether LicenseUtil reports a licensed device. Licensed devices without cif
 * stay on the screen for iris capture. Flows that need cif move on to SubscriberConsentFragment.
 * In every other case a scan is started.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class ConsentNavigationListener implements SyncCallback {
  final BiometricConsentFragment fragment;
  final boolean cifRequired;

  ConsentNavigationListener(BiometricConsentFragment fragment, boolean cifRequired) {
    this.fragment = fragment;
    this.cifRequired = cifRequired;
  }

  @Override public void onProceed() {
    // Example: cifRequired false on an unlicensed device fails both checks and reaches the last
    // branch, which calls startScan only when scanRequested is false.
    if (!this.cifRequired
        && LicenseUtil.isLicensedDevice(this.fragment.getActivity())) {
      this.fragment.submitButton.setVisibility(View.GONE);
      this.fragment.aadhaarFirstPart.requestFocus();
      this.fragment.deviceStateView
          .setText(this.fragment.getResources().getString(R.string.touch_to_scan_iris));
      // Hides submit, focuses the first Aadhaar box and shows the green iris image with the
      // touch-to-scan-iris prompt.
      this.fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
    } else if (this.cifRequired) {
      Resources resources = this.fragment.getResources();
      this.fragment.getActivity()
          .setTitle(resources.getString(R.string.activation_cif_confirmation));
      FragmentManager fragmentManager = this.fragment.getFragmentManager();
      SubscriberConsentFragment subscriberConsentFragment = new SubscriberConsentFragment();
      FragmentTransaction fragmentTransaction =
          fragmentManager.beginTransaction();
      // The back-stack entry is named with productType, so Back pops to this consent screen.
      fragmentTransaction.replace(R.id.framelayout_main_container, subscriberConsentFragment)
          .addToBackStack(this.fragment.productType);
      fragmentTransaction.commit();
      ActivityMainMNP mss = ((ActivityMainMNP) this.fragment.getActivity());
      // The step count and the step indicator are both set to 6 for the cif confirmation step.
      mss.setStepCount(6);
      ((ActivityMainMNP) this.fragment.getActivity()).updateStepIndicator(6);
    } else if (!this.fragment.scanRequested) {
      this.fragment.startScan();
    }
  }

  @Override public void onCancel() {
  }
}
