/*
 * Shows the feedback layout as a swipable page, calling afterContentViewSet only once
 * setContentView has put the layout in place.
 */
package com.jalrevex.math.ui;

import android.os.Bundle;

import me.bwst.d1009.edu.R;

public class FeedbackActivity extends SwipableActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        super.afterContentViewSet();
    }
}
