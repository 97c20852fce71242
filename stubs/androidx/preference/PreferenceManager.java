// Stand-in for androidx.preference.PreferenceManager (AndroidX preference): default SharedPreferences and preference XML inflation.
package androidx.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Constructor;

/**
 * Gives the app's default SharedPreferences (file "<package>_preferences") and builds preference
 * hierarchies from XML: a tag is a class name, in androidx.preference when it has no package; an
 * {@code <intent>} child (action, data, targetPackage, targetClass, {@code <extra>}) becomes the
 * preference's intent.
 */
public class PreferenceManager {

    private final Context mContext;
    private SharedPreferences mSharedPreferences;
    PreferenceScreen mPreferenceScreen;
    OnPreferenceTreeClickListener mOnPreferenceTreeClickListener;
    OnDisplayPreferenceDialogListener mOnDisplayPreferenceDialogListener;

    public PreferenceManager(Context context) {
        mContext = context;
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
    }

    public static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public Context getContext() {
        return mContext;
    }

    public SharedPreferences getSharedPreferences() {
        if (mSharedPreferences == null) {
            mSharedPreferences = getDefaultSharedPreferences(mContext);
        }
        return mSharedPreferences;
    }

    public PreferenceScreen getPreferenceScreen() {
        return mPreferenceScreen;
    }

    /** Makes screen the shown hierarchy: attaches it and sets the dependencies. */
    public boolean setPreferences(PreferenceScreen screen) {
        if (screen == mPreferenceScreen) {
            return false;
        }
        mPreferenceScreen = screen;
        if (screen != null) {
            screen.m(this);
            screen.resolveDependencies(screen);
        }
        return true;
    }

    public <T extends Preference> T findPreference(CharSequence key) {
        return mPreferenceScreen == null ? null : mPreferenceScreen.findPreference(key);
    }

    public void setOnPreferenceTreeClickListener(OnPreferenceTreeClickListener listener) {
        mOnPreferenceTreeClickListener = listener;
    }

    public void setOnDisplayPreferenceDialogListener(OnDisplayPreferenceDialogListener listener) {
        mOnDisplayPreferenceDialogListener = listener;
    }

    /** Asks the fragment to show preference's dialog. */
    public void showDialog(Preference preference) {
        if (mOnDisplayPreferenceDialogListener != null) {
            mOnDisplayPreferenceDialogListener.onDisplayPreferenceDialog(preference);
        }
    }

    /** Reads the preference XML resId into a new PreferenceScreen (not attached yet). */
    public PreferenceScreen inflateFromResource(Context context, int resId, PreferenceScreen rootPreferences) {
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            do {
                type = parser.next();
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(parser.getPositionDescription() + ": No start tag found!");
            }
            Preference root = rootPreferences != null ? rootPreferences : create(context, parser.getName(), attrs);
            if (!(root instanceof PreferenceScreen)) {
                throw new InflateException(parser.getPositionDescription() + ": root element must be a PreferenceScreen");
            }
            inflateChildren(context, parser, (PreferenceGroup) root, attrs);
            return (PreferenceScreen) root;
        } catch (InflateException e) {
            throw e;
        } catch (Exception e) {
            InflateException ie = new InflateException(parser.getPositionDescription() + ": " + e);
            ie.initCause(e);
            throw ie;
        } finally {
            parser.close();
        }
    }

    private void inflateChildren(Context context, XmlPullParser parser, Preference parent, AttributeSet attrs)
            throws Exception {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("intent".equals(name)) {
                parent.setIntent(parseIntent(context, parser, attrs));
            } else if ("extra".equals(name)) {
                skip(parser);
            } else {
                Preference preference = create(context, name, attrs);
                if (!(parent instanceof PreferenceGroup)) {
                    throw new InflateException(parser.getPositionDescription() + ": " + parent.getClass().getSimpleName()
                            + " cannot hold " + name);
                }
                ((PreferenceGroup) parent).addPreference(preference);
                inflateChildren(context, parser, preference, attrs);
            }
        }
    }

    private static Intent parseIntent(Context context, XmlPullParser parser, AttributeSet attrs) throws Exception {
        Intent intent = new Intent();
        String targetPackage = null;
        String targetClass = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String value = String.valueOf(Preference.text(context, attrs, i));
            switch (attrs.getAttributeName(i)) {
                case "action":
                    intent.setAction(value);
                    break;
                case "data":
                    intent.setData(Uri.parse(value));
                    break;
                case "mimeType":
                    intent.setType(value);
                    break;
                case "targetPackage":
                    targetPackage = value;
                    break;
                case "targetClass":
                    targetClass = value;
                    break;
                default:
                    break;
            }
        }
        if (targetClass != null) {
            intent.setClassName(targetPackage != null ? targetPackage : context.getPackageName(), targetClass);
        }
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG && "extra".equals(parser.getName())) {
                String name = null;
                String value = null;
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    if ("name".equals(attrs.getAttributeName(i))) {
                        name = String.valueOf(Preference.text(context, attrs, i));
                    } else if ("value".equals(attrs.getAttributeName(i))) {
                        value = String.valueOf(Preference.text(context, attrs, i));
                    }
                }
                if (name != null) {
                    intent.putExtra(name, value);
                }
            }
        }
        return intent;
    }

    private static void skip(XmlPullParser parser) throws Exception {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            // skips the element's content
        }
    }

    private static Preference create(Context context, String name, AttributeSet attrs) throws Exception {
        String className = name.indexOf('.') >= 0 ? name : "androidx.preference." + name;
        Class<?> type;
        try {
            type = Class.forName(className, true, PreferenceManager.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new InflateException("No preference class for tag <" + name + ">");
        }
        Constructor<?> constructor = type.getConstructor(Context.class, AttributeSet.class);
        return (Preference) constructor.newInstance(context, attrs);
    }

    /** Hears taps that no click listener took (the fragment). */
    public interface OnPreferenceTreeClickListener {
        boolean onPreferenceTreeClick(Preference preference);
    }

    /** Shows a dialog preference's dialog (the fragment). */
    public interface OnDisplayPreferenceDialogListener {
        void onDisplayPreferenceDialog(Preference preference);
    }
}
