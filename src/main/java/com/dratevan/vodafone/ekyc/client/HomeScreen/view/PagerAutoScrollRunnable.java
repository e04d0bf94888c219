/*
 * Advances the fragment's banner pager by one page per run with a smooth scroll, wrapping to the
 * first page after the last.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

class PagerAutoScrollRunnable implements Runnable {
    private int currentPage;
    final HomeScreenFragment owner;

    PagerAutoScrollRunnable(HomeScreenFragment owner) {
        this.owner = owner;
        currentPage = 0;
    }

    @Override
    public void run() {

        // With 3 banners, runs show pages 0, 1 and 2; then currentPage reaches 3 and is reset, so
        // page 0 follows.
        if (currentPage == owner.bannerAdapter.getCount()) {
            currentPage = 0;
        }
        owner.bannerPager.setCurrentItem(currentPage++, true);
    }
}
