/*
 * Hands a tap on the error page's retry control to ErrorActivity.openResultPage and keeps no state
 * of its own.
 */
package com.jalrevex.math.ui;

import android.view.View;

/**
 * Retries the search that failed.
 */
class RetrySearchListener implements View.OnClickListener {

    final ErrorActivity owner;

    RetrySearchListener(ErrorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openResultPage();
    }
}
