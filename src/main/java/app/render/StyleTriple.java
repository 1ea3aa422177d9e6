/*
 * Holds a required primary span with an optional fill and ruler spec; the one-argument constructor
 * leaves both optional parts null.
 */
package app.render;

public final class StyleTriple {
   public FillSpec secondary;
   public WeightedSpan primary;
   public RulerDef tertiary;

   public StyleTriple(WeightedSpan primary) {
      this.primary = primary;
      this.secondary = null;
      this.tertiary = null;
   }

   public StyleTriple(WeightedSpan primary, FillSpec secondary, RulerDef tertiary) {
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
   }
}
