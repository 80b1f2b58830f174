/*
 * Stops location updates for both of LoginFragment's listeners, the GPS one and the network one,
 * on the activity's LocationManager whenever it runs.
 */
package com.jalrevex.math.ui;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.zyt.common.NamedRunnable;

/**
 * Ends the wait for a location fix: removes both update listeners.
 */
class GetLocationTask extends NamedRunnable {

    final LoginFragment owner;

    GetLocationTask(LoginFragment owner, String name, Object tag) {
        super(name, tag);
        this.owner = owner;
    }

    @Override
    public void run() {
        Activity activity = owner.getActivityContext();
        // With no activity there is no LocationManager to ask, so nothing is removed.
        if (activity != null) {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(owner.gpsListener);
            manager.removeUpdates(owner.networkListener);
        }
    }
}
