/*
 * Builds the app's GET requests to the server's region and account endpoints, all answered as JSON
 * objects. A lazily created singleton owns the Volley queue and the base address, both taken from
 * the application on first use. Each request method appends a path and its query parameters to the
 * base and passes the URI to get, which wraps it in an uncached JsonObjectRequest.
 */
package com.jalrevex.math.api;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrevex.math.JalrevexApplication;

import me.bwst.d1009.edu.R;

/**
 * Builds the server requests over one Volley queue. Each request* method returns the built
 * request; the caller queues it with getRequestQueue().add(request). The server address is the
 * api_base_url setting.
 */
public class RequestManager {

    /**
     * Hears both the answer, a JSONObject, and the failure of a request.
     */
    public interface Callback extends Response.Listener<Object>, Response.ErrorListener {
    }

    private static RequestManager instance;

    private final RequestQueue requestQueue;
    private final String baseUrl;

    /**
     * Needs the application's onCreate to have run, since getInstance passes
     * JalrevexApplication.getInstance here; the request paths are later appended to baseUrl with
     * no separator added.
     */
    private RequestManager(JalrevexApplication application) {
        requestQueue = Volley.newRequestQueue(application);
        baseUrl = application.getString(R.string.api_base_url);
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager(JalrevexApplication.getInstance());
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public Request requestProvinces(Callback callback) {
        return get(Uri.parse(baseUrl + "regions/provinces"), callback);
    }

    /**
     * appendQueryParameter encodes the code, so characters such as spaces or ampersands cannot
     * break the query.
     */
    public Request requestCities(String provinceCode, Callback callback) {
        return get(Uri.parse(baseUrl + "regions/cities").buildUpon()
                .appendQueryParameter("code", provinceCode).build(), callback);
    }

    public Request requestDistricts(String cityCode, Callback callback) {
        return get(Uri.parse(baseUrl + "regions/districts").buildUpon()
                .appendQueryParameter("code", cityCode).build(), callback);
    }

    /**
     * isChangeMode goes out as the text true or false in the change parameter.
     */
    public Request requestAuthCode(String phone, boolean isChangeMode, Callback callback) {
        return get(Uri.parse(baseUrl + "account/authcode").buildUpon()
                .appendQueryParameter("phone", phone)
                .appendQueryParameter("change", String.valueOf(isChangeMode)).build(), callback);
    }

    /**
     * The coordinates go out through String.valueOf, so 31.5 is sent as 31.5; a null boundPhone is
     * sent as an empty bound parameter, never left out.
     */
    public Request requestLogin(String phone, String code, double latitude, double longitude,
                                String boundPhone, Callback callback) {
        return get(Uri.parse(baseUrl + "account/login").buildUpon()
                .appendQueryParameter("phone", phone)
                .appendQueryParameter("code", code)
                .appendQueryParameter("latitude", String.valueOf(latitude))
                .appendQueryParameter("longitude", String.valueOf(longitude))
                .appendQueryParameter("bound", boundPhone == null ? "" : boundPhone).build(), callback);
    }

    /**
     * A null body with GET; callback::onResponse adapts the callback to the JSONObject listener
     * Volley expects, and the callback itself takes the errors.
     */
    private Request get(Uri uri, Callback callback) {
        Request request = new JsonObjectRequest(Request.Method.GET, uri.toString(), null,
                callback::onResponse, callback);
        // Every answer depends on the server's state at the time; nothing is served from cache.
        request.setShouldCache(false);
        return request;
    }
}
