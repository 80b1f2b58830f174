/*
 * Checks the two touch helpers by feeding them hand-built MotionEvents and recording each callback
 * as a string in heard, in order. ZoomDragTouchListener gets a full event stream through onTouch,
 * with a null view, and reports drags as step offsets and zooms as span ratios with a direction.
 * SwipeGestureListener's onFling is called directly with chosen start and end points and
 * velocities, so the distance and speed limits can be probed exactly.
 */
package com.jalrevex.math.ui.touch;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

    private final List<String> heard = new ArrayList<>();

    private static MotionEvent one(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 at the given coordinates; the action is passed
     * unchanged.
     */
    private static MotionEvent two(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        a.x = x0;
        a.y = y0;
        b.x = x1;
        b.y = y1;
        return MotionEvent.obtain(0, 0, action, 2, new int[] {0, 1}, new MotionEvent.PointerCoords[] {a, b},
                0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomDragMeasuresDragsZoomsAndDirection() {
        ZoomDragTouchListener listener = new ZoomDragTouchListener() {
            protected void onDown(float x, float y) {
            }

            protected boolean onDrag(float dx, float dy) {
                return heard.add("drag " + dx + "," + dy);
            }

            protected void onUp(float x, float y) {
            }

            protected boolean onZoom(float ratio, Direction direction) {
                return heard.add("zoom " + ratio + " " + direction);
            }
        };
        // One-finger moves report the step since the previous point: (10,10) to (15,30) gives
        // 5,20, then (15,30) to (20,30) gives 5,0.
        listener.onTouch(null, one(MotionEvent.ACTION_DOWN, 10, 10));
        listener.onTouch(null, one(MotionEvent.ACTION_MOVE, 15, 30));
        listener.onTouch(null, one(MotionEvent.ACTION_MOVE, 20, 30));
        // The second finger sets a 200 px span; moving it to 300 px gives ratio 300 / 200 = 1.5,
        // reported as HORIZONTAL since only x changed.
        listener.onTouch(null, two(MotionEvent.ACTION_POINTER_DOWN, 0, 0, 200, 0));
        listener.onTouch(null, two(MotionEvent.ACTION_MOVE, 0, 0, 300, 0));
        // After the up, a move reports nothing.
        listener.onTouch(null, one(MotionEvent.ACTION_UP, 0, 0));
        listener.onTouch(null, one(MotionEvent.ACTION_MOVE, 50, 50));
        listener.onTouch(null, one(MotionEvent.ACTION_DOWN, 0, 0));
        // A new span from (0,0) to (13,84) is 85 px long; at (26,168) it is 170 px, so the ratio
        // is 2.0, reported as VERTICAL.
        listener.onTouch(null, two(MotionEvent.ACTION_POINTER_DOWN, 0, 0, 13, 84));
        listener.onTouch(null, two(MotionEvent.ACTION_MOVE, 0, 0, 26, 168));
        // Another pointer-down sets a fresh base: (30,40) is 50 px away, (15,20) is 25 px, so the
        // ratio is 0.5, reported as DIAGONAL.
        listener.onTouch(null, two(MotionEvent.ACTION_POINTER_DOWN, 0, 0, 30, 40));
        listener.onTouch(null, two(MotionEvent.ACTION_MOVE, 0, 0, 15, 20));
        assertEquals(List.of("drag 5.0,20.0", "drag 5.0,0.0", "zoom 1.5 HORIZONTAL", "zoom 2.0 VERTICAL", "zoom 0.5 DIAGONAL"),
                heard);
    }

    @Test
    public void swipeFollowsTheDominantAxisPastFiftyPixels() {
        SwipeGestureListener listener = new SwipeGestureListener() {
            public void onSwipeDown() {
                heard.add("down");
            }

            public void onSwipeLeft() {
                heard.add("left");
            }

            public void onSwipeRight() {
                heard.add("right");
            }

            public void onSwipeUp() {
                heard.add("up");
            }
        };
        // Traced: dx 51 with dy 40 gives right, dx -51 gives left; dx of exactly 50 and a velocity
        // of exactly 50 both give nothing; dy 60 with vy 51 gives down and dy -51 with vy -51
        // gives up, so both distance and speed must exceed 50 along the larger axis.
        MotionEvent start = one(MotionEvent.ACTION_DOWN, 100, 100);
        listener.onFling(start, one(MotionEvent.ACTION_UP, 151, 140), 51, 0);
        listener.onFling(start, one(MotionEvent.ACTION_UP, 49, 100), 51, 0);
        listener.onFling(start, one(MotionEvent.ACTION_UP, 150, 100), 51, 0);
        listener.onFling(start, one(MotionEvent.ACTION_UP, 160, 100), 50, 0);
        listener.onFling(start, one(MotionEvent.ACTION_UP, 140, 160), 0, 51);
        listener.onFling(start, one(MotionEvent.ACTION_UP, 100, 49), 0, -51);
        assertEquals(List.of("right", "left", "down", "up"), heard);
    }
}
