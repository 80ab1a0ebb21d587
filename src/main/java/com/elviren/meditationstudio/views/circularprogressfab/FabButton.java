/*
 * Draws a circular button on a FrameLayout. init sets up two stroke paints and adds a full-size
 * ImageView child for the icon. onSizeChanged fits a square ring box and pads the icon, and onDraw
 * strokes the outline and then, when it is shown and above zero, the progress arc. Colour and
 * alpha are stored apart and merged onto the paint at each draw, so either setter leaves the other
 * as it was. setProgress and setIcon both go through updateIcon, which picks the end icon once
 * progress reaches 100.
 */
package com.elviren.meditationstudio.views.circularprogressfab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A round button: a circle outline, a progress ring over it drawn clockwise from 12 o'clock, and
 * an icon in the middle. Colours and alphas are kept apart, so a colour set after an alpha keeps
 * that alpha. Progress runs from 0 to 100; at 100 the end icon replaces the icon.
 */
public class FabButton extends FrameLayout {

    private static final int DEFAULT_COLOR = Color.parseColor("#18aca2");

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingBounds = new RectF();
    private ImageView mIconView;
    private Drawable mIcon;
    private Drawable mEndIcon;

    private int mColor = DEFAULT_COLOR;
    private int mRingColor = DEFAULT_COLOR;
    private int mCircleAlpha = 255;
    private int mProgressAlpha = 255;
    /**
     * Kept within 0..100 by setProgress.
     */
    private float mProgress;
    private boolean mShowProgress = true;

    public FabButton(Context context) {
        super(context);
        init(context);
    }

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A ViewGroup skips onDraw by default. Without this call the circle and ring would never
        // be drawn.
        setWillNotDraw(false);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2 * density);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // The ring stroke is 3dp against the outline's 2dp, and it is drawn second on the same
        // bounds, so it covers the outline where progress has reached.
        mRingPaint.setStrokeWidth(3 * density);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mIconView = new ImageView(context);
        mIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon view fills the button. The padding set in onSizeChanged shrinks the icon
        // towards the centre.
        addView(mIconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setRingColor(int color) {
        mRingColor = color;
        invalidate();
    }

    public void setCircleAlpha(int alpha) {
        mCircleAlpha = alpha;
        invalidate();
    }

    public void setProgressAlpha(int alpha) {
        mProgressAlpha = alpha;
        invalidate();
    }

    /**
     * Percent, clamped to 0..100. Setting progress shows the ring again after showProgress(false).
     */
    public void setProgress(float progress) {
        // Clamped, so 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0f, Math.min(100f, progress));
        mShowProgress = true;
        // The icon is chosen on every set, so crossing 100 swaps to the end icon and going back
        // below 100 swaps back.
        updateIcon();
        invalidate();
    }

    public void showProgress(boolean show) {
        mShowProgress = show;
        invalidate();
    }

    public void setIcon(Drawable icon, Drawable endIcon) {
        mIcon = icon;
        mEndIcon = endIcon;
        updateIcon();
    }

    public void setIcon(int iconResId, int endIconResId) {
        setIcon(ContextCompat.getDrawable(getContext(), iconResId), ContextCompat.getDrawable(getContext(), endIconResId));
    }

    private void updateIcon() {
        // A null drawable here leaves the icon view empty.
        mIconView.setImageDrawable(mProgress >= 100f ? mEndIcon : mIcon);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A stroke is centred on its path, so the box is inset by half the ring stroke to keep the
        // ring inside the view. At density 2 the stroke is 6px and the inset 3. A 100x80 view then
        // gives an 80px square at left 10, with bounds from 13,3 to 87,77.
        float inset = mRingPaint.getStrokeWidth() / 2f;
        float size = Math.min(w, h);
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        mRingBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // Icons keep to the inner half of the circle.
        int pad = Math.round(size / 4f);
        // Size 80 gives a padding of 20 on each side, leaving 40px for the icon.
        mIconView.setPadding(pad, pad, pad, pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is set before the alpha because setColor also replaces the paint's alpha.
        // This order lays the separately kept alpha over the colour.
        mCirclePaint.setColor(mColor);
        mCirclePaint.setAlpha(mCircleAlpha);
        canvas.drawOval(mRingBounds, mCirclePaint);
        // At zero progress, or with the ring hidden, only the outline is drawn.
        if (mShowProgress && mProgress > 0f) {
            mRingPaint.setColor(mRingColor);
            mRingPaint.setAlpha(mProgressAlpha);
            // Start -90 is 12 o'clock, and the sweep scales percent to degrees: 25 gives a quarter
            // circle clockwise, 100 a full ring.
            canvas.drawArc(mRingBounds, -90f, 360f * mProgress / 100f, false, mRingPaint);
        }
    }
}
