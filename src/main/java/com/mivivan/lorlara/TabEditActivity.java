/*
 * Builds the form for creating or editing one stream tab. onCreate finds every input and reads the
 * "editMode" extra. It either loads the serialized "selectedTab" into the form or starts a new Tab
 * with position -1 and type 0, then selects the matching entry in the type dropdown.
 * applyTypeLayout hides all optional fields and shows only the ones the current tab type uses,
 * filling them from the tab or resetting them to defaults. Buttons and the type dropdown are wired
 * to TabEditClickListener and ItemClickDispatcher, with numeric modes that select each action.
 */
package com.mivivan.lorlara;

import androidx.appcompat.content.res.AppCompatResources;

import feedback.MessageBar;

import androidx.preference.PreferenceManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivivan.lorlara.data.Tab;
import com.mivivan.lorlara.data.TabType;

import app.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Objects;

import app.chat.ui.ItemClickDispatcher;
import app.chat.ui.TabEditClickListener;
import app.chat.ui.ThemedActivity;

import androidx.appcompat.app.ActionBar;

/**
 * Activity used to create or edit a tab
 */
public class TabEditActivity extends ThemedActivity {

    /**
     * Deserialized from the intent on update and newly created otherwise; applyTypeLayout reads
     * its type and values.
     */
    public Tab tab;
    public DatabaseHelper tabRepository;
    public TextInputEditText nameInput;
    public TextInputEditText urlInput;
    public TextInputLayout urlLayout;
    public AutoCompleteTextView typeDropdown;
    public SwitchCompat reconnectSwitch;
    public SwitchCompat enabledSwitch;
    public Button actionButton;
    public TextView helpText;

    // The parameter fields are reused with different meanings for each tab type
    public AutoCompleteTextView param1Input;
    public TextInputLayout param1Layout;
    public TextView param2Label;
    public AutoCompleteTextView param2Input;
    public TextInputLayout param2Layout;
    public AutoCompleteTextView param3Input;
    public TextInputLayout param3Layout;
    public TextView param3Label;
    public AutoCompleteTextView spareDropdown;
    public AutoCompleteTextView spareDropdown2;

