package com.jalrevex.math.ui;

import com.zyt.common.NamedRunnable;

/**
 * Takes the checked region of a tab as that tab's selection, clears the tabs below it and moves on
 * to the next tab. On the last tab it only records the district.
 */
class ShowLocationTask extends NamedRunnable {

    final LocationFragment owner;
    private final int tabIndex;

    ShowLocationTask(LocationFragment owner, String name, Object tag, int tabIndex) {
        super(name, tag);
        this.owner = owner;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        if (tabIndex == 0) {
            owner.selectedProvince = owner.provinceFragment.getSelectedRegion();
            owner.selectedCity = null;
            owner.selectedDistrict = null;
            owner.cityFragment.resetList();
            owner.districtFragment.resetList();
        } else if (tabIndex == 1) {
            owner.selectedCity = owner.cityFragment.getSelectedRegion();
            owner.selectedDistrict = null;
            owner.districtFragment.resetList();
        } else {
            owner.selectedDistrict = owner.districtFragment.getSelectedRegion();
        }
        owner.refreshTitles();
        if (tabIndex < 2) {
            owner.indicator.setCurrentItem(tabIndex + 1);
        }
    }
}
