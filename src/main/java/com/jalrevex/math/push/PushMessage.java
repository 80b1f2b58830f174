package com.jalrevex.math.push;

/**
 * A message delivered to a PushListener.
 */
public class PushMessage {
}
