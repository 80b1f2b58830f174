/*
 * GridView that colors each item's text from an integer-array resource, item i taking colors[i].
 * After every layout pass it records the current child views and reapplies the stored resource, so
 * newly laid out items get their colors.
 */
package com.jalrevex.math.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CompositionHotView extends GridView {
    private int colorResId;
    private List<View> colorViews = new ArrayList<View>();

    public CompositionHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompositionHotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Keeps the laid-out item views in colorViews, and applies the stored colors to them. */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        colorViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            colorViews.add(getChildAt(i));
        }
        setColors(colorResId);
    }

    public void setColors(int colorResId) {
        this.colorResId = colorResId;
        // An id of 0 or less means no coloring, and nothing is applied before the first layout;
        // children must be TextViews and the array needs at least as many entries as there are
        // children.
        if (this.colorResId > 0 && colorViews.size() > 0) {
            int[] colors = getResources().getIntArray(colorResId);
            for (int i = 0; i < colorViews.size(); i++) {
                ((TextView) colorViews.get(i)).setTextColor(colors[i]);
            }
        }
    }
}
