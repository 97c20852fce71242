// Stand-in for androidx.preference.Preference (AndroidX preference): one settings row bound to a key in the default SharedPreferences.
package androidx.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Set;

/**
 * A row with a title and a summary whose value lives under its key in the PreferenceManager's
 * SharedPreferences. It reads the XML attributes key, title, summary, icon, layout, widgetLayout,
 * enabled, selectable, persistent, isPreferenceVisible, dependency and defaultValue (in the android
 * or the app namespace). Short names as the app's subclasses use them: q = the context, B = the
 * key, U = the row layout, V = the widget layout, v = the click listener; e/f = getPersistedInt/
 * String, w = persistString, g = getSharedPreferences, m = onAttachedToHierarchy,
 * n = onBindViewHolder, o = onClick, q(a, i) = onGetDefaultValue, t = onSetInitialValue,
 * x = notifyChanged, z = setSummary.
 */
public class Preference {

    public final Context q;
    public String B;
    /**
     * The row layout starts at 0 here, while AndroidX starts every Preference with its own default
     * preference layout resource.
     */
    public int U;
    public int V;
    public OnPreferenceClickListener v;
    private OnPreferenceChangeListener mOnChangeListener;
    private CharSequence mTitle;
    private CharSequence mSummary;
    private Drawable mIcon;
    private boolean mEnabled = true;
    private boolean mSelectable = true;
    private boolean mPersistent = true;
    private boolean mVisible = true;
    private boolean mDependencyMet = true;
    private String mDependencyKey;
    private Object mDefaultValue;
    private Intent mIntent;
    PreferenceManager mPreferenceManager;
    PreferenceGroup mParent;
    Listener mListener;

    /** Told when a preference must be shown again (the list adapter). */
    interface Listener {
        void onPreferenceChange(Preference preference);

        void onPreferenceHierarchyChange(Preference preference);
    }

    /**
     * Attributes are matched by local name only, whatever their namespace, and defStyleAttr,
     * defStyleRes and theme styles are ignored; AndroidX reads them through
     * obtainStyledAttributes, so a value set only in a style takes effect there but not here.
     */
    public Preference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        q = context;
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            switch (name) {
                case "key":
                    B = String.valueOf(text(context, attrs, i));
                    break;
                case "title":
                    mTitle = text(context, attrs, i);
                    break;
                case "summary":
                    mSummary = text(context, attrs, i);
                    break;
                case "icon":
                    int icon = attrs.getAttributeResourceValue(i, 0);
                    if (icon != 0) {
                        mIcon = context.getDrawable(icon);
                    }
                    break;
                case "layout":
                    U = attrs.getAttributeResourceValue(i, 0);
                    break;
                case "widgetLayout":
                    V = attrs.getAttributeResourceValue(i, 0);
                    break;
                case "enabled":
                    mEnabled = bool(context, attrs, i, true);
                    break;
                case "selectable":
                    mSelectable = bool(context, attrs, i, true);
                    break;
                case "persistent":
                    mPersistent = bool(context, attrs, i, true);
                    break;
                case "isPreferenceVisible":
                    mVisible = bool(context, attrs, i, true);
                    break;
                case "dependency":
                    mDependencyKey = String.valueOf(text(context, attrs, i));
                    break;
                case "defaultValue":
                    int attr = attrs.getAttributeNameResource(i);
                    if (attr != 0) {
                        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attr});
                        mDefaultValue = q(a, 0);
                        a.recycle();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Preference(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public Preference(Context context) {
        this(context, null);
    }

    /** The text of attribute i: a resource's text when it names one, else the literal value. */
    static CharSequence text(Context context, AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) {
            TypedValue value = new TypedValue();
            context.getResources().getValue(res, value, true);
            return value.coerceToString();
        }
        return attrs.getAttributeValue(i);
    }

