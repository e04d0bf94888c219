package com.dratevan.menu.drawer;

/**
 * The drawer that MenuDrawerLayout and TouchInterceptView report to and query.
 */
public interface MenuCallback {

    void openMenu();

    void closeMenu();

    boolean isClosed();

    boolean isLocked();
}
