package scroll;

/**
 * A merged delegate's menu-callback side: it hears clicks on a menu's items and the menu's end
 * (TaggedDelegate's {@code onMenuItemSelected} and {@code onCallEnded}).
 */
public interface ScrollListener extends androidx.appcompat.view.menu.MenuBuilder.Callback {
}
