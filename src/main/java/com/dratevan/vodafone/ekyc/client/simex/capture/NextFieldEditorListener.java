/*
 * Editor-action listener that turns the keyboard's Next action into a jump to the first SIM
 * segment. It makes that segment's cursor visible, gives it focus and applies the highlight
 * background.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NextFieldEditorListener implements TextView.OnEditorActionListener {
    final NonEkycNumberFragment screen;

    final GradientDrawable highlight;

    NextFieldEditorListener(NonEkycNumberFragment fragment, GradientDrawable gradientDrawable) {
        super();
        screen = fragment;
        highlight = gradientDrawable;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            screen.simPartOneEditText.performClick();
            screen.simPartOneEditText.setCursorVisible(true);
            screen.simPartOneEditText.requestFocus();
            screen.simPartOneEditText.setBackgroundDrawable(highlight);
            // Returning true consumes Next. Any other action returns false, so the default editor
            // handling still runs for it.
            return true;
        }
        return false;
    }
}
