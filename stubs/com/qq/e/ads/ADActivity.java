/*
 * Stand-in for the GDT SDK's ad screen (declared in the manifest). It shows the ad that opened it
 * as a plain screen: tapping the ad's text is a click, an error of its video view is a playback
 * error, the close button or back closes it.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class ADActivity extends Activity {

    /**
     * The ad on show: told when the screen opens, when the ad is tapped, when its video fails and
     * when it closes.
     */
    public interface Show {
        void onOpen(Activity activity);

        void onClick(Activity activity);

        void onVideoError(Activity activity);

        void onClose();
    }

    private static final String EXTRA_TEXT = "ad_text";
    private static Show next;
    private Show show;

    public static void open(Context context, String text, Show show) {
        next = show;
        Intent intent = new Intent(context, ADActivity.class).putExtra(EXTRA_TEXT, text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show = next;
        next = null;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TEXT));
        text.setOnClickListener(v -> {
            if (show != null) {
                show.onClick(this);
            }
        });
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        layout.addView(text);
        VideoView video = new VideoView(this);
        video.setOnErrorListener((player, what, extra) -> {
            if (show != null) {
                show.onVideoError(this);
            }
            return true;
        });
        layout.addView(close);
        layout.addView(video);
        setContentView(layout);
        if (show != null) {
            show.onOpen(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (show != null) {
            show.onClose();
            show = null;
        }
    }
}
