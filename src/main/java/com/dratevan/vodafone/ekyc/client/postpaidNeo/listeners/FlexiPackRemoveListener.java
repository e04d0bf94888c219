/*
 * Blanks the clicked row's entry in flexiPackSelections, found through the view's tag, then
 * removes the row and shows a toast.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;

/**
 * Removes one flexi pack row and frees its type slot.
 */
class FlexiPackRemoveListener implements View.OnClickListener {
    final PostpaidVerificationFragment owner;
    final RelativeLayout row;

    FlexiPackRemoveListener(PostpaidVerificationFragment owner, RelativeLayout row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        try {
            if (owner.flexiPackSelections.size() > 0) {
                // The tag must hold the entry's integer index. A missing, non-numeric or
                // out-of-range tag is only logged by the catch, and the row is still removed.
                owner.flexiPackSelections.set(Integer.parseInt(view.getTag().toString()), "");
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        owner.flexiPacksContainer.removeView(row);
        Toast.makeText(owner.context, "Flexi Pack removed", Toast.LENGTH_SHORT).show();
    }
}
