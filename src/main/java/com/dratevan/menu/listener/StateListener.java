/*
 * Callback for locking a drawer and reporting it opened or closed.
 */
package com.dratevan.menu.listener;

public interface StateListener {

    void lockDrawer();

    void setOpened(boolean open);
}
