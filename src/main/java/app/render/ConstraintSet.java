/*
 * Keeps two registries of constraints: ScalarProperty objects keyed by their integer type, and
 * Easing objects keyed by a string built from their owner's ParseSettings. Adding a key that is
 * already present throws IllegalStateException instead of replacing the entry.
 */
package app.render;

import app.core.EncodingTable;
import app.core.MessageFormatter;
import app.core.OrderedCollection;

public final class ConstraintSet {
   public EncodingTable constraintsByType;
   public OrderedCollection constraintsByKey;

   /**
    * A lookup by settings finds an entry only when index, version, name and depth all match. For
    * example, 3, 1, a and 2 give 3-1-a-2.
    */
   public static String keyOf(ParseSettings settings) {
      return MessageFormatter.format("{0}-{1}-{2}-{3}", settings.index, settings.version, settings.name, settings.depth);
   }

   public final void addTypedConstraint(ScalarProperty constraint) {
      if (this.constraintsByType.containsKey(constraint.type)) {
         throw new IllegalStateException("Two constraints with the same type.");
      } else {
         this.constraintsByType.put(constraint.type, constraint);
      }
   }

   public final void addKeyedConstraint(Easing constraint) {
      String key = keyOf(constraint.owner);
      if (this.constraintsByKey.containsKey(key)) {
         throw new IllegalStateException("Two constraints with the same type.");
      } else {
         this.constraintsByKey.put(key, constraint);
      }
   }

   public final ScalarProperty getConstraintByType(int type) {
      return (ScalarProperty)this.constraintsByType.get(type);
   }

   public final Easing getConstraint(ParseSettings settings) {
      return (Easing)this.constraintsByKey.get(keyOf(settings));
   }

   public ConstraintSet() {
      this.constraintsByType = new EncodingTable();
      this.constraintsByKey = new OrderedCollection(true);
   }
}
