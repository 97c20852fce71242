// Stand-in for Material Components' resource class com.google.android.material.R: the ids, attributes and styleables the app's code and these stand-ins use.
package com.google.android.material;

/**
 * In a real build aapt merges the library's resources into the app's, so each of these numbers is
 * the app's own. Here they are taken from the app's R: at compile time where the app declares the
 * resource, by name at run time (0 when it is not declared) for the attributes that only Material
 * styles set.
 */
public final class R {
    private R() {
    }

    /** The app's value of attribute {@code name}, or 0 when the app does not declare it. */
    static int appAttr(String name) {
        try {
            return Class.forName("com.mivivan.lorlara.R$attr").getField(name).getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }

    public static final class id {
        /** The frame of a bottom sheet dialog that holds its content. */
        public static final int design_bottom_sheet = com.mivivan.lorlara.R.id.design_bottom_sheet;

        private id() {
        }
    }

    public static final class attr {
        public static final int alertDialogStyle = com.mivivan.lorlara.R.attr.alertDialogStyle;
        public static final int colorPrimary = com.mivivan.lorlara.R.attr.colorPrimary;
        public static final int colorSurface = com.mivivan.lorlara.R.attr.colorSurface;
        public static final int elevationOverlayEnabled = com.mivivan.lorlara.R.attr.elevationOverlayEnabled;
        public static final int elevationOverlayColor = com.mivivan.lorlara.R.attr.elevationOverlayColor;
        public static final int elevationOverlayAccentColor = com.mivivan.lorlara.R.attr.elevationOverlayAccentColor;
        public static final int materialAlertDialogTheme = com.mivivan.lorlara.R.attr.materialAlertDialogTheme;
        /** app:menu of a NavigationView. */
        public static final int menu = com.mivivan.lorlara.R.attr.menu;
        /** app:endIconMode and app:endIconDrawable of a TextInputLayout. */
        public static final int endIconMode = com.mivivan.lorlara.R.attr.endIconMode;
        public static final int endIconDrawable = com.mivivan.lorlara.R.attr.endIconDrawable;
        public static final int backgroundInsetBottom = appAttr("backgroundInsetBottom");
        public static final int backgroundInsetEnd = appAttr("backgroundInsetEnd");
        public static final int backgroundInsetStart = appAttr("backgroundInsetStart");
        public static final int backgroundInsetTop = appAttr("backgroundInsetTop");
        public static final int backgroundTint = appAttr("backgroundTint");
        public static final int materialThemeOverlay = appAttr("materialThemeOverlay");
        public static final int enforceMaterialTheme = appAttr("enforceMaterialTheme");
        public static final int enforceTextAppearance = appAttr("enforceTextAppearance");
        public static final int isMaterialTheme = appAttr("isMaterialTheme");

        private attr() {
        }
    }

    public static final class styleable {
        /** Indices: 0 backgroundInsetBottom, 1 backgroundInsetEnd, 2 backgroundInsetStart, 3 backgroundInsetTop, 4 backgroundTint. */
        public static final int[] MaterialAlertDialog = {
                attr.backgroundInsetBottom, attr.backgroundInsetEnd, attr.backgroundInsetStart,
                attr.backgroundInsetTop, attr.backgroundTint};
        /** Index 0 materialThemeOverlay. */
        public static final int[] MaterialComponentsTheme = {attr.materialThemeOverlay};
        /** Indices: 0 enforceMaterialTheme, 1 enforceTextAppearance. */
        public static final int[] ThemeEnforcement = {attr.enforceMaterialTheme, attr.enforceTextAppearance};
        /** Index 0 app:menu. */
        public static final int[] NavigationView = {attr.menu};

        private styleable() {
        }
    }
}
