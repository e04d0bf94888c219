package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.view.View;

/**
 * Forwards every click to the fragment's captureIris, passing the clicked view unchanged.
 */
class RegistrationClickListener implements View.OnClickListener {
  final AddressDetailsFragment fragment;

  RegistrationClickListener(AddressDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.captureIris(v);
  }
}
