/*
 * Empties both number lists in place, blanks the chosen prefix and suffix, then closes
 * premiumDialog.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {

    final NumberSelectionFragment fragment;

    ClearSelectionClickListener(NumberSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Null lists are skipped, not created. With prefix and suffix blank,
        // NumberConfirmClickListener rejects a confirm until a new number is picked.
        if (this.fragment.premiumNumbers != null) {
            this.fragment.premiumNumbers.clear();
        }
        if (this.fragment.freeNumbers != null) {
            this.fragment.freeNumbers.clear();
        }
        this.fragment.patternPrefix = "";
        this.fragment.patternSuffix = "";
        this.fragment.premiumDialog.dismiss();
    }
}
