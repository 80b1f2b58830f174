/*
 * Restarts the drawer's menu load each time the observed content reports a change; the handler on
 * the main looper makes onChange run on the main thread.
 */
package com.jalrevex.math.ui;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Reloads the signed-in user whenever the user store changes.
 */
class UserObserver extends ContentObserver {

    final DrawerFragment owner;

    UserObserver(DrawerFragment owner) {
        super(new Handler(Looper.getMainLooper()));
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        // A load still held in the drawer's shared field is cancelled before the new task replaces
        // it there.
        if (owner.menuLoadTask != null) {
            owner.menuLoadTask.cancel(true);
        }
        owner.menuLoadTask = new MenuLoadTask(owner);
        owner.menuLoadTask.execute();
    }
}
