/*
 * When the callback proceeds, starts scanning on the biometric consent fragment unless
 * scanRequested is already set, so a retry while a scan is requested does nothing. Cancelling does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryListener implements SyncCallback {
  final BiometricConsentFragment fragment;

  RetryListener(BiometricConsentFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onProceed() {
    if (!this.fragment.scanRequested) {
      this.fragment.startScan();
    }
  }

  @Override public void onCancel() {
  }
}
