/*
 * Edits two lists of infobar widgets, top and bottom, which are kept as JSON strings in the
 * default shared preferences. onCreate decodes each list with Gson, or starts an empty list when
 * its key is missing. setupList then gives each list a flexbox RecyclerView, an InfobarAdapter and
 * an add button that offers eleven string choices through InfobarChoiceClickListener. The adapter,
 * the RewardsHolder and the click listener all get the same list reference. onDestroy encodes
 * whatever the two list fields hold back to the same keys and then calls A2_2.r with
 * "RELOAD_SETTINGS".
 */
package com.mivivan.lorlara;

import rewards.RewardsHolder;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import androidx.preference.PreferenceManager;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.InfobarAdapter;
import app.chat.ui.InfobarChoiceClickListener;
import app.chat.ui.InfobarWidgetListType;
import app.chat.ui.ThemedActivity;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.internal.measurement.A2_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import listeners.ClickListener;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Objects;

public class SettingsInfobarActivity extends ThemedActivity {
    public static final int DEFAULT_INT = 0;

    /**
     * Not null after onCreate, since a missing preference yields an empty list; onDestroy writes
     * it back as JSON.
     */
    public ArrayList topWidgets;
    public ArrayList bottomWidgets;
    /**
     * One Gson instance serves the decoding in onCreate and the encoding in onDestroy.
     */
    public Gson widgetJsonConverter;
    public SharedPreferences preferences;

    /**
     * Called once per section; location is the section label ("Top" or "Bottom") passed to the
     * adapter.
     */
    public final void setupList(
            final String location,
            RecyclerView recyclerView,
            FloatingActionButton addButton,
            ArrayList widgets) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.g1(1);
        if (layoutManager.H != 4) {
            layoutManager.H = 4;
            layoutManager.A0();
        }
        recyclerView.setLayoutManager(layoutManager);

        InfobarAdapter adapter = new InfobarAdapter(this, widgets, true, location);
        adapter.rewardsHolder = new RewardsHolder(widgets, 4, adapter);
        recyclerView.setAdapter(adapter);

        // Eleven labels read from string resources; their order here is the order handed to the
        // click listener.
        final String[] choices = {
                getString(2131951803),
                getString(2131951805),
                getString(2131951797),
                getString(2131951802),
                getString(2131951804),
                getString(2131951801),
                getString(2131951796),
                getString(2131951795),
                getString(2131951799),
                getString(2131951798),
                getString(2131951800)};

        // The listener gets the same widgets list and adapter as the grid, so choices are handled
        // against this section's list.
        addButton.setOnClickListener(new InfobarChoiceClickListener(this, choices, widgets, adapter));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        widgetJsonConverter = new Gson();

        setContentView(2131558451);
        setSupportActionBar(findViewById(R.id.toolbar));

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        findViewById(R.id.actionbar_close_button).setOnClickListener(new ClickListener(14, this));

        // One type descriptor is reused for both decodes because both keys hold the same list
        // shape.
        InfobarWidgetListType widgetList = new InfobarWidgetListType(1);
        // A missing key returns null and gives an empty list; otherwise the stored JSON is parsed
        // and cast to ArrayList.
        String jiggerWidgets = preferences.getString("INFOBAR_WIDGETS_TOP", null);
        if (jiggerWidgets != null) {
            topWidgets = (ArrayList) widgetJsonConverter.fromJson(jiggerWidgets, TypeToken.get(widgetList));
        } else {
            topWidgets = new ArrayList();
        }

        jiggerWidgets = preferences.getString("INFOBAR_WIDGETS_BOTTOM", null);
        if (jiggerWidgets != null) {
            bottomWidgets = (ArrayList) widgetJsonConverter.fromJson(jiggerWidgets, TypeToken.get(widgetList));
        } else {
            bottomWidgets = new ArrayList();
        }

        // Runs only after both lists are loaded, since each setupList call captures its list.
        setupList("Top",
                findViewById(R.id.infobar_widgets_recyclerview_top),
                findViewById(R.id.infobar_set_add_widget_top),
                topWidgets);

        setupList("Bottom",
                findViewById(R.id.infobar_widgets_recyclerview_bottom),
                findViewById(R.id.infobar_set_add_widget_bottom),
                bottomWidgets);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Runs on every destroy, including recreation, so both lists are saved each time; apply()
        // writes to disk in the background.
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        String jiggerWidgets = widgetJsonConverter.toJson(topWidgets);
        // The local String shadows the field, which is why the list is read through
        // this.bottomWidgets.
        String bottomWidgets = widgetJsonConverter.toJson(this.bottomWidgets);

        preferencesEditor.putString("INFOBAR_WIDGETS_TOP", jiggerWidgets);
        preferencesEditor.putString("INFOBAR_WIDGETS_BOTTOM", bottomWidgets);
        preferencesEditor.apply();

        A2_2.r("", "RELOAD_SETTINGS", EventBus.getDefault());
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
