/*
 * Classifies field instruction text through a two-pattern matcher. classify maps the first pattern
 * to 1, the second to 2 and anything else to 0. createFormatter wraps a field in a ResettableStep.
 */
package app.render;

import app.core.AttributeSet2;
import java.util.Objects;

public final class TokenClassifier {
   public static final AttributeSet2 matcher = new AttributeSet2("\\o", "\\d");

   public static DocumentTask createFormatter(FieldBase fieldElement) {
      // Fails with NullPointerException when the start marker's document yields no layout.
      Objects.requireNonNull(fieldElement.context.startMarker.getDocument().createLayout());
      return new ResettableStep(fieldElement);
   }

   public static int classify(String inst) {
      switch(matcher.indexOf(inst)) {
      case 0:
         return 1;
      case 1:
         return 2;
      default:
         return 0;
      }
   }
}
