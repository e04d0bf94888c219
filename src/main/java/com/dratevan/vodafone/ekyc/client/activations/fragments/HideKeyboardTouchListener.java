/*
 * On each touch, hides the soft keyboard and sets both spinners of SummaryActivationFragment back
 * to the dropdown_panel_down background. Returning false leaves the touch unconsumed, so the
 * touched view still handles it.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class HideKeyboardTouchListener implements View.OnTouchListener {

    final SummaryActivationFragment fragment;

    HideKeyboardTouchListener(SummaryActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        View view = fragment.getActivity().getCurrentFocus();
        // With nothing focused the keyboard step is skipped, but the spinners are still reset.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        fragment.citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);
        fragment.maritalStatusSpinner.setBackgroundResource(R.drawable.dropdown_panel_down);
        return false;
    }
}
