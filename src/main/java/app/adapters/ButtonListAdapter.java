/*
 * Feeds a RecyclerView with NortedorButton rows in one of two modes, fixed by the constructor.
 * viewKind 0 builds deck rows that show live state from SharedPreferences, the mute flag and each
 * button's own values. viewKind 1 builds editable settings rows. Every holder inflates one layout
 * that holds a button row, a toggle row and a slider row; binding hides all three and shows only
 * the one the button's parsed type names. In mode 1 each created row view is kept in extraData,
 * and each shown row gets a ButtonDragListener that hands its holder to the settings screen's item
 * touch helper.
 */
package app.adapters;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.NortedorSettingsActivity;
import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.lorlara.data.NortedorToggleActions;

import app.database.DatabaseHelper;
import app.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

/**
 *  Lists Nortedor buttons. Mode 0 shows the buttons with their current state,
 *  mode 1 is the editable list of the Nortedor settings.
 */
public final class ButtonListAdapter extends RecyclerView.Adapter {

    /**
     * Fixed per adapter: 1 from the settings constructor, 0 from the deck constructor. Every
     * method branches on it, and any value other than 0 takes the settings path.
     */
    public final int viewKind;
    public final LayoutInflater inflater;
    public final ArrayList<NortedorButton> widgets;
    /**
     * Taken from the noIcons argument. 3, 4 and 5 shrink rows step by step; any other value keeps
     * the layout's own sizes. It is final, so every holder of one adapter gets the same scaling.
     * This matters because scaling set on a recycled view is never reset.
     */
    public final int layoutMode;

    public Object extra;
    public Object audioState;
    /**
     * SharedPreferences in mode 0 and the settings activity in mode 1. Readers cast it according
     * to viewKind, so a toggle bound in mode 0 may cast it to SharedPreferences, and
     * ButtonDragListener casts it to NortedorSettingsActivity.
     */
    public final Object host;
    /**
     * In mode 1 this is an ArrayList that i fills with every row view it inflates;
     * ButtonViewHolder walks that list to start or clear the shake animation. In mode 0 it is the
     * stored OBS_VERSION string, with "4.9.*" when none is saved.
     */
    public final Serializable extraData;
    /**
     * Only the deck constructor sets this. Slider binding casts it to AppCompatActivity to load
     * the mic icons.
     */
    public Object activityRef;

    /**
     * Settings mode. The first activity only supplies the inflater, and buttonListActivity becomes
     * host. activityRef and extra stay null here.
     */
    public ButtonListAdapter(NortedorSettingsActivity activity, DatabaseHelper dbh, ArrayList<NortedorButton> data, NortedorSettingsActivity buttonListActivity, int noIcons) {
        inflater = LayoutInflater.from(activity);
        widgets = data;
        // In mode 1 this holds the DatabaseHelper; in mode 0 it holds the Boolean mute state the
        // deck opened with.
        this.audioState = dbh;
        viewKind = 1;
        host = buttonListActivity;
        extraData = new ArrayList<View>();
        layoutMode = noIcons;
    }



    /**
     * Deck mode. It keeps the activity for drawable lookups, uses the preferences both as host and
     * to read the OBS_VERSION string, and stores the mute flag that AUDIO toggles invert.
     */
    public ButtonListAdapter(AppCompatActivity activity, ArrayList<NortedorButton> data, SharedPreferences settings, int noIcons, Boolean audioState) {
        activityRef = activity;
        inflater = LayoutInflater.from(activity);
        widgets = data;
        host = settings;
        viewKind = 0;
        extraData = settings.getString("OBS_VERSION", "4.9.*");
        layoutMode = noIcons;
        this.audioState = audioState;
    }

    /**
     * In mode 0 the view type is the button's type string parsed as an int, so a type "2" yields
     * 2. A non-numeric type throws NumberFormatException. Mode 1 returns whatever the superclass
     * gives.
     */
    @Override
    public int c(int position) {
        return switch (viewKind) {
            case 0 -> Integer.parseInt(widgets.get(position).getType());
            default -> super.c(position);
        };
    }

