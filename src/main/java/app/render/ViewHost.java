/*
 * Field whose result comes from a condition built over its state: a non-terminal value yields a
 * TextLineBuilder, and a terminal one a BookmarkField2.
 */
package app.render;

public class ViewHost extends FieldBase 
{
   @Override
   public final DocumentTask createFieldResult ()
   {
      FormulaValue value = ConditionEvaluator.buildCondition(this, 
         new NamedStrings(ensureState()));
      if (!value.isTerminal())
         return new TextLineBuilder(this, value);
      return new BookmarkField2(this, value.getString());
   }
}
