// Stand-in for androidx.preference.R (AndroidX preference): the styleable the app's preferences read.
package androidx.preference;

/** Attribute lists for obtainStyledAttributes, in ascending attribute id order. */
public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        /** SeekBarPreference: index 0 android:layout, index 1 android:max. */
        public static final int[] SeekBarPreference = {android.R.attr.layout, android.R.attr.max};
    }
}
