/*
 * Writes block display, a bullet type and a fixed start padding into the style map, then lets a
 * recognized type attribute replace the bullet.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

/* Applies the default list styles, choosing the bullet by nesting depth and by the "type" attribute. */
public final class ListStyleHandler2 extends LegacyAttributeMapper
{
  @Override
  public final void apply(Typeface2 data, PropertyMap style)
  {
    style.put(new NamedElement2("display", CssValue.block, (byte)0));
    int level = 0;
    
    // Counts ancestors named ol, ul, dir or menu and stops at two, so depth 0 gives disc, depth 1
    // gives circle and any deeper nesting gives square.
    for (Typeface2 e = data.getBaseTypeface(); e != null && level < 2; e = e.getBaseTypeface())
    {
      if ("ol".equals(e.getName()) || "ul".equals(e.getName())
        || "dir".equals(e.getName()) || "menu".equals(e.getName()))
      {
        level++;
      }
    }
    
    CssValue value;
    switch (level)
    {
      case 0:
        value = CssValue.disc;
        break;
      case 1:
        value = CssValue.circle;
        break;
      default:
        value = CssValue.square;
        break;
    }
    
    style.put(new NamedElement2("list-style-type", value, (byte)0));
    style.put(new NamedElement2("-aw-padding-start", new LengthValue(36.0, 4), (byte)0));
    
    // After normalizing, a type of disc, circle or square is put again under list-style-type; any
    // other value keeps the depth-based choice.
    String typeString = data.resolveName("type", "");
    typeString = MessageFormatter.normalize(typeString);
    
    switch (ListStyleHandler2.listTypes.indexOf(typeString))
    {
      case 0:
        style.put(new NamedElement2("list-style-type", CssValue.disc, (byte)0));
        break;
      case 1:
        style.put(new NamedElement2("list-style-type", CssValue.circle, (byte)0));
        break;
      case 2:
        style.put(new NamedElement2("list-style-type", CssValue.square, (byte)0));
        break;
    }
  }

  /**
   * Positions 0 to 2 match the switch cases above.
   */
  public static final AttributeSet2 listTypes = new AttributeSet2("disc", "circle", "square");
}
