/*
 * Starts InputActivity from the error page with no extras on a tap, leaving the error page beneath
 * it in the back stack.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the search input.
 */
class SearchListener implements View.OnClickListener {

    final ErrorActivity owner;

    SearchListener(ErrorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner, InputActivity.class));
    }
}
