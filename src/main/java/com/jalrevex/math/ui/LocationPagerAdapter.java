/*
 * Supplies the location picker's pages. The page count and titles come from the "locations" string
 * array resource. Each page is a new LocationItemFragment, and getItem also stores its reference
 * on the owning LocationFragment by position, so the owner can drive tabs 0 to 2 directly.
 */
package com.jalrevex.math.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import me.bwst.d1009.edu.R;

class LocationPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final LocationFragment owner;

    private final String[] titles;

    public LocationPagerAdapter(LocationFragment owner,
                                FragmentManager fm, Context context) {
        super(fm);

        this.owner = owner;
        this.titles = context.getResources()
                .getStringArray(R.array.locations);
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        LocationItemFragment fragment = LocationItemFragment.newInstance(position);
        // A position above 2 still gets a fragment, but the owner keeps no reference to it.
        if (position == 0) {
            owner.provinceFragment = fragment;
        } else if (position == 1) {
            owner.cityFragment = fragment;
        } else if (position == 2) {
            owner.districtFragment = fragment;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
