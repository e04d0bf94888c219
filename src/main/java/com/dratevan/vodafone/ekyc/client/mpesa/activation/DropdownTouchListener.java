/*
 * On any touch of the view it is attached to, this hides the soft keyboard for whichever view
 * holds focus in the fragment's activity. It then switches the city spinner's background to the
 * dropdown_panel_down drawable.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class DropdownTouchListener implements View.OnTouchListener {

    final MpesaCifConfirmationFragment owner;

    DropdownTouchListener(MpesaCifConfirmationFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View view = owner.getActivity().getCurrentFocus();
        // When nothing has focus there is no window token to hide the keyboard from, so that step
        // is skipped. The background change still happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        owner.citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
