// Stand-in for the colour picker library's hex input filters (colorpicker.ColorInputFilters): what may be typed into the picker's hex field.
package colorpicker;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Filters for the hex field: only the hex digits 0-9, a-f and A-F, at most eight of them. */
public final class ColorInputFilters {
    /** Drops every typed or pasted character that is not a hex digit. */
    public static final InputFilter HEX_DIGITS = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            boolean allHex = true;
            for (int i = start; i < end; i++) {
                if (Character.digit(source.charAt(i), 16) < 0) {
                    allHex = false;
                    break;
                }
            }
            if (allHex) {
                return null;
            }
            SpannableStringBuilder kept = new SpannableStringBuilder();
            for (int i = start; i < end; i++) {
                if (Character.digit(source.charAt(i), 16) >= 0) {
                    kept.append(source.charAt(i));
                }
            }
            return kept;
        }
    };

    public static final InputFilter[] FILTERS = {HEX_DIGITS, new InputFilter.LengthFilter(8)};

    private ColorInputFilters() {
    }
}
