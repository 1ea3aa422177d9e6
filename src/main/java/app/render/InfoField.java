/*
 * Shows the document's stored date value: the first time that value equals CalendarSource.EMPTY,
 * it is set to the current time, so later results reuse that same value.
 */
package app.render;

import app.core.CalendarSource;
import app.core.DateTimeUtils;
import app.core.FormatUtils;

public class InfoField extends FieldBase {
   @Override
   public final String getFormula() {
      return FormatUtils.getAmPmPattern();
   }

   @Override
   public final DocumentTask createFieldResult() {
      Document2 document = this.context.startMarker.getMainDocument();
      if(CalendarSource.areEqual(document.defaultLanguage, CalendarSource.EMPTY)) {
         document.defaultLanguage = DateTimeUtils.now();
      }

      CalendarSource language = document.defaultLanguage;
      FontNameSpec spec = new FontNameSpec(language);
      return new TextLineBuilder(this, spec);
   }
}
