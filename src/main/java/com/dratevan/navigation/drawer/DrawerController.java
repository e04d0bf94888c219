package com.dratevan.navigation.drawer;

/**
 * The drawer built by DrawerBuilder, as the activities drive it.
 */
public interface DrawerController {

    boolean isMenuOpened();

    void openMenu();

    void closeMenu();

    /**
     * A disabled drawer stays closed; openMenu does nothing until it is enabled again.
     */
    void setDrawerEnabled(boolean enabled);
}
