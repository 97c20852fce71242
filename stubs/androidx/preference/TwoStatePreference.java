// Stand-in for androidx.preference.TwoStatePreference (AndroidX preference): an on/off preference.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * A tap flips the stored boolean (after the change listener agrees) and shows it in the row's
 * switch or check box. Reads summaryOn, summaryOff and disableDependentsState.
 */
public abstract class TwoStatePreference extends Preference {

    boolean mChecked;
    private boolean mCheckedSet;
    private CharSequence mSummaryOn;
    private CharSequence mSummaryOff;
    private boolean mDisableDependentsState;

    public TwoStatePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            switch (attrs.getAttributeName(i)) {
                case "summaryOn":
                    mSummaryOn = text(context, attrs, i);
                    break;
                case "summaryOff":
                    mSummaryOff = text(context, attrs, i);
                    break;
                case "disableDependentsState":
                    mDisableDependentsState = bool(context, attrs, i, false);
                    break;
                default:
                    break;
            }
        }
    }

    public TwoStatePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        boolean changed = mChecked != checked;
        if (changed || !mCheckedSet) {
            mChecked = checked;
            mCheckedSet = true;
            persistBoolean(checked);
            if (changed) {
                notifyDependents();
                notifyChanged();
            }
        }
    }

    @Override
    public CharSequence getSummary() {
        if (mChecked && mSummaryOn != null) {
            return mSummaryOn;
        }
        if (!mChecked && mSummaryOff != null) {
            return mSummaryOff;
        }
        return super.getSummary();
    }

    @Override
    public boolean shouldDisableDependents() {
        boolean off = mDisableDependentsState ? mChecked : !mChecked;
        return off || super.shouldDisableDependents();
    }

    @Override
    public void o() {
        boolean newValue = !isChecked();
        if (callChangeListener(newValue)) {
            setChecked(newValue);
        }
    }

    @Override
    public Object q(TypedArray a, int index) {
        return a.getBoolean(index, false);
    }

    @Override
    public void t(Object defaultValue) {
        setChecked(getPersistedBoolean(defaultValue == null ? false : (Boolean) defaultValue));
    }

    @Override
    public void n(PreferenceViewHolder holder) {
        super.n(holder);
        View frame = holder.findViewById(android.R.id.widget_frame);
        CompoundButton button = frame instanceof ViewGroup ? findButton((ViewGroup) frame) : null;
        if (button != null) {
            button.setChecked(mChecked);
            button.setClickable(false);
            button.setFocusable(false);
        }
    }

    private static CompoundButton findButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) {
                return (CompoundButton) child;
            }
            if (child instanceof ViewGroup) {
                CompoundButton found = findButton((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
