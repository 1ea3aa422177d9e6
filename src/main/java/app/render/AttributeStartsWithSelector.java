/*
 * Matches an input whose named attribute value begins with this selector's value, and renders the
 * selector back as text. matches rejects a ScopedSelector namespace, an empty value, a missing
 * attribute or one shorter than the value, then compares only the leading characters, ignoring
 * case when AbstractPattern.isCaseInsensitive says so for the attribute name. getSelectorText and
 * getName pass the name through the namespace's getLabel, except that simplified text drops the
 * namespace for NonEmptyFilter.instance.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

public final class AttributeStartsWithSelector extends ParagraphGroup {
   public ValueFilter namespace;
   public String attrName;
   public String value;

   @Override
   public final boolean matches(Typeface2 input, int index) {
      if (this.namespace instanceof ScopedSelector) {
         return false;
      } else if (this.value.length() == 0) {
         return false;
      } else {
         String attributeValue;
         if ((attributeValue = input.getAlias(this.attrName)) != null && attributeValue.length() >= this.value.length()) {
            // Example: value "ab" against attribute "abc" takes prefix "ab", which equals the
            // value, so the result is true.
            String prefix = attributeValue.substring(0, this.value.length());
            return AbstractPattern.isCaseInsensitive(this.attrName)?Strings.equalsIgnoreCase(prefix, this.value):MessageFormatter.areEqual(prefix, this.value);
         } else {
            return false;
         }
      }
   }

   public AttributeStartsWithSelector(ValueFilter namespace, String attrName, String value) {
      StringUtil.hasValue(attrName);
      this.namespace = namespace;
      this.attrName = attrName;
      this.value = value;
   }

   @Override
   public final String getSelectorText(boolean simplify) {
      // The namespace is left out only when simplifying and when it is the shared NonEmptyFilter
      // instance.
      int omitNamespace = simplify && this.namespace == NonEmptyFilter.instance?1:0;
      String escapedName = ChartWriter.escapeName(this.attrName);
      String escapedValue = ChartWriter.quote(this.value);
      return new StringBuilder()
         .append("[")
         .append(omitNamespace != 0?escapedName:this.namespace.getLabel(escapedName))
         .append("^=\"")
         .append(escapedValue)
         .append("\"]")
         .toString();
   }

   @Override
   public final String getName() {
      return this.namespace.getLabel(this.attrName) + "^=" + this.value;
   }
}
