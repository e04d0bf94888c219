/*
 * SyncCallback that opens the home screen from one of the two buttons. Built with navigate true,
 * it does so on proceed; built with false, it does so on cancel.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeScreenNavigator implements SyncCallback
{
    /**
     * Constructor
     */
    HomeScreenNavigator(final PostpaidCafFormHandler formHandler, final boolean navigate)
    {
        this.formHandler = formHandler;
        this.navigate = navigate;
    }
    
    @Override
    public void onProceed() 
    {
        if(this.navigate)
        {
            // Started without flags, so the current form stays on the back stack beneath the home
            // screen.
            Intent intent = new Intent(formHandler.activity, HomeScreenActivityNew.class);
            formHandler.activity.startActivity(intent);
        }
    }

    @Override
    public void onCancel() 
    {
        if(!this.navigate)
        {
            Intent intent = new Intent(formHandler.activity, HomeScreenActivityNew.class);
            formHandler.activity.startActivity(intent);
        }        
    }
    
    final PostpaidCafFormHandler formHandler;
    final boolean navigate;

}
