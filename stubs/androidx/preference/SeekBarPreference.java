// Stand-in for androidx.preference.SeekBarPreference (AndroidX preference): an int preference set with a slider.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A slider from min to max (step seekBarIncrement) under the title; the value is stored when the
 * drag ends, or while dragging with updatesContinuously, and shown beside the bar with
 * showSeekBarValue. The fields keep their real names because the app's seek bar listener reads them.
 */
public class SeekBarPreference extends Preference {

    public int mSeekBarValue;
    public int mMin;
    public int mMax = 100;
    public int mSeekBarIncrement;
    public boolean mTrackingTouch;
    public SeekBar mSeekBar;
    public TextView mSeekBarValueTextView;
    public boolean mAdjustable = true;
    public boolean mShowSeekBarValue;
    public boolean mUpdatesContinuously;

    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && (mUpdatesContinuously || !mTrackingTouch)) {
                syncValueInternal(seekBar);
            } else {
                updateLabelValue(progress + mMin);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mTrackingTouch = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mTrackingTouch = false;
            if (seekBar.getProgress() + mMin != mSeekBarValue) {
                syncValueInternal(seekBar);
            }
        }
    };

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            switch (attrs.getAttributeName(i)) {
                case "min":
                    mMin = attrs.getAttributeIntValue(i, 0);
                    break;
                case "max":
                    mMax = attrs.getAttributeIntValue(i, 100);
                    break;
                case "seekBarIncrement":
                    mSeekBarIncrement = attrs.getAttributeIntValue(i, 0);
                    break;
                case "adjustable":
                    mAdjustable = bool(context, attrs, i, true);
                    break;
                case "showSeekBarValue":
                    mShowSeekBarValue = bool(context, attrs, i, false);
                    break;
                case "updatesContinuously":
                    mUpdatesContinuously = bool(context, attrs, i, false);
                    break;
                default:
                    break;
            }
        }
        if (mMax < mMin) {
            mMax = mMin;
        }
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public int getValue() {
        return mSeekBarValue;
    }

    public void setValue(int seekBarValue) {
        setValueInternal(seekBarValue, true);
    }

    public void setMin(int min) {
        mMin = Math.min(min, mMax);
        notifyChanged();
    }

    public void setMax(int max) {
        mMax = Math.max(max, mMin);
        notifyChanged();
    }

    private void setValueInternal(int value, boolean notify) {
        value = Math.max(mMin, Math.min(mMax, value));
        if (value != mSeekBarValue) {
            mSeekBarValue = value;
            updateLabelValue(value);
            persistInt(value);
            if (notify) {
                notifyChanged();
            }
        }
    }

    /** Stores the bar's value when the change listener agrees, else puts the bar back. */
    public void syncValueInternal(SeekBar seekBar) {
        int value = mMin + seekBar.getProgress();
        if (value != mSeekBarValue) {
            if (callChangeListener(value)) {
                setValueInternal(value, false);
            } else {
                seekBar.setProgress(mSeekBarValue - mMin);
                updateLabelValue(mSeekBarValue);
            }
        }
    }

    void updateLabelValue(int value) {
        if (mSeekBarValueTextView != null) {
            mSeekBarValueTextView.setText(String.valueOf(value));
        }
    }

    @Override
    public Object q(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    public void t(Object defaultValue) {
        setValue(getPersistedInt(defaultValue == null ? 0 : (Integer) defaultValue));
    }

    @Override
    View onCreateDefaultBelow(ViewGroup column) {
        LinearLayout line = new LinearLayout(column.getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        SeekBar bar = new SeekBar(column.getContext());
        bar.setTag(SeekBar.class);
        line.addView(bar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView value = new TextView(column.getContext());
        value.setTag(TextView.class);
        line.addView(value, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return line;
    }

    @Override
    public void n(PreferenceViewHolder holder) {
        super.n(holder);
        mSeekBar = (SeekBar) holder.itemView.findViewWithTag(SeekBar.class);
        mSeekBarValueTextView = (TextView) holder.itemView.findViewWithTag(TextView.class);
        if (mSeekBarValueTextView != null) {
            mSeekBarValueTextView.setVisibility(mShowSeekBarValue ? View.VISIBLE : View.GONE);
        }
        if (mSeekBar == null) {
            return;
        }
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mSeekBar.setMax(mMax - mMin);
        if (mSeekBarIncrement != 0) {
            mSeekBar.setKeyProgressIncrement(mSeekBarIncrement);
        }
        mSeekBar.setProgress(mSeekBarValue - mMin);
        updateLabelValue(mSeekBarValue);
        mSeekBar.setEnabled(isEnabled() && mAdjustable);
    }
}
