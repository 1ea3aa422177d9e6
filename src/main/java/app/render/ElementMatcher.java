/*
 * A field whose result is a TextLineBuilder over the attached template of the document holding the
 * field's start marker; its factory wraps that same template setting in a NamedValueRef.
 */
package app.render;

import app.core.AttributeSet2;

public class ElementMatcher extends FieldBase implements IndexResolver {
   public static LayoutFactory2 factory = new ElementMatcher.ContextFactory((byte)0);
   public static final AttributeSet2 propPattern = new AttributeSet2("\\p");

   @Override
   public final DocumentTask createFieldResult() {
      return new TextLineBuilder(this, this.context.startMarker.getDocument().settings.attachedTemplate, true);
   }

   @Override
   @Deprecated
   public int indexOfName(String name) {
      // Gives 1 only when propPattern reports index 0 for the name, and 0 otherwise.
      return propPattern.indexOf(name) == 0 ? 1 : 0;
   }

   @Override
   @Deprecated
   public int lookupIndex(int index) {
      return 0;
   }

   public static final class ContextFactory implements LayoutFactory2 {
      /**
       * The byte argument is ignored.
       */
      public ContextFactory(byte unused) {
      }

      @Override
      public final FormulaValue create(Document2 value, StringLookup lookup) {
         return new NamedValueRef(value.settings.attachedTemplate);
      }
   }
}
