/*
 * Input filter for an AddressFormFragment text field: every character of an insertion is looked up
 * in the host's allowedChars array, and one miss cancels that insertion.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.text.InputFilter;
import android.text.Spanned;

class AllowedCharsFilter implements InputFilter {
  
  final AddressFormFragment host;  
  AllowedCharsFilter(AddressFormFragment host) {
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
        // Null keeps the edit as typed, which also covers deletions where end equals start.
        return null;
      }
    }
