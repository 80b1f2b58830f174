/*
 * Callback for a click on a content view's error state, given that view.
 */
package com.jalrevex.math.widget;

import android.view.View;

public interface ContentListener {
    void onErrorClick(View errorView);
}
