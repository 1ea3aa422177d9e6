/*
 * Span holding one string as its single child; copyNode builds a new run with the same text and
 * copies the properties across.
 */
package app.render;

public final class TextRun3 extends Span3 {
   public String text;
   
   public TextRun3(String s){
      this.text = s;
   }
   
   public final Span3 copyNode(){
      TextRun3 copy = new TextRun3(this.text);
      this.copyPropertiesTo(copy);
      return copy;
   }
   
   public final int getSpanKind(){
      return 9754;
   }
   
   // Bidi control characters take no space.
   public final int getCachedExtent(){
      // Only the first character is tested, so a longer run starting with a listed control also
      // reports 0; empty text makes charAt(0) throw.
      char c = this.text.charAt(0);
      switch(c) {
         default:
            return super.getCachedExtent();
            case 8234:
               return 0;
            case 8235:
               return 0;
            case 8236:
               return 0;
         case 8237:
            return 0;
         case 8238:
            return 0;
         case 8207:
            return 0;
      case 8206:
         return 0;
      }
   }
   
   public final int getChildCount(){
      return 1;
   }
   
   public final String getText(){
      return this.text;
   }
   
}
