package com.elviren.meditationstudio.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elviren.meditationstudio.models.BackgroundSound;
import com.meditationstudio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one row for each BackgroundSound value. It acts as the listener for every row, so it can
 * uncheck the other rows before it passes each pick on to the caller's listener.
 */
public class BackgroundSoundPickerView implements BackgroundSoundView.ItemSelectedListener{
  /**
   * the current context
   */
  private Context context;
  /**
   * current view parent
   */
  private LinearLayout parentView;
  /**
   * current instance of background view objects
   */
  private List<BackgroundSoundView> backgroundViews;
  /**
   * the current background sound selection
   */
  private BackgroundSound selectedSound = BackgroundSound.NONE ;
  /**
   * reference to selected item from activity
   */
  private int selectedBackgroundSoundId;

  /**
   * listener for item selection change
   */
  private BackgroundSoundView.ItemSelectedListener itemSelectedListener;

  /**
   * initialize the class
   */
  public BackgroundSoundPickerView(Context context, int selectedBackgroundSoundId, BackgroundSoundView.ItemSelectedListener listener){
    this.context = context;
    this.selectedBackgroundSoundId = selectedBackgroundSoundId;
    this.itemSelectedListener = listener;
    init();
  }

  /**
   * initialize the view components
   */
  private void init(){
    //inflate our layout file
    parentView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.view_background_picker, null);

    //create the sound views
    BackgroundSound[] values = BackgroundSound.values();
    backgroundViews = new ArrayList<>();
    for(BackgroundSound value : values){
      // Only a row whose unique id equals the passed id starts checked. selectedSound stays NONE
      // until a row is tapped, so getSelectedItem does not report that starting id.
      BackgroundSoundView v = new BackgroundSoundView(context, value, value.getUnique_id() == selectedBackgroundSoundId, this);
      backgroundViews.add(v);
    }

    //add all the views to our parent view
    for(BackgroundSoundView v : backgroundViews){
      parentView.addView(v);
    }
  }

  /**
   * get the current view
   * @return current view
   */
  public View getView(){
    return parentView;
  }

  /**
   * the current class destroyed
   */
  public void destroy(){
    // itemSelected must not run after this, because the listener it forwards to is cleared here.
    context = null;
    itemSelectedListener = null;
  }

  @Override public void itemSelected(BackgroundSound item) {
    selectedSound = item;
    // Enum constants are single instances, so an identity check finds the picked row.
    for(BackgroundSoundView v : backgroundViews){
      v.setSelectedRadio(v.getBackgroundSound() == item);
    }
    itemSelectedListener.itemSelected(item);
  }

  public BackgroundSound getSelectedItem(){
    return selectedSound;
  }
}
