/*
 * Robolectric tests for two custom views. A ScaleAnimSeekBar is measured, laid out and fed
 * MotionEvents to check its progress and the order of its listener calls. A CenteredImageSpan
 * draws into a Canvas that records translate calls, so the test can read where the image landed.
 */
package com.kwad.sdk.core.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KwadViewsTest {

    @Test
    public void dragMovesProgressAndReportsIt() {
        Context context = RuntimeEnvironment.getApplication();
        ScaleAnimSeekBar bar = new ScaleAnimSeekBar(context, Robolectric.buildAttributeSet().build());
        // Measuring and laying out at 300 × 40 first gives the bar a track to map touch positions
        // onto.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 300, 40);
        // Each listener call appends a line, so the list keeps the order of the calls.
        final List<String> events = new ArrayList<>();
        ScaleAnimSeekBar.OnSeekBarChangedListener listener = new ScaleAnimSeekBar.OnSeekBarChangedListener() {
            @Override
            public void onStopTrackingTouch(ScaleAnimSeekBar seekBar) {
                events.add("stop " + seekBar.getProgress());
            }

            @Override
            public void onProgressChanged(ScaleAnimSeekBar seekBar, boolean fromUser) {
                events.add("changed " + seekBar.getProgress() + " " + fromUser);
            }

            @Override
            public void onStartTrackingTouch() {
                events.add("start");
            }
        };
        bar.setOnSeekBarChangeListener(listener);

        // Press on the thumb at the left end, drag it to the middle and let go.
        long now = SystemClock.uptimeMillis();
        // All events share one timestamp; only the action and the position matter here.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 6, 20, 0));
        // x = 150, half of the 300 px width, maps to progress 50.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 20, 0));

        assertEquals(50, bar.getProgress());
        // Only the move reports a change; down and up add just start and stop.
        assertEquals(Arrays.asList("start", "changed 50 true", "stop 50"), events);

        // A press the system cancels ends the drag too: a later move leaves the progress alone.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 20, 0));
        // Cancel gives a stop call with the unchanged 50 and no changed call.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 150, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 20, 0));

        assertEquals(50, bar.getProgress());
        assertEquals(Arrays.asList("start", "changed 50 true", "stop 50", "start", "stop 50"), events);
    }

    @Test
    public void wrapContentBarTakesTheOfferedWidthAndTheThumbsHeight() {
        ScaleAnimSeekBar bar = new ScaleAnimSeekBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // AT_MOST offers up to 300 × 100; the bar takes the whole width but only the height it
        // needs.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));

        // A 3 px thumb radius enlarged 1.34 times: 8 px.
        assertEquals(300, bar.getMeasuredWidth());
        assertEquals(8, bar.getMeasuredHeight());
        assertEquals(293, bar.getProgressLength());
    }

    @Test
    public void spanDrawsImageCentredOnLine() {
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        CenteredImageSpan span = new CenteredImageSpan(RuntimeEnvironment.getApplication(), image);
        final float[] moved = new float[2];
        // translate is overridden to add up the offsets instead of moving the canvas, so moved
        // holds the total shift that draw applied.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                moved[0] += dx;
                moved[1] += dy;
            }
        };

        // A line from y=100 to y=160: the 40 px image goes from 110 to 150.
        span.draw(canvas, "a b", 2, 3, 15f, 100, 145, 160, new Paint());

        // The x argument, 15, becomes the horizontal shift.
        assertEquals(15f, moved[0], 0f);
        // Top 100 plus half the spare height, (160 − 100 − 40) / 2 = 10, gives 110.
        assertEquals(110f, moved[1], 0f);
    }
}