    /**
     * Binds a button to its holder, showing only the row that matches the button type.
     */
    @Override
    public void h(ViewHolder holder, int position) {

        // Both branches run the same three steps: apply layoutMode scaling, hide every row, then
        // show and fill the row that matches the button type. A type matching none of BUTTON,
        // TOGGLE or SLIDER leaves the whole item blank.
        switch(viewKind)
        {
        case 0:

            NortedorButtonViewHolder agh = (NortedorButtonViewHolder) holder;
            Slider slider = agh.slider;
            TextView label = agh.sliderLabel;
            TextView swlabel = agh.switchLabel;
            TextView rowtitle = agh.titleView;
            MaterialSwitch sw = agh.switchToggle;

            // Mode 3 only shrinks the switch to 75%. Mode 4 sets 12sp text and a half-size switch
            // 5dp high. Mode 5 sets 10sp text and a 30% switch, and pulls the label and slider
            // together with -10dp bottom margins.
            switch (layoutMode) {
                case 3:
                    sw.setScaleY(0.75f);
                    sw.setScaleX(0.75f);
                    break;

                case 4:
                    rowtitle.setTextSize(12);
                    swlabel.setTextSize(12);
                    sw.setScaleY(0.5f);
                    sw.setScaleX(0.5f);
                    ViewGroup.LayoutParams lp = sw.getLayoutParams();
                    lp.height = CommonUtils.dpToPx(sw.getContext(), 5);
                    sw.setLayoutParams(lp);
                    label.setTextSize(12);
                    break;

                case 5:
                    ViewGroup.MarginLayoutParams mlp;
                    rowtitle.setTextSize(10);
                    swlabel.setTextSize(10);
                    sw.setScaleY(0.3f);
                    sw.setScaleX(0.3f);
                    ViewGroup.LayoutParams lp2 = sw.getLayoutParams();
                    lp2.height = CommonUtils.dpToPx(sw.getContext(), 5);
                    sw.setLayoutParams(lp2);

                    label.setTextSize(10);
                    // The margin cast assumes the label's parent gives it margin layout params;
                    // another parent type throws ClassCastException.
                    mlp = (ViewGroup.MarginLayoutParams) label.getLayoutParams();
                    mlp.setMargins(0, 0, 0, CommonUtils.dpToPx(label.getContext(), -10));
                    label.setLayoutParams(mlp);

                    slider.setScaleY(0.8f);
                    mlp = (ViewGroup.MarginLayoutParams) slider.getLayoutParams();
                    mlp.setMargins(0, 0, 0, CommonUtils.dpToPx(slider.getContext(), -10));
                    slider.setLayoutParams(mlp);
                    break;
            }

            // Sets all views to hide as default
            View regularButton = agh.rowView;
            // A recycled holder may still show the row of its previous button, so all three rows
            // go hidden before one is made visible again.
            regularButton.setVisibility(View.GONE);
            View switchButton = agh.switchRow;
            switchButton.setVisibility(View.GONE);
            View sliderButton = agh.sliderRow;
            sliderButton.setVisibility(View.GONE);

            NortedorButton cbutton = widgets.get(position);
            int buttontype = Integer.parseInt(cbutton.getType());
            if (buttontype == NortedorButton.BUTTON) {

                regularButton.setVisibility(View.VISIBLE);

                // A color of 0 counts as unset and falls back to light gray, so fully transparent
                // black can never be shown as a row color.
                if (cbutton.getColor() != 0) {
                    regularButton.setBackgroundColor(cbutton.getColor());
                } else {
                    regularButton.setBackgroundColor(Color.LTGRAY);
                }
                rowtitle.setText(cbutton.getTitle());

            } else if (buttontype == NortedorButton.TOGGLE) {

                switchButton.setVisibility(View.VISIBLE);

                if (cbutton.getColor() != 0) {
                    switchButton.setBackgroundColor(cbutton.getColor());
                } else {
                    switchButton.setBackgroundColor(Color.LTGRAY);
                }

                Integer actionType = cbutton.getActionType();
                SharedPreferences prefs;
                if (actionType.equals(NortedorToggleActions.FOLLOWERS_ONLY)) {

                    // This cast holds because viewKind 0 only comes from the deck constructor,
                    // which stores SharedPreferences as host. Each chat-mode key defaults to false
                    // when absent.
                    prefs = (SharedPreferences) host;
                    sw.setChecked(prefs.getBoolean("CHAT_MODE_FOLLOWERSONLY", false));

                } else if (actionType.equals(NortedorToggleActions.EMOTE_ONLY)) {

                    prefs = (SharedPreferences) host;
                    sw.setChecked(prefs.getBoolean("CHAT_MODE_EMOTEONLY", false));

                } else if (actionType.equals(NortedorToggleActions.SLOW_MODE)) {

                    prefs = (SharedPreferences) host;
                    sw.setChecked(prefs.getBoolean("CHAT_MODE_SLOW", false));

                } else if (actionType.equals(NortedorToggleActions.SUB_ONLY)) {

                    prefs = (SharedPreferences) host;
                    sw.setChecked(prefs.getBoolean("CHAT_MODE_SUBONLY", false));

                } else if (actionType.equals(NortedorToggleActions.TTS)) {

                    prefs = (SharedPreferences) host;
                    sw.setChecked(prefs.getBoolean("TTS_ENABLED", false));

                } else if (actionType.equals(NortedorToggleActions.AUDIO)) {

                    // The switch shows the inverse of the stored mute flag.
                    sw.setChecked(!((boolean) audioState));

                } else if (actionType.equals(NortedorToggleActions.DARK_MODE)) {

                    prefs = (SharedPreferences) host;
                    // LIGHT_MODE is stored as a string and parsed back. The default "-1" never
                    // equals MODE_NIGHT_YES, so with nothing saved the switch shows off.
                    sw.setChecked(Integer.parseInt(prefs.getString("LIGHT_MODE", "-1")) == AppCompatDelegate.MODE_NIGHT_YES);

                } else if (actionType.equals(NortedorToggleActions.OBS_SOURCE_VISIBLE)) {

                    // Source and filter visibility come from the button's own toggle state, not
                    // from preferences. Any other action type leaves the switch as the recycled
                    // view had it.
                    sw.setChecked(cbutton.getToggleState());

                } else if (actionType.equals(NortedorToggleActions.OBS_FILTER_VISIBLE)) {

                    sw.setChecked(cbutton.getToggleState());

                }

                swlabel.setText(cbutton.getTitle());
                // With clicks off, a tap cannot flip the switch by itself; its shown state changes
                // only when this row is bound again.
                sw.setClickable(false);

            } else if (buttontype == NortedorButton.SLIDER) {
                Integer actionType = cbutton.getActionType();

                sliderButton.setVisibility(View.VISIBLE);

                label.setText(cbutton.getTitle());
                slider.setCustomThumbDrawable(R.drawable.slider_thumb_blue);
                // Without a volume value the slider drops its listeners and goes to its lowest
                // value, and the mute button no longer responds to taps.
                if (cbutton.getVolumeValue() != null) {
                    slider.setValue(cbutton.getVolumeValue().floatValue());
                    // D is cleared before w is added so that the slider carries only the entry for
                    // the button bound now.
                    ButtonClickParams w = new ButtonClickParams(this,actionType, cbutton, agh);
                    // The listener of the button this slider showed before goes first.
                    slider.D.clear();
                    slider.D.add(w);
                    Boolean muteStatus = cbutton.getVolumeMuted();
                    View button = agh.sliderIcon;
                    AppCompatActivity actCont = (AppCompatActivity) activityRef;
                    // A null mute flag counts as unmuted, so a button without one shows mic_on.
                    if (muteStatus == null || !cbutton.getVolumeMuted()) {
                        button.setBackground(AppCompatResources.i(actCont, R.drawable.mic_on));
                    } else {
                        button.setBackground(AppCompatResources.i(actCont, R.drawable.mic_off));
                    }


                    NortedorButtonClickListener x;
                    // The icon's listener gets the adapter position as well as the holder, unlike
                    // the slider entry above.
                    x = new NortedorButtonClickListener(this, actionType, cbutton, position, agh);
                    button.setOnClickListener(x);
                } else {
                    slider.D.clear();
                    // Resetting to getValueFrom also hides a value left over from a recycled row.
                    slider.setValue(slider.getValueFrom());
                    agh.sliderIcon.setOnClickListener(null);
                }
                if (cbutton.getColor() != 0) {
                    sliderButton.setBackgroundColor(cbutton.getColor());
                } else {
                    sliderButton.setBackgroundColor(Color.LTGRAY);
                }
            }
            break;

        default:

            // Settings rows show titles and colors only. No live state is read here, and the
            // switch is made unclickable the same way.
            ButtonViewHolder non = (ButtonViewHolder) holder;
            Slider vslider = non.volumeSlider;
            TextView vlabel = non.sliderTitle;
            TextView vswlabel = non.toggleTitle;
            TextView vrowtitle = non.buttonTitle;
            MaterialSwitch vsw = non.toggleSwitch;

            // Same scaling as the deck branch, applied to the settings holder's views.
            switch (layoutMode) {
                case 3:
                    vsw.setScaleY(0.75f);
                    vsw.setScaleX(0.75f);
                    break;

                case 4:
                    vrowtitle.setTextSize(12);
                    vswlabel.setTextSize(12);
                    vsw.setScaleY(0.5f);
                    vsw.setScaleX(0.5f);
                    ViewGroup.LayoutParams lp = vsw.getLayoutParams();
                    lp.height = CommonUtils.dpToPx(vsw.getContext(), 5);
                    vsw.setLayoutParams(lp);
                    vlabel.setTextSize(12);

                    break;

                case 5:
                    ViewGroup.MarginLayoutParams mlp;
                    vrowtitle.setTextSize(10);
                    vswlabel.setTextSize(10);
                    vsw.setScaleY(0.3f);
                    vsw.setScaleX(0.3f);
                    ViewGroup.LayoutParams lp2 = vsw.getLayoutParams();
                    lp2.height = CommonUtils.dpToPx(vsw.getContext(), 5);
                    vsw.setLayoutParams(lp2);

                    vlabel.setTextSize(10);
                    mlp = (ViewGroup.MarginLayoutParams) vlabel.getLayoutParams();
                    mlp.setMargins(0, 0, 0, CommonUtils.dpToPx(vlabel.getContext(), -10));
                    vlabel.setLayoutParams(mlp);

                    vslider.setScaleY(0.8f);
                    mlp = (ViewGroup.MarginLayoutParams) vslider.getLayoutParams();
                    mlp.setMargins(0, 0, 0, CommonUtils.dpToPx(vslider.getContext(), -10));
                    vslider.setLayoutParams(mlp);
                    break;

                default:
                    break;
            }

            // Sets all views to hide as default
            LinearLayout sButton = non.buttonRow;
            sButton.setVisibility(View.GONE);
            ConstraintLayout svButton = non.toggleRow;
            svButton.setVisibility(View.GONE);
            ConstraintLayout vsButton = non.sliderRow;
            vsButton.setVisibility(View.GONE);

            NortedorButton vcbutton = widgets.get(position);
            int vbuttontype = Integer.parseInt(vcbutton.getType());
            if (vbuttontype == NortedorButton.BUTTON) {

                // Set visibility to the standard button
                sButton.setVisibility(View.VISIBLE);

                // The three drag kinds 0, 1 and 2 all end in the same startDrag call in
                // ButtonDragListener. The holder passed here is the one being bound, so a recycled
                // view drags its current item.
                sButton.setOnDragListener(new ButtonDragListener(this, holder, 0));
                vrowtitle.setText(vcbutton.getTitle());

                if (vcbutton.getColor() != 0) {
                    sButton.setBackgroundColor(vcbutton.getColor());
                } else {
                    sButton.setBackgroundColor(Color.LTGRAY);
                }
            } else if (vbuttontype == NortedorButton.TOGGLE) {

                // Sets visibility to the toggle button
                svButton.setVisibility(View.VISIBLE);

                // Sets draggable functionality to the button
                svButton.setOnDragListener(new ButtonDragListener(this, holder, 1));

                if (vcbutton.getColor() != 0) {
                    svButton.setBackgroundColor(vcbutton.getColor());
                } else {
                    svButton.setBackgroundColor(Color.LTGRAY);
                }

                vswlabel.setText(vcbutton.getTitle());
                // The switch only shows its label here, and a tap cannot change it.
                vsw.setClickable(false);
            } else if (vbuttontype == NortedorButton.SLIDER) {
                // Sets visibility to the slider button
                vsButton.setVisibility(View.VISIBLE);

                // Inserts data into slider button
                vlabel.setText(vcbutton.getTitle());
                // Unlike the deck branch, the slider gets no value or listener here; it keeps
                // whatever value the view already held.
                vslider.setCustomThumbDrawable(R.drawable.slider_thumb_blue);

                // Pertains to draggable functionality
                vsButton.setOnDragListener(new ButtonDragListener(this, holder, 2));

                if (vcbutton.getColor() != 0) {
                    vsButton.setBackgroundColor(vcbutton.getColor());
                } else {
                    vsButton.setBackgroundColor(Color.LTGRAY);
                }
            }
            break;
        }

    }

