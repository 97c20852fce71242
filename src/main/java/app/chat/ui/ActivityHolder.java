package app.chat.ui;

import com.google.android.material.slider.Slider;

/**
 * Holds a reference to the media player fragment; as its volume slider's touch listener it sets the
 * player's volume to where the user lets go.
 */
public final class ActivityHolder implements Slider.OnSliderTouchListener {
   public final MediaPlayerFragment presenter;

   public ActivityHolder(MediaPlayerFragment presenter) {
      this.presenter = presenter;
   }

   @Override
   public void onStartTrackingTouch(Slider slider) {
   }

   @Override
   public void onStopTrackingTouch(Slider slider) {
      if (presenter.player != null) {
         presenter.player.setVolume((int) slider.getValue());
      }
   }
}
