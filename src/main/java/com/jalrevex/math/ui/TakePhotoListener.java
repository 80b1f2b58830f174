/*
 * Starts the system image-capture activity from the owning ErrorActivity on each click; it uses
 * startActivity, so no photo is handed back to the owner.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the camera to search by photo.
 */
class TakePhotoListener implements View.OnClickListener {

    final ErrorActivity owner;

    TakePhotoListener(ErrorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }
}
