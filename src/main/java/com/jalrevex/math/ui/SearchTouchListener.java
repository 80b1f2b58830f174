/*
 * Handles touches on the compound drawables of InputActivity's input field. The left icon starts a
 * search with the activity's current query, and the right icon works as a clear button. Top and
 * bottom drawables are not handled and return false.
 */
package com.jalrevex.math.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalrevex.math.ui.touch.CompoundDrawableTouchListener;
import com.umeng.analytics.MobclickAgent;

import me.bwst.d1009.edu.R;

class SearchTouchListener extends CompoundDrawableTouchListener {

    final InputActivity activity;

    SearchTouchListener(InputActivity activity, TextView inputView) {
        super(inputView);
        this.activity = activity;
    }

    @Override
    public boolean onLeftDrawableTouch(MotionEvent event) {
        MobclickAgent.onEvent(activity, "input_click", "键盘页搜索按钮");
        activity.startSearch(activity.searchQuery);
        return true;
    }

    @Override
    public boolean onRightDrawableTouch(MotionEvent event) {
        Resources resources = activity.getResources();

        // The search icon is rebuilt with its bounds on each touch because setCompoundDrawables
        // draws using the bounds already set.
        Drawable searchIcon = resources.getDrawable(R.drawable.search_icon);
        searchIcon.setBounds(0, 0, searchIcon.getMinimumWidth(), searchIcon.getMinimumHeight());
        switch (event.getAction()) {
            // ACTION_UP clears the text and then falls through to ACTION_CANCEL, which leaves only
            // the search icon; a cancelled touch removes the clear icon without clearing the text.
            case MotionEvent.ACTION_UP:
                activity.inputView.getEditableText().clear();

            case MotionEvent.ACTION_CANCEL:
                activity.inputView.setCompoundDrawables(searchIcon, null, null, null);
                break;

            // While pressed, the clear icon is shown next to the search icon and a click event is
            // logged.
            case MotionEvent.ACTION_DOWN:
                Drawable cleanIcon = resources.getDrawable(R.drawable.push_cleaninput);
                cleanIcon.setBounds(0, 0, cleanIcon.getMinimumWidth(), cleanIcon.getMinimumHeight());
                activity.inputView.setCompoundDrawables(searchIcon, null, cleanIcon, null);

                MobclickAgent.onEvent(activity, "common_click", "清空按钮");
                break;
        }
        // Returns true for every action, including ones not in the switch such as moves, so the
        // whole gesture is consumed.
        return true;
    }

    @Override
    public boolean onTopDrawableTouch(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onBottomDrawableTouch(MotionEvent event) {
        return false;
    }
}
