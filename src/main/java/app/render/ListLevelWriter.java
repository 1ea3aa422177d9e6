/*
 * Writes one RTF \listlevel group from a ComputedStyle through the writer's textState. It writes
 * the number format, alignment and start value, plus legacy settings when the style is hidden.
 * Next come a \leveltext group holding the level text and a \levelnumbers group giving placeholder
 * positions. Follow, legal, restart, character, style, paragraph and picture settings come last.
 * Groups nest strictly: each inner openGroup is closed by writeCloseBrace before the final brace
 * closes \listlevel.
 */
package app.render;

import doc.util.Strings;
import app.core.StringUtil;

public final class ListLevelWriter {
   /**
    * Lowercase hex digits, used to write the level-text length as a two-digit \' escape.
    */
   public static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
   public int listType;
   public DocumentContext2 writer;

   public final void writeLevel(ComputedStyle style, int id, boolean withTemplateId) {
      RtfWriter2 out;
      String name;
      (out = this.writer.textState).openGroup();
      out.writeControlWord("\\listlevel");
      // Each converted value is written twice, under both the plain keyword and the n-suffixed
      // one.
      int format = Strings.toRtfValue(style.getType());
      this.writer.textState.writeIntValue("\\levelnfc", format);
      this.writer.textState.writeIntValue("\\levelnfcn", format);
      int alignment = Strings.toRtfValue(style.getAlignment());
      this.writer.textState.writeIntValue("\\leveljc", alignment);
      this.writer.textState.writeIntValue("\\leveljcn", alignment);
      this.writer.textState.writeIntValue("\\levelstartat", style.getSize());
      // Only hidden styles get the legacy words, and the two prev flags come from the resolved
      // style.
      if (style.isHidden()) {
         this.writer.textState.writeStringValue("\\levelold", "1");
         this.writer.textState.writeStringValue("\\levelprev", style.resolve().important?"1":"0");
         this.writer.textState.writeStringValue("\\levelprevspace", style.resolve().clipped?"1":"0");
         this.writer.textState.writeIntValue("\\levelindent", style.getIndent());
         this.writer.textState.writeIntValue("\\levelspace", style.getOffset());
      }

      (out = this.writer.textState).openGroup();
      out.writeControlWord("\\leveltext");
      if(withTemplateId) {
         this.writer.textState.writeIntValue("\\leveltemplateid", id);
      }

      name = style.getName();
      StringBuilder numberPositions = new StringBuilder();
      StringBuilder text;
      (text = new StringBuilder()).append("\\'");
      // The level text starts with its length as an escaped byte: a name of length 3 gives \'03.
      // Only the low 8 bits of the length are written.
      int length = name.length();
      text.append(HEX_DIGITS[length >> 4 & 15]);
      text.append(HEX_DIGITS[length & 15]);

      for(int index = 0; index < name.length(); ++index) {
         char ch;
         // Characters that isValidType accepts are placeholders. Each is written as \' plus the
         // hex of its low byte, and its 1-based position is recorded, so a placeholder at index 0
         // records position 1.
         if(ComputedStyle.isValidType(ch = name.charAt(index))) {
            text.append("\\'");
            text.append(StringUtil.toHex((byte)ch));
            numberPositions.append((char)(index + 1));
         } else {
            text.append(ch);
         }
      }

      this.writer.textState.writeEscaped(text.toString(), true, false);
      this.writer.textState.writeSemicolon();
      this.writer.textState.writeCloseBrace();
      (out = this.writer.textState).openGroup();
      out.writeControlWord("\\levelnumbers");

      // Each recorded position is written as a byte escape, so \levelnumbers lists where the level
      // numbers sit in the text.
      for(int index = 0; index < numberPositions.length(); ++index) {
         this.writer.textState.writeByteEscape(numberPositions.charAt(index));
      }

      this.writer.textState.writeSemicolon();
      this.writer.textState.writeCloseBrace();
      this.writer.textState.writeIntValue("\\levelfollow", Strings.toRtfValue(style.getSpacing()));
      if(style.isInherited()) {
         this.writer.textState.writeControlWord("\\levellegal");
      }
      if(style.isOutOfOrder()) {
         this.writer.textState.writeControlWord("\\levelnorestart");
      }
      this.writer.charProps.write(style.getProps(), false);
      if(style.getStyleIndex() != 4095) {
         this.writer.textState.writeIntValue("\\s", style.getStyleIndex());
      }

      this.writer.colorState.writeParagraph(style.getBox(), false, true);
      if(style.hasFont()) {
         this.writer.textState.writeIntValue("\\levelpicture", style.getPosition());
      }

      this.writer.textState.writeCloseBrace();
      (out = this.writer.textState).newLine(out.unicodeFallback);
   }
}
