package app.chat.ui;

/**
 * Holds a reference to the media player fragment.
 */
public final class ActivityHolder {
   public final MediaPlayerFragment presenter;

   public ActivityHolder(MediaPlayerFragment presenter) {
      this.presenter = presenter;
   }
}
