package com.jalrevex.math.ui;

/**
 * Keeps the first network fix for the login request and stops the updates, as the GPS one does.
 */
class NetworkLocationListener extends GpsLocationListener {

    NetworkLocationListener(LoginFragment owner) {
        super(owner);
    }
}
