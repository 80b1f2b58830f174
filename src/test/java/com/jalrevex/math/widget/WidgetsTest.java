/*
 * Checks the custom widgets by drawing them into a canvas that records lines and arcs, or by
 * reading their fields and child views after posted work has run. shown attaches a view at a fixed
 * size to a new blank activity and idles the main looper, so layout and posted tasks finish before
 * the checks. The cases cover ContentView's loading, content and error states, AutoFocusBox's
 * sizing, shrink animation and result colors, ExamFinderView's grid lines, CompositionHotView's
 * item colors and CheckedImageView's checked state.
 */
package com.jalrevex.math.widget;

import static com.jalrevex.math.TestSupport.idle;
import static com.jalrevex.math.TestSupport.idleUntil;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.bwst.d1009.edu.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the lines and arcs a view draws, as float arrays, with the paint's color last. */
    private static class RecordingCanvas extends Canvas {
        final List<float[]> lines = new ArrayList<>();
        final List<RectF> arcs = new ArrayList<>();
        int color;

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            // Every line is stored as its four coordinates; color is overwritten on each call, so
            // it holds the paint color of the last line, and drawArc leaves it alone.
            lines.add(new float[] {startX, startY, stopX, stopY});
            color = paint.getColor();
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            arcs.add(new RectF(oval));
        }
    }

    /** Puts the view on a screen, so that what it posts runs. */
    private static <T extends View> T shown(T view, int width, int height) {
        // The view gets exactly the given width and height as layout params.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view, new ViewGroup.LayoutParams(width, height));
        idle();
        return view;
    }

    @Test
    public void contentViewShowsOneStateAtATimeLatestWins() {
        ContentView view = shown((ContentView) LayoutInflater.from(context).inflate(R.layout.fragment_location_item, null), 300, 300);
        // Two state calls in a row: after the looper is drained, only the later one, here content,
        // is showing.
        view.showLoading();
        view.showContent();
        idle();
        assertEquals(R.id.content, view.getCurrentView().getId());
        view.showLoading();
        view.showError();
        idle();
        // The error view is a separate child whose first child shows the content_error text.
        View error = view.getCurrentView();
        assertNotSame(view, error);
        assertEquals(context.getString(R.string.content_error), ((TextView) ((ViewGroup) error).getChildAt(0)).getText().toString());
        view.showLoading();
        idle();
        // The loading view's image is an AnimationDrawable that is already running once shown.
        assertTrue(((AnimationDrawable) ((ImageView) view.getCurrentView().findViewById(R.id.image)).getDrawable()).isRunning());

        View[] heard = new View[1];
        // A click on the error view hands that same view to the content listener.
        view.setContentListener(v -> heard[0] = v);
        error.performClick();
        assertSame(error, heard[0]);
        // Setting a new error layout removes the old error view, so the next showError returns a
        // different view.
        view.setErrorView(R.layout.default_empty_view);
        assertEquals(-1, view.indexOfChild(error));
        assertNotSame(error, view.showError());
    }

    @Test
    public void autoFocusBoxScalesToHeightAndColorsTheResult() throws Exception {
        AutoFocusBox box = shown(new AutoFocusBox(context), 640, 960);
        RecordingCanvas canvas = new RecordingCanvas();
        box.draw(canvas);
        // With a 640 by 960 box, boxSize comes out at 280.
        assertEquals(280, box.boxSize);
        assertEquals(4, canvas.arcs.size());
        // The box is centred at (320, 480) with half size 140, spanning 180 to 460 across and 340
        // to 620 down; arcs 0 and 2 are its top-left and bottom-right corners, each 80 px square.
        assertEquals(new RectF(180, 340, 260, 420), canvas.arcs.get(0));
        assertEquals(new RectF(380, 540, 460, 620), canvas.arcs.get(2));
        // This color comes from the drawn lines, since only drawLine records it.
        assertEquals(context.getColor(R.color.camera_color_focusing), canvas.color);

        // setCenter restarts the box at 960, the view's height, and the animation shrinks it back
        // to 280; idleUntil waits for it, up to 10 s.
        box.setCenter(100, 200);
        assertEquals(960, box.boxWidth);
        idle();
        assertTrue(box.animating);
        idleUntil(() -> !box.animating);
        assertEquals(280, box.boxWidth);
        // The paint switches to the success or the failure color following the focus result.
        box.setFocusResult(true);
        assertEquals(context.getColor(R.color.camera_color_focused_success), box.paint.getColor());
        box.setFocusResult(false);
        assertEquals(context.getColor(R.color.camera_color_focused_failed), box.paint.getColor());
    }

    @Test
    public void examFinderDrawsTheThreeByThreeGrid() {
        ExamFinderView finder = new ExamFinderView(context);
        // On 604 by 904, the expected vertical lines sit at x 200 and 400 and run the full 904
        // height, and the last horizontal line sits at y 600 across the full 604 width.
        finder.layout(0, 0, 604, 904);
        RecordingCanvas canvas = new RecordingCanvas();
        finder.draw(canvas);
        assertEquals(4, canvas.lines.size());
        assertTrue(Arrays.equals(new float[] {200, 0, 200, 904}, canvas.lines.get(0)));
        assertTrue(Arrays.equals(new float[] {400, 0, 400, 904}, canvas.lines.get(1)));
        assertTrue(Arrays.equals(new float[] {0, 600, 604, 600}, canvas.lines.get(3)));
        assertEquals(context.getColor(R.color.camera_color_finder), canvas.color);
    }

    @Test
    public void compositionHotViewColorsItsItemsWhetherColorsComeBeforeOrAfterLayout() {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        // Resources that answer only id 7 with the three test colors, so id 0 supplies no colors
        // of ours.
        Resources resources = new Resources(context.getAssets(), null, null) {
            @Override
            public int[] getIntArray(int id) {
                return id == 7 ? colors : super.getIntArray(id);
            }
        };
        // Each pass builds a fresh grid: one sets id 7 before layout, the other sets id 0 first
        // and id 7 only after the items are laid out, and both must end with the same item colors.
        for (boolean before : new boolean[] {true, false}) {
            CompositionHotView grid = new CompositionHotView(context, null) {
                @Override
                public Resources getResources() {
                    return resources;
                }
            };
            grid.setAdapter(new ArrayAdapter<>(context, R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
            grid.setColors(before ? 7 : 0);
            shown(grid, 300, 300);
            if (!before) {
                grid.setColors(7);
            }
            for (int i = 0; i < 3; i++) {
                // Item i is expected to carry the i-th color.
                assertEquals(colors[i], ((TextView) grid.getChildAt(i)).getCurrentTextColor());
            }
        }
    }

    @Test
    public void checkedImageViewCarriesTheCheckedState() {
        CheckedImageView view = new CheckedImageView(context);
        // toggle on a new view sets the checked state, which then appears in getDrawableState;
        // setChecked(false) removes it.
        view.toggle();
        assertTrue(Arrays.stream(view.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));
        view.setChecked(false);
        assertFalse(Arrays.stream(view.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));
    }
}
