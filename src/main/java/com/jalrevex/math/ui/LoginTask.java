package com.jalrevex.math.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.jalrevex.math.content.MathContract;
import com.jalrevex.math.module.User;

/**
 * Stores the signed-in user in the user store off the main thread, then closes the login screen.
 * The store's change notice brings the user to the drawer.
 */
class LoginTask extends AsyncTask<User, Void, Void> {

    final LoginFragment owner;
    private ContentResolver resolver;

    LoginTask(LoginFragment owner) {
        this.owner = owner;
    }

    void start(User user) {
        resolver = owner.getActivityContext().getContentResolver();
        execute(user);
    }

    @Override
    protected Void doInBackground(User... users) {
        User user = users[0];
        ContentValues values = new ContentValues();
        values.put(MathContract.PHONE, user.phone);
        values.put(MathContract.PROVINCE, user.province);
        values.put(MathContract.CITY, user.city);
        values.put(MathContract.DISTRICT, user.district);
        resolver.insert(MathContract.CONTENT_URI, values);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Activity activity = owner.getActivityContext();
        if (activity != null) {
            activity.finish();
        }
    }
}
