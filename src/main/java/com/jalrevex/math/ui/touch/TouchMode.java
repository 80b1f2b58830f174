package com.jalrevex.math.ui.touch;

/**
 * NONE after up, cancel or pointer-up. DRAG after down. ZOOM once two fingers land more than 10 px
 * apart.
 */
public enum TouchMode {
	NONE, // 无
	DRAG, // 拖动
	ZOOM, // 缩放
}
