/*
 * Shows the results layout as a swipable page and puts the query from the search_key extra into
 * result_query; a missing extra leaves that text empty.
 */
package com.jalrevex.math.ui;

import android.os.Bundle;
import android.widget.TextView;

import me.bwst.d1009.edu.R;

/**
 * The results page for the query in "search_key".
 */
public class ResultActivity extends SwipableActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        super.afterContentViewSet();
        ((TextView) findViewById(R.id.result_query)).setText(getIntent().getStringExtra("search_key"));
    }
}
