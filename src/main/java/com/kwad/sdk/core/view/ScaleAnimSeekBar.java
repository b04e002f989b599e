package com.kwad.sdk.core.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.kwad.sdk.util.kwai.DisplayUtils;

import java.lang.ref.WeakReference;

/**
 * Horizontal seek bar drawn around the view centre: all rects use an origin moved to the middle of
 * the view, so the track spans -progressLength/2 to +progressLength/2. Pressing it can enlarge the
 * thumb and thicken the track with short animations.
 */
public class ScaleAnimSeekBar extends View {
    private Paint paint;
    private GradientDrawable backgroundDrawable;
    private GradientDrawable progressDrawable;
    private GradientDrawable secondaryDrawable;
    private Rect backgroundRect;
    private Rect progressRect;
    private Rect secondaryRect;
    private Rect thumbRect;

    private int progress;
    private int secondaryProgress;
    private int maxProgress = 100;
    private int progressLength;
    private int padding;

    private boolean fullWidthTrack = false;
    private int thumbRadius;
    private int thumbTouchOffset;
    private Drawable thumbDrawable = null;

    private boolean thumbTouched = false;
    private boolean trackTouched = false;
    private boolean fromUser = false;
    //能否拖动滑块
    private boolean thumbEnabled = true;
    private boolean thumbVisible;
    private boolean scaleAnimEnabled = true;
    private boolean animateOnRelease = false;

    private float thumbScale = 1F;
    private float thumbScaleMax = 1.34F;

    private int trackHalfHeight;
    private int cornerRadius;

    private float progressScale = 1F;
    private float progressScaleMax = 2F;
    private ValueAnimator progressScaleAnimator;
    private ValueAnimator progressAnimator;
    private ValueAnimator thumbScaleAnimator;
    private int viewWidth;
    private int viewHeight;

    private int progressBackgroundColor;
    private int progressColor;
    private int secondaryProgressColor;
    private int minProgress;
    private boolean dragging;
    private int lastProgress;
    /**
     * Held weakly, so the caller must keep its own reference to the listener or callbacks stop
     * once it is collected.
     */
    private WeakReference<OnSeekBarChangedListener> seekBarChangedListener;

    public ScaleAnimSeekBar(Context context) {
        this(context, null);
    }

    public ScaleAnimSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleAnimSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults below are applied only when attrs is non-null; with the one- or
        // two-argument null path, padding, radii and colours stay zero.
        if (attrs != null) {
            scaleAnimEnabled = true;
            padding = DisplayUtils.dip2px(context, 10f);
            thumbRadius = DisplayUtils.dip2px(context, 3f);
            thumbTouchOffset = DisplayUtils.dip2px(context, 20f);
            thumbDrawable = null;

            animateOnRelease = false;
            trackHalfHeight =DisplayUtils.dip2px(context, 0.3f);
            cornerRadius =DisplayUtils.dip2px(context, 1f);

            progressBackgroundColor = 0x26ffffff;
            progressColor = 0xffffffff;
            secondaryProgressColor = 0x40ffffff;

            minProgress = 0;
            maxProgress = 100;
            fullWidthTrack = false;
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(progressBackgroundColor);
        progressDrawable = new GradientDrawable();
        progressDrawable.setShape(GradientDrawable.RECTANGLE);
        progressDrawable.setColor(progressColor);
        secondaryDrawable = new GradientDrawable();
        secondaryDrawable.setShape(GradientDrawable.RECTANGLE);
        secondaryDrawable.setColor(secondaryProgressColor);
        backgroundRect = new Rect();
        progressRect = new Rect();
        thumbRect = new Rect();
        secondaryRect = new Rect();
        progress = minProgress;
    }

    private void animateThumbAndProgress(boolean enabled) {
        if (!scaleAnimEnabled) {
            return;
        }
        animateThumbScale(enabled);
        animateProgressScale(enabled);
    }

