/*
 * Base for editable text over a font table's style storage, with a LineBreakBuffer on that storage
 * tracking characters and line offsets.
 */
package app.render;

import app.core.CharArray;
import doc.util.Strings;

public abstract class EditableText {
   public LineBreakBuffer indexMap;
   public SegmentedText storage;
   
   public EditableText(FontTableWrapper fontTable) {
      this.storage = fontTable.styleTable;
      this.indexMap = new LineBreakBuffer(this.storage);
   }
   
   /**
    * Overwrites the character at charIndex, leaving the length unchanged, then lowers every offset
    * above lineIndex by one: offsets {3, 7, 10} with lineIndex 5 become {3, 6, 9}.
    */
   public final void insertChar(char ch, int charIndex, int lineIndex){
      CharArray text = this.indexMap.text;
      Strings.checkIndex(charIndex, text.length - 1, "index");
      text.chars[charIndex] = ch;
      LineBreakBuffer buffer = this.indexMap;
      for (int i = 0; i < buffer.lineOffsets.length; i++) {
         if(lineIndex < buffer.lineOffsets[i]){
           --buffer.lineOffsets[i];
         }
      }
   }
   
   public abstract void onChanged();
}
