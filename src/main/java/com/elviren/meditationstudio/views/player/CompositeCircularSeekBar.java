/*
 * A FrameLayout subclass with an image view field and a CircularSeekBar field; its three
 * constructors only pass their arguments on to FrameLayout, and the protected init hook has an
 * empty body.
 */
package com.elviren.meditationstudio.views.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CompositeCircularSeekBar extends FrameLayout {
    private ImageView mSeekbarImageView;
    private CircularSeekBar mSeekbar;

    public CompositeCircularSeekBar(Context context) {
        super(context);
    }

    public CompositeCircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompositeCircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
    }
}
