/*
 * Android InputFilter that accepts an edit to an AddressFormFragment field only if every inserted
 * character appears in host.allowedChars, so pasting "ab#" with '#' missing from the set inserts
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.text.InputFilter;
import android.text.Spanned;

class AllowedCharsInputFilter implements InputFilter {

  final AddressFormFragment host;

  AllowedCharsInputFilter(AddressFormFragment host) {
    this.host = host;
  }

  // Rejects the whole input if any character is outside the allowed set
  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    if (end > start) {
      for (int index = start; index < end; index++) {
        if (!new String(host.allowedChars).contains(String.valueOf(source.charAt(index)))) {
          return "";
        }
      }
    }
    // Null leaves the edit as typed; the empty string returned above discards it.
    return null;
  }
}
