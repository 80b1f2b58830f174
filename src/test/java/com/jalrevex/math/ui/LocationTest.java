/*
 * Drives the region picker that the profile screen opens from its location row, against the API
 * server that TestSupport starts. openPicker opens ProfileActivity for a user with a given
 * province and taps that row, which places LocationFragment in the profile container; its
 * province, city and district tabs load lists from the server, and each pick moves the pager and
 * fills a label at the top.
 */
package com.jalrevex.math.ui;

import static com.jalrevex.math.TestSupport.idle;
import static com.jalrevex.math.TestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.jalrevex.math.TestSupport;
import com.jalrevex.math.module.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import me.bwst.d1009.edu.R;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private ProfileActivity activity;
    private LocationFragment picker;

    @Before
    public void setUp() throws Exception {
        // Starts the server on the first call in the JVM; later calls return at once.
        TestSupport.startServer();
    }

    private void openPicker(String province) throws Exception {
        User user = new User(new JSONObject().put("phone", "13800005555").put("province", province));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("args-user-info", user);
        activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        activity.findViewById(R.id.profile_location).performClick();
        idle();
        picker = (LocationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.profile_container);
    }

    private String text(int id) {
        return ((TextView) picker.findView(id)).getText().toString();
    }

    /** The state the tab's ContentView shows: "content", or the text of the state view. */
    private static String state(LocationItemFragment tab) {
        idle();
        // The ViewAnimator shows one child at a time; any child other than the content list is a
        // state view whose last child is read as its text.
        View shown = ((ViewAnimator) tab.getView()).getCurrentView();
        if (shown.getId() == R.id.content) {
            return "content";
        }
        ViewGroup group = (ViewGroup) shown;
        return ((TextView) group.getChildAt(group.getChildCount() - 1)).getText().toString();
    }

    private static void loaded(LocationItemFragment tab, String firstName) throws Exception {
        // Answers arrive off the main looper, so this polls until the list is non-empty and starts
        // with the expected name, then checks that the content child is the one shown.
        idleUntil(() -> tab.getCount() > 0 && firstName.equals(((ListView) tab.findView(R.id.content)).getItemAtPosition(0).toString()));
        assertEquals("content", state(tab));
    }

    private static void pick(LocationItemFragment tab, int position) {
        ListView list = (ListView) tab.findView(R.id.content);
        // A null view is enough for the item click here; idling 300 ms lets the pager's move and
        // posted updates run.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void picksProvinceCityAndDistrictFromTheServer() throws Exception {
        openPicker("广东省");
        // Before any pick the province label shows the user's province and the city label its
        // placeholder.
        assertEquals("广东省", text(R.id.province));
        assertEquals("城市", text(R.id.city));
        assertEquals("选择省份", text(R.id.header_title));
        loaded(picker.provinceFragment, "北京市");
        // The province tab preselects the region whose name matches the user's province.
        assertEquals("广东省", picker.provinceFragment.getSelectedRegion().toString());

        // Picking row 0 writes that region into the province label, moves the pager to page 1 and
        // retitles the header.
        pick(picker.provinceFragment, 0);
        assertEquals("北京市", text(R.id.province));
        assertEquals(1, ((ViewPager) picker.findView(R.id.pager)).getCurrentItem());
        assertEquals("选择城市", text(R.id.header_title));
        loaded(picker.cityFragment, "北京市");

        // Back to the provinces: another pick reloads the cities for it.
        picker.findView(R.id.province).performClick();
        // Row 2 of the provinces has a different first city, which shows the city list was
        // reloaded for the new pick.
        pick(picker.provinceFragment, 2);
        loaded(picker.cityFragment, "广州市");

        pick(picker.cityFragment, 0);
        assertEquals("广州市", text(R.id.city));
        assertEquals("选择区县", text(R.id.header_title));
        loaded(picker.districtFragment, "荔湾区");
        // Row 2 of the districts fills the district label, and the pager ends on its last page,
        // index 2.
        pick(picker.districtFragment, 2);
        assertEquals("天河区", text(R.id.district));
        assertEquals(2, ((ViewPager) picker.findView(R.id.pager)).getCurrentItem());

        // The header's back removes the picker from the container.
        picker.findView(R.id.header_back).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.profile_container));
    }

    @Test
    public void failedAndEmptyAnswersShowTheTabsStates() throws Exception {
        // An empty province leaves the location row blank, the province label on its placeholder
        // and nothing preselected.
        openPicker("");
        assertEquals(0, ((TextView) activity.findViewById(R.id.profile_location)).length());
        assertEquals("省份", text(R.id.province));
        loaded(picker.provinceFragment, "北京市");
        assertNull(picker.provinceFragment.getSelectedRegion());

        // Opening the city tab before choosing a province shows the empty state.
        picker.findView(R.id.city).performClick();
        assertEquals(activity.getString(R.string.content_empty), state(picker.cityFragment));

        // A failed request shows the error state; a data array brings the content back, and an
        // answer without data falls back to the error state.
        picker.onErrorResponse(null);
        assertEquals(activity.getString(R.string.content_error), state(picker.provinceFragment));
        picker.parseRegions(new JSONObject("{\"data\":[{\"id\":1,\"code\":\"1\",\"name\":\"甲\"}]}"));
        assertEquals("content", state(picker.provinceFragment));
        picker.parseRegions(new JSONObject("{\"msg\":\"no data\"}"));
        assertEquals(activity.getString(R.string.content_error), state(picker.provinceFragment));
    }
}
