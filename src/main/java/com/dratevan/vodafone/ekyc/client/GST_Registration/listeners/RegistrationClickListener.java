package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.view.View;

/**
 * Forwards every click to the fragment through access$4800, passing the clicked view unchanged.
 */
class RegistrationClickListener implements View.OnClickListener {
  final RetailerVerificationFragment fragment;

  RegistrationClickListener(RetailerVerificationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    RetailerVerificationFragment.access$4800(fragment, v);
  }
}
