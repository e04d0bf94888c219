/*
 * Handles a click on a flexi row's remove button. It blanks that row's slot in
 * selectedFlexiPackTypes, using the clicked view's tag as the index, then removes the row and
 * shows a toast.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;

class FlexiRemoveListener implements View.OnClickListener {
    final PostPaidCafValidationFragment fragment;
    final RelativeLayout flexiRow;

    FlexiRemoveListener(PostPaidCafValidationFragment fragment, RelativeLayout flexiRow) {
        this.fragment = fragment;
        this.flexiRow = flexiRow;
    }

    @Override
    public void onClick(View view) {
        try {
            // Slots are blanked rather than removed, so list positions do not shift. A missing or
            // non-numeric tag is logged, and the row is still removed.
            if(this.fragment.selectedFlexiPackTypes.size() > 0) {
                AppLogger.debug("Flexi remove" + Integer.parseInt(view.getTag().toString()));
                this.fragment.selectedFlexiPackTypes.set(Integer.parseInt(view.getTag().toString()), "");
            }
        }
        catch(Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        this.fragment.flexiPacksContainer.removeView(this.flexiRow);
        Toast.makeText(this.fragment.getActivity(), "Flexi Pack removed", Toast.LENGTH_SHORT).show();
        AppLogger.debug("Flexi remove" + this.fragment.flexiPacksContainer.getChildCount());
    }
}
