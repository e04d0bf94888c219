/*
 * Moves focus from currentPart to nextPart once currentPart reaches exactly 4 characters; the
 * remaining callbacks are empty.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ThirdPartTextWatcher implements TextWatcher {
  final AddressDetailsFragment fragment;

  final EditText currentPart;

  final EditText nextPart;

  ThirdPartTextWatcher(AddressDetailsFragment fragment, EditText editText, EditText editText2) {
    this.fragment = fragment;

    currentPart = editText;
    nextPart = editText2;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // This runs on every edit, so deleting from 5 characters back to 4 also moves focus forward
    // again.
    if (currentPart.getText().length() == 4)
      nextPart.requestFocus();
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }
}
