// Stand-in for Material Components' ExtendedFloatingActionButton (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton): a floating button with icon and text that shrinks to its icon.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;

/**
 * Shows its icon and text (extended) or only its icon in a square of the collapsed size (shrunk).
 * {@code P} and {@code Q_3} are the start and end paddings it had when extended
 * (extendedPaddingStart and extendedPaddingEnd); each state's size comes from a {@link Size}.
 */
public class ExtendedFloatingActionButton extends MaterialButton {
    /** The start padding of the extended button. */
    public int P;
    /** The end padding of the extended button. */
    public int Q_3;
    private final int collapsedSize;
    private final int iconSize;
    private final Size extendedSize;
    private final Size collapsedSizeStrategy;
    private Drawable icon;

    public ExtendedFloatingActionButton(Context context) {
        this(context, null);
    }

    public ExtendedFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        collapsedSize = Math.round(56 * density);
        iconSize = Math.round(24 * density);
        P = getPaddingStart();
        Q_3 = getPaddingEnd();
        extendedSize = new Size() {
            @Override
            public int getTargetWidth() {
                return getMeasuredWidth() - getCollapsedPadding() * 2 + P + Q_3;
            }

            @Override
            public int getFabHeight() {
                return getMeasuredHeight();
            }

            @Override
            public int getPaddingStart() {
                return P;
            }

            @Override
            public int getPaddingEnd() {
                return Q_3;
            }

            @Override
            public ViewGroup.LayoutParams createLayoutParams() {
                return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        collapsedSizeStrategy = new Size() {
            @Override
            public int getTargetWidth() {
                return collapsedSize;
            }

            @Override
            public int getFabHeight() {
                return collapsedSize;
            }

            @Override
            public int getPaddingStart() {
                return getCollapsedPadding();
            }

            @Override
            public int getPaddingEnd() {
                return getCollapsedPadding();
            }

            @Override
            public ViewGroup.LayoutParams createLayoutParams() {
                return new ViewGroup.LayoutParams(collapsedSize, collapsedSize);
            }
        };
    }

    /** The padding that centres the icon in the collapsed square. */
    public int getCollapsedPadding() {
        return (collapsedSize - iconSize) / 2;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (icon != null) {
            icon.setBounds(0, 0, iconSize, iconSize);
        }
        setCompoundDrawablesRelative(icon, null, null, null);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void extend() {
        applySize(extendedSize, true);
    }

    public void shrink() {
        applySize(collapsedSizeStrategy, false);
    }

    private void applySize(Size size, boolean extend) {
        ViewGroup.LayoutParams target = size.createLayoutParams();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = target.width;
            params.height = target.height;
            setLayoutParams(params);
        }
        setPaddingRelative(size.getPaddingStart(), getPaddingTop(), size.getPaddingEnd(), getPaddingBottom());
        // the text stays, but only shows while extended
        setTextColor(getTextColors().withAlpha(extend ? 255 : 0));
        requestLayout();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** The width, height, paddings and layout params of one state of the button. */
    public interface Size {
        int getTargetWidth();

        int getFabHeight();

        int getPaddingStart();

        int getPaddingEnd();

        ViewGroup.LayoutParams createLayoutParams();
    }
}
