/*
 * A plain view that consumes touch events only while the menu reports closed, otherwise letting
 * them pass on; setCallback must run before the first touch arrives.
 */
package com.dratevan.menu.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.dratevan.menu.drawer.MenuCallback;

public class TouchInterceptView extends View {

    private MenuCallback callback;

    public TouchInterceptView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return callback.isClosed();
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }
}
