// Stand-in for AndroidX appcompat AppCompatActivity (androidx.appcompat.app.AppCompatActivity): only the members this app calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/**
 * An activity with a support action bar taken from a {@link Toolbar}, and the app-wide night mode
 * of {@link AppCompatDelegate} applied to its resources. The short and renamed members
 * ({@code y}/{@code setToolbar}, {@code o}/{@code getAppBar}/{@code getChatHost}, {@code x}) are
 * the callers' names for the real ones.
 */
public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Configuration override = AppCompatDelegate.nightOverride(newBase);
        if (override != null) {
            applyOverrideConfiguration(override);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.activityCreated(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppCompatDelegate.activityDestroyed(this);
    }

    /** Makes the toolbar this activity's action bar: it shows the title, the up button and the options menu. */
    public void setSupportActionBar(Toolbar toolbar) {
        if (toolbar == null) {
            supportActionBar = null;
            return;
        }
        android.app.ActionBar platform = null;
        // AppCompat throws IllegalStateException here when the window already has an action bar;
        // this stub swallows it.
        try {
            setActionBar(toolbar);
            platform = getActionBar();
        } catch (IllegalStateException windowHasActionBar) {
            // The theme gives the window its own action bar; the toolbar then stands alone.
        }
        supportActionBar = new ActionBar(this, toolbar, platform);
        invalidateOptionsMenu();
    }

    /** Same as {@link #setSupportActionBar}. */
    public void y(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** Same as {@link #setSupportActionBar}. */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new ActionBar(this, null, getActionBar());
        }
        return supportActionBar;
    }

    /** The action bar's up button leads here. */
    public boolean onSupportNavigateUp() {
        return x();
    }

    /** Same as {@link #onSupportNavigateUp()}: goes to the parent activity named in the manifest, if any. */
    public boolean x() {
        // Goes straight up and never rebuilds a task stack, whereas AppCompat starts the parent's
        // task through TaskStackBuilder when the parent belongs to another task.
        Intent upIntent = getParentActivityIntent();
        if (upIntent == null) {
            return false;
        }
        navigateUpTo(upIntent);
        return true;
    }

    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }
}
