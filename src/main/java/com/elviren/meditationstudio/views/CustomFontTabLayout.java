/*
 * Tab layout that applies a typeface loaded from the app's assets to the text of tabs as they are
 * added. Each constructor creates the typeface before any tab can be added. Both addTab overrides
 * restyle the new tab after the superclass has built its view, so that view exists when the fonts
 * are set.
 */
package com.elviren.meditationstudio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CustomFontTabLayout extends TabLayout {
  private Typeface customTypeface;
  private String AVENIR_BOOK = "fonts/Avenir-Light.ttf";

  public CustomFontTabLayout(Context context) {
    super(context);
    init();
  }

  public CustomFontTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CustomFontTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    customTypeface = Typeface.createFromAsset(getContext().getAssets(), AVENIR_BOOK);
  }

  @Override public void addTab(@NonNull Tab tab, boolean setSelected) {
    super.addTab(tab, setSelected);
    updateTabFont(tab);
  }

  @Override public void addTab(@NonNull Tab tab) {
    super.addTab(tab);
    updateTabFont(tab);
  }

  private void updateTabFont(@NonNull Tab tab) {
    // Relies on the first child being the strip that holds one view per tab, indexed by tab
    // position.
    ViewGroup vg = (ViewGroup) this.getChildAt(0);
    ViewGroup tabViewGroup = (ViewGroup) vg.getChildAt(tab.getPosition());

    int tabChildCount = tabViewGroup.getChildCount();
    for (int i = 0; i < tabChildCount; i++) {
      View tabViewChild = tabViewGroup.getChildAt(i);
      // Only direct TextView children are restyled; text views nested deeper keep their font.
      if (tabViewChild instanceof TextView) {
        ((TextView) tabViewChild).setTypeface(customTypeface);
      }
    }
  }
}
