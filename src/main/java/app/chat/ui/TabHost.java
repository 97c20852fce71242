package app.chat.ui;

/**
 * The screen that lists the stream tabs (TabActivity); TabAdapter holds it and its rows cast it
 * back to reach the screen's launchers and drag helper.
 */
public interface TabHost {
}
