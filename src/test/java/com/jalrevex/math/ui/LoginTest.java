/*
 * Covers the sign-in and phone-change screen shown inside ProfileActivity, against the API server
 * that TestSupport starts. A profile opened with no user shows LoginFragment in sign-in mode,
 * while a signed-in user's phone row opens it in change mode. signIn requests a code, reads it
 * from the server's output with authCodeFor, submits it, waits for the activity to finish and
 * checks the phone in the user store; the other tests check the code button's countdown, the input
 * checks and how handleLoginResponse treats each answer code.
 */
package com.jalrevex.math.ui;

import static com.jalrevex.math.TestSupport.authCodeFor;
import static com.jalrevex.math.TestSupport.idle;
import static com.jalrevex.math.TestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrevex.math.TestSupport;
import com.jalrevex.math.content.MathContract;
import com.jalrevex.math.module.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.bwst.d1009.edu.R;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /**
     * The user, or null for a guest, goes in the extra the profile reads.
     */
    private static ProfileActivity profile(User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("args-user-info", user);
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static LoginFragment shownLogin(ProfileActivity activity) {
        // Idles first so any pending fragment change has run before the container is read.
        idle();
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.profile_container);
    }

    private static EditText field(LoginFragment fragment, int id) {
        return (EditText) fragment.findView(id);
    }

    private static String text(LoginFragment fragment, int id) {
        return ((TextView) fragment.findView(id)).getText().toString();
    }

    private static String storedPhone() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MathContract.CONTENT_URI, null, null, null, null);
        // Reads the first row's phone, or null when the store has no row.
        String phone = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MathContract.PHONE)) : null;
        cursor.close();
        return phone;
    }

    private static void signIn(ProfileActivity activity, LoginFragment fragment, String phone) throws Exception {
        field(fragment, R.id.tel_view).setText(phone);
        fragment.captchaButton.performClick();
        // authCodeFor blocks until the server prints a code for this phone, waiting up to 10 s for
        // each line.
        field(fragment, R.id.verification_code).setText(authCodeFor(phone));
        fragment.findView(R.id.login).performClick();
        // A successful sign-in finishes the activity, so polling isFinishing waits for the
        // server's answer.
        idleUntil(activity::isFinishing);
        assertEquals(phone, storedPhone());
    }

    @Test
    public void guestSignsInThenChangesTheBoundPhone() throws Exception {
        ProfileActivity guest = profile(null);
        LoginFragment login = shownLogin(guest);
        // A guest gets sign-in mode.
        assertFalse(login.isChangeMode());
        signIn(guest, login, "13800001111");

        ProfileActivity signedIn = profile(new User(new JSONObject().put("phone", "13800001111")));
        // Tapping the phone row of a signed-in profile opens the same fragment in change mode,
        // with its own title, hint and button text, an empty phone field and no tips view.
        signedIn.findViewById(R.id.profile_phone).performClick();
        LoginFragment change = shownLogin(signedIn);
        assertTrue(change.isChangeMode());
        assertEquals(signedIn.getString(R.string.change_bounded_tel), text(change, R.id.header_title));
        assertEquals(signedIn.getString(R.string.input_tel_new_number_hint), field(change, R.id.tel_view).getHint().toString());
        assertEquals("", text(change, R.id.tel_view));
        assertEquals(signedIn.getString(R.string.sure_change), text(change, R.id.login));
        assertNull(change.findView(R.id.vs_tips));

        // Entering the phone already bound is refused with a toast; a new number then goes through
        // the full sign-in.
        field(change, R.id.tel_view).setText("13800001111");
        change.captchaButton.performClick();
        assertEquals(signedIn.getString(R.string.mobile_change_check_tips), ShadowToast.getTextOfLatestToast());
        signIn(signedIn, change, "13800002222");
    }

    @Test
    public void codeButtonCountsDownFromSixty() {
        LoginFragment login = shownLogin(profile(null));
        field(login, R.id.tel_view).setText("13800004444");
        login.captchaButton.performClick();
        // The button shows the seconds left and is disabled while counting; one second later it
        // shows 59.
        assertEquals("获取验证码(60\")", login.captchaButton.getText().toString());
        assertFalse(login.captchaButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码(59\")", login.captchaButton.getText().toString());
        // Sixty more seconds end the countdown: the button offers a retry, is enabled again and
        // unchecked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", login.captchaButton.getText().toString());
        assertTrue(login.captchaButton.isEnabled());
        assertFalse(login.captchaButton.isChecked());
    }

    @Test
    public void inputChecksAndServerAnswers() throws Exception {
        ProfileActivity activity = profile(null);
        LoginFragment login = shownLogin(activity);
        // Seven digits fail the phone check: a toast appears and the button keeps its plain text,
        // so no countdown began.
        field(login, R.id.tel_view).setText("1380000");
        login.captchaButton.performClick();
        assertEquals(activity.getString(R.string.mobile_check_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.get_auth_code), login.captchaButton.getText().toString());

        field(login, R.id.tel_view).setText("13800003333");
        // A valid phone without a code is stopped by the please-input-code toast.
        login.findView(R.id.login).performClick();
        assertEquals(activity.getString(R.string.please_input_auth_code), ShadowToast.getTextOfLatestToast());

        // After a code request, success stores nothing.
        login.captchaButton.performClick();
        // Clears the toast record so the null check below sees only toasts from this answer.
        ShadowToast.reset();
        // Code 1 carrying a user neither toasts nor finishes the activity.
        login.handleLoginResponse(new JSONObject("{\"code\":1,\"user\":{\"phone\":\"13800003333\"}}"));
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        field(login, R.id.verification_code).setText("000000");
        login.findView(R.id.login).performClick();
        // A wrong code goes to the server, and the test waits for the toast its answer brings.
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Code 0, and code 1 without a user, show the generic code error; code -1 shows the
        // answer's msg.
        login.handleLoginResponse(new JSONObject("{\"code\":0}"));
        assertEquals(activity.getString(R.string.send_auth_code_error), ShadowToast.getTextOfLatestToast());
        login.handleLoginResponse(new JSONObject("{\"code\":-1,\"msg\":\"稍后再试\"}"));
        assertEquals("稍后再试", ShadowToast.getTextOfLatestToast());
        login.handleLoginResponse(new JSONObject("{\"code\":1}"));
        assertEquals(activity.getString(R.string.send_auth_code_error), ShadowToast.getTextOfLatestToast());
        // Code 2 with a user shows its msg, finishes the activity and stores the phone.
        login.handleLoginResponse(new JSONObject("{\"code\":2,\"msg\":\"欢迎回来\",\"user\":{\"phone\":\"13800003333\"}}"));
        assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
        idleUntil(activity::isFinishing);
        assertEquals("13800003333", storedPhone());
    }
}
