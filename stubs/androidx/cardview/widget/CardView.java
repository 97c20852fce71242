// Stand-in for androidx.cardview.widget.CardView (AndroidX cardview): a frame with rounded corners, a fill colour and elevation.
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Reads cardBackgroundColor, cardCornerRadius, cardElevation and contentPadding* (app namespace)
 * and draws itself as a rounded rectangle clipping its children.
 */
public class CardView extends FrameLayout {

    private final GradientDrawable mBackground = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = context.getResources().getDisplayMetrics().density;
        TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.colorBackground});
        int themeBackground = theme.getColor(0, Color.WHITE);
        theme.recycle();
        float[] hsv = new float[3];
        Color.colorToHSV(themeBackground, hsv);
        ColorStateList color = ColorStateList.valueOf(hsv[2] > .5f ? Color.WHITE : 0xFF424242);
        float radius = 2 * dp;
        float elevation = 2 * dp;
        // Only attributes written on the tag are read, matched by name, so values that come from a
        // style are ignored here, while AndroidX reads them through styled attributes.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                int res = attrs.getAttributeResourceValue(i, 0);
                switch (name) {
                    case "cardBackgroundColor":
                        color = res != 0 ? context.getColorStateList(res)
                                : ColorStateList.valueOf(Color.parseColor(attrs.getAttributeValue(i)));
                        break;
                    case "cardCornerRadius":
                        radius = res != 0 ? context.getResources().getDimension(res) : dimension(attrs.getAttributeValue(i), dp);
                        break;
                    case "cardElevation":
                        elevation = res != 0 ? context.getResources().getDimension(res) : dimension(attrs.getAttributeValue(i), dp);
                        break;
                    // Only the all-sides contentPadding is read; contentPaddingLeft and the other
                    // single sides are ignored here, while AndroidX applies them.
                    case "contentPadding":
                        int padding = (int) (res != 0 ? context.getResources().getDimension(res) : dimension(attrs.getAttributeValue(i), dp));
                        setPadding(padding, padding, padding, padding);
                        break;
                    default:
                        break;
                }
            }
        }
        mBackground.setColor(color);
        mBackground.setCornerRadius(radius);
        setBackground(mBackground);
        setElevation(elevation);
        setClipToOutline(true);
    }

    /** A literal dimension such as "8dp", "8.0dip", "4px" or "8" in pixels. */
    private static float dimension(String value, float dp) {
        String number = value.replaceAll("[a-z]+$", "");
        float amount = Float.parseFloat(number);
        return value.endsWith("dp") || value.endsWith("dip") || value.endsWith("sp") ? amount * dp : amount;
    }
}
