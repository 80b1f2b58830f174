/*
 * Builds toasts from a string resource or from text with Toast.makeText; neither method shows the
 * toast, so callers call show().
 */
package com.jalrevex.math.widget;

import android.content.Context;
import android.widget.Toast;

public final class Toasts {

    private Toasts() {
    }

    public static Toast fromResource(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast fromText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
