package com.jalrevex.math.content;

import android.net.Uri;

/**
 * The app's user store. Its rows are the signed-in user; the columns carry the same names as the
 * server's user object.
 */
public final class MathContract {

    public static final String AUTHORITY = "me.bwst.d1009.edu.provider";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/user");

    public static final String PHONE = "phone";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String DISTRICT = "district";

    private MathContract() {
    }
}