    /**
     * The "editMode" intent extra: "update" loads an existing tab, and "insert" hides the delete
     * button.
     */
    public String editMode;
    /**
     * Holds the TabType entries from Tab.getTypes, used to match and show the tab's type.
     */
    public ArrayAdapter typeAdapter;
    public static final int DEFAULT_VALUE = 0;

    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(2131558457);
        Toolbar myToolbar = findViewById(2131362701);
        y(myToolbar);
        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab).show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabRepository = DatabaseHelper.getInstance(this);

        nameInput = findViewById(2131362372);
        urlInput = findViewById(2131362731);
        urlLayout = findViewById(2131362732);
        typeDropdown = findViewById(2131362726);
        reconnectSwitch = findViewById(2131362501);
        enabledSwitch = findViewById(2131362125);
        actionButton = findViewById(2131362150);
        helpText = findViewById(2131362429);
        param1Input = findViewById(2131362427);
        param1Layout = findViewById(2131362428);
        param2Label = findViewById(2131362432);
        param2Input = findViewById(2131362430);
        param2Layout = findViewById(2131362431);
        param3Input = findViewById(2131362433);
        param3Layout = findViewById(2131362434);
        param3Label = findViewById(2131362435);

        spareDropdown = findViewById(2131362436);
        TextInputLayout spareLayout = findViewById(2131362437);
        spareDropdown2 = findViewById(2131362438);
        TextInputLayout spareLayout2 = findViewById(2131362439);

        // Extract the passed intent
        Intent callingIntent = getIntent();

        // A missing "editMode" extra makes equals throw NullPointerException. Only "update" loads
        // the passed tab; any other value creates a fresh one.
        editMode = callingIntent.getStringExtra("editMode");
        if (editMode.equals("update")) {
            myToolbar.setTitle(getResources().getString(2131952403));
            // Get the selected tab
            tab = (Tab) callingIntent.getSerializableExtra("selectedTab");
            // Populate the tab editing
            nameInput.setText(tab.getName());
            // Set the reconnect toggle
            reconnectSwitch.setChecked(tab.getReconnect());
            // Set enabled toggle
            enabledSwitch.setChecked(tab.getEnabled());
        } else {
            myToolbar.setTitle(getResources().getString(2131952397));
            tab = new Tab();
            // Type 0 makes applyTypeLayout start with the URL field and reconnect switch visible.
            tab.setPosition(-1);
            tab.setType(0);
        }

        Button deleteTabButton = findViewById(2131362081);
        // TabEditClickListener modes used in this class: 0 delete, 1 cancel, 2 action button, 3
        // help text, 4 param1 end icon.
        if (editMode.equals("insert")) {
            deleteTabButton.setVisibility(View.GONE);
        } else {
            deleteTabButton.setOnClickListener(new TabEditClickListener(this, 0));
        }
        Button cancelTabButton = findViewById(2131362519);
        cancelTabButton.setOnClickListener(new TabEditClickListener(this, 1));

        // Mode 3 of ItemClickDispatcher receives picks from the type dropdown.
        typeDropdown.setOnItemClickListener(new ItemClickDispatcher(this, 3));

        actionButton.setOnClickListener(new TabEditClickListener(this, 2));

        typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, Tab.getTypes(this));
        typeDropdown.setAdapter(typeAdapter);
        int position = 0;
        Integer tabType = tab.getType();
        // Finds the adapter index whose TabType.getType() equals the tab's type, compared with
        // Integer.equals. If none matches, position stays 0 and the first entry's label is shown.
        // Example: a new tab of type 0 selects the first entry whose type is 0.
        for (int counter = 0; counter < typeAdapter.getCount(); counter++) {
            if (((TabType) typeAdapter.getItem(counter)).getType().equals(tabType)) {
                position = counter;
                break;
            }
        }
        // Passing false fills the text without filtering or opening the dropdown.
        typeDropdown.setText(((TabType) typeAdapter.getItem(position)).toString(), false);

        // true fills the fields from the tab, which for a new tab holds only the defaults set
        // above.
        applyTypeLayout(true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the fields used by the selected tab type and either fills them from the tab or
     * resets them to their defaults.
     */
    public final void applyTypeLayout(boolean populate) {
        // Hide non-essential UI items
        urlLayout.setVisibility(View.GONE);
        // Every optional field is first reset to hidden plain text with no adapter, hint or end
        // icon, so switching type never leaves the previous type's fields visible.
        reconnectSwitch.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        helpText.setVisibility(View.GONE);
        // - Param1
        param1Input.setAdapter(null);
        param1Input.setInputType(InputType.TYPE_CLASS_TEXT);
        param1Layout.setHint("");
        param1Layout.setVisibility(View.GONE);
        param1Layout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        // - Param 2
        param2Label.setVisibility(View.GONE);
        param2Input.setHint("");
        param2Input.setAdapter(null);
        param2Input.setInputType(InputType.TYPE_CLASS_TEXT);
        param2Layout.setHint("");
        param2Layout.setVisibility(View.GONE);
        param2Layout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        // - Param 3
        param3Label.setVisibility(View.GONE);
        param3Input.setHint("");
        param3Input.setAdapter(null);
        param3Input.setInputType(InputType.TYPE_CLASS_TEXT);
        param3Layout.setHint("");
        param3Layout.setVisibility(View.GONE);
        param3Layout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        // Determine the tab type
        switch (tab.getType()) {
            // Only types 0, 1, 2 and 5 show extra fields. Any other type leaves every optional
            // field hidden.
            case 0:
                urlLayout.setVisibility(View.VISIBLE);
                reconnectSwitch.setVisibility(View.VISIBLE);
                reconnectSwitch.setText(getString(2131952418));
                break;
            case 1:
                actionButton.setVisibility(View.VISIBLE);
                reconnectSwitch.setVisibility(View.VISIBLE);
                reconnectSwitch.setText(getString(2131952408));
                break;
            // param1 takes numbers. param2 becomes a pick list of five string resources: TYPE_NULL
            // keeps the keyboard away and the dropdown end icon opens the list.
            case 2:
                param1Layout.setVisibility(View.VISIBLE);
                param1Layout.setHint(getString(2131952416));
                param1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Options offered in the param 2 dropdown
                ArrayList<String> options = new ArrayList<>();
                options.add(getString(2131951621));
                options.add(getString(2131951623));
                options.add(getString(2131951625));
                options.add(getString(2131951628));
                options.add(getString(2131951620));
                ArrayAdapter<String> optionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options);
                param2Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
                param2Layout.setVisibility(View.VISIBLE);
                param2Layout.setHint(getString(2131952417));
                param2Input.setInputType(InputType.TYPE_NULL);
                param2Input.setAdapter(optionAdapter);
                break;
            // The help text and param1's custom end icon both get click handlers (modes 3 and 4);
            // param2 and param3 take numbers.
            case 5:
                helpText.setVisibility(View.VISIBLE);
                helpText.setOnClickListener(new TabEditClickListener(this, 3));
                param1Layout.setVisibility(View.VISIBLE);
                param1Layout.setHint(getString(2131952129));
                param1Layout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
                Drawable helpIcon = AppCompatResources.i(this, 2131230963);
                param1Layout.setEndIconDrawable(helpIcon);
                param1Input.setInputType(InputType.TYPE_CLASS_TEXT);
                param1Layout.setEndIconOnClickListener(new TabEditClickListener(this, 4));
                param2Label.setVisibility(View.VISIBLE);
                param2Layout.setVisibility(View.VISIBLE);
                param2Layout.setHint(getString(2131952137));
                param2Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                param3Label.setVisibility(View.VISIBLE);
                param3Layout.setVisibility(View.VISIBLE);
                param3Layout.setHint(getString(2131952126));
                param3Input.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        // Populate the UI
        if (populate) {
            // Copies the URL and all three params from the tab; param2 uses false so its dropdown
            // is not filtered. The switches are not touched here.
            urlInput.setText(tab.getURL());
            param1Input.setText(tab.getParam1());
            param2Input.setText(tab.getParam2(), false);
            param3Input.setText(tab.getParam3());
        } else {
            // Without populate, the URL is cleared and the reconnect switch starts off for type 0
            // and on for type 1.
            urlInput.setText("");
            switch (tab.getType()) {
                case 0:
                    reconnectSwitch.setChecked(false);
                    break;
                case 1:
                    reconnectSwitch.setChecked(true);
                    break;
            }
            // Type 2 gets preset text in param1 and param2, and the param2 default is the same
            // string resource as the third dropdown option. param3 keeps its text for type 2.
            if (tab.getType() == 2) {
                param1Input.setText(getString(2131951627));
                param2Input.setText(getString(2131951625), false);
            } else {
                param1Input.setText("");
                param2Input.setText("", false);
                param3Input.setText("");
            }
        }
    }

    /**
     * Shows a message anchored to the root layout with a single action
     */
    public final void showSnackbar(String snackMessage) {
        ConstraintLayout rootLayout = this.findViewById(2131361919);
        MessageBar redMessage = new MessageBar(this);
        redMessage.setAnchor(rootLayout);
        redMessage.setMessage(snackMessage);
        String actionText = getString(2131951842);
        c3.a_2 actionCallback = new c3.a_2(9);
        redMessage.actionText = actionText;
        redMessage.actionListener = actionCallback;
        redMessage.build().show();
    }
}
