/*
 * Switches the number picker to the free tab. It marks freeTabSelected, clears the picked number,
 * swaps the button styles, shows the cached free numbers and may request them again. The free list
 * is shown in the same premiumGrid through the shared premiumAdapter field, so
 * NumberItemClickListener reads from whichever list was set last.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.MobileNumberAdapter;

class FreeTabClickListener implements View.OnClickListener {

    final NumberSelectionFragment fragment;

    final String strFrom;

    FreeTabClickListener(NumberSelectionFragment fragment, String comingFrom) {
        this.fragment = fragment;
        this.strFrom = comingFrom;
    }

    @Override
    public void onClick(View v) {
        this.fragment.freeTabSelected = true;
        this.fragment.patternPrefix = "";
        this.fragment.patternSuffix = "";
        this.fragment.freeButton.setBackgroundResource(R.drawable.button_violet_background_black_border);
        this.fragment.freeButton.setTextColor(this.fragment.context.getResources().getColor(R.color.White));
        this.fragment.premiumButton.setBackgroundResource(R.drawable.button_white_background_black_border);
        this.fragment.premiumButton.setTextColor(this.fragment.context.getResources().getColor(R.color.Black));
        // A non-null free list gets an adapter even when it is empty; the toast below appears only
        // when the list is null.
        if (this.fragment.freeNumbers != null) {
            this.fragment.premiumAdapter = new MobileNumberAdapter(this.fragment.getActivity(), R.layout.cyn_recyclerview_item_layout, this.fragment.freeNumbers);
            this.fragment.premiumGrid.setAdapter(this.fragment.premiumAdapter);
        } else if (this.fragment.freeNumbers == null || this.fragment.freeNumbers.size() == 0) {
            Toast.makeText(this.fragment.getActivity(), "No data found", Toast.LENGTH_LONG).show();
        }
        // The fetch is skipped when premiumChecked is true. Reserved mode asks for non-premium
        // numbers with "N", and search mode reruns cynSearchValue with "N" and "freeNo". No branch
        // handles "fromCategory".
        if (!this.fragment.premiumChecked) {
            if (this.strFrom.equalsIgnoreCase("fromReserved")) {
                new MobileNumberSearchTask(this.fragment, this.fragment.getActivity(), true, "N").execute();
            } else if (this.strFrom.equalsIgnoreCase("fromSearch")) {
                this.fragment.searchTask = new NumberSearchTask(this.fragment, this.fragment.getActivity(), true, this.fragment.cynSearchValue, "N", "freeNo", "");
                this.fragment.searchTask.execute();
            }
        }
    }
}
