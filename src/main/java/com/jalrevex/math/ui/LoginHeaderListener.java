/*
 * Passes a tap on the login header's back button to LoginFragment.onFragmentBackPressed, so the
 * fragment handles going back itself.
 */
package com.jalrevex.math.ui;

import android.view.View;

import com.jalrevex.math.widget.HeaderSearchView;

class LoginHeaderListener implements HeaderSearchView.HeaderListener {

    final LoginFragment owner;

    LoginHeaderListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBackClick(View v) {
        owner.onFragmentBackPressed();
    }
}
