package com.jalrevex.math.ui;

/**
 * Implemented by the fragment that holds the LocationItemFragment tabs.
 */
public interface LocationItemCallback {
    /**
     * Loads the list of tab tabIndex: the provinces, or the children of region.
     */
    void onRegionSelected(int tabIndex, Region region);

    void scheduleShowLocation(int tabIndex, boolean includeGrandchild);
}
