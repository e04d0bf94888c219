/*
 * Input filter that lets an edit through only when each inserted character occurs in
 * allowedCodeChars.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.text.InputFilter;
import android.text.Spanned;

class ThirdCharFilter implements InputFilter {
    final AddressFormFragment host;
    ThirdCharFilter(AddressFormFragment host) {
        this.host = host;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end,Spanned spanned, int dstart, int dend) {
        // rejects input containing characters outside the allowed code set
        if (end > start) {
            for (int index = start; index < end; index++) {
                if (!new String(AddressFormFragment.allowedCodeChars).contains(String.valueOf(source.charAt(index)))) {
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
