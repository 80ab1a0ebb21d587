/*
 * Draws and drives a circular seek bar with a play/pause glyph in its middle. init fills the ring
 * paints and geometry fields held by ProgressCircle, onSizeChanged sizes the ring inside the
 * padding, and onDraw paints the fill, track, progress arc, thumb and button. onTouchEvent sorts
 * each gesture at ACTION_DOWN into a button press or a ring drag. Drags go through angleOf and
 * seekTo, which report with fromUser true; setProgress reports with false, and setProgressGraphic
 * reports nothing. The button's fade alpha is kept apart from its colour's alpha, and the two are
 * multiplied at draw time.
 */
package com.elviren.meditationstudio.views.player;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A circular seek bar with a play/pause button in its centre. The ring runs clockwise from 12
 * o'clock; dragging near it seeks (fromUser true), a tap inside the button flips the state
 * (1 paused, showing play; 0 playing, showing pause) and reports the new state.
 */
public class CircularSeekBar extends ProgressCircle {

    public interface OnCircularSeekBarChangeListener {
        void onCircularSeekbarProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onButtonPressed(int newState);
    }

    /**
     * This fraction of the ring radius is the tap radius of the button. drawButton uses half of it
     * for the glyph's half-size, so the glyph box is as wide as the tap circle's radius.
     */
    private static final float BUTTON_RADIUS_FRACTION = 0.4f;
    private static final long FADE_DURATION = 1000;

    private OnCircularSeekBarChangeListener mListener;
    private final Paint mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mButtonPath = new Path();
    private float mDensity;
    /**
     * Starts at 1, paused, so the play glyph shows until setState or a tap changes it.
     */
    private int mState = 1;
    /**
     * Set from 0 to 255 by the fade animator. It scales the paint colour's own alpha in drawButton
     * rather than replacing it.
     */
    private int mButtonAlpha = 255;
    private ValueAnimator mButtonFade;
    /**
     * mIsTracking and mIsButtonTouch are set at ACTION_DOWN by the zone that was hit, and are
     * cleared at UP or CANCEL.
     */
    private boolean mIsTracking;
    private boolean mIsButtonTouch;
    /**
     * The down position, kept to tell whether a button press has moved past the touch slop.
     */
    private float mDownX;
    private float mDownY;

    public CircularSeekBar(Context context) {
        super(context);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDensity = getResources().getDisplayMetrics().density;
        mMax = DEFAULT_MAX;
        mProgress = DEFAULT_PROGRESS;
        // Start and end are both 270, which Canvas arcs treat as 12 o'clock, with a full 360
        // degrees of sweep.
        mStartAngle = 270f;
        mEndAngle = 270f;
        mTotalCircleDegrees = 360f;
        mCircleStrokeWidth = 4f * mDensity;
        mCircleRectF = new RectF();

        mUnfinishedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnfinishedCirclePaint.setStyle(Paint.Style.STROKE);
        mUnfinishedCirclePaint.setStrokeWidth(mCircleStrokeWidth);
        mUnfinishedCirclePaint.setColor(mCircleColor);

        mFinishedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFinishedCirclePaint.setStyle(Paint.Style.STROKE);
        mFinishedCirclePaint.setStrokeWidth(mCircleStrokeWidth);
        mFinishedCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        mFinishedCirclePaint.setColor(mFinishedCircleColor);

        mFillCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillCirclePaint.setStyle(Paint.Style.FILL);
        mFillCirclePaint.setColor(mFillCircleColor);

        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setColor(mFinishedCircleColor);
        mButtonPaint.setStyle(Paint.Style.FILL);
        mButtonPaint.setColor(Color.WHITE);
        // Derives the arc sweep from the initial progress and max, so the first draw matches them.
        updateProgressDegrees();
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        mListener = listener;
    }

    /**
     * Sets the progress and tells the listener, with fromUser false.
     */
    public void setProgress(int progress) {
        setProgressGraphic(progress);
        if (mListener != null) {
            // Reports the clamped value, not the argument: setProgress(150) with max 100 reports
            // 100.
            mListener.onCircularSeekbarProgressChanged(this, mProgress, false);
        }
    }

    /**
     * Sets the progress and redraws, without telling the listener.
     */
    public void setProgressGraphic(int progress) {
        // Clamped to 0..mMax, so a max of 0 forces the progress to 0.
        mProgress = Math.max(0, Math.min(mMax, progress));
        updateProgressDegrees();
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        // A negative max becomes 0, and the progress is pulled down so it never exceeds the new
        // max.
        mMax = Math.max(0, max);
        mProgress = Math.min(mProgress, mMax);
        updateProgressDegrees();
        invalidate();
    }

