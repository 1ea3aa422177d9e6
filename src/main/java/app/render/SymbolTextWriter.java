/*
 * Listener that builds a string in which list references become characters whose code is a counter
 * or a list id. onMessage and onError share the position counter, so each level match or message
 * advances the same index. onError walks the text against the level numbers of the states in the
 * current list. onNamedMessage writes the ids of all states whose suffix matches the last state's
 * suffix.
 */
package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class SymbolTextWriter implements MessageListener {
   public ObjectList3 symbolList;
   public StringBuilder output;
   public int position;

   @Override
   public final void onMessage(String text) {
      this.output.append((char)this.position);
      ++this.position;
   }

   @Override
   public final void onWarning(String text) {
   }

   @Override
   public final void onError(String text) {
      ObjectList3 symbols = this.symbolList;
      if (symbols == null) {
         // A missing list raises a NullPointerException here.
         throw null;
      } else {
         ArrayList levelTexts = new ArrayList();
         // Only states that share the last state's list contribute level texts, kept in iteration
         // order.
         ParseState2 current = symbols.last();
         Iterator iterator = symbols.items.iterator();

         while(iterator.hasNext()) {
            ParseState2 state = (ParseState2)iterator.next();
            if (state.list == current.list) {
               levelTexts.add(FormatUtils.formatPlainInt(state.getLastLevel()));
               levelTexts.size();
            }
         }

         String[] levels = Strings.toArray(levelTexts, String.class);

         // Level strings are consumed in order starting at position. A matching prefix is replaced
         // by the position character and the position moves on; otherwise one character of the
         // text is copied as is. The loop stops when the text is empty or the level strings run
         // out.
         while(text.length() != 0 && this.position < levels.length) {
            String level = levels[this.position];
            if (text.startsWith(level)) {
               this.output.append((char)this.position);
               ++this.position;
               int levelLength = level.length();
               text = MessageFormatter.substring(text, 0, levelLength);
            } else {
               StringBuilder builder = this.output;
               builder.append(text.charAt(0));
               text = MessageFormatter.substring(text, 0, 1);
            }
         }

         // Text left over after the levels run out is appended unchanged.
         if (!MessageFormatter.isEqual(text, "")) {
            this.output.append(text);
         }

      }
   }

   @Override
   public final void onNamedMessage(String name, String separator) {
      ParseState2 current = this.symbolList.last();
      boolean found = false;
      Iterator iterator = this.symbolList.iterator();

      while(iterator.hasNext()) {
         ParseState2 state = (ParseState2)iterator.next();
         // The last state matches its own suffix, so it is always written. Only the first match is
         // written without the separator before it, and a null separator adds nothing.
         if (MessageFormatter.isEqual(state.suffix, current.suffix)) {
            if (found) {
               StringBuilder builder = this.output;
               if (separator != null) {
                  builder.append(separator);
               }
            } else {
               found = true;
            }

            this.output.append((char)state.listId);
         }
      }

   }

   public static String formatCharPrefix(ParseState2 state) {
      // Renders the list id as a character followed by a period.
      return MessageFormatter.format("{0}.", (char)state.listId);
   }

   public SymbolTextWriter(ObjectList3 symbolList) {
      this.symbolList = symbolList;
      this.output = new StringBuilder();
      this.position = 0;
   }
}