    /**
     * Inflates a button row whose height follows the layout mode.
     */
    @Override
    public ViewHolder i(ViewGroup parent, int viewType) {
        // Both branches inflate button_layout without attaching it to the parent. They override
        // the height with 90, 70 or 50 dp for layoutMode 3, 4 or 5, and otherwise keep the height
        // from the layout file.
        switch(viewKind) {

        case 0:

            View view = inflater.inflate(R.layout.button_layout, parent, false);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            switch (layoutMode) {
                case 3:
                    lp.height = CommonUtils.dpToPx(view.getContext(), 90);
                    break;

                case 4:
                    lp.height = CommonUtils.dpToPx(view.getContext(), 70);
                    break;

                case 5:
                    lp.height = CommonUtils.dpToPx(view.getContext(), 50);
                    break;
            }
            view.setLayoutParams(lp);
            NortedorButtonViewHolder agh = new NortedorButtonViewHolder(this, view);
            return agh;

        default:

            View viewing = inflater.inflate(R.layout.button_layout, parent, false);
            ViewGroup.LayoutParams rp = viewing.getLayoutParams();
            switch (layoutMode) {
                case 3:
                    rp.height = CommonUtils.dpToPx(viewing.getContext(), 90);
                    break;

                case 4:
                    rp.height = CommonUtils.dpToPx(viewing.getContext(), 70);
                    break;

                case 5:
                    rp.height = CommonUtils.dpToPx(viewing.getContext(), 50);
                    break;
            }
            viewing.setLayoutParams(rp);

            ((ArrayList<View>) extraData).add(viewing);

            // The view was added to extraData just above, so the list grows by one entry for each
            // holder the RecyclerView creates. Edit mode shakes exactly those views.
            ButtonViewHolder um = new ButtonViewHolder(this, viewing);
            return um;
    }}

    @Override
    public final int a() {
        // Both modes report the full size of widgets, so an empty list shows no rows.
        return switch (viewKind) {
            case 0 -> widgets.size();
            default -> widgets.size();
        };
    }

}
