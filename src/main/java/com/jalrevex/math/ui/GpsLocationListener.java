package com.jalrevex.math.ui;

import android.location.Location;
import android.location.LocationListener;

/**
 * Keeps the first GPS fix for the login request and stops the updates.
 */
class GpsLocationListener implements LocationListener {

    final LoginFragment owner;

    GpsLocationListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        owner.lastLocation = location;
        owner.header.removeCallbacks(owner.locationTimeoutTask);
        owner.locationTimeoutTask.run();
    }
}
