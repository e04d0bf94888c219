package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

@SuppressWarnings(value={""})
class PagerScrollRunnable implements Runnable{

	private int position;
	final OfferActivity activity;

	PagerScrollRunnable(OfferActivity activity) {
		super();
		this.activity = activity;
		position = 0;
	}

	// Advances the pager one page, wrapping back to the first page at the end
	public void run() {
		
		// Resets before moving. With 3 pages the items shown go 0, 1, 2, 0, 1, and so on.
		if (position == activity.bannerAdapter.getCount())
		{
			position = 0;
		}
		// Post-increment shows the current position, then stores the next one.
		activity.bannerPager.setCurrentItem(position++, true);
	}
}
