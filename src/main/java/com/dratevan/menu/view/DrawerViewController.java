/*
 * Adapts the offset and state callbacks onto a DrawerLayout.DrawerListener, always passing the
 * stored content view as the drawer view. Offsets become onDrawerSlide calls, lockDrawer reports
 * state 1, and setOpened fires onDrawerOpened or onDrawerClosed before reporting state 0.
 */
package com.dratevan.menu.view;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dratevan.menu.listener.OffsetListener;
import com.dratevan.menu.listener.StateListener;

public class DrawerViewController implements StateListener, OffsetListener {

    private DrawerLayout.DrawerListener drawer;

    private View contentView;

    public DrawerViewController(DrawerLayout.DrawerListener drawer, View contentView) {
        this.drawer = drawer;
        this.contentView = contentView;
    }

    @Override
    public void onOffset(float offset) {
        drawer.onDrawerSlide(contentView, offset);
    }

    /**
     * Passes 1 to drawer.onDrawerStateChanged, whereas setOpened always ends by passing 0.
     */
    @Override
    public void lockDrawer() {
        // notify the state change
        drawer.onDrawerStateChanged(1);
    }

    @Override
    public void setOpened(boolean open) {
        if (open) {
            drawer.onDrawerOpened(contentView);
        } else {
            drawer.onDrawerClosed(contentView);
        }

        // State 0 is DrawerLayout.STATE_IDLE, reported only after the open or close event has been
        // delivered.
        drawer.onDrawerStateChanged(0);
    }

}
