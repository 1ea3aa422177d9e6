/*
 * Reads colour-table entries from the token stream and adds them to the character palette. onBegin
 * stores the red, green and blue keyword values and clears colorPending; onUpdate sets
 * colorPending. onEnd counts the ';' separators in the builder text and adds one palette entry for
 * each. The first entry is transparent when colorPending is set, and otherwise a DrColor built
 * from the stored components.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.DrColor;

public final class ColorTableHandler extends ChartHandler 
{
   
   public static final AttributeSet2 colorKeywords = new AttributeSet2("\\red", "\\green", "\\blue");
   public int red;
   public int green;
   public int blue;
   public boolean colorPending;
   
   @Override
   public final void onEnd (TokenReader state)
   {
      int sum = 0;
      
      // Each ';' terminates one color table entry.
      String text = state.getBuilderText();
      for (int k = 0; k < text.length(); ++k)
         if (text.charAt(k) == ';')
            ++sum;
      if (sum > 0)
      {
         DrColor color;
         if (colorPending)
            color = DrColor.transparent;
         else
            color = new DrColor(255, red, green, blue);
         ColorPalette2 pal = engine.characterProps;
         int index = Strings.addToList(pal.colors, color);
         pal.selection.insert(color, index, false);
         // Each separator after the first adds a transparent entry. For example, a builder text of
         // ";;;" gives the first colour followed by two transparent entries.
         for (int i = 1; i < sum; ++i)
         {
            pal = engine.characterProps;
            color = DrColor.transparent;
            index = Strings.addToList(pal.colors, color);
            pal.selection.insert(color, index, false);
         }
         // Setting colorPending and zeroing the components means a later ';' with no component
         // keywords before it produces a transparent entry, not a repeat of this colour.
         colorPending = true;
         red = green = blue = 0;
      }
   }
   
   @Override
   public final void onBegin (TokenReader state)
   {
      switch (colorKeywords.indexOf(state.getString()))
      {
      case 0:
         red = state.parseInt();
         break;
      case 1:
         green = state.parseInt();
         break;
      case 2:
         blue = state.parseInt();
         break;
      default:
         markDirty(state);
         break;
      }
      colorPending = false;
   }
   
   @Override
   public final void onUpdate (TokenReader state)
   {
      colorPending = true;
   }
   
   public ColorTableHandler (RtfReader engine)
   {
      super(engine);
   }
   
}
