/*
 * Phone-number login screen, also used to change the bound number when created with the change
 * flag. The captcha button validates the number, restarts the countdown and requests a code; the
 * login button validates both fields and sends the login request with a location if one is known.
 * Both requests share one request field and the requestType set before sending.
 * handleLoginResponse uses that type to decide whether a successful reply carries a user to hand
 * to LoginTask. The host activity must implement LoginCallback.
 */
package com.jalrevex.math.ui;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrevex.math.analysis.Analytics;
import com.jalrevex.math.api.RequestManager;
import com.jalrevex.math.module.User;
import com.jalrevex.math.widget.HeaderSearchView;
import com.jalrevex.math.widget.Toasts;
import com.umeng.analytics.MobclickAgent;
import com.zyt.common.BaseFragment;

import org.json.JSONObject;

import me.bwst.d1009.edu.R;

public class LoginFragment extends BaseFragment
        implements View.OnClickListener, View.OnKeyListener, RequestManager.Callback {

    /**
     * 1 while the code request is current, 2 for login; only 2 leads to reading a user from a
     * successful reply.
     */
    private int requestType;

    private EditText phoneInput;
    private EditText codeInput;

    private Button loginButton;
    /**
     * Package-visible so CaptchaCountdownTask can update it.
     */
    CheckedTextView captchaButton;

    HeaderSearchView header;

    private com.android.volley.Request request;
    private LoginTask loginTask;

    /**
     * Shared with CaptchaCountdownTask: 60 makes its next run start a countdown, and 0 makes it
     * re-enable the button.
     */
    int countdown = 60;
    private final Runnable countdownTask = new CaptchaCountdownTask(this);

    /**
     * Created once, so the same objects that are registered or posted can later be removed.
     */
    final Runnable locationTimeoutTask = new GetLocationTask(this, "Get Location", this);
    final LocationListener gpsListener = new GpsLocationListener(this);
    final LocationListener networkListener = new NetworkLocationListener(this);

    /**
     * Once set, getLocation returns it without querying the location manager again.
     */
    Location lastLocation;

    LoginCallback callback;

    public static LoginFragment newInstance(boolean isChangeMode) {
        LoginFragment fragment = new LoginFragment();

        Bundle args = new Bundle();
        args.putBoolean("args-change-flag", isChangeMode);

        fragment.setArguments(args);
        return fragment;
    }

    private boolean isValidPhone(String phone) {
        // The number must be non-empty and match the pattern from the string resources.
        String pattern = getString(R.string.phone_number_pattern);
        return !TextUtils.isEmpty(phone) && phone.matches(pattern);
    }

    private boolean isNotEmpty(String code) {
        return !TextUtils.isEmpty(code);
    }

    /**
     * Returns the cached fix, else the GPS last known fix, else the network one, caching whichever
     * is found. With none, it registers both enabled providers for updates, posts the timeout task
     * and returns null.
     */
    final Location getLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }

        Location bestLocation = null;
        LocationManager manager = (LocationManager) getActivityContext()
                .getSystemService(Context.LOCATION_SERVICE);

        // Check the location providers available.
        boolean ifHasGPSProvider = false;
        boolean ifHasNetworkProvider = false;
        // An exception from isProviderEnabled counts as the provider being unavailable.
        try {
            ifHasGPSProvider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }
        try {
            ifHasNetworkProvider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }

        if (ifHasGPSProvider || ifHasNetworkProvider) {
            // Check the last known location.
            if (ifHasGPSProvider) {
                bestLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (bestLocation != null) {
                    lastLocation = bestLocation;
                    return bestLocation;
                }
            }
            if (ifHasNetworkProvider) {
                bestLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (bestLocation != null) {
                    lastLocation = bestLocation;
                    return bestLocation;
                }
            }

            // Try request location updates.
            if (ifHasGPSProvider) {
                // A 0 ms interval and 0 m distance ask for every update the provider delivers.
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, gpsListener);
            }
            if(ifHasNetworkProvider) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, networkListener);
            }

            // Posted on the header view, so header must be assigned before getLocation runs, as
            // onViewCreated does.
            header.postDelayed(locationTimeoutTask, 1000L);
        }
        return bestLocation;
    }

    @Override
    public void onClick(View v) {
        if (v == captchaButton) {
            Analytics.getInstance().getAccountTracker().trackCaptcha();
            MobclickAgent.onEvent(getActivityContext(), "account_captcha");

            String phone = phoneInput.getText().toString();
            if (!isValidPhone(phone)) {
                Toasts.fromResource(getActivityContext(), R.string.mobile_check_tips, Toast.LENGTH_SHORT).show();
                return;
            }

            // In change mode, the new number must differ from the number currently bound.
            if (isChangeMode()) {
                if (phone.equals(callback.getPhoneNumber())) {
                    Toasts.fromResource(getActivityContext(), R.string.mobile_change_check_tips, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Removing the pending run before resetting to 60 keeps two chains from decrementing
            // the same counter; run() then shows 60 and disables the button at once.
            captchaButton.removeCallbacks(countdownTask);
            countdown = 60;
            countdownTask.run();

            // A new request cancels whichever request, code or login, is still in flight.
            if (request != null) {
                request.cancel();
            }
            requestType = 1;
            request = RequestManager.getInstance().requestAuthCode(phone, isChangeMode(), this);
            RequestManager.getInstance().getRequestQueue().add(request);
        } else if (v == loginButton) {
            Analytics.getInstance().getAccountTracker().trackLogin();
            MobclickAgent.onEvent(getActivityContext(), "account_login");

            String phone = phoneInput.getText().toString();

            if (!isValidPhone(phone)) {
                Toasts.fromResource(getActivityContext(), R.string.mobile_check_tips, Toast.LENGTH_SHORT).show();
                return;
            }

            String verifyCode = codeInput.getText().toString();
            if (!isNotEmpty(verifyCode)) {
                Toasts.fromResource(getActivityContext(), R.string.please_input_auth_code, Toast.LENGTH_SHORT).show();
                return;
            }

            if (request != null) {
                request.cancel();
            }

            // This local shadows the field; with no fix, latitude and longitude are both sent as
            // 0.
            Location lastLocation = getLocation();
            double latitude = lastLocation != null ? lastLocation.getLatitude() : 0;
            double longitude = lastLocation != null ? lastLocation.getLongitude() : 0;

            requestType = 2;
            request = RequestManager.getInstance().requestLogin(phone, verifyCode, latitude, longitude,
                    callback.getPhoneNumber(), this);
            RequestManager.getInstance().getRequestQueue().add(request);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter in either input goes through the login button, so the same validation runs. Only
        // the key-up clicks, so one press sends one request.
        if(keyCode == KeyEvent.KEYCODE_ENTER){
            return event.getAction() != KeyEvent.ACTION_UP || loginButton.performClick();
        }

        return false;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // The same message is shown for failed code and login requests, and the countdown keeps
        // running.
        Toasts.fromResource(getActivityContext(), R.string.send_auth_code_error,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response) {
        handleLoginResponse((JSONObject)response);
    }

    public void handleLoginResponse(JSONObject obj) {
        // Code 1 is success and 2 is success with a server message; -1 shows the server message as
        // a failure. Any other value, including the 0 that optInt returns when "code" is missing,
        // shows the generic error.
        int code = obj.optInt("code");
        if (code == 1 || code == 2) {
            if (code == 2) {
                String message = obj.optString("msg");
                Toasts.fromText(getActivityContext(), message, Toast.LENGTH_SHORT).show();
            }
            if (requestType == 2) {
                JSONObject userObj = obj.optJSONObject("user");
                if (userObj == null) {
                    Toasts.fromResource(getActivityContext(), R.string.send_auth_code_error, Toast.LENGTH_SHORT).show();
                } else {
                    User user = new User(userObj);
                    // Cancels any earlier LoginTask before starting a new one with this user.
                    if (loginTask != null) {
                        loginTask.cancel(true);
                    }
                    loginTask = new LoginTask(this);
                    loginTask.start(user);
                }
            }
        } else if (code == -1) {
            String message = obj.optString("msg");
            Toasts.fromText(getActivityContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            Toasts.fromResource(getActivityContext(), R.string.send_auth_code_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isChangeMode() {
        return getArguments().getBoolean("args-change-flag");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof LoginCallback) {
            this.callback = (LoginCallback) activity;
        } else {
            throw new IllegalArgumentException("The activity that contains " +
                    "LoginFragment should implements LoginFragment#Callback.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View parent, Bundle savedInstanceState) {
        super.onViewCreated(parent, savedInstanceState);

        header = (HeaderSearchView) findView(R.id.header);
        header.setHeaderListener(new LoginHeaderListener(this));

        getLocation();

        phoneInput = (EditText) findView(R.id.tel_view);
        loginButton = (Button) findView(R.id.login);
        codeInput = (EditText) findView(R.id.verification_code);
        captchaButton = (CheckedTextView) findView(R.id.verification_timer);

        loginButton.setOnClickListener(this);
        captchaButton.setOnClickListener(this);
        phoneInput.setOnKeyListener(this);
        codeInput.setOnKeyListener(this);

        // Prefills the current number; change mode then clears it so a new number is entered.
        phoneInput.setText(callback.getPhoneNumber());

        // 修改绑定手机
        if (isChangeMode()) {
            header.setTitleText(getResources().getString(R.string.change_bounded_tel));
            phoneInput.setHint(getResources().getString(R.string.input_tel_new_number_hint));
            phoneInput.setText("");
            loginButton.setText(getResources().getString(R.string.sure_change));

            ((ViewStub) findView(R.id.vs_tips)).inflate();
        }
    }

    @Override
    public boolean onFragmentBackPressed() {
        hideSoftKeyboard();
        onActivityBackPressed();
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the countdown chain when the fragment leaves its activity.
        captchaButton.removeCallbacks(countdownTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the in-flight request and login task when the fragment is destroyed.
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }
    }
}
