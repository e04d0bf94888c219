/*
 * Supplies the three capture pages of the pager: self photo, document capture and a second
 * document capture fragment, each built fresh per getItem call.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

public class SimexPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {

	private Context context;
	/**
	 * Must equal the number of cases in getItem(): 0 self photo, 1 DocumentCaptureFragment2, 2
	 * DocumentCaptureFragment.
	 */
	private static int pageCount = 3;

	public SimexPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {

		// Positions outside 0 to 2 fall back to this empty Fragment; FragmentPagerAdapter calls
		// getItem only when the manager holds no fragment for that position.
		Fragment fragment = new Fragment();

		switch (position) {

		case 0:
			fragment = new SelfPhotoFragment();
			break;
		case 1:
			fragment = new DocumentCaptureFragment2();
			break;
		case 2:
			fragment = new DocumentCaptureFragment();
			
			break;

		}

		return fragment;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

}
