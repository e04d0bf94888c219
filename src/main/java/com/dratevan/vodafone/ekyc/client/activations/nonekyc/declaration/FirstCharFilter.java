/*
 * Input filter that lets an edit through only when each inserted character occurs in allowedChars.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.text.InputFilter;
import android.text.Spanned;

class FirstCharFilter implements InputFilter {
    final AddressFormFragment host;
    FirstCharFilter(AddressFormFragment host) {
        this.host = host;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end,Spanned spanned, int dstart, int dend) {
        // rejects input containing characters outside the allowed set
        if (end > start) {
            for (int index = start; index < end; index++) {
                if (!new String(AddressFormFragment.allowedChars).contains(String.valueOf(source.charAt(index)))) {
                    // Empty drops the whole insertion: pasting three characters with one outside
                    // the set inserts none.
                    return "";
                }
            }
        }
        // null keeps the input unchanged; deletions always reach it.
        return null;
    }
}
