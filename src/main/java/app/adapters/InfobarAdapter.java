/*
 * Shows infobar widgets as icon-and-label rows, one InfobarEditViewHolder per InfobarWidget. On
 * each bind the widget's type string picks an icon. When the adapter is editable, a placeholder
 * pattern replaces the live value so the row shows the widget's form instead of data. An adapter
 * whose position is "Top" tints every icon and label with a theme colour. rewardsHolder starts
 * null and is read by the holder's delete button.
 */
package app.adapters;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import rewards.RewardsHolder;
import app.util.CommonUtils;

import com.mivivan.lorlara.data.InfobarWidget;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.RecyclerView.Adapter;

public final class InfobarAdapter extends Adapter {
    public final AppCompatActivity context;
    public final LayoutInflater inflater;
    /**
     * Held as given and cast to InfobarWidget by position.
     */
    public final ArrayList widgets;
    public final String position;
    
    /**
     * True makes rows show placeholder text and makes InfobarEditViewHolder show and wire the
     * delete button.
     */
    public final boolean editable;
    /**
     * The constructor does not set this, and delete taps do nothing while it is null.
     */
    public RewardsHolder rewardsHolder;
    
    public InfobarAdapter(AppCompatActivity c, ArrayList w, boolean editable, String position) {
        this.context = c;
        this.widgets = w;
        this.position = position;
        this.editable = editable;
        
        this.inflater = LayoutInflater.from(c);
    }

    @Override
    public final int getItemCount() {
        return this.widgets.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int posAbs) {
        InfobarEditViewHolder viewHolder = (InfobarEditViewHolder) holder;
        InfobarWidget widget = (InfobarWidget) this.widgets.get(posAbs);

        // The default icon for types not matched below; such rows show getValue() even when
        // editable.
        int iconID = 2131230922;

        // position is fixed per adapter, so either every row of this adapter is tinted or none is.
        if (position.equals("Top")) {
            Resources.Theme theme = context.getTheme();
            TypedValue colorPrimary = new TypedValue();
            theme.resolveAttribute(2130968863, colorPrimary, true);

            viewHolder.icon.setBackgroundTintList(ColorStateList.valueOf(colorPrimary.data));
            viewHolder.label.setTextColor(colorPrimary.data);
        }


        String text = widget.getValue();
        // With editable false, TWITCH_UPTIME shows its live value; with editable true it shows
        // "xx:xx", and CHAT_STATS shows "xx/min (xxxx total)".
        switch ((widget.getType())) {
            case "KICK_VIEWCOUNT":
                iconID = 2131230941;
                if (editable) text = "xxxxx";
                break;

            case "KICK_FOLLOWCOUNT":
                iconID = 2131230941;
                if (editable) text = "xxxxx";
                break;

            case "YT_VIEWCOUNT":
                iconID = 2131230990;
                if (editable) text = "xxxxx";
                break;

            case "TWITCH_FOLLOWCOUNT":
                iconID = 2131230986;
                if (editable) text = "xxxxx";
                break;

            case "TWITCH_VIEWCOUNT":
                iconID = 2131230986;
                if (editable) text = "xxxxx";
                break;

            case "YT_UPTIME":
            case "TWITCH_UPTIME":
                iconID = 2131230924;
                if (editable) text = "xx:xx";
                break;

            case "CHAT_STATS":
                // The label width is capped at 150 dp for chat stats and 120 dp for the OBS names.
                // setSelected(true) matters only for marquee text, which scrolls only while its
                // view is selected or focused.
                viewHolder.label.setMaxWidth(CommonUtils.dpToPx(context, 150));
                viewHolder.label.setSelected(true);

                iconID = 2131230979;
                if (editable) text = "xx/min (xxxx total)";
                break;

            case "OBS_ACTIVE_SCENE":
                viewHolder.label.setMaxWidth(CommonUtils.dpToPx(context, 120));
                viewHolder.label.setSelected(true);

                iconID = 2131230974;
                // When editable, the OBS types take their placeholder from string resources
                // instead of an x pattern.
                if (editable) text = context.getString(2131951794);
                break;

            case "OBS_ACTIVE_PROFILE":
                viewHolder.label.setMaxWidth(CommonUtils.dpToPx(context, 120));
                viewHolder.label.setSelected(true);

                iconID = 2131230969;
                if (editable) text = context.getString(2131951793);
                break;

            case "BITRATE":
                iconID = 2131230915;
                if (editable) text = "xxxxx";
                break;
        }
        
        // AppCompatResources can also load vector drawables on older platform versions; the result
        // is set as the icon's background.
        Drawable gotIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, iconID);
        viewHolder.icon.setBackground(gotIcon);
        viewHolder.label.setText(text);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup holder, int posRel) {
        View view = this.inflater.inflate(2131558508, holder, false);

        InfobarEditViewHolder viewHolder = new InfobarEditViewHolder(this, view);
        return viewHolder;
    }

}
