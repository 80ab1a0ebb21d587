/*
 * Draws a thin grey horizontal band across the full width of its bounds, centered vertically, as a
 * seek bar track. Its thickness comes from a one-dp dimension resource, so it scales with screen
 * density.
 */
package com.elviren.meditationstudio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.meditationstudio.R;

public class MixerSeekbarBackgroundDrawable extends Drawable{

  private Paint mPaint = new Paint();
  private float dy;
  public MixerSeekbarBackgroundDrawable(Context c){
    mPaint.setColor(c.getResources().getColor(R.color.grey_500));
    dy = c.getResources().getDimension(R.dimen.one_dp);
  }

  @Override
  public void draw(Canvas canvas) {
    float left = getBounds().left;
    // Example: a centerY of 20 and a dy of 3 give a band from 18.5 to 21.5.
    float top = getBounds().centerY() - (dy/2);
    float right = getBounds().right;
    float bottom = getBounds().centerY() + (dy/2);
    canvas.drawRect(left, top, right, bottom, mPaint);
  }

  @Override
  public void setAlpha(int alpha) {
    mPaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {

  }

  @Override
  public int getOpacity() {
    // Reported as translucent because the alpha can be changed.
    return PixelFormat.TRANSLUCENT;
  }

}
