/*
 * Click listener that closes the dialog it was built with and does nothing else on click.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener
{
    /**
     * Constructor
     */
    DialogDismissListener(final PostpaidCafFormHandler formHandler, Dialog dialog)
    {
        this.formHandler = formHandler;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
    
    final PostpaidCafFormHandler formHandler;
    final Dialog dialog;

}
