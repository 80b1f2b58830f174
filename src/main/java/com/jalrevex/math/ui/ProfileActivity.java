/*
 * Shows either the sign-in screen or the signed-in user's details, depending on the User in the
 * start intent. Screens are added to profile_container, and the one on top gets the back key
 * first; the user also answers the callbacks its hosted fragments call.
 */
package com.jalrevex.math.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalrevex.math.module.User;
import com.zyt.common.BaseFragment;

import me.bwst.d1009.edu.R;

/**
 * The profile of the user in "args-user-info". A guest gets the sign-in screen; a signed-in user
 * sees phone and location, whose taps open the change-phone screen and the location picker. It is
 * no SwipableActivity: a swipe to the right there turns the location picker's pages.
 */
public class ProfileActivity extends FragmentActivity implements LoginCallback, LocationCallback, View.OnClickListener {

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        user = (User) getIntent().getSerializableExtra("args-user-info");
        if (user == null) {
            // After recreation the fragment manager restores the login fragment, so it is added
            // only on a fresh start.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.profile_container, LoginFragment.newInstance(false)).commit();
            }
            // A guest returns before any listener is set, so phone and location taps, and with
            // them the location picker, exist only for a signed-in user.
            return;
        }
        TextView phoneView = (TextView) findViewById(R.id.profile_phone);
        TextView locationView = (TextView) findViewById(R.id.profile_location);
        phoneView.setText(user.phone);
        // An empty city and district give "A  ", trimmed to "A"; an empty city between two names
        // keeps both spaces, since trim only cuts the ends.
        locationView.setText((user.province + " " + user.city + " " + user.district).trim());
        phoneView.setOnClickListener(this);
        locationView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = v.getId() == R.id.profile_phone
                ? LoginFragment.newInstance(true) : LocationFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.profile_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.profile_container);
        if (!(fragment instanceof BaseFragment) || !((BaseFragment) fragment).onFragmentBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public String getPhoneNumber() {
        return user == null ? null : user.phone;
    }

    @Override
    public String getProvinceName() {
        // user is non-null here when the location picker was opened from this activity, since only
        // the signed-in view can open it.
        return user.province;
    }

    @Override
    public String getCityName() {
        return user.city;
    }

    @Override
    public String getDistrictName() {
        return user.district;
    }
}
