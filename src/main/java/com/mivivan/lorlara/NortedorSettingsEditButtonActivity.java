/*
 * Lets the user create or edit one NortedorButton of type button, toggle or slider. onCreate reads
 * the intent's editMode and either loads the serialized selectedButton or builds a blank button of
 * newType. It then fills the action dropdown with that type's action list, selects the button's
 * current action and calls configureFields. configureFields resets the three parameter fields and
 * the timer field, then shows, labels and fills only the ones the current action needs. Depending
 * on the OBS_VERSION preference, it pulls scene, source, filter, profile, hotkey or media lists
 * through ObsRequests, OBSController or a direct socket request.
 */
package com.mivivan.lorlara;

import androidx.preference.PreferenceManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.ui.AutoCompleteItemClickListener;
import app.chat.ui.EditButtonClickListener;
import app.chat.ui.EditButtonItemClickListener;
import app.chat.ui.ItemClickDispatcher;
import app.chat.ui.ObsClient;
import app.chat.ui.ThemedActivity;
import app.database.DatabaseHelper;
import helpers.MediaSourcesCallback;
import app.database.ObsNameListFiller;
import app.database.ObsRequests;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivivan.obs.requests.GetMediaSourcesListRequest;
import com.mivivan.obs.requests.GetMediaSourcesListResponse;
import com.mivivan.obs.requests.ListProfilesRequest;
import com.mivivan.obs.requests.ListProfilesResponse;
import com.mivivan.obs5.OBSController;
import com.mivivan.lorlara.data.NortedorAction;
import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.lorlara.data.NortedorButtonActions;
import com.mivivan.lorlara.data.NortedorSliderActions;
import com.mivivan.lorlara.data.NortedorToggleActions;

import socket.RequestSender;

import java.util.ArrayList;
import java.util.Objects;

public class NortedorSettingsEditButtonActivity extends ThemedActivity {
	public static final int DEFAULT_MODE = 0;
	/**
	 * The button being edited; in insert mode onCreate builds it with empty params, and
	 * configureFields reads its action type and stored params from here.
	 */
	public NortedorButton button;
	/**
	 * Intent extra "editMode": "update" loads an existing button and any other value takes the
	 * new-button path, while the remove button is hidden only for the exact value "insert".
	 */
	public String editMode;
	/**
	 * One of NortedorButton.BUTTON, TOGGLE or SLIDER held as an Integer; equals against those
	 * constants picks both the action list and the field layout.
	 */
	public Integer buttonType;
	public DatabaseHelper actionHelper;
	/**
	 * Read from the IS_YVERRR preference; when true, BUTTON-type buttons also show the timer
	 * field.
	 */
	public Boolean youtubeEnabled;
	public SharedPreferences preferences;
	/**
	 * Holds the NortedorAction list for the current button type; onCreate searches it for the
	 * entry matching the button's action.
	 */
	public ArrayAdapter actionAdapter;
	/**
	 * The theme's colorAccent, resolved in onCreate; a new button starts with this color.
	 */
	public int accentColor;
	public TextInputEditText titleInput;
	public SwitchCompat enabledSwitch;
	public SwitchCompat confirmSwitch;
	public TextView confirmLabel;
	public View colorView;
	public AutoCompleteTextView actionDropdown;
	/**
	 * The three parameter fields change their label, input type and dropdown for each action; the
	 * timer field below is stored in the button's param5.
	 */
	public TextInputLayout param1Layout;
	public AutoCompleteTextView param1Input;
	public TextInputLayout param2Layout;
	public AutoCompleteTextView param2Input;
	public TextInputLayout param3Layout;
	public AutoCompleteTextView param3Input;
	public TextInputLayout timerLayout;
	public AutoCompleteTextView timerInput;

