/*
 * Names the three orientations a two-finger pinch line is classified into.
 */
package com.jalrevex.math.ui.touch;

/**
 * 用户两指缩放时滑动方向<br>
 * VERTICAL-竖向,HORIZONTAL-横向,DIAGONAL-对角线方向
 */
public enum Direction {
	VERTICAL, HORIZONTAL, DIAGONAL,
}
