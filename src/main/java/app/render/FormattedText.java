/*
 * Holds a keyed XML fragment together with optional styling parts. formatSource returns the source
 * unchanged when its namespace already suits the requested form, with format 2 meaning compact.
 * Otherwise it re-serializes the fragment through the XML reader. copy makes a shallow clone and
 * then deep-copies the paragraph and font styles, so the other reference fields stay shared with
 * the original.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.XmlTextReader;
import app.core.XmlUtils;

public final class FormattedText implements Cloneable {
   public String key;
   public String source;
   public ValueSeries extras;
   public DocNode paragraphStyle;
   public DimensionValue fontStyle;
   public FormatProperties shadow;
   public String label;

   public FormattedText(String identifier, String content) {
      this.key = identifier;
      this.source = content;
   }

   public final String formatSource(int format) {
      XmlTextReader xr = XmlUtils.readerFromString(this.source);
      xr.nextContentToken();
      boolean compact = format == 2;
      boolean strict = !MessageFormatter.matchesNamespace(xr.getNamespaceUri(), ReadFlags.toTransitional(xr.getNamespaceUri()));
      boolean extended = MessageFormatter.matchesNamespace(xr.getNamespaceUri(), ReadFlags.toStrict(xr.getNamespaceUri()));
      // strict is set when the namespace differs from its transitional form, and extended is set
      // when it equals its strict form. If both flags agree and strict equals compact, no
      // conversion is needed.
      if (strict != !extended && strict == compact) {
         return this.source;
      } else {
         String result = XmlUtils.toXmlString(xr, new BooleanHolder(compact));

         while(xr.getEventType() == 6 || xr.getEventType() == 4 || xr.getEventType() == 5 || xr.getEventType() == 24) {
            xr.advance();
         }

         return result;
      }
   }

   public final FormattedText copy() {
      FormattedText text;
      try {
         text = (FormattedText)this.clone();
      } catch (CloneNotSupportedException e) {
         // The class implements Cloneable, so clone should not throw here.
         throw new IllegalStateException(e);
      }

      if (this.paragraphStyle != null) {
         text.paragraphStyle = this.paragraphStyle.deepCopy();
      }

      if (this.fontStyle != null) {
         text.fontStyle = this.fontStyle.copy();
      }

      return text;
   }

   public final ValueSeries ensureExtras() {
      if (this.extras == null) {
         this.extras = new ValueSeries();
      }

      return this.extras;
   }
}
