package com.jalrevex.math.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;

import com.jalrevex.math.content.MathContract;
import com.jalrevex.math.module.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the signed-in user from the user store off the main thread, then shows it in the menu.
 */
class MenuLoadTask extends AsyncTask<Void, Void, User> {

    final DrawerFragment owner;
    private final ContentResolver resolver;

    MenuLoadTask(DrawerFragment owner) {
        this.owner = owner;
        this.resolver = owner.getActivityContext().getContentResolver();
    }

    @Override
    protected User doInBackground(Void... params) {
        Cursor cursor = resolver.query(MathContract.CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The columns carry the server's field names, so the row reads like the server's user.
            JSONObject obj = new JSONObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                obj.put(cursor.getColumnName(i), cursor.getString(i));
            }
            return new User(obj);
        } catch (JSONException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onPostExecute(User user) {
        owner.user = user;
        if (owner.menuAdapter != null) {
            owner.menuAdapter.notifyDataSetChanged();
        }
    }
}
