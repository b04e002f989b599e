package com.kwad.sdk.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    /**
     * Draws the image vertically centered between the line's top and bottom.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // Assumes bounds start at 0. For a line from 0 to 60 and a 40 px drawable, the image is
        // drawn at y = 10.
        canvas.translate(x, (bottom - top - b.getBounds().bottom) / 2 + top);

        b.draw(canvas);
        canvas.restore();
    }

    /**
     * Sets the line metrics around the image half height, shifted by a quarter of the font height.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            int bottomOffset = halfDrHeight - quarterFontHeight;

            // Ascent and descent still span the drawable's full height, but are moved up by a
            // quarter of the font height. For a 40 px image and 48 px font, ascent is -32 and
            // descent is 8.
            fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.top = fm.ascent;
            fm.bottom = bottomOffset;
            fm.descent = bottomOffset;
        }
        // Width assumes bounds start at x = 0.
        return rect.right;
    }
}
