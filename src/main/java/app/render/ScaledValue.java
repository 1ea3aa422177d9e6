/*
 * Value source whose scalar is a shared ScaleEntry's factor times this instance's weight in that
 * entry. The result is then capped by the optional limit and by every measurable in limits.
 * getValue and getNormalizedValue clamp kinds 22 and 27 to [0, 1], and getNormalizedValue also
 * turns an infinite minimum into 0.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;
import app.core.MathUtil;

public class ScaledValue implements ValueSource {
  public Measurable source;

  public Measurable target;

  public RenderNode owner;

  public Measurable limit;

  public ArrayList dependents = new ArrayList<>();

  public ArrayList limits = new ArrayList<>();

  public int kind;

  public ScaleEntry scale;

  /**
   * Creates a fresh entry holding this instance at weight 1, so at first the scalar equals the
   * entry's factor.
   */
  public ScaledValue(int kind) {
    this.kind = kind;
    (scale = new ScaleEntry()).weights.insert(this, 1.0, false);
  }

  @Override
  public final float getScalar() {
    ScaleEntry scale = this.scale;
    float weight = (float) scale.weights.get(this);
    return scale.factor * weight;
  }

  // Для видов 22 и 27 значение ограничивается отрезком [0, 1].
  public final float normalize(float value) {
    if (this.kind != 22 && this.kind != 27)
      return value; 
    return MathUtil.clampFloat(value, 0, 1);
  }

  public final void setScalar(float value) {
    ScaleEntry scale = this.scale;
    // Inverse of getScalar: for weight 2 and value 6 the factor becomes 3, so getScalar returns 6
    // again.
    scale.factor = value / (float) scale.weights.get(this);
  }

  @Override
  public final float getValue() {
    return normalize(getRawValue());
  }

  public final float computeMinimum() {
    float scalar = getScalar();
    // With no limit and an empty list the minimum stays infinite, so the scalar is returned
    // unchanged.
    float minimum = (this.limit != null) ? this.limit.measure() : Float.POSITIVE_INFINITY;
    Iterator iterator = this.limits.iterator();
    while (iterator.hasNext())
      minimum = Math.min(minimum, ((Measurable) iterator.next()).measure()); 
    return Math.min(scalar, minimum);
  }

  public float getRawValue() {
    return computeMinimum();
  }

  public float getFiniteValue() {
    float value = computeMinimum();
    return Float.isInfinite(value) ? 0.0F : value;
  }

  public final float getNormalizedValue() {
    return normalize(getFiniteValue());
  }
}