	/**
	 * Fills param1 with the scene list and param2 with the sources of the scene currently in
	 * param1; it is used for OBS_SOURCE_VISIBLE toggles and OBS 5 media sliders. The text must be
	 * set before the source request because populateSources reads the scene name from param1, and
	 * with prefilled false that name is the empty string. The trackable flag goes to both
	 * populateSources and the listener attached to param1.
	 */
	public final void setupSourcePicker(boolean prefilled, boolean trackable) {
		// A missing OBS_VERSION preference falls back to "4.9.*", so it takes the non-5 branches.
		String versionNumber = preferences.getString("OBS_VERSION", "4.9.*");
		if (prefilled) {
			// setText with filter false replaces the text without filtering the adapter or opening
			// the dropdown.
			param1Input.setText(button.getParam1(), false);
			param2Input.setText(button.getParam2(), false);
		} else {
			param1Input.setText("", false);
			param2Input.setText("", false);
		}
		ObsRequests.populateScenes(this, versionNumber, param1Input);
		ObsRequests.populateSources(this, versionNumber, param1Input.getText().toString(), param2Input, trackable);
		param1Input.setOnItemClickListener(new EditButtonItemClickListener(this, versionNumber, trackable));
	}

	/**
	 * Rebuilds the parameter area for the current button type and action. All four fields are
	 * first hidden, stripped of their dropdown icon and adapter, and set to plain text. Each call
	 * therefore starts from the same state whatever the previous action showed, and each branch
	 * below turns on only what its action uses. prefilled true copies the stored params into the
	 * fields; false clears them.
	 */
	public final void configureFields(boolean prefilled) {
		String versionNumber;
		param1Layout.setVisibility(View.GONE);
		param1Layout.setEndIconMode(TextInputLayout.END_ICON_NONE);
		param1Input.setAdapter(null);
		param1Input.setInputType(InputType.TYPE_CLASS_TEXT);
		param2Layout.setVisibility(View.GONE);
		param2Layout.setEndIconMode(TextInputLayout.END_ICON_NONE);
		param2Input.setAdapter(null);
		param2Input.setInputType(InputType.TYPE_CLASS_TEXT);
		param3Layout.setVisibility(View.GONE);
		param3Layout.setEndIconMode(TextInputLayout.END_ICON_NONE);
		param3Input.setAdapter(null);
		param3Input.setInputType(InputType.TYPE_CLASS_TEXT);
		timerLayout.setVisibility(View.GONE);
		timerLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
		timerInput.setAdapter(null);
		timerInput.setInputType(InputType.TYPE_CLASS_TEXT);

		// This is the base fill for every action; the OBS branches below set the same fields again
		// with filtering off. The timer field maps to param5, and param4 has no field on this
		// screen.
		if (prefilled) {
			param1Input.setText(button.getParam1());
			param2Input.setText(button.getParam2());
			param3Input.setText(button.getParam3());
			timerInput.setText(button.getParam5());
		} else {
			param1Input.setText("");
			param2Input.setText("");
			param3Input.setText("");
			timerInput.setText("");
		}

		if (buttonType.equals(NortedorButton.BUTTON)) {
			if (button.getActionType().equals(NortedorButtonActions.FOLLOWERS_ONLY_ON)) {
				param1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
				param1Layout.setVisibility(View.VISIBLE);
				param1Layout.setHint(getString(R.string.edit_button_param_followers));
			} else if (button.getActionType().equals(NortedorButtonActions.SAY) || button.getActionType().equals(NortedorButtonActions.TYPE)) {
				param1Input.setInputType(InputType.TYPE_CLASS_TEXT);
				param1Layout.setVisibility(View.VISIBLE);
				param1Layout.setHint(getString(R.string.edit_button_param_string));
			} else if (button.getActionType().equals(NortedorButtonActions.OBS_SWITCH_SCENE)) {
				param1Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
				param1Layout.setVisibility(View.VISIBLE);
				param1Layout.setHint(getString(R.string.scene_name));
				param1Input.setInputType(InputType.TYPE_NULL);
				versionNumber = preferences.getString("OBS_VERSION", "4.9.*");
				if (prefilled) {
					param1Input.setText(button.getParam1(), false);
				} else {
					param1Input.setText("", false);
				}
				ObsRequests.populateScenes(this, versionNumber, param1Input);
			} else if (button.getActionType().equals(NortedorButtonActions.OBS_SWITCH_PROFILE)) {
				param1Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
				param1Layout.setVisibility(View.VISIBLE);
				param1Layout.setHint(getString(R.string.edit_button_param_profile));
				param1Input.setInputType(InputType.TYPE_NULL);
				versionNumber = preferences.getString("OBS_VERSION", "4.9.*");
				if (prefilled) {
					param1Input.setText(button.getParam1(), false);
				} else {
					param1Input.setText("", false);
				}
				AutoCompleteTextView destination = param1Input;
				if (versionNumber.equals("5.*")) {
					OBSController obsController = ((LorlaRaApplication) getApplicationContext()).obsController;
					// Each call hands ObsNameListFiller a fresh list together with the destination
					// field; the final int differs per request kind: 1 here, 2 on the socket path
					// and 0 for hotkeys.
					ArrayList profileList = new ArrayList<>();
					if ((obsController != null) && obsController.isConnected()) {
						obsController.getProfileList(new ObsNameListFiller(profileList, this, destination, 1));
					}
				} else {
					ObsClient obsSocket = ((LorlaRaApplication) getApplicationContext()).obsSocket;
					ArrayList profileList = new ArrayList<>();
					if ((obsSocket != null) && obsSocket.authenticated) {
						ObsNameListFiller callback = new ObsNameListFiller(profileList, this, destination, 2);
						RequestSender sender = obsSocket.sender;
						// The profile dropdown is filled from the profile list request on the older
						// socket path.
						ListProfilesRequest request = new ListProfilesRequest(obsSocket);
						// The callback fills the dropdown once the response arrives
						obsSocket.responseHandlers.put(ListProfilesResponse.class, callback);
						// The callback is registered before this send, so it is already in place
						// when the response is dispatched.
						sender.send(obsSocket.serializer.toJson(request));
					}
				}
			} else if (button.getActionType().equals(NortedorButtonActions.OBS_BROWSERSOURCE_REFRESH)) {
				param1Layout.setHint(getResources().getString(R.string.scene_name));
				param1Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
				param1Layout.setVisibility(View.VISIBLE);
				param1Input.setInputType(InputType.TYPE_NULL);
				param2Layout.setHint(getString(R.string.edit_button_param_browser_source));
				param2Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
				param2Layout.setVisibility(View.VISIBLE);
				param2Input.setInputType(InputType.TYPE_NULL);
				versionNumber = preferences.getString("OBS_VERSION", "4.9.*");
				if (prefilled) {
					param1Input.setText(button.getParam1(), false);
					param2Input.setText(button.getParam2(), false);
				} else {
					param1Input.setText("", false);
					param2Input.setText("", false);
				}
				ObsRequests.populateScenes(this, versionNumber, param1Input);
				// Uses the scene text set just above, so a prefilled scene gets its item list at
				// once; when not prefilled, an empty scene name is passed.
				ObsRequests.populateSceneItems(this, versionNumber, param1Input.getText().toString(), param2Input);
				param1Input.setOnItemClickListener(new AutoCompleteItemClickListener(this, versionNumber, 3));
			} else if (button.getActionType().equals(NortedorButtonActions.OBS_TRIGGER_HOTKEY)) {
				param1Input.setInputType(InputType.TYPE_CLASS_TEXT);
				param1Layout.setVisibility(View.VISIBLE);
				param1Layout.setHint(getString(R.string.edit_button_param_hotkey));
				versionNumber = preferences.getString("OBS_VERSION", "4.9.*");
				if (prefilled) {
					param1Input.setText(button.getParam1(),false);
				} else {
					param1Input.setText("", false);
				}
				// Only OBS 5 offers a hotkey list to pick from
				if (versionNumber.equals("5.*")) {
					AutoCompleteTextView destination = param1Input;
					if (versionNumber.equals("5.*")) {
						OBSController obsController = ((LorlaRaApplication) getApplicationContext()).obsController;
						ArrayList hotkeyList = new ArrayList<>();
						if ((obsController != null) && obsController.isConnected()) {
							obsController.getHotkeyList(new ObsNameListFiller(
								hotkeyList,
								NortedorSettingsEditButtonActivity.this,
								destination,
								0
							));
						}
					}
					param1Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
					param1Layout.setVisibility(View.VISIBLE);
					param1Layout.setHint(getString(R.string.edit_button_param_dropdown));
					param1Input.setInputType(InputType.TYPE_NULL);
				}
			}
			// Because this sits outside the action checks, every BUTTON action gets the numeric
			// timer field whenever youtubeEnabled is true.
			if (youtubeEnabled) {
				timerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				timerLayout.setVisibility(View.VISIBLE);
				timerLayout.setHint("Start timer after press (seconds)");
			}
		} else if (buttonType.equals(NortedorButton.TOGGLE)) {
			// Both chat-mode toggles take a single number in param1 and differ only in their hint.
			if (button.getActionType().equals(NortedorToggleActions.FOLLOWERS_ONLY)) {
				param1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
				param1Layout.setVisibility(View.VISIBLE);
				param1Layout.setHint(getString(R.string.edit_button_param_followers));
			} else if (button.getActionType().equals(NortedorToggleActions.SLOW_MODE)) {
				param1Input.setInputType(InputType.TYPE_CLASS_NUMBER);
				param1Layout.setVisibility(View.VISIBLE);
				param1Layout.setHint(getString(R.string.edit_button_param_slow));
			} else if (button.getActionType().equals(NortedorToggleActions.OBS_SOURCE_VISIBLE)) {
				param1Layout.setHint(getResources().getString(R.string.scene_name));
				param1Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
				param1Layout.setVisibility(View.VISIBLE);
				param1Input.setInputType(InputType.TYPE_NULL);
				param2Layout.setHint(getResources().getString(R.string.edit_button_param_source));
				param2Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
				param2Layout.setVisibility(View.VISIBLE);
				param2Input.setInputType(InputType.TYPE_NULL);
				setupSourcePicker(prefilled, false);
			} else if (button.getActionType().equals(NortedorToggleActions.OBS_FILTER_VISIBLE)) {
				param1Layout.setHint(getResources().getString(R.string.edit_button_param_source));
				param1Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
				param1Layout.setVisibility(View.VISIBLE);
				param1Input.setInputType(InputType.TYPE_NULL);
				param2Layout.setHint(getResources().getString(R.string.edit_button_param_filter));
				param2Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
				param2Layout.setVisibility(View.VISIBLE);
				param2Input.setInputType(InputType.TYPE_NULL);
				versionNumber = preferences.getString("OBS_VERSION", "4.9.*");
				if (prefilled) {
					param1Input.setText(button.getParam1(), false);
					param2Input.setText(button.getParam2(), false);
					// param3 is filled here on both paths but stays hidden outside OBS 5.
					param3Input.setText(button.getParam3(), false);
				} else {
					param1Input.setText("", false);
					param2Input.setText("", false);
					param3Input.setText("", false);
				}
				if (versionNumber.equals("5.*")) {
					param1Layout.setHint(getResources().getString(R.string.scene_name));
					param1Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
					param1Layout.setVisibility(View.VISIBLE);
					param1Input.setInputType(InputType.TYPE_NULL);
					param2Layout.setHint(getResources().getString(R.string.edit_button_param_source));
					param2Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
					param2Layout.setVisibility(View.VISIBLE);
					param2Input.setInputType(InputType.TYPE_NULL);
					param3Layout.setHint(getResources().getString(R.string.edit_button_param_filter));
					param3Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
					param3Layout.setVisibility(View.VISIBLE);
					param3Input.setInputType(InputType.TYPE_NULL);
					// Each list request reads the text of the field before it, so these calls must
					// run in this order and after the text is set.
					ObsRequests.populateScenes(this, versionNumber, param1Input);
					ObsRequests.populateSources(this, versionNumber, param1Input.getText().toString(), param2Input, false);
					param1Input.getText().toString();
					ObsRequests.populateSourceFilters(this, versionNumber, param2Input.getText().toString(), param3Input);
					// The param1 listener gets code 0 and the param2 listener code 1, while the
					// non-5 path uses 2 and browser refresh uses 3, so each code is tied to one
					// field layout.
					param1Input.setOnItemClickListener(new AutoCompleteItemClickListener(this, versionNumber, 0));
					param2Input.setOnItemClickListener(new AutoCompleteItemClickListener(this, versionNumber, 1));
				} else {
					// An empty scene name is passed because this layout has no scene field.
					ObsRequests.populateSources(this, versionNumber, "", param1Input, false);
					param1Input.getText().toString();
					ObsRequests.populateSourceFilters(this, versionNumber, param1Input.getText().toString(), param2Input);
					param1Input.setOnItemClickListener(new AutoCompleteItemClickListener(this, versionNumber, 2));
				}
			}
		} else if (buttonType.equals(NortedorButton.SLIDER)) {
			// OBS 5 splits the pick into scene and media input through setupSourcePicker with
			// trackable true; other versions keep a single media-source field.
			if (button.getActionType().equals(NortedorSliderActions.OBS_MEDIA_SOURCE)) {
				param1Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
				param1Layout.setVisibility(View.VISIBLE);
				param1Layout.setHint(getString(R.string.edit_button_param_media_source));
				param1Input.setInputType(InputType.TYPE_NULL);
				versionNumber = preferences.getString("OBS_VERSION", "4.9.*");
				if (versionNumber.equals("5.*")) {
					param1Layout.setHint(getResources().getString(R.string.scene_name));
					param1Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
					param1Layout.setVisibility(View.VISIBLE);
					param1Input.setInputType(InputType.TYPE_NULL);
					param2Layout.setHint(getResources().getString(R.string.edit_button_param_media_input));
					param2Layout.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU);
					param2Layout.setVisibility(View.VISIBLE);
					param2Input.setInputType(InputType.TYPE_NULL);
					setupSourcePicker(prefilled, true);
				} else {
					if (prefilled) {
						param1Input.setText(button.getParam1(), false);
					} else {
						param1Input.setText("", false);
					}
					AutoCompleteTextView destination = param1Input;
					// Only the exact value "4.9.*" sends a GetMediaSourcesListRequest; any other
					// non-5 version leaves the dropdown empty.
					if (versionNumber.equals("4.9.*")) {
						ObsClient obsSocket = ((LorlaRaApplication) getApplicationContext()).obsSocket;
						if ((obsSocket != null) && obsSocket.authenticated) {
							MediaSourcesCallback callback = new MediaSourcesCallback(
									NortedorSettingsEditButtonActivity.this,
									0,
									destination
							);
							RequestSender sender = obsSocket.sender;
							GetMediaSourcesListRequest request = new GetMediaSourcesListRequest(obsSocket);
							// As with profiles, the callback is registered before the request is
							// sent.
							obsSocket.responseHandlers.put(GetMediaSourcesListResponse.class, callback);
							sender.send(obsSocket.serializer.toJson(request));
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the screen in a fixed order. Preferences and the theme color come first because the
	 * new-button defaults use accentColor. The views come next, then the button from the intent,
	 * then listeners, the action list and the field layout, since configureFields needs both the
	 * views and the button.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		youtubeEnabled = preferences.getBoolean("IS_YVERRR", false);
		Resources.Theme theme = getTheme();
		TypedValue value = new TypedValue();
		// With resolveRefs true, value.data holds the resolved color int rather than a resource
		// reference.
		theme.resolveAttribute(R.attr.colorAccent, value, true);
		accentColor = value.data;
		setContentView(R.layout.activity_nortedor_settings_edit_button);
		actionHelper = DatabaseHelper.getInstance(this);
		Toolbar toolbar = findViewById(R.id.settings_edit_button_toolbar);
		setToolbar(toolbar);
		// requireNonNull fails immediately if setToolbar did not leave an action bar.
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		titleInput = findViewById(R.id.edit_button_title);
		enabledSwitch = findViewById(R.id.edit_button_enabled_switch);
		confirmSwitch = findViewById(R.id.edit_button_slider_confirm);
		confirmLabel = findViewById(R.id.edit_button_slider_confirm_text);
		colorView = findViewById(R.id.edit_button_color);
		ConstraintLayout actionSelector = findViewById(R.id.settings_action_selector);
		actionDropdown = findViewById(R.id.edit_button_change_action);
		param1Layout = findViewById(R.id.edit_button_param_layout);
		param1Input = findViewById(R.id.edit_button_param);
		param2Layout = findViewById(R.id.edit_button_param_layout2);
		param2Input = findViewById(R.id.edit_button_param2);
		param3Layout = findViewById(R.id.edit_button_param_layout3);
		param3Input = findViewById(R.id.edit_button_param3);
		timerLayout = findViewById(R.id.edit_button_param_layout4);
		timerInput = findViewById(R.id.edit_button_param4);
		Intent culpa = getIntent();
		editMode = culpa.getStringExtra("editMode");
		// Update mode takes the button from the intent and parses buttonType from its string type;
		// a non-numeric type throws NumberFormatException here.
		if (editMode.equals("update")) {
			toolbar.setTitle(getResources().getString(R.string.settings_edit_button_title));
			button = (NortedorButton) culpa.getSerializableExtra("selectedButton");
			buttonType = Integer.parseInt(button.getType());
		} else {
			toolbar.setTitle(getResources().getString(R.string.settings_add_button_title));
			// Insert mode defaults to BUTTON when no newType extra is present, and the type is
			// stored back as a string to match getType. Action 0 and empty params give
			// configureFields a blank starting point.
			buttonType = culpa.getIntExtra("newType", NortedorButton.BUTTON);
			button = new NortedorButton();
			button.setType(buttonType.toString());
			button.setActionType(0);
			button.setColor(accentColor);
			button.setEnabled(true);
			button.setConfirmation(false);
			button.setParam1("");
			button.setParam2("");
			button.setParam3("");
			button.setParam4("");
			button.setParam5("");
		}

		Button removeButton = findViewById(R.id.edit_button_remove);
		// Only an existing button can be removed, so insert mode hides the control.
		if (editMode.equals("insert")) {
			removeButton.setVisibility(View.GONE);
		} else {
			// Remove, color and save share EditButtonClickListener with codes 0, 1 and 2; the
			// action dropdown uses ItemClickDispatcher with code 2.
			removeButton.setOnClickListener(new EditButtonClickListener(this, 0));
		}
		colorView.setOnClickListener(new EditButtonClickListener(this, 1));
		actionDropdown.setOnItemClickListener(new ItemClickDispatcher(this, 2));

		Button save = findViewById(R.id.edit_button_save);
		save.setOnClickListener(new EditButtonClickListener(this, 2));

		// Only BUTTON-type buttons show the confirmation switch, set from the stored value;
		// toggles and sliders hide it, and each type gets its own action list.
		if (buttonType.equals(NortedorButton.BUTTON)) {
			confirmSwitch.setChecked(button.getConfirmation());
			confirmSwitch.setVisibility(View.VISIBLE);
			confirmLabel.setVisibility(View.VISIBLE);
			actionAdapter = new ArrayAdapter<NortedorAction>(this, android.R.layout.simple_spinner_dropdown_item, NortedorButtonActions.getActions(this));
			actionDropdown.setAdapter(actionAdapter);
		} else if (buttonType.equals(NortedorButton.TOGGLE)) {
			confirmSwitch.setVisibility(View.GONE);
			confirmLabel.setVisibility(View.GONE);
			actionAdapter = new ArrayAdapter<NortedorAction>(this, android.R.layout.simple_spinner_dropdown_item, NortedorToggleActions.getActions(getApplicationContext()));
			actionDropdown.setAdapter(actionAdapter);
		} else if (buttonType.equals(NortedorButton.SLIDER)) {
			confirmSwitch.setVisibility(View.GONE);
			confirmLabel.setVisibility(View.GONE);
			actionAdapter = new ArrayAdapter<NortedorAction>(this, android.R.layout.simple_spinner_dropdown_item, NortedorSliderActions.getActions(getApplicationContext()));
			actionDropdown.setAdapter(actionAdapter);
		}

		AutoCompleteTextView actionDropdown = this.actionDropdown;
		ArrayAdapter actionAdapter = this.actionAdapter;
		int selectedPosition = 0;
		Integer action = button.getActionType();
		// Linear search by action id; the break keeps the first index if ids repeat. Example: if
		// the button's action equals the id at index 3, index 3 is shown.
		for (int i = 0; i < this.actionAdapter.getCount(); i++) {
			NortedorAction actionCard = (NortedorAction) this.actionAdapter.getItem(i);
			if (actionCard.getAction().equals(action)) {
				selectedPosition = i;
				break;
			}
		}

		// Show the button's current action, or the first entry if none matches
		actionDropdown.setText(((NortedorAction) actionAdapter.getItem(selectedPosition)).toString(), false);

		titleInput.setText(button.getTitle());
		enabledSwitch.setChecked(button.getEnabled());
		// A stored color of 0 is replaced by the fallback color both on screen and in the button,
		// so saving keeps the color that is shown.
		if (button.getColor() != 0) {
			colorView.setBackgroundTintList(ColorStateList.valueOf(button.getColor()));
		} else {
			colorView.setBackgroundTintList(ColorStateList.valueOf(0xFFCCCCCC));
			button.setColor(0xFFCCCCCC);
		}

		// Called with true in both modes; a new button's params are empty strings, so its fields
		// still start blank.
		configureFields(true);
	}

	/**
	 * Up navigation closes the screen without saving; the event still goes to the superclass,
	 * whose result is returned.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(menuItem);
	}
}
