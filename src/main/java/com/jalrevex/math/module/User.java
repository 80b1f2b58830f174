package com.jalrevex.math.module;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The signed-in user as the server sends it: the bound phone and the region names.
 */
public class User implements Serializable {

    public final String phone;
    public final String province;
    public final String city;
    public final String district;

    public User(JSONObject obj) {
        phone = obj.optString("phone");
        province = obj.optString("province");
        city = obj.optString("city");
        district = obj.optString("district");
    }
}
