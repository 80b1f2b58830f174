package com.jalrevex.math.ui;

/**
 * Implemented by the activity that hosts DrawerFragment.
 */
public interface DrawerCallback {
    /**
     * True while any menu row carries a mark.
     */
    void onMenuStateChanged(boolean checked);
}
