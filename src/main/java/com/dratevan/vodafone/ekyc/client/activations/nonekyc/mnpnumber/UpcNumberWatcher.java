package com.dratevan.vodafone.ekyc.client.activations.nonekyc.mnpnumber;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the authorised signatory letter when the UPC changes. The letter depends on both the
 * UPC's first letter and the donor operator, so the donor operator check is run again with the
 * current selection.
 */
class UpcNumberWatcher implements TextWatcher {
    final MnpNumberSelectionFragment fragment;

    UpcNumberWatcher(MnpNumberSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing to check until a donor operator is chosen, and an empty UPC cannot start with "c".
        if (s.length() > 0 && fragment.donorOperatorSpinner.getSelectedItemPosition() > 0) {
            fragment.onItemSelected(fragment.donorOperatorSpinner,
                    fragment.donorOperatorSpinner.getSelectedView(),
                    fragment.donorOperatorSpinner.getSelectedItemPosition(),
                    fragment.donorOperatorSpinner.getSelectedItemId());
        }
    }
}
