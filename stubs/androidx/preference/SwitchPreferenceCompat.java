// Stand-in for androidx.preference.SwitchPreferenceCompat (AndroidX preference): an on/off preference shown with a switch.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

/** A two-state preference whose row ends in a switch. */
public class SwitchPreferenceCompat extends TwoStatePreference {

    public SwitchPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SwitchPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public SwitchPreferenceCompat(Context context) {
        this(context, null);
    }

    @Override
    View onCreateDefaultWidget(ViewGroup widgetFrame) {
        return new Switch(widgetFrame.getContext());
    }
}
