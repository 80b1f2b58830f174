/*
 * Exercises the main screen's drawer: opening and closing it with the menu button and the back
 * key, the rows that start other screens, the marks that reach the menu button, the header row
 * after a user is stored, and the share row's dialog. Each test starts a fresh MainActivity and
 * uses the drawer fragment, whose root view is the ListView of rows.
 */
package com.jalrevex.math.ui;

import static com.jalrevex.math.TestSupport.idle;
import static com.jalrevex.math.TestSupport.idleUntil;
import static com.jalrevex.math.TestSupport.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevex.math.content.MathContract;
import com.jalrevex.math.module.User;
import com.jalrevex.math.widget.CheckedImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import me.bwst.d1009.edu.R;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity activity;
    private DrawerFragment drawer;
    private DrawerLayout drawerLayout;
    private CheckedImageView menuButton;
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = (DrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.drawer);
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        menuButton = (CheckedImageView) activity.findViewById(R.id.menu_button);
        list = (ListView) drawer.getView();
        // Idles so the messages posted during setup have run before a test reads the rows.
        idle();
    }

    private boolean isOpen() {
        return drawerLayout.isDrawerOpen(activity.findViewById(R.id.drawer));
    }

    /**
     * Clicks a row and returns the next started intent, which getNextStartedActivity also takes
     * off the queue, so each call sees only what its own click started; null means nothing
     * started. getChildAt counts visible children, so the position matches only while the list is
     * unscrolled.
     */
    private Intent clickRow(int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuButtonTogglesDrawerAndBackClosesItFirst() {
        // settle draws frames for a second so the drawer's slide is over before isOpen is read.
        menuButton.performClick();
        settle(activity);
        assertTrue(isOpen());
        // With the drawer open, back closes it and leaves the activity running.
        activity.onBackPressed();
        settle(activity);
        assertFalse(isOpen());
        assertFalse(activity.isFinishing());

        menuButton.performClick();
        settle(activity);
        // A second press of the menu button closes the drawer again; back then finishes the
        // activity.
        menuButton.performClick();
        settle(activity);
        assertFalse(isOpen());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void entriesOpenTheirScreens() {
        // With no stored user the header row opens the profile without a user extra; row 2 is left
        // to the share test.
        Intent profile = clickRow(0);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertNull(profile.getSerializableExtra("args-user-info"));
        assertEquals(MathReportActivity.class.getName(), clickRow(1).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), clickRow(3).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), clickRow(4).getComponent().getClassName());
    }

    @Test
    public void marksReachTheMenuButtonAndClearAgain() {
        // The menu button stays checked while either mark is set and clears only once both are
        // cleared.
        drawer.setMathReportChecked(true);
        drawer.setSettingsChecked(true);
        assertTrue(menuButton.isChecked());
        idle();
        // Index 2 of getCompoundDrawables is the right-hand drawable, here on the report row; the
        // idle before it lets the row update.
        assertNotNull(((TextView) list.getChildAt(1)).getCompoundDrawables()[2]);
        drawer.setMathReportChecked(false);
        assertTrue(menuButton.isChecked());
        drawer.setSettingsChecked(false);
        assertFalse(menuButton.isChecked());
    }

    @Test
    public void storedUserShowsInHeaderAndGoesToProfile() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MathContract.PHONE, "13912345678");
        values.put(MathContract.PROVINCE, "广东省");
        // The header reloads after this insert without blocking the test, so idleUntil polls until
        // the first row shows the phone.
        activity.getContentResolver().insert(MathContract.CONTENT_URI, values);
        idleUntil(() -> "13912345678".equals(((TextView) list.getChildAt(0)).getText().toString()));

        // Once stored, the user goes to the profile as the serialized extra.
        User user = (User) clickRow(0).getSerializableExtra("args-user-info");
        assertEquals("广东省", user.province);
    }

    @Test
    public void shareEntrySharesTheAppThroughTheChooser() {
        // The share row opens a dialog instead of starting an activity, so no intent is queued.
        assertNull(clickRow(2));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.share_app_title), shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(activity.getString(R.string.share_app_text)));

        // The positive button starts a chooser wrapping an ACTION_SEND intent whose subject is the
        // app's share title and whose text holds the share link.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share_app_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("share.html?from=android"));

        // Opening the dialog again and cancelling it closes it with nothing started.
        clickRow(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
