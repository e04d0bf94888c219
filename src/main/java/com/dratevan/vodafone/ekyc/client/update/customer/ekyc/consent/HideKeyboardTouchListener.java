/*
 * On any touch of the view it is attached to, hides the soft keyboard for whichever view in the
 * activity has focus. It also resets citySpinner and refStateSpinner to the dropdown_panel_down
 * background. It returns false, so the touch is not consumed and normal touch handling continues.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * OnTouchListener that hides the soft keyboard for the currently focused view
 * and resets the city and state dropdown backgrounds.
 */
class HideKeyboardTouchListener implements View.OnTouchListener {

    final UceCifFragment owner;

    HideKeyboardTouchListener(UceCifFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        final View uceFocus= owner.getActivity().getCurrentFocus();
        // With no focused view there is no window token to pass, so only the spinner reset runs.
        if (uceFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(uceFocus.getWindowToken(), 0);
        }
        owner.citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);
        owner.refStateSpinner.setBackgroundResource(R.drawable.dropdown_panel_down);
        return false;
    }
}
