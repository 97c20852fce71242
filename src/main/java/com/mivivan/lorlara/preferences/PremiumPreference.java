/*
 * A setting row that swaps the contents of its widget area for a lock icon. The four constructors
 * only pass their arguments on to Preference, and the shorter ones fill in 0 or null.
 */
package com.mivivan.lorlara.preferences;

import androidx.appcompat.content.res.AppCompatResources;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.preference.Preference;

import com.mivivan.lorlara.R;

import androidx.preference.PreferenceViewHolder;

public class PremiumPreference extends Preference {

    public PremiumPreference(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(ctx, attrs, defStyleAttr, defStyleRes);
    }

    public PremiumPreference(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr, 0);
    }

    public PremiumPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PremiumPreference(Context context) {
        super(context, null);
    }

    @Override
    public final void n(PreferenceViewHolder holder) {
        super.n(holder);
        LinearLayout widgetFrame = (LinearLayout) holder.findViewById(android.R.id.widget_frame);
        // Layouts without a widget frame are left unchanged.
        if (widgetFrame != null) {
            // Clearing first keeps a single icon if the same holder is bound again.
            widgetFrame.removeAllViews(); // remove all views

            // create new ImageView instance
            ImageView imageView = new ImageView(q);

            // set image drawable
            Drawable drawable = AppCompatResources.getDrawable(q, R.drawable.outline_lock_person_24);
            imageView.setImageDrawable(drawable);

            // add view to preference layout
            widgetFrame.addView(imageView);
        }
    }
}
