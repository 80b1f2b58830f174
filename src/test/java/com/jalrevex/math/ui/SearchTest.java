/*
 * Drives the search screens under Robolectric and checks which screen each action starts and what
 * extras it carries: the input screen, the results screen, the error page and a screen closed by
 * swiping. The helpers prepare and read shadow state: setOnline swaps the connectivity manager's
 * active network, started takes the next started intent and checks its target class, touch sends a
 * one-finger event at the field's vertical middle, and errorPage opens the error page for a saved
 * search. Since started consumes the intent it reads, consecutive calls see consecutive starts,
 * and each test builds its own activities.
 */
package com.jalrevex.math.ui;

import static com.jalrevex.math.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevex.math.module.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import me.bwst.d1009.edu.R;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Online installs a connected Wi-Fi network; offline installs null, which is what
     * getActiveNetworkInfo then returns, as with no connection at all.
     */
    private static void setOnline(boolean online) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call reads the next start;
     * the test expects a start to have happened here.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Down time, event time and meta state are all 0; y is fixed at the view's middle, so only x
     * decides which part of the field is touched.
     */
    private static void touch(TextView view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
    }

    /**
     * The saved search "x+1=2" rides in a History under the extra key "HistoryEntity" next to
     * error_code; setup runs the page through create, start and resume.
     */
    private static ErrorActivity errorPage(String code) {
        History history = new History();
        history.searchKey = "x+1=2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)
                .putExtra("error_code", code).putExtra("HistoryEntity", history);
        return Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
    }

    /**
     * getCreatedFromResId is the shadow's record of the resource a drawable was loaded from, so it
     * can be compared with an R.drawable id.
     */
    private static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchOpensResultsOnlineAndTheErrorPageOffline() {
        InputActivity input = Robolectric.buildActivity(InputActivity.class).setup().get();
        // With an empty field the search action only shows the please_input_query toast and starts
        // nothing.
        input.inputView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(input.getString(R.string.please_input_query), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());

        input.inputView.setText("x+1=2");
        // searchQuery follows the field's text as it is set, before any search action.
        assertEquals("x+1=2", input.searchQuery);
        input.inputView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // ResultActivity receives the query under "search_key" and shows it in result_query.
        Intent result = started(input, ResultActivity.class);
        assertEquals("x+1=2", result.getStringExtra("search_key"));
        TextView shown = (TextView) Robolectric.buildActivity(ResultActivity.class, result).setup().get()
                .findViewById(R.id.result_query);
        assertEquals("x+1=2", shown.getText().toString());

        // The left icon's strip reaches 10 px (the slop) past the icon.
        int slopEdge = input.inputView.getCompoundDrawables()[0].getBounds().width() + 10;
        // The strip is the left icon's width plus 10 px; with a 40 px icon, slopEdge is 50, so x
        // 51 starts nothing and x 50 counts as a tap on the icon.
        touch(input.inputView, MotionEvent.ACTION_UP, slopEdge + 1);
        assertNull(shadowOf(input).getNextStartedActivity());
        setOnline(false);
        // Offline, a tap on the left icon opens the error page with code "no_network" and the
        // typed query in a History.
        touch(input.inputView, MotionEvent.ACTION_UP, slopEdge);
        Intent error = started(input, ErrorActivity.class);
        assertEquals("no_network", error.getStringExtra("error_code"));
        assertEquals("x+1=2", ((History) error.getSerializableExtra("HistoryEntity")).searchKey);
    }

    @Test
    public void rightIconShowsOnPressAndClearsOnRelease() {
        InputActivity input = Robolectric.buildActivity(InputActivity.class).setup().get();
        input.inputView.setText("2x=4");
        // The x lands 10 px into the right padding, past the text area, where the right icon sits.
        float right = input.inputView.getWidth() - input.inputView.getPaddingRight() + 10;
        // A press shows the right icon; a cancel hides it again and keeps the text, while a full
        // press and release clears the field and searchQuery, hides the right icon and keeps the
        // left one.
        touch(input.inputView, MotionEvent.ACTION_DOWN, right);
        assertNotNull(input.inputView.getCompoundDrawables()[2]);
        touch(input.inputView, MotionEvent.ACTION_CANCEL, right);
        assertNull(input.inputView.getCompoundDrawables()[2]);
        assertEquals("2x=4", input.inputView.getText().toString());
        touch(input.inputView, MotionEvent.ACTION_DOWN, right);
        touch(input.inputView, MotionEvent.ACTION_UP, right);
        assertEquals("", input.inputView.getText().toString());
        assertEquals("", input.searchQuery);
        assertNull(input.inputView.getCompoundDrawables()[2]);
        assertNotNull(input.inputView.getCompoundDrawables()[0]);
    }

    @Test
    public void noNetworkPageChecksAgainAfterTheSettings() {
        ErrorActivity page = errorPage("no_network");
        // The "no_network" page shows the no-signal image and turns the redo button into a network
        // settings button.
        assertEquals(R.drawable.error_nosignal, imageOf(page, R.id.error_img));
        assertEquals(R.drawable.network_setting, imageOf(page, R.id.redo_search_btn));
        page.findViewById(R.id.redo_search_btn).performClick();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());

        setOnline(false);
        // The result code is CANCELED both times, so only the network state on return decides the
        // outcome: still offline keeps the page and its settings button, online starts the results
        // screen with the saved query and finishes the page.
        shadowOf(page).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(page.isFinishing());
        assertEquals(R.drawable.network_setting, imageOf(page, R.id.redo_search_btn));

        setOnline(true);
        shadowOf(page).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("x+1=2", started(page, ResultActivity.class).getStringExtra("search_key"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void networkErrorPageRetriesAndItsButtonsLeadOn() {
        ErrorActivity page = errorPage("network_error");
        // The "network_error" page shows its own image on a solid background of 240, 240, 240.
        assertEquals(R.drawable.error_signal_error, imageOf(page, R.id.error_img));
        assertEquals(Color.argb(255, 240, 240, 240),
                ((ColorDrawable) page.findViewById(R.id.error_root).getBackground()).getColor());
        // The photo button starts the camera's image capture, the search button opens the input
        // screen, and redo retries the saved query in ResultActivity and finishes the page.
        page.findViewById(R.id.takephoto_btn).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).getNextStartedActivity().getAction());
        page.findViewById(R.id.search).performClick();
        started(page, InputActivity.class);
        page.findViewById(R.id.redo_search_btn).performClick();
        assertEquals("x+1=2", started(page, ResultActivity.class).getStringExtra("search_key"));
        assertTrue(page.isFinishing());

        // For an unrecognised code such as "other", redo starts nothing, while a click on the
        // header text closes the page.
        ErrorActivity other = errorPage("other");
        other.findViewById(R.id.redo_search_btn).performClick();
        assertNull(shadowOf(other).getNextStartedActivity());
        other.findViewById(R.id.header_text).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void swipeRightClosesTheScreen() {
        FavoriteActivity favorite = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(favorite.getString(R.string.favorite),
                ((TextView) favorite.findViewById(R.id.header_title)).getText().toString());
        // Four points 80 px apart, 20 ms apart at y 200, make a 240 px rightward drag from down to
        // up, well past the 50 px that SwipeGestureListener needs.
        int[] xs = {40, 120, 200, 280};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            favorite.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, xs[i], 200, 0));
        }
        // Drains the main looper before the checks.
        idle();
        assertTrue(favorite.isFinishing());
        // The exit animation slide_out_right comes from finishWithSlide, which the swipe calls.
        assertEquals(R.anim.slide_out_right, shadowOf(favorite).getPendingTransitionExitAnimationResourceId());
    }
}
