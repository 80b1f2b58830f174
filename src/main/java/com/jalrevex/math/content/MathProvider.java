/*
 * Stores at most one user row in a single-table SQLite database and exposes it through the content
 * provider calls. The helper is built in onCreate and opens the database lazily on the first query
 * or write. Insert clears the table and adds the new row in one transaction, and every write then
 * tells observers of CONTENT_URI to reload.
 */
package com.jalrevex.math.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the signed-in user in SQLite. An insert replaces the stored user, since only one is signed
 * in at a time. Every write notifies CONTENT_URI.
 */
public class MathProvider extends ContentProvider {

    private static final String TABLE = "user";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "math.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + MathContract.PHONE + " TEXT, "
                        + MathContract.PROVINCE + " TEXT, " + MathContract.CITY + " TEXT, "
                        + MathContract.DISTRICT + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not examined; every query reads the one table with the caller's columns,
        // filter and order.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd." + MathContract.AUTHORITY + "." + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Both steps commit together when the block finishes; an exception thrown before
            // setTransactionSuccessful rolls back the delete as well.
            db.delete(TABLE, null, null);
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Notified after endTransaction, so observers that read on the change see the committed
        // row.
        notifyChange();
        // Returns CONTENT_URI whatever row id the insert produced.
        return MathContract.CONTENT_URI;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        notifyChange();
        return count;
    }

    private void notifyChange() {
        Context context = getContext();
        context.getContentResolver().notifyChange(MathContract.CONTENT_URI, null);
    }
}
