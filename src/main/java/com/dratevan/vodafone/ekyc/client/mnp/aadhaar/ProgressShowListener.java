/*
 * When the callback proceeds, stops a requested scan, then shows a new FingerprintDeviceDialog and
 * stores it in the fragment's progressView, replacing whatever that field held. Cancelling does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressShowListener implements SyncCallback {
  final BiometricConsentFragment fragment;

  ProgressShowListener(BiometricConsentFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onProceed() {
    if (this.fragment.scanRequested) {
      this.fragment.stopScan();
    }
    this.fragment.progressView = new FingerprintDeviceDialog(this.fragment.getActivity());
    this.fragment.progressView.show();
  }

  @Override public void onCancel() {
  }
}
