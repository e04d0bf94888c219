/*
 * Keeps the steps fragment's step dots and next button in line with the selected pager page. Each
 * selection resets the three static step dots and lets the fragment highlight the selected step.
 * It then shows and enables the next button only on page 2, where it also wires the button to a
 * submit listener.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class PagePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final SimexStepsFragment owner;

    PagePageChangeListener(SimexStepsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {

        // Reset all step dots to the default circle
        SimexStepsFragment.step1Dot.setImageResource(R.drawable.default_circle);
        SimexStepsFragment.step2Dot.setImageResource(R.drawable.default_circle);
        SimexStepsFragment.step3Dot.setImageResource(R.drawable.default_circle);

        // Highlighting runs after the reset, so the reset does not overwrite the selected step's
        // mark.
        owner.highlightStep(position);

        // Pages 0 and 1 hide the button; any other position except 2 leaves its visibility as it
        // was but still disables it.
        if (position == 0) {
            owner.nextButton.setVisibility(View.GONE);
        }

        if (position == 1) {
            owner.nextButton.setVisibility(View.GONE);
        }

        if (position == 2) {
            owner.nextButton.setVisibility(View.VISIBLE);

            owner.nextButton.setEnabled(true);
            owner.nextButton.setBackgroundColor(ContextCompat.getColor(owner.getActivity(), R.color.Violet_vodafone));
            // Each time page 2 is selected, a new submit listener is attached and replaces the
            // previous one.
            owner.nextButton.setOnClickListener(new SubmitClickListener(this));

        } else {
            owner.nextButton.setEnabled(false);
            owner.nextButton.setBackgroundColor(ContextCompat.getColor(owner.getActivity(), R.color.submit_diasable));
        }
    }
}
