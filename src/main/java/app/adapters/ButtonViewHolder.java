package app.adapters;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.NortedorSettingsActivity;
import com.mivivan.lorlara.NortedorSettingsEditButtonActivity;
import com.mivivan.lorlara.data.NortedorButton;

import app.chat.ui.NortedorContext;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Holder for a row of the Nortedor settings list: a click opens the editor,
 * a long click starts edit mode.
 */
public final class ButtonViewHolder extends ViewHolder implements View.OnClickListener, View.OnLongClickListener {


    public final ButtonListAdapter adapter;

    public final LinearLayout buttonRow;
    public final TextView buttonTitle;
    public final MaterialSwitch toggleSwitch;
    public final ConstraintLayout sliderRow;
    public final ConstraintLayout toggleRow;
    public final Slider volumeSlider;
    public final TextView toggleTitle;
    public final TextView sliderTitle;

    public ButtonViewHolder(ButtonListAdapter adapter, View view){
        super(view);

        this.adapter = adapter;

        // Sets the linear layout and its corresponding title
        buttonRow = view.findViewById(R.id.cl_title_button);
        buttonTitle = view.findViewById(R.id.sb_output_title);

        // These all pertain to the switch layout
        toggleRow = view.findViewById(R.id.cl_innerrow_sbutton);
        toggleTitle = view.findViewById(R.id.sb_toggle_output_title);
        toggleSwitch = view.findViewById(R.id.sb_toggle_switch);

        // These all pertain to the slide object
        sliderRow = view.findViewById(R.id.cl_slider_title);
        volumeSlider = view.findViewById(R.id.settings_slider);
        sliderTitle = view.findViewById(R.id.sb_slider_output_title);

        buttonRow.setOnClickListener(this);
        toggleRow.setOnClickListener(this);
        sliderRow.setOnClickListener(this);

        buttonRow.setOnLongClickListener(this);
        toggleRow.setOnLongClickListener(this);
        sliderRow.setOnLongClickListener(this);

    }

    /**
     * Ends edit mode if it is active, otherwise opens the editor for the clicked button.
     */
    @Override
    public void onClick(View view) {

        // The holder does nothing until activityRef is set; with the settings constructor it stays
        // null.
        NortedorContext activity = (NortedorContext) adapter.activityRef;

        if (activity == null) {
            return;
        }

        // The adapter position is read at click time, so it reflects moves made by dragging since
        // the bind.
        int position = b();

        NortedorSettingsActivity settings = activity.activity;

        // A click while the rows shake only leaves edit mode
        if (settings.pendingRefresh) {
            settings.pendingRefresh = false;
            // Clearing the animation on every inflated row, not only visible ones, stops shaking
            // on recycled rows as well.
            for (View other : (ArrayList<View>) activity.settings.extraData) {
                other.clearAnimation();
            }
            return;
        }

        // Opens the edit button activity with the clicked button
        NortedorButton cbutton = (NortedorButton) settings.widgets.get(position);
        Intent intent = new Intent(settings.getApplicationContext(), NortedorSettingsEditButtonActivity.class);
        intent.putExtra("editMode", "update");
        intent.putExtra("selectedButton", cbutton);
        settings.activityLauncher.l(intent);

    }

    @Override
    public boolean onLongClick(View v) {
        // This reads extra, not activityRef like onClick, so the two handlers depend on different
        // fields being set.
        NortedorContext activity = (NortedorContext) adapter.extra;
        // Returning true consumes the long click even when nothing happens, so no plain click
        // follows it.
        if (activity == null) return true;

        int i = b();
        NortedorSettingsActivity yt = activity.activity;
        yt.pendingRefresh = true;

        // Edit mode starts shaking every row of the list
        ArrayList<View> stream = (ArrayList<View>) activity.settings.extraData;
        for (View other : stream) {
            Animation shake = AnimationUtils.loadAnimation(other.getContext(), R.anim.shake);
            other.startAnimation(shake);
        }

        return true;
    }

}
