/*
 * Click listener for one dialog option: it asks the form handler to open the camera for the
 * position it was built with, then closes the dialog.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Dialog;
import android.view.View;

class DialogOptionClickListener implements android.view.View.OnClickListener
{
    /**
     * Constructor
     */
    DialogOptionClickListener(final PostpaidCafFormHandler formHandler, final int position, Dialog dialog)
    {
        this.formHandler = formHandler;
        this.position = position;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        // The camera is requested while the dialog is still showing; the dismissal follows.
        formHandler.openCamera(position);
        dialog.dismiss();
    }
    
    final PostpaidCafFormHandler formHandler;
    final int position;
    final Dialog dialog;

}
