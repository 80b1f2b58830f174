/*
 * Passes a tap on the location header's back button to LocationFragment.onActivityBackPressed, so
 * the fragment alone decides what going back does.
 */
package com.jalrevex.math.ui;

import android.view.View;

import com.jalrevex.math.widget.HeaderSearchView;

class HeaderBackListener implements HeaderSearchView.HeaderListener {

    final LocationFragment owner;

    HeaderBackListener(LocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBackClick(View v) {
        owner.onActivityBackPressed();
    }
}
