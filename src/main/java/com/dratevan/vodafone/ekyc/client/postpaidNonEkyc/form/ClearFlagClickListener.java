/*
 * Sets the form's isFlagFive to false on every click of the attached view, whichever view is
 * passed in.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.view.View;

class ClearFlagClickListener implements View.OnClickListener {

    final PostpaidNonEkycForm screen;

    ClearFlagClickListener(PostpaidNonEkycForm form) {
        this.screen = form;
    }

    public void onClick(View arg0) {
        this.screen.isFlagFive = false;
    }

}
