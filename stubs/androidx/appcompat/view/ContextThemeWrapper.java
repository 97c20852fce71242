// Stand-in for AndroidX appcompat ContextThemeWrapper (androidx.appcompat.view.ContextThemeWrapper): only the members this app calls.
package androidx.appcompat.view;

/**
 * Extends the platform wrapper; AppCompat's extends ContextWrapper.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(android.content.Context base, int themeResId) { super(base, themeResId); }
}
