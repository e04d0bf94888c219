/*
 * Recolours the view stored in the focused view's tag: White while the field has focus,
 * border_stroke when it loses it. The tag must hold a View, as EnterNumberDialog sets it, or the
 * cast throws.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FocusHighlightListener implements View.OnFocusChangeListener {
    final EnterNumberDialog owner;

    FocusHighlightListener(EnterNumberDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ((View) view.getTag()).setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.White));
        } else {
            ((View) view.getTag()).setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.border_stroke));
        }
    }
}
