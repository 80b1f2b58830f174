/*
 * Single-method callback interface taking one PushMessage.
 */
package com.jalrevex.math.ui.touch;

import com.jalrevex.math.push.PushMessage;

public interface PushListener {
	public void onMessage(final PushMessage msg);
}
