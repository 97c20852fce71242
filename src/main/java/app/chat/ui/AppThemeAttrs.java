package app.chat.ui;

/**
 * Holds two public static int arrays, of twenty and three values, whose final references are
 * shared by all code that reads them.
 */
public abstract class AppThemeAttrs {
    public static final int[] themeAttrs = {2130968660, 2130968741, 2130968742, 2130968744, 2130968745, 2130968751, 2130968752, 2130968753, 2130968754, 2130968938, 2130968941, 2130969156, 2130969212, 2130969219, 2130969377, 2130969379, 2130969467, 2130969468, 2130969469, 2130969470};
    public static final int[] extraAttrs = {2130969190, 2130969616, 2130969661};
}
