/*
 * Single-method callback reporting an enabled flag and an animating flag together.
 */
package com.jalrevex.math.ui.touch;

public interface StateListener {
	public void onStateChanged(final boolean enabled, final boolean animating);
}
