/*
 * Builds the header from an inflated layout, takes its first title from the android:text
 * attribute, and sends back-button clicks through onClick to either a set HeaderListener or the
 * host activity.
 */
package com.jalrevex.math.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.bwst.d1009.edu.R;

/**
 * The screen header: a back button and the title, which a layout gives with android:text. Without
 * a listener the back button does the host activity's back.
 */
public class HeaderSearchView extends LinearLayout implements View.OnClickListener {

    public interface HeaderListener {
        void onBackClick(View v);
    }

    /**
     * Holds one attribute, so index 0 in the constructor's getText reads android:text.
     */
    private static final int[] ATTRS = {android.R.attr.text};

    private final TextView titleView;
    private HeaderListener listener;

    public HeaderSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's children straight into this LinearLayout, which is
        // why findViewById on this view finds them next.
        LayoutInflater.from(context).inflate(R.layout.view_header, this, true);
        titleView = (TextView) findViewById(R.id.header_title);
        findViewById(R.id.header_back).setOnClickListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // getText returns null when the layout gives no android:text, which leaves the title
        // empty; recycle must come after the read.
        titleView.setText(a.getText(0));
        a.recycle();
    }

    public void setHeaderListener(HeaderListener listener) {
        this.listener = listener;
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // A set listener takes over the back entirely; with none, only an Activity context gets
        // onBackPressed, and any other context, such as a wrapper, makes the click do nothing.
        if (listener != null) {
            listener.onBackClick(v);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }
}
