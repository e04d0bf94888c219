/*
 * SyncCallback for AddressFormFragment whose proceed and cancel handlers are both empty, so either
 * dialog choice leaves the form as it is.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class EmptyViewCallback implements SyncCallback {
  final AddressFormFragment host;
  EmptyViewCallback(AddressFormFragment host) {
    this.host = host;
  }
  @Override
  public void onProceed() {
    
  }

  @Override
  public void onCancel() {
    
  }
}
