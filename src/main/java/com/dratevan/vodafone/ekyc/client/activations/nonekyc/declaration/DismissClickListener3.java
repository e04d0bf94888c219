/*
 * Closes the dialog it was given on each click and has no other effect on the declaration
 * fragment.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.view.View;

class DismissClickListener3 implements View.OnClickListener {

    final SubscriberDeclarationFragment fragment;

    final Dialog dialog;

    DismissClickListener3(SubscriberDeclarationFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
