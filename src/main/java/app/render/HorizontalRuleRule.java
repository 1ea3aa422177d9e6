/*
 * Turns legacy hr attributes into CSS declarations in dest. It first writes block display, a gray
 * color, inset borders of width 1 on all four sides and auto side margins. Then align, color,
 * noshade and size put values again under some of the same property names. Width is handled last
 * by applyWidth.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.MessageFormatter;
import app.util.Helpers;

/** Applies style for {@code <hr>} tags. */
public final class HorizontalRuleRule extends LegacyAttributeMapper {
   public static final AttributeSet2 ALIGN_VALUES = new AttributeSet2(new String[]{"center", "left", "right"});

   @Override
   public final void apply(Typeface2 tag, PropertyMap dest) {
      // convert deprecated CSS attributes to new CSS props
      ColorProperty defaultColorToken = new ColorProperty(DrColor.gray);

      // add new name set to dest map (map of name->values)
      dest.put(new NamedElement2("display", CssValue.block, (byte) 0));
      dest.put(new NamedElement2("color", defaultColorToken, (byte) 0));

      // One LengthValue of 1.0 with unit code 6 is shared by all four border widths.
      LengthValue defaultWidth = new LengthValue(1.0, 6);
      dest.put(new NamedElement2("border-top-width", defaultWidth, (byte) 0));
      dest.put(new NamedElement2("border-right-width", defaultWidth, (byte) 0));
      dest.put(new NamedElement2("border-bottom-width", defaultWidth, (byte) 0));
      dest.put(new NamedElement2("border-left-width", defaultWidth, (byte) 0));

      dest.put(new NamedElement2("border-top-style", CssValue.inset, (byte) 0));
      dest.put(new NamedElement2("border-right-style", CssValue.inset, (byte) 0));
      dest.put(new NamedElement2("border-bottom-style", CssValue.inset, (byte) 0));
      dest.put(new NamedElement2("border-left-style", CssValue.inset, (byte) 0));

      dest.put(new NamedElement2("margin-right", CssValue.auto, (byte) 0));
      dest.put(new NamedElement2("margin-left", CssValue.auto, (byte) 0));

      String align = tag.resolveName("align", "");
      // The align text is normalized before lookup. A value that matches none of center, left or
      // right leaves the auto margins set above.
      int value = ALIGN_VALUES.indexOf(MessageFormatter.normalize(align));

      switch (value) {
         case 0:  // center
            dest.put(new NamedElement2("margin-left", CssValue.auto, (byte) 0));
            dest.put(new NamedElement2("margin-right", CssValue.auto, (byte) 0));
            break;

         case 1: // left
            // Left alignment puts a zero left margin and an auto right margin, so the free space
            // falls to the right.
            dest.put(new NamedElement2("margin-left", CssValue.zeroLength, (byte) 0));
            dest.put(new NamedElement2("margin-right", CssValue.auto, (byte) 0));
            break;

         case 2:  // right
            dest.put(new NamedElement2("margin-left", CssValue.auto, (byte) 0));
            dest.put(new NamedElement2("margin-right", CssValue.zeroLength, (byte) 0));
      }

      String color1;
      LengthValue lengthValue;
      CssValue parseColor;

      // Either color or noshade makes all four borders solid. A color that parses also colors the
      // borders and, through Helpers.postRequest, the background. A missing or unparsable color
      // falls back to the gray default only when noshade is present; with color alone it sets no
      // colors.
      if (tag.getAlias("color") != null || tag.getAlias("noshade") != null) {
         dest.put(new NamedElement2("border-top-style", CssValue.solid, (byte) 0));
         dest.put(new NamedElement2("border-right-style", CssValue.solid, (byte) 0));
         dest.put(new NamedElement2("border-bottom-style", CssValue.solid, (byte) 0));
         dest.put(new NamedElement2("border-left-style", CssValue.solid, (byte) 0));

         color1 = tag.getAlias("color");
         parseColor = CssValueParser.parseColor(color1);
         if (parseColor != null) {
            dest.put(new NamedElement2("border-top-color", parseColor, (byte) 0));
            dest.put(new NamedElement2("border-right-color", parseColor, (byte) 0));
            dest.put(new NamedElement2("border-bottom-color", parseColor, (byte) 0));
            dest.put(new NamedElement2("border-left-color", parseColor, (byte) 0));
            Helpers.postRequest("background-color", parseColor, (byte) 0, dest);
         } else if (tag.getAlias("noshade") != null) {
            dest.put(new NamedElement2("border-top-color", defaultColorToken, (byte) 0));
            dest.put(new NamedElement2("border-right-color", defaultColorToken, (byte) 0));
            dest.put(new NamedElement2("border-bottom-color", defaultColorToken, (byte) 0));
            dest.put(new NamedElement2("border-left-color", defaultColorToken, (byte) 0));
            dest.put(new NamedElement2("background-color", defaultColorToken, (byte) 0));
         }
      }

      // With no size, height is 0. A parsed size g above 1 gives height g - 2, so size 5 gives 3.
      // A result of 1 or less gives height 0 and also a bottom border width of 0.
      String value2 = tag.getAlias("size");
      if (value2 == null) {
         lengthValue = new LengthValue(0.0, 6);
         dest.put(new NamedElement2("height", lengthValue, (byte) 0));
      } else {
         int g = StyleFormatter.parseIntOrMin(value2);
         if (g > 1) {
            dest.put(new NamedElement2("height", new LengthValue(g - 2, 6), (byte) 0));
         } else {
            dest.put(new NamedElement2("border-bottom-width", new LengthValue(0.0, 6), (byte) 0));
            dest.put(new NamedElement2("height", new LengthValue(0.0, 6), (byte) 0));
         }
      }

      applyWidth(tag, dest);
   }
}
