/*
 * Moves the banner pager forward one page, with animation, each time it runs. Once the page
 * counter reaches the adapter's count it wraps back to the first page, so three banners show pages
 * 0, 1, 2, 0.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

class BannerAutoScroller implements Runnable {

	final FrcOffersFragment fragment;
	private int page;

	BannerAutoScroller(FrcOffersFragment s) {
		this.fragment = s;
		page = 0;
	}
	@Override
	public void run() {
		if (page == fragment.bannerAdapter.getCount()) {
			page=0;
		}
		fragment.bannerPager.setCurrentItem(page++, true);
	}
}