    /**
     * 1 is paused (the button shows play), 0 is playing (the button shows pause).
     */
    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        mFinishedCircleColor = color;
        mFinishedCirclePaint.setColor(color);
        // The thumb shares the progress colour.
        mThumbPaint.setColor(color);
        invalidate();
    }

    public void setBitmapColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse.
        mButtonPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void fadeButtonIn() {
        fadeButtonTo(255);
    }

    public void fadeButtonOut() {
        fadeButtonTo(0);
    }

    private void fadeButtonTo(int alpha) {
        // A running fade is cancelled first so two animators don't both write mButtonAlpha. The
        // new fade starts from wherever the old one stopped.
        if (mButtonFade != null) {
            mButtonFade.cancel();
        }
        mButtonFade = ValueAnimator.ofInt(mButtonAlpha, alpha);
        // The duration is a full second whatever the distance, so fading out from 128 takes as
        // long as fading out from 255.
        mButtonFade.setDuration(FADE_DURATION);
        mButtonFade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mButtonAlpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mButtonFade.start();
    }

    private void updateProgressDegrees() {
        // Progress 30 of max 120 gives 90 degrees. A max of 0 gives no arc instead of a division
        // by zero.
        mProgressDegrees = mMax > 0 ? mTotalCircleDegrees * mProgress / mMax : 0f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Room for the thumb, which is three stroke widths across.
        float inset = mCircleStrokeWidth * 1.5f;
        // 1.5 strokes is the thumb's radius, so the thumb stays inside the padding at any angle. A
        // stroke of 8px in an unpadded 200x200 view gives an inset of 12 and a radius of 88.
        mCircleRadius = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f - inset;
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        mCircleRectF.set(cx - mCircleRadius, cy - mCircleRadius, cx + mCircleRadius, cy + mCircleRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view too small for the inset has a radius of zero or less. Nothing is drawn, and
        // onTouchEvent ignores touches as well.
        if (mCircleRadius <= 0) {
            return;
        }
        float cx = mCircleRectF.centerX();
        float cy = mCircleRectF.centerY();
        canvas.drawCircle(cx, cy, mCircleRadius, mFillCirclePaint);
        canvas.drawCircle(cx, cy, mCircleRadius, mUnfinishedCirclePaint);
        // The sweep runs clockwise from 270, the same frame angleOf measures touches in.
        canvas.drawArc(mCircleRectF, mStartAngle, mProgressDegrees, false, mFinishedCirclePaint);
        // The thumb sits at the arc's end. 90 degrees of progress gives 360, which is 3 o'clock
        // (cos 1, sin 0).
        double angle = Math.toRadians(mStartAngle + mProgressDegrees);
        canvas.drawCircle(cx + (float) (mCircleRadius * Math.cos(angle)),
                cy + (float) (mCircleRadius * Math.sin(angle)), mCircleStrokeWidth * 1.5f, mThumbPaint);
        drawButton(canvas, cx, cy, mCircleRadius * BUTTON_RADIUS_FRACTION / 2f);
    }

    private void drawButton(Canvas canvas, float cx, float cy, float half) {
        // The colour's own alpha is scaled, not replaced. For a colour alpha of 128, a fade of 255
        // keeps 128, and a fade of 128 gives 128*128/255 = 64 in integer maths.
        int colorAlpha = Color.alpha(mButtonPaint.getColor());
        mButtonPaint.setAlpha(colorAlpha * mButtonAlpha / 255);
        if (mState == 1) {
            mButtonPath.reset();
            // The triangle runs from a left side at cx - 0.8*half to its tip at cx + half, over
            // the glyph's full height.
            mButtonPath.moveTo(cx - half * 0.8f, cy - half);
            mButtonPath.lineTo(cx + half, cy);
            mButtonPath.lineTo(cx - half * 0.8f, cy + half);
            mButtonPath.close();
            canvas.drawPath(mButtonPath, mButtonPaint);
        } else {
            // Two bars, each 0.6 of half wide, sit on the outer edges of the 2*half box and leave
            // a 0.8*half gap between them.
            float bar = half * 0.6f;
            canvas.drawRect(cx - half, cy - half, cx - half + bar, cy + half, mButtonPaint);
            canvas.drawRect(cx + half - bar, cy - half, cx + half, cy + half, mButtonPaint);
        }
        // Restores the colour's own alpha so the next draw scales from it again instead of
        // compounding the fade.
        mButtonPaint.setAlpha(colorAlpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mCircleRadius <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float dx = x - mCircleRectF.centerX();
        float dy = y - mCircleRectF.centerY();
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // Half-width of the band around the ring that accepts a drag: half of MIN_TOUCH_TARGET_DP
        // in pixels, or two strokes if that is wider.
        float touchRange = Math.max(MIN_TOUCH_TARGET_DP * mDensity / 2f, mCircleStrokeWidth * 2f);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                // The button is tested first, so a touch inside its circle never starts a seek.
                if (distance <= mCircleRadius * BUTTON_RADIUS_FRACTION) {
                    mIsButtonTouch = true;
                    return true;
                }
                // Only a down within touchRange of the ring starts tracking. With a radius of 100
                // and a range of 24, distances from 76 to 124 are accepted.
                if (Math.abs(distance - mCircleRadius) <= touchRange) {
                    mIsTracking = true;
                    // Clears both lock flags so a new drag never inherits a held start or end.
                    mLockAtStart = false;
                    mLockAtEnd = false;
                    if (getParent() != null) {
                        // Stops parents such as a scrolling or paging container from taking the
                        // drag over.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (mListener != null) {
                        mListener.onStartTrackingTouch(this);
                    }
                    // The first seek never locks, so a touch anywhere on the ring jumps straight
                    // there.
                    seekTo(angleOf(dx, dy), false);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // A drag keeps seeking within radius plus range, or at any distance when
                // mMoveOutsideCircle is set. There is no inner bound, so passing near the centre
                // still seeks.
                if (mIsTracking && (mMoveOutsideCircle || distance <= mCircleRadius + touchRange)) {
                    seekTo(angleOf(dx, dy), mLockEnabled);
                } else if (mIsButtonTouch) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Moving beyond the slop on either axis cancels the press, so ACTION_UP won't
                    // toggle.
                    if (Math.abs(x - mDownX) > slop || Math.abs(y - mDownY) > slop) {
                        mIsButtonTouch = false;
                    }
                }
                // The gesture stays claimed while a drag is running or a press is still pending.
                return mIsTracking || mIsButtonTouch;
            case MotionEvent.ACTION_UP:
                if (mIsButtonTouch) {
                    mIsButtonTouch = false;
                    // Toggles: 1 becomes 0, and any other state becomes 1.
                    int newState = mState == 1 ? 0 : 1;
                    setState(newState);
                    if (mListener != null) {
                        mListener.onButtonPressed(newState);
                    }
                    return true;
                }
                // Not a button press: this ends a drag if one is running, or leaves the event
                // unhandled otherwise.
                return stopTracking();
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops a pending press without toggling.
                mIsButtonTouch = false;
                return stopTracking();
            default:
                return mIsTracking || mIsButtonTouch;
        }
    }

    private boolean stopTracking() {
        // With no drag active this returns false, so the event isn't consumed and no stop callback
        // fires.
        if (!mIsTracking) {
            return false;
        }
        mIsTracking = false;
        if (getParent() != null) {
            // Hands interception back to the parent now that the drag is over.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (mListener != null) {
            mListener.onStopTrackingTouch(this);
        }
        return true;
    }

    /**
     * Clockwise degrees from 12 o'clock, 0 up to 360.
     */
    private float angleOf(float dx, float dy) {
        // Because y grows downward, atan2 gives degrees with 0 at 3 o'clock and positive values
        // running clockwise. Subtracting 270 moves 0 to 12 o'clock. Straight up (dx 0, dy -1)
        // gives -90 - 270 = -360, which is lifted to 0. Straight left gives 180 - 270 = -90, which
        // is lifted to 270.
        float degrees = (float) Math.toDegrees(Math.atan2(dy, dx)) - mStartAngle;
        while (degrees < 0) {
            degrees += 360f;
        }
        return degrees % 360f;
    }

    /**
     * With the lock on, crossing 12 o'clock does not wrap: the progress holds at the start (or
     * end) until the finger comes back into the first (or last) quarter.
     */
    private void seekTo(float degrees, boolean lock) {
        if (lock) {
            if (mLockAtStart) {
                // While held at the start, only a finger back in the first quarter (0..90)
                // releases the hold. Any other angle is ignored.
                if (degrees > 90f) {
                    return;
                }
                mLockAtStart = false;
            } else if (mLockAtEnd) {
                if (degrees < 270f) {
                    return;
                }
                mLockAtEnd = false;
            } else if (Math.abs(degrees - mProgressDegrees) > 180f) {
                boolean atStart = mProgressDegrees < 180f;
                mLockAtStart = atStart;
                mLockAtEnd = !atStart;
                degrees = atStart ? 0f : mTotalCircleDegrees;
            }
        }
        // With max 100, 90 degrees gives 25. Because of rounding, small moves can map to the same
        // step.
        int progress = Math.round(mMax * degrees / mTotalCircleDegrees);
        // An unchanged step returns early, so the listener hears only real changes.
        if (progress == mProgress) {
            return;
        }
        setProgressGraphic(progress);
        if (mListener != null) {
            mListener.onCircularSeekbarProgressChanged(this, mProgress, true);
        }
    }
}
