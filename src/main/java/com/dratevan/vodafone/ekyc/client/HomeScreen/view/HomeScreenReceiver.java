/*
 * Broadcast receiver for the home screen. On each broadcast it calls checkRdServices on the owning
 * HomeScreenActivityNew unless the shared SessionState flag is set. It does not check the intent's
 * action, so which broadcasts trigger it depends on how it is registered.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratevan.vodafone.ekyc.core.util.SessionState;

class HomeScreenReceiver extends BroadcastReceiver {
    final HomeScreenActivityNew homeScreen;

    HomeScreenReceiver(HomeScreenActivityNew homeScreen) {
        this.homeScreen = homeScreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SessionState.getInstance().isFlag()) {
            homeScreen.checkRdServices();
        }
    }
}
