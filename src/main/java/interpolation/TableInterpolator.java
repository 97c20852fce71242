/*
 * Turns animation progress into a value by linear interpolation between samples spread evenly over
 * 0 to 1. Input outside that range is clamped to exactly 0 or 1.
 */
package interpolation;

import android.view.animation.Interpolator;

public abstract class TableInterpolator implements Interpolator {
  public final float[] values;
  public final float step;

  public TableInterpolator(float[] values) {
    this.values = values;
    // Spacing between samples; the table needs at least two values to give a finite step.
    this.step = 1.0F / (values.length - 1);
  }

  @Override
  public final float getInterpolation(float input) {
    if (input >= 1.0F) {
      return 1.0F;
    }
    if (input <= 0.0F) {
      return 0.0F;
    }

    // With 5 values and input 0.6, i = (int) 2.4 = 2 and step is 0.25. The fraction is (0.6 − 0.5)
    // / 0.25 = 0.4 of the way from values[2] to values[3]. The min keeps i + 1 inside the array.
    int i = Math.min((int) ((values.length - 1) * input), values.length - 2);
    float py = values[i];

    // linear interpolation
    return (values[i + 1] - py) * ((input - i * step) / step) + py;
  }
}
