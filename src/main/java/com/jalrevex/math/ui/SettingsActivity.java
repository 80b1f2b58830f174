/*
 * Shows the settings layout as a swipable page, calling afterContentViewSet once setContentView
 * has placed the layout.
 */
package com.jalrevex.math.ui;

import android.os.Bundle;

import me.bwst.d1009.edu.R;

public class SettingsActivity extends SwipableActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        super.afterContentViewSet();
    }
}
