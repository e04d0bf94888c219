package com.dratevan.navigation.drawer;

/**
 * The side of the screen the menu is revealed on; the content slides the other way.
 */
public enum DrawerPosition {
    LEFT,
    RIGHT
}
