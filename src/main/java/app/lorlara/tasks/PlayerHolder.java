package app.lorlara.tasks;

/**
 * Wraps the view so it can sit in the connectivity listener list.
 */
public final class PlayerHolder {

  public final YouTubePlayerView2 view;

  public PlayerHolder(YouTubePlayerView2 view) {
    this.view = view;
  }
}
