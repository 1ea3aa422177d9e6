/*
 * Resolves placeholders of the form <<prefix_name_suffix>> through a RunFormatSource.
 * resolveVariable maps a variable through the font values and the mail-merge aliases before asking
 * the FormatSink.
 */
package app.render;

import doc.util.Strings;

public final class TemplateResolver implements Marker8
{
   /**
    * "<<Dear _First_,>>" gives "Dear " as group 1, "First" as group 2 and "," as group 3; the
    * outer parts cannot hold underscores.
    */
   public static app.core.RegexPattern PATTERN = new app.core.RegexPattern(
      "<<([^_]*)_(\\w+)_([^_]*)>>", 66);
   public RunFormatSource              context;
   public FormatSink                resolver;

   public TemplateResolver(RunFormatSource context2, FormatSink resolver2)
   {
      this.context = context2;
      this.resolver = resolver2;
   }

   public final String resolveMatch(app.core.RegexMatch m)
   {
      // FormatRequest takes the name (group 2) first, then the prefix and the suffix.
      FormatRequest arg = new FormatRequest(
         m.groups().get(2).value,
         m.groups().get(1).value,
         m.groups().get(3).value);
      return this.context.format(this, arg);
   }

   public final String resolveVariable(String variable)
   {
      String normalized = (String) this.context.getFont()
         .getValue(variable);

      if (normalized != null)
      {
         for (app.render.FormatSettings alias : this.context.getStyle()
            .settings.mailMerge.properties.charProps)
         {
            // The first alias whose prefix equals the value replaces it with that alias's suffix.
            if (Strings.areEqual(alias.prefix, normalized))
            {
               normalized = alias.suffix;
               break;
            }
         }

         Object resultTemp[] =
         {
            null
         };
         boolean h2 = this.resolver.invoke(normalized, resultTemp);
         Object result = resultTemp[0];

         // An unknown variable or a resolver miss yields "".
         if (h2)
         {
            return result.toString();
         }
         else
         {
            return "";
         }
      }

      return "";
   }

   public final void clearCache()
   {
      app.render.MailMergeSettings options = this.context.getStyle()
         .settings.mailMerge;

      if (!options.isUnset())
      {
         options.properties.paragraphProps.items.clear();
      }
   }
}
