/*
 * Receives a float offset; DrawerViewController forwards it as a drawer slide.
 */
package com.dratevan.menu.listener;

public interface OffsetListener {

    void onOffset(float offset);
}
