/*
 * Builds a greeting line from the name parts of a record resolved for the field. format handles a
 * single switch. BEFORE and AFTER only store the prefix and suffix, and each name part with a
 * value returns text and adds a token such as "<<_LAST0_>>" to output. createFieldResult joins the
 * non-empty resolved pieces with spaces and then compares the token string with templates. If
 * nothing resolved or no template matches, it uses the \e switch text instead. Without a record,
 * it shows a fixed placeholder.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.RegexMatch;
import app.core.StringDictionary;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;

public class GreetingLine extends FieldBase implements RunFormatSource, IndexResolver {
   /**
    * Known name parts keyed by switch name with display labels; the static block fills it and
    * getFont returns it.
    */
   public static StringDictionary fieldDefinitions = new StringDictionary(false);
   /**
    * Accepted token layouts; a greeting whose tokens, in order, match none of these is replaced by
    * the \e text.
    */
   public static String[] templates = new String[]{"<<_TITLE0_>><<_LAST0_>>", "<<_TITLE0_>><<and _TITLE1_>><<_LAST0_>>", "<<_TITLE0_>><<_FIRST0_>><<_LAST0_>><<_SUFFIX0_>>", "<<_TITLE0_>><<_NICK0_>><<_LAST0_>><<_SUFFIX0_>>", "<<_FIRST0_>><<_LAST0_>><<_SUFFIX0_>>", "<<_NICK0_>><<_LAST0_>><<_SUFFIX0_>>", "<<_FIRST0_>><<and _FIRST1_>><<_LAST0_>>", "<<_NICK0_>><<and _FIRST1_>><<_LAST0_>>", "<<_FIRST0_>>", "<<_NICK0_>>", "<<_FIRST0_>><<and _FIRST1_>>", "<<_NICK0_>><<and _FIRST1_>>", "<<Mr. and Mrs. _LAST0_>>"};
   /**
    * Positions used by format and indexOfName: 0 \e, 1 \f, 2 \l, 3 BEFORE, 4 AFTER, 5 TITLE1, 6
    * FIRST1.
    */
   public static final AttributeSet2 attributes;
   public StringBuilder output;
   public String prefix;
   public String suffix;

   @Override
   public final DocumentTask createFieldResult() {
      FormatSink record = (FormatSink)this.getContextInfo().nodeWalker.resolveValue(this);
      if(record == null) {
         return ChartWriter.openTextStream(this, "\u00abGreetingLine\u00bb");
      } else {
         // output gathers tokens while resolving, so it is emptied first to keep tokens from an
         // earlier result out of the template check.
         if(this.output == null) {
            this.output = new StringBuilder();
         } else {
            this.output.setLength(0);
         }

         TemplateResolver parser = new TemplateResolver(this, record);
         parser.clearCache();
         ArrayList pieces = new ArrayList();

         for(RegexMatch match : TemplateResolver.PATTERN.matches(parser.context.getText())) {
            String val = parser.resolveMatch(match);
            // Empty values are dropped, so they add no piece and no extra space.
            if(StringUtil.isNotEmpty(val)) {
               pieces.add(MessageFormatter.trim(val));
               pieces.size();
            }
         }

         StringBuilder builder = new StringBuilder();

         // For example, pieces "Dr." and "Smith" join to "Dr. Smith".
         for(int i = 0; i < pieces.size(); ++i) {
            Object piece = pieces.get(i);
            if(piece != null) {
               builder.append(piece);
            }

            if(i < pieces.size() - 1) {
               builder.append(" ");
            }
         }

         String text = builder.toString();
         if(!StringUtil.isNotEmpty(text)) {
            text = this.ensureState().getSwitchArgument("\\e", false);
         } else {
            // Fall back to the \e switch text unless the used name parts form a known layout.
            String signature = this.output.toString();
            boolean found = false;

            for(int index = 0; index < templates.length; ++index) {
               if(Strings.areEqual(signature, templates[index])) {
                  found = true;
                  break;
               }
            }

            if(!found) {
               text = this.ensureState().getSwitchArgument("\\e", false);
            }
         }

         ChartWriter.applyDefaults(this);
         // One space separates the prefix from the text, and the suffix follows the text directly.
         return new TextLineBuilder(this, MessageFormatter.format("{0} {1}{2}", this.prefix, text, this.suffix), true);
      }
   }

   @Override
   @Deprecated
   public StringDictionary getFont() {
      return fieldDefinitions;
   }

   @Override
   @Deprecated
   public Document2 getStyle() {
      return this.context.startMarker.getMainDocument();
   }

   @Override
   @Deprecated
   public int indexOfName(String name) {
      int index = attributes.indexOf(name);
      // \e, \f and \l map to 2; every other name, unknown ones included, maps to 0.
      return index != 0 && index != 1 && index != 2?0:2;
   }

   @Override
   @Deprecated
   public int lookupIndex(int index) {
      return 0;
   }

   static {
      fieldDefinitions.insert("TITLE0", "Courtesy Title", true);
      fieldDefinitions.insert("NICK0", "Nickname", true);
      fieldDefinitions.insert("FIRST0", "First Name", true);
      fieldDefinitions.insert("LAST0", "Last Name", true);
      fieldDefinitions.insert("SUFFIX0", "Suffix", true);
      fieldDefinitions.insert("TITLE1", "Spouse Courtesy Title", true);
      fieldDefinitions.insert("NICK1", "Spouse Nickname", true);
      fieldDefinitions.insert("FIRST1", "Spouse First Name", true);
      fieldDefinitions.insert("LAST1", "Spouse Last Name", true);
      attributes = new AttributeSet2("\\e", "\\f", "\\l", "BEFORE", "AFTER", "TITLE1", "FIRST1");
   }

   @Override
   @Deprecated
   public String format(Marker8 resolver, FormatRequest fieldSwitch) {
      int index = attributes.indexOf(fieldSwitch.name.toUpperCase());
      switch(index) {
      // BEFORE and AFTER keep the trimmed suffix of the switch and add no greeting text.
      case 3:
         this.prefix = MessageFormatter.trim(fieldSwitch.suffix);
         return "";
      case 4:
         this.suffix = MessageFormatter.trim(fieldSwitch.suffix);
         return "";
      default:
         String switchName = fieldSwitch.name;
         String value = ((TemplateResolver)resolver).resolveVariable(switchName);
         if(!StringUtil.isNotEmpty(value)) {
            return "";
         } else {
            // Spouse parts get an "and " form: FIRST1 resolving to "Ann" returns "and Ann" and
            // adds "<<and _FIRST1_>>".
            switch(attributes.indexOf(fieldSwitch.name.toUpperCase())) {
            case 5:
            case 6:
               Strings.appendFormat(this.output, "<<and _{0}_>>", fieldSwitch.name);
               return MessageFormatter.format("and {0}", value);
            default:
               Strings.appendFormat(this.output, "<<_{0}_>>", fieldSwitch.name);
               return value;
            }
         }
      }
   }

   @Override
   @Deprecated
   public String getText() {
      return this.ensureState().getSwitchArgument("\\f", false);
   }
}
