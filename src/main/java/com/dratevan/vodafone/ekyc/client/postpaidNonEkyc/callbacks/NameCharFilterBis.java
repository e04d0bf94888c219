package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.text.InputFilter;
import android.text.Spanned;

class NameCharFilterBis implements InputFilter {
	

    NameCharFilterBis(CafFormFragment cafFormFragment) {
        owner = cafFormFragment;
    }

    final CafFormFragment owner;

    /**
     * An insertion is rejected whole if any of its characters is missing from acceptedNameChars.
     * Example: pasting "Ann2" yields "" when '2' is not in the set. Deletions pass.
     */
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // start index check because we don't want to
        // block the user from removing the characters
        if (end > start) {
            char[] acceptedChars = CafFormFragment.acceptedNameChars;
            for (int index = start; index < end; index++) {
                if (!new String(acceptedChars).contains(String
                        .valueOf(source.charAt(index)))) {
                    return "";
                }
            }
        }

        // null returns the source as is
        return null;
    }
}
