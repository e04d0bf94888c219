/*
 * A DrawerLayout whose open, close, open-state and lock-mode calls ignore gravity and delegate to
 * a MenuCallback, so code using the standard drawer API drives the menu instead. setCallback must
 * run before any of these overrides are called, because callback is set nowhere else.
 */
package com.dratevan.menu.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;

import com.dratevan.menu.drawer.MenuCallback;

public class MenuDrawerLayout extends DrawerLayout {

    private MenuCallback callback;

    public MenuDrawerLayout(Context context) {
        super(context);
    }

    @Override
    public void openDrawer(int gravity) {
        callback.openMenu();
    }

    @Override
    public void closeDrawer(int gravity) {
        callback.closeMenu();
    }

    @Override
    public boolean isDrawerOpen(int gravity) {
        return !callback.isClosed();
    }

    @Override
    public int getDrawerLockMode(int gravity) {
        // Locked and closed gives LOCKED_CLOSED, locked and open gives LOCKED_OPEN, and any
        // unlocked state gives UNLOCKED.
        if (callback.isLocked() && callback.isClosed()) {
            return LOCK_MODE_LOCKED_CLOSED;
        } else if (callback.isLocked() && !callback.isClosed()) {
            return LOCK_MODE_LOCKED_OPEN;
        }
        return LOCK_MODE_UNLOCKED;
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }
}
