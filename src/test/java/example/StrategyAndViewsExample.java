/*
 * Two Robolectric tests print their results to standard output and assert nothing. The first
 * builds a StrategyResponseV4 with one app and two channels. It encodes the message with its Wire
 * adapter, prints the bytes as hex, decodes them back, and prints each channel and whether the
 * decoded message equals the one built. The second puts a ScaleAnimSeekBar and a TextView, whose
 * label carries a CenteredImageSpan, into a resumed activity. It sets the bar's progress with a
 * printing listener attached, then drags the thumb with a down, move and up touch sequence.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.core.view.CenteredImageSpan;
import com.kwad.sdk.core.view.ScaleAnimSeekBar;
import com.velrilio.sdk.models.MediationApp;
import com.velrilio.sdk.models.MediationChannel;
import com.velrilio.sdk.models.StrategyResponseV4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

/**
 * Example of the strategy messages and the two custom views. Run it with
 * mvn -B test -Dtest=StrategyAndViewsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyAndViewsExample {

    @Test
    public void strategyResponseWithChannels() throws Exception {
        // These options become the third argument of the single MediationApp; the map holds only
        // strings, so the flag is given as "1".
        Map<String, String> options = new HashMap<>();
        options.put("showDownloadDialog", "1");
        // The channel id 16 here is the same number passed second to the MediationApp above; apps
        // and channels are lists, so each entry is written as one repeated field.
        StrategyResponseV4 reply = new StrategyResponseV4.Builder()
                .code(200).uid("user-1").single_channel_timeout(5000)
                .apps(Collections.singletonList(new MediationApp(1001, 16, options)))
                .channels(Arrays.asList(new MediationChannel(16, "gdt", 1800, true),
                        new MediationChannel(1, "mintegral", 3600, false)))
                .strategy_id("strategy-1").rule_id("rule-1")
                .build();

        // ByteString.hex prints two lowercase hex digits per byte, so the printed string is twice
        // bytes.length long.
        byte[] bytes = StrategyResponseV4.ADAPTER.encode(reply);
        System.out.println("encoded " + bytes.length + " bytes: " + ByteString.of(bytes).hex());
        // decode throws IOException on malformed input, which is why the test declares throws
        // Exception.
        StrategyResponseV4 decoded = StrategyResponseV4.ADAPTER.decode(bytes);
        System.out.println("decoded " + decoded);
        // The decoded channels come back in the order they were built: gdt first, then mintegral.
        for (MediationChannel channel : decoded.channels) {
            System.out.println("channel " + channel.channel_id + " " + channel.name
                    + ", ads expire after " + channel.ad_expire_time + ", extra close " + channel.enable_extra_close_callback);
        }
        System.out.println("same as sent: " + decoded.equals(reply));
    }

    @Test
    public void seekBarAndCentredImageSpan() {
        // setup() takes the activity through create, start and resume, so the views added below
        // belong to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.DKGRAY);
        // The bar takes its sizes and colours only when built with attributes, as from a layout.
        final ScaleAnimSeekBar bar = new ScaleAnimSeekBar(activity, Robolectric.buildAttributeSet().build());
        // The bar fills the width and is 40 pixels high, because LayoutParams sizes are pixels,
        // not dp.
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40));
        // A 24 by 24 bitmap filled solid yellow is the image the span draws.
        Bitmap coin = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        coin.eraseColor(Color.YELLOW);
        SpannableString label = new SpannableString("Reward: * x 120");
        // "Reward: " is eight characters, so the range 8 to 9 covers exactly the '*', which the
        // image replaces; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
        label.setSpan(new CenteredImageSpan(activity, coin), 8, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setText(label);
        layout.addView(text);
        activity.setContentView(layout);
        // Idling the paused main looper runs the pending layout pass, so getWidth, getHeight and
        // getProgressLength below read measured values rather than 0.
        shadowOf(Looper.getMainLooper()).idle();

        // Only onStartTrackingTouch gets no bar argument, so it cannot read the progress.
        ScaleAnimSeekBar.OnSeekBarChangedListener listener = new ScaleAnimSeekBar.OnSeekBarChangedListener() {
            @Override
            public void onStartTrackingTouch() {
                System.out.println("drag started");
            }

            @Override
            public void onProgressChanged(ScaleAnimSeekBar seekBar, boolean fromUser) {
                System.out.println("progress " + seekBar.getProgress() + (fromUser ? " (by the user)" : ""));
            }

            @Override
            public void onStopTrackingTouch(ScaleAnimSeekBar seekBar) {
                System.out.println("drag stopped at " + seekBar.getProgress());
            }
        };
        // The listener is attached before any progress is set, so the changes below can reach it.
        bar.setOnSeekBarChangeListener(listener);
        bar.setThumbVisible(true);
        // The secondary (buffered) progress is set to 60, ahead of the main progress of 20.
        bar.setSecondaryProgress(60);
        bar.setProgress(20);
        System.out.println("seek bar " + bar.getWidth() + "x" + bar.getHeight() + ", track " + bar.getProgressLength()
                + " px, buffered to " + bar.getSecondaryProgress());
        System.out.println("text \"" + text.getText() + "\" with " + label.getSpans(0, label.length(), CenteredImageSpan.class).length
                + " centred image, line height " + text.getLineHeight());

        // Drag the thumb from 20 to three quarters of the track.
        float from = bar.getWidth() / 2f + bar.getProgressLength() * (0.20f - 0.5f);
        // The thumb's x is taken as the view's centre plus the track length times (fraction −
        // 0.5), which assumes a track centred in the view. For example, with a width of 320 and a
        // track of 280, from is 160 + 280 × −0.3 = 76 and to is 160 + 280 × 0.25 = 230.
        float to = bar.getWidth() / 2f + bar.getProgressLength() * (0.75f - 0.5f);
        // One timestamp serves as both down time and event time for all three events. The y of 20
        // is the middle of the 40-pixel bar, and the final 0 is the meta state.
        long now = SystemClock.uptimeMillis();
        // The down lands where progress 20 sits, so the drag starts from the thumb's current place
        // before the move and up end it at three quarters.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 20, 0));
    }
}
