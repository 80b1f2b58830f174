/*
 * Resolves the activity the manifest marks MAIN and LAUNCHER in the app's package, starts it
 * through Robolectric's full setup, drains the main looper, then walks the visible view tree to
 * print and check the texts on screen. It passes when the expected search hint, signed-out label
 * and drawer entries are all present, in any order.
 */
package com.jalrevex.math;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as its host does: the manifest's launcher activity. Also the README's start
 * command, which prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherFromManifestShowsSearchAndDrawerMenu() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; with no launcher activity the list is empty and this
        // throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        // Runs the messages posted during setup, so texts they set are on screen before
        // collection.
        TestSupport.idle();

        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen of " + launcher.activityInfo.name + ":");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The collected list as the message shows every text found when a label is missing.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("输入题目搜索", "未登录，点击登录",
                "数学报告", "分享应用", "意见反馈", "设置")));
    }

    /**
     * Walks depth-first; a GONE view is skipped with its whole subtree, INVISIBLE views are still
     * read, and empty TextViews add nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
