// Stand-in for AndroidX fragment FragmentOnAttachListener (androidx.fragment.app.FragmentOnAttachListener): only the members this app calls.
package androidx.fragment.app;

/** Hears a fragment being attached to its manager; the callers read the fragment it was made for. */
public class FragmentOnAttachListener {
    /**
     * AndroidX declares this as an interface, not a class with a field.
     */
    public final Fragment fragment;

    public FragmentOnAttachListener(Fragment fragment) {
        this.fragment = fragment;
    }

    public void onAttachFragment(FragmentManager fragmentManager, Fragment attached) {
    }
}
