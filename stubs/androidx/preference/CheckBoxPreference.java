// Stand-in for androidx.preference.CheckBoxPreference (AndroidX preference): an on/off preference shown with a check box.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

/** A two-state preference whose row ends in a check box. */
public class CheckBoxPreference extends TwoStatePreference {

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    View onCreateDefaultWidget(ViewGroup widgetFrame) {
        // The real preference inflates its check box from a widget layout.
        return new CheckBox(widgetFrame.getContext());
    }
}
