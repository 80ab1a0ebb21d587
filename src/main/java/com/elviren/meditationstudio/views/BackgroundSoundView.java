package com.elviren.meditationstudio.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elviren.meditationstudio.models.BackgroundSound;
import com.meditationstudio.R;

/**
 * Only a code constructor exists, because the view needs a model and a listener. It is built in
 * code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class BackgroundSoundView extends RelativeLayout{
  /**
   * listener for item selected events
   */
  public interface ItemSelectedListener{
    void itemSelected(BackgroundSound item);
  }
  /**
   * the current listener of the item selected
   */
  private final ItemSelectedListener listener;
  /**
   * the current background sound model object
   */
  private BackgroundSound backgroundSound;
  /**
   * the current radio button which is selected
   */
  private RadioButton radioButton;

  /**
   * instance this class and setup params
   * @param context
   * @param sound
   */
  public BackgroundSoundView(Context context, BackgroundSound sound, boolean selected, ItemSelectedListener listener) {
    super(context);
    this.backgroundSound = sound;
    this.listener = listener;
    //initialize the layout programatically
    init(sound, selected);
  }

  /**
   * get the sound model object
   * @return model object
   */
  public BackgroundSound getBackgroundSound(){
    return backgroundSound;
  }

  /**
   * set the current radio state for item
   * @param selected set checked state
   */
  public void setSelectedRadio(boolean selected){
    // radioButton is assigned during construction, so this works on any built row.
    radioButton.setChecked(selected);
  }

  /**
   * custom layout and setting properties of the view via code
   * @param backgroundSound  model object
   */
  private void init(final BackgroundSound backgroundSound, boolean setSelected){
    //get the layout inflater from the context
    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    //inflate layout
    View v = layoutInflater.inflate(R.layout.view_background_sound, this, true);
    //find layout components
    View container = v.findViewById(R.id.container);
    ImageView image = (ImageView)v.findViewById(R.id.sound_icon);
    TextView text = (TextView)v.findViewById(R.id.sound_text);
    radioButton = (RadioButton)v.findViewById(R.id.sound_control);
    //set components with the values from the model obj
    image.setImageResource(backgroundSound.getIconRes());
    text.setText(backgroundSound.getTitleRes());
    // This shows the starting state only. Later changes come from the click handler or
    // setSelectedRadio.
    radioButton.setChecked(setSelected);
    //add listener for clicks
    container.setOnClickListener(new OnClickListener(){
      @Override public void onClick(View v) {
        // Checking here gives the tapped row immediate feedback. When the listener is
        // BackgroundSoundPickerView, it then unchecks the other rows.
        radioButton.setChecked(true);
        listener.itemSelected(backgroundSound);
      }
    });
  }

}
