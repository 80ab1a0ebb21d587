/*
 * Defines default colors, sizes, angles and limits, plus the paints, paths, bounds, angle,
 * progress, text and lock fields for drawing a circular progress ring. The three constructors only
 * forward to View, so each field keeps its declared initializer or the Java default.
 */
package com.elviren.meditationstudio.views.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressCircle extends View {

    /**
     * Blue with alpha 235 of 255, so the progress arc is slightly translucent.
     */
    protected static final int DEFAULT_CIRCLE_PROGRESS_COLOR = Color.argb(235, 74, 138, 255);
    protected static final int DEFAULT_CIRCLE_COLOR = Color.DKGRAY;
    protected static final int DEFAULT_CIRCLE_FILL_COLOR = Color.TRANSPARENT;
    protected static final int DEFAULT_MAX = 100;
    protected static final int DEFAULT_PROGRESS = 0;
    protected static final boolean DEFAULT_MOVE_OUTSIDE_CIRCLE = false;
    protected static final boolean DEFAULT_LOCK_ENABLED = true;

    private static final float DEFAULT_CIRCLE_STROKE_WIDTH = 5f;
    private static final float DEFAULT_CIRCLE_RADIUS = 30f;
    /**
     * Canvas angles run clockwise from three o'clock, so 270 degrees is the top of the circle;
     * equal start and end angles put both ends there.
     */
    private static final float DEFAULT_START_ANGLE = 270f;
    private static final float DEFAULT_END_ANGLE = 270f;

    /**
     * Read while fields are initialized, which happens after the View constructor has stored the
     * context. Multiplying a dp value by it gives pixels, e.g. the 48 dp touch target becomes 96
     * px at density 2.0.
     */
    private final float DP_TO_PX_SCALE = getResources().getDisplayMetrics().density;
    private final int DEFAULT_TEXT_COLOR = Color.rgb(66, 145, 241);
    private final float DEFAULT_TEXT_SIZE = 12f;
    protected final float MIN_TOUCH_TARGET_DP = 48f;

    protected Paint mFinishedCirclePaint;
    protected Paint mUnfinishedCirclePaint;
    protected Paint mTextPaint;
    protected Paint mFillCirclePaint;
    protected Path mFinishedCirclePath;
    protected Path mUnfinishedCirclePath;

    protected RectF mCircleRectF;
    protected float mCircleRadius;
    protected float mCircleStrokeWidth;

    protected float mClockWiseDistanceFromStart;
    protected float mCounterClockWiseDistanceFromStart;
    protected float mClockWiseDistanceFromEnd;
    protected float mCounterClockWiseDistanceFromEnd;

    protected float mStartAngle;
    protected float mEndAngle;
    private float mTextSize;

    private String mText = null;
    private String mSuffixText = "%";
    private String mPrefixText = "";

    protected float mProgressDegrees;
    protected float mTotalCircleDegrees;

    protected int mMax;
    /**
     * No initializer and no constructor assignment, so both stay 0 rather than DEFAULT_MAX and
     * DEFAULT_PROGRESS until set.
     */
    protected int mProgress;

    protected int mCircleColor = DEFAULT_CIRCLE_COLOR;
    private int mTextColor;
    protected int mFillCircleColor = DEFAULT_CIRCLE_FILL_COLOR;
    protected int mFinishedCircleColor = DEFAULT_CIRCLE_PROGRESS_COLOR;

    protected boolean mMoveOutsideCircle = DEFAULT_MOVE_OUTSIDE_CIRCLE;
    protected boolean mLockEnabled = DEFAULT_LOCK_ENABLED;
    protected boolean mLockAtStart = true;
    protected boolean mLockAtEnd = false;

    public ProgressCircle(Context context) {
        super(context);
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
