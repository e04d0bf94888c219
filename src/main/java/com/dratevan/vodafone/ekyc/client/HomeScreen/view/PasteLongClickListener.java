/*
 * Long-pressing reveals the fragment's paste actionButton, which PasteClickListener hides again;
 * returning true consumes the long press.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.view.View;

class PasteLongClickListener implements View.OnLongClickListener {

    final EnterNumberDialog owner;

    PasteLongClickListener(EnterNumberDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.owner.actionButton.setVisibility(View.VISIBLE);
        return true;
    }
}
