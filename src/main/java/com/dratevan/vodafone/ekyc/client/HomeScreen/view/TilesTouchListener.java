package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the tile area hides the soft keyboard. The touch is not consumed, so the tiles still
 * receive it.
 */
class TilesTouchListener implements View.OnTouchListener {
    final HomeScreenFragment owner;

    TilesTouchListener(HomeScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (owner.inputMethodManager != null) {
            owner.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }
}
