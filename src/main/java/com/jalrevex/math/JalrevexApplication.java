/*
 * Keeps the running application in a static field for classes that need a context without holding
 * one, and reports whether an active network is connected.
 */
package com.jalrevex.math;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class JalrevexApplication extends Application {

    private static JalrevexApplication instance;

    public static JalrevexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until the platform has run onCreate.
        instance = this;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
