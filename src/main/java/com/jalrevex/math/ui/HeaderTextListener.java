/*
 * Treats a tap on the error page's header text exactly as the back key, through
 * ErrorActivity.onBackPressed.
 */
package com.jalrevex.math.ui;

import android.view.View;

/**
 * The header text goes back.
 */
class HeaderTextListener implements View.OnClickListener {

    final ErrorActivity owner;

    HeaderTextListener(ErrorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