    private void animateThumbScale(boolean enabled) {
        float startValue = this.thumbScale;
        float endValue = enabled ? this.thumbScaleMax : 1f;
        if (this.thumbScaleAnimator == null) {
            this.thumbScaleAnimator = new ValueAnimator();
            this.thumbScaleAnimator.setDuration(250L);
            this.thumbScaleAnimator.setInterpolator(new LinearInterpolator());
            this.thumbScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator thumbScaleAnimator) {
                    // requestLayout rather than invalidate, because onMeasure derives
                    // progressLength and the rects from thumbScale.
                    ScaleAnimSeekBar.this.thumbScale = (float) thumbScaleAnimator.getAnimatedValue();
                    ScaleAnimSeekBar.this.requestLayout();
                }
            });
        } else {
            thumbScaleAnimator.cancel();
        }
        // The previous animation is cancelled, so a new one starts from the current scale and
        // there is no jump.
        this.thumbScaleAnimator.setFloatValues(startValue, endValue);
        this.thumbScaleAnimator.start();
    }

    private void animateProgressScale(boolean enabled) {
        float startValue = this.progressScale;
        float endValue = enabled ? this.progressScaleMax : 1f;
        if (this.progressScaleAnimator == null) {
            this.progressScaleAnimator = new ValueAnimator();
            this.progressScaleAnimator.setDuration(250L);
            this.progressScaleAnimator.setInterpolator(new LinearInterpolator());
            this.progressScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    ScaleAnimSeekBar.this.progressScale = (float) animation.getAnimatedValue();
                    ScaleAnimSeekBar.this.requestLayout();
                }
            });
        } else {
            progressScaleAnimator.cancel();
        }
        this.progressScaleAnimator.setFloatValues(startValue, endValue);
        this.progressScaleAnimator.start();
    }

    /**
     * Clamps to [minProgress, maxProgress]. The listener fires only when this.progress differs
     * from the value seen on the last call, so repeated identical values stay silent.
     */
    private void updateProgress(int progress, boolean animate, boolean fromUser) {
        if (progress <= minProgress)
            progress = minProgress;
        else if (progress >= maxProgress)
            progress = maxProgress;

        animateProgressTo(animate, progress);

        OnSeekBarChangedListener changedListener = this.getOnSeekBarChangedListener();
        if (changedListener != null && lastProgress != this.progress) {
            // fromUser is held in the field only while the callback runs, then reset.
            this.fromUser = fromUser;
            changedListener.onProgressChanged(this, fromUser);
            this.fromUser = false;
        }
        this.lastProgress = this.progress;
    }

    /**
     * Scales only the vertical edges and corner radius by progressScale, so the track grows
     * thicker about the centre line while keeping its length.
     */
    private void drawTrack(Canvas canvas, Rect rect, GradientDrawable drawable) {
        canvas.save();
        Rect scaledRect = new Rect();
        scaledRect.top = (int) (rect.top * progressScale);
        scaledRect.bottom = (int) (rect.bottom * progressScale);
        scaledRect.left = rect.left;
        scaledRect.right = rect.right;
        drawable.setBounds(scaledRect);
        drawable.setCornerRadius(cornerRadius * progressScale);
        drawable.draw(canvas);
        canvas.restore();
    }

    private float progressToX(int progress) {
        int length = this.progressLength;
        // Maps progress to a centred x. For length 200 and range 0..100, progress 25 gives
        // 200*25/100 - 100 = -50.
        return (float) length * (progress - minProgress) / (maxProgress - minProgress) - length / 2f;
    }

    /**
     * Inverse of progressToX, rounded. For length 200 and range 0..100, x = 50 gives
     * round(150*100/200) = 75. Points past either end clamp to the bounds.
     */
    private int xToProgress(int x) {
        int length = this.progressLength;
        if (x > length / 2) {
            return maxProgress;
        }
        if (x < -length / 2) {
            return minProgress;
        }
        return Math.round((x + length / 2f) * (maxProgress - minProgress) / length) + minProgress;
    }

    /**
     * The thumb is centred on x and the filled progress ends at x.
     */
    private void moveThumbTo(float x) {
        this.thumbRect.left = (int) (x - this.thumbRadius);
        this.thumbRect.right = (int) (this.thumbRadius + x);
        this.progressRect.right = (int) x;
        this.invalidate();
    }

    private float clampX(float x) {
        // The half length is divided as an integer before widening, so odd lengths lose half a
        // pixel.
        float limit = progressLength / 2;
        if (x > limit) {
            return limit;
        }
        if (x < -limit) {
            return -limit;
        }
        return x;
    }

    private void animateProgressTo(boolean animate, int progress) {
        if (animate) {
            float fromValue = clampX(this.progressToX(this.progress));
            float endValue = clampX(this.progressToX(progress));
            ValueAnimator valueAnimator = this.progressAnimator;
            if (valueAnimator == null) {
                this.progressAnimator = new ValueAnimator();
                this.progressAnimator.setDuration(300L);
                this.progressAnimator.setInterpolator(new Interpolator() {
                    @Override
                    public final float getInterpolation(float input) {
                        --input;
                        return 1.0f + input * input * input;
                    }
                });
                this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // While animating, progress is re-derived from each frame's pixel
                        // position, so it passes through intermediate values and ends rounded from
                        // the final x.
                        ScaleAnimSeekBar.this.progress = xToProgress((int) value);
                        ScaleAnimSeekBar.this.moveThumbTo(value);
                    }
                });
            } else {
                valueAnimator.cancel();
            }
            this.progressAnimator.setFloatValues(fromValue, endValue);
            this.progressAnimator.start();
        } else {
            this.progress = progress;
            this.moveThumbTo(this.clampX(this.progressToX(progress)));
        }
    }

    private OnSeekBarChangedListener getOnSeekBarChangedListener() {
        if (this.seekBarChangedListener != null) {
            return this.seekBarChangedListener.get();
        }
        return null;
    }

    public final void setThumbVisible(boolean visible) {
        this.thumbVisible = visible;
        this.animateThumbAndProgress(visible);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressLength() {
        return progressLength;
    }

    /**
     * Uses the maximum thumb scale whatever the current scale is.
     */
    public int getProgressX() {
        return (int) (getX() + (thumbRadius * thumbScaleMax));
    }

    public int getSecondaryProgress() {
        return secondaryProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Every rect below is relative to this centre origin.
        canvas.translate(viewWidth / 2, viewHeight / 2);
        // Drawing order puts secondary over background and progress over both, with the thumb
        // last.
        drawTrack(canvas, backgroundRect, backgroundDrawable);
        drawTrack(canvas, secondaryRect, secondaryDrawable);
        drawTrack(canvas, progressRect, progressDrawable);
        if (thumbVisible) {
            canvas.save();
            Drawable drawable = thumbDrawable;
            if (drawable != null) {
                // A custom thumb drawable is drawn at thumbRect without thumbScale; only the
                // fallback circle is scaled.
                drawable.setBounds(thumbRect);
                thumbDrawable.draw(canvas);
            } else {
                paint.setColor(progressColor);
                canvas.drawCircle(thumbRect.centerX(), thumbRect.centerY(), thumbRect.width() * thumbScale / 2, paint);
            }
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            this.viewWidth = width;
        } else {
            // Without an exact size, the bar takes the width offered and is as tall as the
            // enlarged thumb, within the height offered.
            this.viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            this.viewHeight = height;
        } else {
            this.viewHeight = resolveSize((int) (thumbRadius * 2 * thumbScaleMax), heightMeasureSpec);
        }
        int viewWidth = this.viewWidth;
        int viewHeight = this.viewHeight;
        if (viewWidth > 0 && viewHeight > 0) {
            // The track is shortened by the extra room the enlarged thumb needs at each end. For a
            // 300 px view, 30 px padding and thumbScale 1: 300 - 60*0.34 = 279 px. It lengthens as
            // the thumb scales up.
            this.progressLength = scaleAnimEnabled ? (int) (viewWidth - padding * 2 * (thumbScaleMax - thumbScale)) : (viewWidth - padding * 2);
            backgroundRect.top = -trackHalfHeight;
            backgroundRect.bottom = -backgroundRect.top;
            backgroundRect.left = -(fullWidthTrack ? viewWidth : progressLength) / 2;
            backgroundRect.right = fullWidthTrack ? viewWidth / 2 : progressLength / 2;
            progressRect.top = -trackHalfHeight;
            progressRect.bottom = -progressRect.top;
            progressRect.left = -(fullWidthTrack ? viewWidth : progressLength) / 2;
            progressRect.right = -progressLength / 2;
            secondaryRect.top = -trackHalfHeight;
            secondaryRect.bottom = -progressRect.top;
            secondaryRect.left = -(fullWidthTrack ? viewWidth : progressLength) / 2;
            secondaryRect.right = -progressLength / 2;
            thumbRect.top = -thumbRadius;
            thumbRect.bottom = thumbRadius;
            thumbRect.left = -progressLength / 2 - thumbRadius;
            thumbRect.right = -progressLength / 2 + thumbRadius;
            // Re-applies progress and secondary progress so their rects follow the new length.
            // Each measure pass can therefore fire onProgressChanged with fromUser false if the
            // clamped value changed.
            this.setThumbDrawable(thumbDrawable);
            setProgress(this.progress);
            this.setSecondaryProgress(secondaryProgress);
        }
        this.setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touch coordinates are moved to the same centre origin as the rects.
        float x = motionEvent.getX() - (viewWidth / 2);
        float y = motionEvent.getY() - (viewHeight / 2);
        ViewParent viewParent = getParent();
        OnSeekBarChangedListener changedListener = getOnSeekBarChangedListener();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!thumbEnabled) {
                    return super.onTouchEvent(motionEvent);
                }
                // Hit area is the thumb rect scaled about the view centre by thumbScale, widened
                // by thumbTouchOffset on every side. Empty rects never match.
                if (thumbRect.left < thumbRect.right
                        && thumbRect.top < thumbRect.bottom
                        && x >= thumbRect.left * thumbScale - thumbTouchOffset
                        && x <= thumbRect.right * thumbScale + thumbTouchOffset
                        && y >= thumbRect.top * thumbScale - thumbTouchOffset
                        && y <= thumbRect.bottom * thumbScale + thumbTouchOffset
                ) {
                    animateThumbAndProgress(true);
                    thumbTouched = true;
                    dragging = true;
                    if (changedListener != null) {
                        changedListener.onStartTrackingTouch();
                    }
                    if (viewParent == null) {
                        return true;
                    }
                    // Stops a scrolling parent from stealing the drag; released again on
                    // ACTION_UP or ACTION_CANCEL.
                    viewParent.requestDisallowInterceptTouchEvent(true);
                    return true;
                }

                // A touch on the track also starts tracking, but without setting dragging.
                if (backgroundRect.left < backgroundRect.right
                        && backgroundRect.top < backgroundRect.bottom
                        && x >= backgroundRect.left * progressScale - thumbTouchOffset
                        && x <= backgroundRect.right * progressScale + thumbTouchOffset
                        && y >= backgroundRect.top * progressScale - thumbTouchOffset
                        && y <= backgroundRect.bottom * progressScale + thumbTouchOffset
                ) {
                    animateThumbAndProgress(true);
                    trackTouched = true;
                    if (changedListener != null) {
                        changedListener.onStartTrackingTouch();
                    }
                    if (viewParent == null) {
                        return true;
                    }
                    viewParent.requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    // The gesture is consumed even when nothing was hit, but MOVE and UP then do
                    // nothing because neither touched flag is set.
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                if (thumbTouched || trackTouched) {
                    updateProgress(this.xToProgress((int) x), false, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (trackTouched || thumbTouched) {
                    trackTouched = false;
                    thumbTouched = false;
                    // Final position on release, animated only when animateOnRelease is set.
                    updateProgress(this.xToProgress((int) x), animateOnRelease, true);
                    if (changedListener != null) {
                        changedListener.onStopTrackingTouch(this);
                    }
                }
                if (viewParent != null) {
                    viewParent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
        // Only raises progress to the new minimum; nothing is redrawn or reported here.
        if (progress < minProgress) {
            progress = minProgress;
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangedListener onSeekBarChangedListener) {
        seekBarChangedListener = new WeakReference<>(onSeekBarChangedListener);
    }

    public void setProgress(int progress) {
        updateProgress(progress, false, false);
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        backgroundDrawable.setColor(progressBackgroundColor);
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressDrawable.setColor(progressColor);
    }

    public void setSecondaryProgress(int progress) {
        if (progress <= minProgress)
            progress = minProgress;
        else if (progress >= maxProgress)
            progress = maxProgress;

        secondaryProgress = progress;
        float x = clampX(progressToX(progress));
        secondaryRect.right = (int) x;
        invalidate();
    }

    public void setSecondaryProgressColor(int secondaryProgressColor) {
        this.secondaryProgressColor = secondaryProgressColor;
        secondaryDrawable.setColor(secondaryProgressColor);
    }

    public void setThumbDrawable(Drawable drawable) {
        // Null is ignored, so once set, a thumb drawable cannot be cleared through this method.
        if (drawable == null) {
            return;
        }
        thumbDrawable = drawable;
    }

    public void setThumbEnable(boolean enabled) {
        this.thumbEnabled = enabled;
    }

    public void setThumbScale(float scale) {
        // Takes effect on the next measure pass, which recomputes progressLength.
        this.thumbScale = scale;
    }

    public void setThumbTouchOffset(int thumbTouchOffset) {
        this.thumbTouchOffset = thumbTouchOffset;
        invalidate();
    }

    public interface OnSeekBarChangedListener {
        void onStopTrackingTouch(ScaleAnimSeekBar seekBar);

        void onProgressChanged(ScaleAnimSeekBar seekBar, boolean fromUser);

        void onStartTrackingTouch();
    }
}
