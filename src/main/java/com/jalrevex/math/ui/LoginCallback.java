package com.jalrevex.math.ui;

/**
 * Implemented by the activity that hosts LoginFragment.
 */
public interface LoginCallback {
    /**
     * The phone bound to the signed-in user, or null for a guest.
     */
    String getPhoneNumber();
}
