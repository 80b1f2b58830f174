/*
 * Sends the app's analytics events through one shared entry point: getInstance lazily builds a
 * single Analytics, and its drawer and account groups each turn a user action into a fixed event
 * id passed to send. The groups hold no state, so their instances can be reused freely.
 */
package com.jalrevex.math.analysis;

import com.jalrevex.math.JalrevexApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * The app's own analytics events. Each sends its event id through MobclickAgent with the
 * application as context.
 */
public class Analytics {

    private static Analytics instance;

    private final DrawerEvents drawerEvents = new DrawerEvents();
    private final AccountTracker accountTracker = new AccountTracker();

    /**
     * Synchronized so that two first calls racing on different threads still create only one
     * instance.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * Uses the application from JalrevexApplication.getInstance as context, so events can be sent
     * only after the application's onCreate has run.
     */
    static void send(String eventId) {
        MobclickAgent.onEvent(JalrevexApplication.getInstance(), eventId);
    }

    public DrawerEvents drawerEvents() {
        return drawerEvents;
    }

    public AccountTracker getAccountTracker() {
        return accountTracker;
    }

    public static class DrawerEvents {
        public void onUserProfileClick() {
            send("drawer_user_profile");
        }

        public void onGuestProfileClick() {
            send("drawer_guest_profile");
        }

        public void onMathReportClick() {
            send("drawer_math_report");
        }

        public void onShareAppClick() {
            send("drawer_share_app");
        }

        public void onFeedbackClick() {
            send("drawer_feedback");
        }

        public void onSettingsClick() {
            send("drawer_settings");
        }
    }

    public static class AccountTracker {
        public void trackCaptcha() {
            send("account_track_captcha");
        }

        public void trackLogin() {
            send("account_track_login");
        }
    }
}
