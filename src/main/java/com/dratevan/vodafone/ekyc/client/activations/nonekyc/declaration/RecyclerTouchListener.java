/*
 * Keeps drag gestures inside the number list instead of letting its parent take them for
 * scrolling.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    final NumberSelectionFragment fragment;

    RecyclerTouchListener(NumberSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getAction()) {
            case 2: // MotionEvent.ACTION_MOVE
                // On each move the parent is asked not to intercept. Returning false lets the
                // RecyclerView handle the touch itself as usual.
                rv.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }
}