    static boolean bool(Context context, AttributeSet attrs, int i, boolean fallback) {
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) {
            return context.getResources().getBoolean(res);
        }
        return attrs.getAttributeBooleanValue(i, fallback);
    }

    // ---- plain properties ----

    public Context getContext() {
        return q;
    }

    public String getKey() {
        return B;
    }

    public void setKey(String key) {
        B = key;
    }

    public boolean hasKey() {
        return !TextUtils.isEmpty(B);
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        notifyChanged();
    }

    public CharSequence getSummary() {
        return mSummary;
    }

    public void setSummary(CharSequence summary) {
        mSummary = summary;
        notifyChanged();
    }

    /** Short name the callers use for setSummary. */
    public void z(CharSequence summary) {
        setSummary(summary);
    }

    public void setLayoutResource(int layoutResId) {
        U = layoutResId;
    }

    /**
     * AndroidX also turns a preference off when the group holding it is disabled by a dependency;
     * this stub checks only the preference's own flag and its own dependency.
     */
    public boolean isEnabled() {
        return mEnabled && mDependencyMet;
    }

    public void setEnabled(boolean enabled) {
        if (mEnabled != enabled) {
            mEnabled = enabled;
            notifyDependents();
            notifyChanged();
        }
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        if (mVisible != visible) {
            mVisible = visible;
            if (mListener != null) {
                mListener.onPreferenceHierarchyChange(this);
            }
        }
    }

    public String getDependency() {
        return mDependencyKey;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public PreferenceManager getPreferenceManager() {
        return mPreferenceManager;
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        mOnChangeListener = listener;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        v = listener;
    }

    // ---- hierarchy ----

    /** Attaches the preference to its manager (onAttachedToHierarchy) and gives it its initial value. */
    public void m(PreferenceManager preferenceManager) {
        mPreferenceManager = preferenceManager;
        dispatchSetInitialValue();
    }

    private void dispatchSetInitialValue() {
        SharedPreferences prefs = getSharedPreferences();
        if (shouldPersist() && prefs != null && prefs.contains(B)) {
            t(null);
        } else if (mDefaultValue != null) {
            t(mDefaultValue);
        }
    }

    /** Enables or disables this preference after the one it depends on (its dependency key). */
    void onDependencyChanged(boolean disableDependents) {
        if (mDependencyMet == disableDependents) {
            mDependencyMet = !disableDependents;
            notifyDependents();
            notifyChanged();
        }
    }

    /** Whether the preferences depending on this one are to be off. */
    public boolean shouldDisableDependents() {
        return !isEnabled();
    }

    void notifyDependents() {
        if (mPreferenceManager == null || mPreferenceManager.mPreferenceScreen == null || !hasKey()) {
            return;
        }
        mPreferenceManager.mPreferenceScreen.dispatchDependency(B, shouldDisableDependents());
    }

    // ---- values ----

    /** Reads the default value from the XML attribute at index (onGetDefaultValue). */
    public Object q(TypedArray a, int index) {
        return null;
    }

    /** Gives the preference its first value: persisted when defaultValue is null (onSetInitialValue). */
    public void t(Object defaultValue) {
    }

    public SharedPreferences getSharedPreferences() {
        return mPreferenceManager == null ? null : mPreferenceManager.getSharedPreferences();
    }

    /** Short name the callers use for getSharedPreferences. */
    public SharedPreferences g() {
        return getSharedPreferences();
    }

    protected boolean shouldPersist() {
        return mPreferenceManager != null && mPersistent && hasKey();
    }

    public boolean callChangeListener(Object newValue) {
        // The listener gets only the new value, cast to Serializable, where AndroidX passes the
        // preference and an Object; a value that is not Serializable throws ClassCastException
        // here.
        return mOnChangeListener == null || mOnChangeListener.a((Serializable) newValue);
    }

    protected boolean persistString(String value) {
        if (!shouldPersist()) {
            return false;
        }
        if (!TextUtils.equals(value, getPersistedString(null))) {
            getSharedPreferences().edit().putString(B, value).apply();
        }
        return true;
    }

    /** Short name the callers use for persistString. */
    public boolean w(String value) {
        return persistString(value);
    }

    protected String getPersistedString(String defaultReturnValue) {
        return shouldPersist() ? getSharedPreferences().getString(B, defaultReturnValue) : defaultReturnValue;
    }

    /** Short name the callers use for getPersistedString. */
    public String f(String defaultReturnValue) {
        return getPersistedString(defaultReturnValue);
    }

    /**
     * This method and persistBoolean write even when the stored value is the same, unlike
     * persistString; AndroidX returns early without an edit when the int or boolean is unchanged.
     */
    protected boolean persistInt(int value) {
        if (!shouldPersist()) {
            return false;
        }
        getSharedPreferences().edit().putInt(B, value).apply();
        return true;
    }

    protected int getPersistedInt(int defaultReturnValue) {
        return shouldPersist() ? getSharedPreferences().getInt(B, defaultReturnValue) : defaultReturnValue;
    }

    /** Short name the callers use for getPersistedInt. */
    public int e(int defaultReturnValue) {
        return getPersistedInt(defaultReturnValue);
    }

    protected boolean persistBoolean(boolean value) {
        if (!shouldPersist()) {
            return false;
        }
        getSharedPreferences().edit().putBoolean(B, value).apply();
        return true;
    }

    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        return shouldPersist() ? getSharedPreferences().getBoolean(B, defaultReturnValue) : defaultReturnValue;
    }

    protected boolean persistStringSet(Set<String> values) {
        if (!shouldPersist()) {
            return false;
        }
        getSharedPreferences().edit().putStringSet(B, values).apply();
        return true;
    }

    protected Set<String> getPersistedStringSet(Set<String> defaultReturnValue) {
        return shouldPersist() ? getSharedPreferences().getStringSet(B, defaultReturnValue) : defaultReturnValue;
    }

    // ---- the row ----

    /** Asks the list to bind this preference's row again (notifyChanged). */
    protected void notifyChanged() {
        if (mListener != null) {
            mListener.onPreferenceChange(this);
        }
    }

    /** Short name the callers use for notifyChanged. */
    public void x() {
        notifyChanged();
    }

    /** The widget a row gets when no widget layout is set (a switch for two-state preferences). */
    View onCreateDefaultWidget(ViewGroup widgetFrame) {
        return null;
    }

    /** A view a default row shows under the summary (the seek bar of a SeekBarPreference). */
    View onCreateDefaultBelow(ViewGroup column) {
        return null;
    }

    /** Fills the row: title, summary, icon, enabled state, and the click that runs performClick. */
    public void n(PreferenceViewHolder holder) {
        View itemView = holder.itemView;
        itemView.setOnClickListener(view -> performClick());
        itemView.setClickable(mSelectable);
        itemView.setFocusable(mSelectable);
        TextView title = (TextView) holder.findViewById(android.R.id.title);
        if (title != null) {
            title.setText(mTitle);
            title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        }
        TextView summary = (TextView) holder.findViewById(android.R.id.summary);
        if (summary != null) {
            CharSequence text = getSummary();
            summary.setText(text);
            summary.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        ImageView icon = (ImageView) holder.findViewById(android.R.id.icon);
        if (icon != null) {
            icon.setImageDrawable(mIcon);
            icon.setVisibility(mIcon == null ? View.GONE : View.VISIBLE);
        }
        View iconFrame = holder.findViewById(android.R.id.icon_frame);
        if (iconFrame != null) {
            // A missing icon always removes its frame here; AndroidX keeps the space as INVISIBLE
            // unless iconSpaceReserved is false, so titles sit further left in this stub than with
            // the library's defaults.
            iconFrame.setVisibility(mIcon == null ? View.GONE : View.VISIBLE);
        }
        setEnabledStateOnViews(itemView, isEnabled());
    }

    private static void setEnabledStateOnViews(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                setEnabledStateOnViews(group.getChildAt(i), enabled);
            }
        }
    }

    /** What a tap does before the listeners (onClick). */
    public void o() {
    }

    /** A tap on the row: onClick, then the click listener, else the fragment, else the intent. */
    public void performClick() {
        if (!isEnabled() || !mSelectable) {
            return;
        }
        o();
        // A click listener here always ends the tap; in AndroidX onPreferenceClick returns a
        // boolean and only true stops the tap, so false lets the fragment and then the intent run.
        if (v != null) {
            v.d(this);
            return;
        }
        PreferenceManager manager = mPreferenceManager;
        if (manager != null && manager.mOnPreferenceTreeClickListener != null
                && manager.mOnPreferenceTreeClickListener.onPreferenceTreeClick(this)) {
            return;
        }
        if (mIntent != null) {
            q.startActivity(mIntent);
        }
    }

    /** Hears a new value before it is stored; false keeps the old one (a is onPreferenceChange). */
    public interface OnPreferenceChangeListener {
        boolean a(Serializable newValue);
    }

    /** Hears a tap on the preference (d is onPreferenceClick). */
    public interface OnPreferenceClickListener {
        void d(Preference preference);
    }
}
