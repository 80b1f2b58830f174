package com.jalrevex.math.ui;

/**
 * Implemented by the activity that hosts LocationFragment: the user's current region names.
 */
public interface LocationCallback {
    String getProvinceName();

    String getCityName();

    String getDistrictName();
}
