/*
 * ImageView with a checked flag, exposed as the platform state_checked drawable state so
 * state-list drawables can react to it. setChecked and toggle change the flag and refresh the
 * drawable state only on a real change, and onCreateDrawableState merges the checked state in.
 */
package com.jalrevex.math.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * 有选中状态的ImageView
 */
public class CheckedImageView extends ImageView implements Checkable {
    private boolean checked;

    /**
     * One-element state set merged into the view's drawable state while checked.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    public CheckedImageView(final Context context) {
        super(context);
    }

    public CheckedImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument super constructor is available only from API 21.
     */
    @TargetApi(21)
    public CheckedImageView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // extraSpace + 1 reserves the slot that mergeDrawableStates fills with the checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(final boolean checked) {
        // Unchanged values return early, so no needless drawable-state refresh happens.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}
