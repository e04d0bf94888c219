/*
 * Advances the activity's banner pager one page per run with animation, keeping the position
 * between runs.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

class PagerAutoScrollTask implements Runnable {
    private int position;
    final OfferActivity activity;

    PagerAutoScrollTask(OfferActivity activity) {
        this.activity = activity;
        this.position = 0;
    }

    @Override
    public void run() {

        // Wrap around to the first page after the last one
        if (this.position == this.activity.bannerAdapter.getCount()) {
            this.position = 0;
        }
        // Post-increment: with 3 banners, runs show pages 0, 1 and 2, then position 3 resets to 0.
        this.activity.bannerPager.setCurrentItem(this.position++, true);

    }
}
