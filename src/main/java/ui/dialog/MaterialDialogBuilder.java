/*
 * An AlertDialog builder that gives the dialog a Material look. The constructor wraps the context
 * in a theme overlay, reads inset and background color attributes, and builds a
 * MaterialShapeDrawable whose corners follow the theme's dialogCornerRadius when it is a
 * dimension. create() then sets that drawable, inset by the stored insets, as the window
 * background. It also attaches a DialogOutsideTouchListener, so touches in the inset margin are
 * handled as outside the content.
 */
package ui.dialog;

import androidx.appcompat.app.AlertDialog;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import app.chat.ui.DialogClickListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertController;

import com.google.android.material.color.MaterialColors;

import com.bumptech.glide.c_2;

import com.google.android.material.internal.ThemeEnforcement;

import java.util.WeakHashMap;

import com.google.android.material.R;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import androidx.appcompat.view.ContextThemeWrapper;

public final class MaterialDialogBuilder extends AlertDialog.Builder {
    public final Rect insets;
    public final MaterialShapeDrawable shapeDrawable;

    public MaterialDialogBuilder(Context context) {
        // The two static helpers run as super() arguments because a constructor cannot use
        // instance members before super(). Both read the same theme attribute, once to wrap the
        // context and once as the theme id.
        super(MaterialDialogBuilder.createOverlayContext(context), MaterialDialogBuilder.getOverlayThemeResId(context));
        // The themed context comes from the builder's params after super() has applied the
        // overlay, and every later attribute read uses it.
        Context themedContext = ((AlertController.AlertParams) params).context;
        Resources.Theme theme = themedContext.getTheme();
        int[] attrs = R.styleable.MaterialAlertDialog;
        int[] textAppearanceAttrs = new int[0];
        ThemeEnforcement.checkCompatibleTheme(themedContext, null, 2130968623, 2132017459);
        ThemeEnforcement.checkTextAppearance(themedContext, null, attrs, 2130968623, 2132017459, textAppearanceAttrs);
        TypedArray array = themedContext.obtainStyledAttributes(null, attrs, 2130968623, 2132017459);
        // Each inset falls back to a dimension resource when the styled attribute is absent;
        // indices 2, 3, 1 and 0 are read as left, top, right and bottom.
        int left = array.getDimensionPixelSize(2, themedContext.getResources().getDimensionPixelSize(2131165784));
        int top = array.getDimensionPixelSize(3, themedContext.getResources().getDimensionPixelSize(2131165785));
        int right = array.getDimensionPixelSize(1, themedContext.getResources().getDimensionPixelSize(2131165783));
        int bottom = array.getDimensionPixelSize(0, themedContext.getResources().getDimensionPixelSize(2131165782));
        // The array is recycled before the second obtainStyledAttributes call, which reads the
        // same attrs again for the background color.
        array.recycle();
        // right-to-left layouts swap the horizontal insets
        if (themedContext.getResources().getConfiguration().getLayoutDirection() == 1) {
            int swap = right;
            right = left;
            left = swap;
        }
        this.insets = new Rect(left, top, right, bottom);
        // This theme color is the fallback when the styled array has no value at index 4.
        int surfaceColor = MaterialColors.getColor(2130968898, themedContext, MaterialDialogBuilder.class.getCanonicalName());
        TypedArray colorArray = themedContext.obtainStyledAttributes(null, attrs, 2130968623, 2132017459);
        int color = colorArray.getColor(4, surfaceColor);
        colorArray.recycle();
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(themedContext, null, 2130968623, 2132017459);
        // The elevation overlay is set up here, while the elevation itself is set in create() from
        // the window's decor view.
        drawable.initializeElevationOverlay(themedContext);
        drawable.setFillColor(ColorStateList.valueOf(color));
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue, true);
        // Example: a dialogCornerRadius of 28dp at density 2 resolves to 56 px and is applied to
        // all four corners. An unresolved attribute leaves the type at 0, so the drawable keeps
        // its default shape.
        float cornerRadius = typedValue.getDimension(((AlertController.AlertParams) params).context.getResources().getDisplayMetrics());
        // type 5 is a dimension value
        if (typedValue.type == 5 && cornerRadius >= 0.0f) {
            ShapeAppearanceModel.Builder builder = drawable.state.shapeModel.toBuilder();
            builder.setAllCornerSizes(cornerRadius);
            drawable.setShapeAppearanceModel(builder.build());
        }
        this.shapeDrawable = drawable;
    }

    private static Context createOverlayContext(Context context) {
        TypedValue typedValue = c_2.y(context, 2130969407);
        int themeResId = typedValue == null ? 0 : typedValue.data;
        Context overlayContext = MaterialThemeOverlay.wrap(context, null, 2130968623, 2132017459);
        // When the attribute is missing or 0, only the Material overlay wraps the context.
        if (themeResId == 0) return overlayContext;
        return new ContextThemeWrapper(overlayContext, themeResId);
    }

    private static int getOverlayThemeResId(Context context) {
        TypedValue typedValue = c_2.y(context, 2130969407);
        if (typedValue != null) return typedValue.data;
        return 0;
    }

    @Override
    public final AlertDialog create() {
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        View view = window.getDecorView();
        MaterialShapeDrawable shapeDrawable = this.shapeDrawable;
        if (shapeDrawable != null) {
            WeakHashMap viewMap = ViewCompat.viewMap;
            // The drawable takes the decor view's elevation, read through ViewCompat.
            shapeDrawable.setElevation(ViewCompat.getElevation(view));
        }
        Rect insets = this.insets;
        // Because the background is inset, the visible dialog is smaller than the window by these
        // insets, and the touch listener uses the same insets to locate the content area.
        window.setBackgroundDrawable(new InsetDrawable(shapeDrawable, insets.left, insets.top, insets.right, insets.bottom));
        view.setOnTouchListener(new DialogOutsideTouchListener(dialog, insets));
        return dialog;
    }

    @Override
    public final AlertDialog.Builder reset() {
        throw null;
    }

    @Override
    public final AlertDialog.Builder setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    @Override
    public final AlertDialog.Builder setClickListener(DialogInterface.OnClickListener onClickListener) {
        throw null;
    }

    @Override
    public final void setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        // Both arguments are passed through to set the button's text and listener.
        super.setPositiveButton(charSequence, onClickListener);
    }

    /**
     * This overload takes the app's DialogClickListener and passes it to the superclass method as
     * the positive button's listener.
     */
    public final void setPositiveButton(String string, DialogClickListener dialogClickListener) {
        super.setPositiveButton(string, dialogClickListener);
    }
}
