/*
 * Switches the number picker to the premium tab. It clears freeTabSelected and the picked number,
 * swaps the button styles and shows the cached premium numbers. Unless freeChecked is set, it also
 * fetches premium numbers for the current mode. Because freeTabSelected is false,
 * NumberConfirmClickListener later sends confirmed search or category picks to the mPin prompt.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.MobileNumberAdapter;

class PremiumTabClickListener implements View.OnClickListener {

    final NumberSelectionFragment fragment;

    final String strFrom;

    PremiumTabClickListener(NumberSelectionFragment fragment, String comingFrom) {
        this.fragment = fragment;
        this.strFrom = comingFrom;
    }

    @Override
    public void onClick(View v) {
        this.fragment.freeTabSelected = false;
        this.fragment.patternPrefix = "";
        this.fragment.patternSuffix = "";
        this.fragment.premiumButton.setBackgroundResource(R.drawable.button_violet_background_black_border);
        this.fragment.premiumButton.setTextColor(this.fragment.context.getResources().getColor(R.color.White));
        this.fragment.freeButton.setBackgroundResource(R.drawable.button_white_background_black_border);
        this.fragment.freeButton.setTextColor(this.fragment.context.getResources().getColor(R.color.Black));
        // A non-null list is shown even when empty; only a null list triggers the toast.
        if (this.fragment.premiumNumbers != null) {
            this.fragment.premiumAdapter = new MobileNumberAdapter(this.fragment.getActivity(), R.layout.cyn_recyclerview_item_layout, this.fragment.premiumNumbers);
            this.fragment.premiumGrid.setAdapter(this.fragment.premiumAdapter);
        } else if (this.fragment.premiumNumbers == null || this.fragment.premiumNumbers.size() == 0) {
            Toast.makeText(this.fragment.getActivity(), "No data found", Toast.LENGTH_LONG).show();
        }
        // Each mode passes "Y". Reserved mode reloads its list, and search mode reruns
        // cynSearchValue as "premiumNo". Category mode sends an empty search value with the
        // categoryId set by CategorySelectedListener.
        if (!this.fragment.freeChecked) {
            if (this.strFrom.equalsIgnoreCase("fromReserved")) {
                new MobileNumberSearchTask(this.fragment, this.fragment.getActivity(), true, "Y").execute();
            } else if (this.strFrom.equalsIgnoreCase("fromSearch")) {
                this.fragment.searchTask = new NumberSearchTask(this.fragment, this.fragment.getActivity(), true, this.fragment.cynSearchValue, "Y", "premiumNo", "");
                this.fragment.searchTask.execute();
            } else if (this.strFrom.equalsIgnoreCase("fromCategory")) {
                this.fragment.searchTask = new NumberSearchTask(this.fragment, this.fragment.getActivity(), true, "", "Y", "category", this.fragment.categoryId);
                this.fragment.searchTask.execute();
            }
        }
    }
}
