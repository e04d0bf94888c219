/*
 * Handles the two answers of a sync prompt: proceeding starts the fragment's location service, and
 * cancelling opens HomeScreenActivityNew from the fragment.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeNavigationListener implements SyncCallback
    {

        HomeNavigationListener(PoiPoaDeclarationFragment outer)
        {
            this.outer = outer;
        }
        @Override
        public void onProceed()
        {
            outer.startLocationService();
        }

        @Override
        public void onCancel()
        {
            // No intent flags are set, so the home screen is started on top of the current screen.
            Intent i = new Intent(outer.getActivity(), HomeScreenActivityNew.class);
            outer.startActivity(i);
        }

        final PoiPoaDeclarationFragment outer;
    }
