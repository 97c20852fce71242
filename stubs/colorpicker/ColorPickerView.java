// Stand-in for the colour picker library's ColorPickerView (colorpicker.ColorPickerView): a view for choosing a colour.
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The user picks a colour from a row of presets ({@code presetPanel}), with hue, saturation and
 * brightness bars and an opacity bar ({@code alphaSlider}), or by typing its hex digits after the
 * "#" label ({@code hexLabel}) in the field of the input row ({@code inputPanel}); the field is
 * both {@code hexInput} and {@code colorInput}. A swatch shows the colour, and {@link #getColor()}
 * gives it.
 */
public class ColorPickerView extends LinearLayout {
    private static final int[] PRESETS = {
            0xfff44336, 0xffe91e63, 0xff9c27b0, 0xff3f51b5, 0xff2196f3,
            0xff009688, 0xff4caf50, 0xffffeb3b, 0xffff9800, 0xff795548, 0xff9e9e9e, 0xff000000};

    public final LinearLayout presetPanel;
    public final SeekBar alphaSlider;
    public final LinearLayout inputPanel;
    public final TextView hexLabel;
    public final EditText hexInput;
    public final EditText colorInput;
    private final View swatch;
    private final SeekBar hueBar;
    private final SeekBar saturationBar;
    private final SeekBar valueBar;
    private int color = Color.WHITE;
    private boolean updating;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);
        setPadding(pad, pad, pad, pad);

        swatch = new View(context);
        addView(swatch, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(48 * density)));

        presetPanel = new LinearLayout(context);
        presetPanel.setOrientation(HORIZONTAL);
        int swatchSize = Math.round(24 * density);
        for (int preset : PRESETS) {
            View button = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(preset);
            button.setBackground(circle);
            button.setContentDescription(String.format(Locale.ROOT, "#%06X", preset & 0xffffff));
            button.setOnClickListener(v -> setColor(preset));
            LayoutParams params = new LayoutParams(swatchSize, swatchSize);
            params.setMarginEnd(Math.round(4 * density));
            presetPanel.addView(button, params);
        }
        addView(presetPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float[] hsv = {hueBar.getProgress(), saturationBar.getProgress() / 100f, valueBar.getProgress() / 100f};
                    apply(Color.HSVToColor(alphaSlider.getProgress(), hsv), false, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        hueBar = addBar(context, 360, barListener);
        saturationBar = addBar(context, 100, barListener);
        valueBar = addBar(context, 100, barListener);
        alphaSlider = addBar(context, 255, barListener);

        inputPanel = new LinearLayout(context);
        inputPanel.setOrientation(HORIZONTAL);
        inputPanel.setGravity(Gravity.CENTER_VERTICAL);
        hexLabel = new TextView(context);
        hexLabel.setText("#");
        inputPanel.addView(hexLabel);
        hexInput = new EditText(context);
        hexInput.setSingleLine(true);
        hexInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        colorInput = hexInput;
        inputPanel.addView(hexInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(inputPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hexInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }
                Integer typed = parseHex(s.toString());
                if (typed != null) {
                    apply(typed, true, false);
                }
            }
        });
        apply(color, true, true);
    }

    private SeekBar addBar(Context context, int max, SeekBar.OnSeekBarChangeListener listener) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(listener);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    /** The colour of six (opaque) or eight (with alpha first) hex digits, or null. */
    static Integer parseHex(String hex) {
        if (hex.length() != 6 && hex.length() != 8) {
            return null;
        }
        try {
            long value = Long.parseLong(hex, 16);
            return hex.length() == 6 ? (int) (0xff000000L | value) : (int) value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setColor(int color) {
        apply(color, true, true);
    }

    public int getColor() {
        return color;
    }

    private void apply(int newColor, boolean moveBars, boolean rewriteText) {
        color = newColor;
        updating = true;
        swatch.setBackgroundColor(newColor);
        if (moveBars) {
            float[] hsv = new float[3];
            Color.colorToHSV(newColor, hsv);
            hueBar.setProgress(Math.round(hsv[0]));
            saturationBar.setProgress(Math.round(hsv[1] * 100));
            valueBar.setProgress(Math.round(hsv[2] * 100));
            alphaSlider.setProgress(Color.alpha(newColor));
        }
        if (rewriteText) {
            String text = Color.alpha(newColor) == 0xff
                    ? String.format(Locale.ROOT, "%06X", newColor & 0xffffff)
                    : String.format(Locale.ROOT, "%08X", newColor);
            hexInput.setText(text);
            hexInput.setSelection(hexInput.length());
        }
        updating = false;
    }
}
