/*
 * Holds the offer pages and their tab titles in two parallel lists filled together by addFragment,
 * so index i in one matches index i in the other. getItem returns the stored fragment instead of
 * building one, and getCount follows the list size.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class OfferPagerAdapter extends FragmentPagerAdapter {
    final OfferActivity activity;

    private final ArrayList<Fragment> fragments;
    private final List<String> titles;

    public OfferPagerAdapter(OfferActivity activity, FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to getCount() minus one throws IndexOutOfBoundsException from the
        // list.
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}
