/*
 * Click listener that closes the Dialog it was built with; the stored fragment reference plays no
 * part in the click.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
    final NumberSelectionFragment owner;
    final Dialog dialog;

    DialogDismissListener(NumberSelectionFragment fragment, Dialog dialog)
    {
        owner = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
