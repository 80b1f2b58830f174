package com.jalrevex.math.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the wireless settings; ErrorActivity checks the network again on return (request code 1).
 */
class NetworkSettingsListener implements View.OnClickListener {

    final ErrorActivity owner;

    NetworkSettingsListener(ErrorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 1);
    }
}
