/*
 * Maps a thead, tbody or tfoot element onto CSS properties. Middle vertical alignment and
 * inherited border colours are put first. Next come a display value matched to the tag name and
 * collapse visibility when a hidden attribute is present. Then the shared legacy text-align,
 * vertical-align and background-colour helpers run. When the direct parent is a table with rules
 * set to groups, solid top and bottom borders are added.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

public final class TableSectionStyle extends LegacyAttributeMapper {
  public static final AttributeSet2 TABLE_SECTION_TAGS = new AttributeSet2("thead", "tbody", "tfoot");

  @Override
  public final void apply(Typeface2 source, PropertyMap properties) {
    properties.put(new NamedElement2("vertical-align", CssValue.middle, (byte) 0));
    properties.put(new NamedElement2("border-top-color", CssValue.inherit, (byte) 0));
    properties.put(new NamedElement2("border-right-color", CssValue.inherit, (byte) 0));
    properties.put(new NamedElement2("border-bottom-color", CssValue.inherit, (byte) 0));
    properties.put(new NamedElement2("border-left-color", CssValue.inherit, (byte) 0));
    NamedElement2 propertyToPut;
    // Index 0, 1 and 2 stand for thead, tbody and tfoot. Any other name matches no case, so no
    // display property is put.
    switch (TABLE_SECTION_TAGS.indexOf(source.getName())) {
    case 0:
      propertyToPut = new NamedElement2("display", CssValue.tableHeaderGroup, (byte) 0);
      properties.put(propertyToPut);
      break;
    case 1:
      propertyToPut = new NamedElement2("display", CssValue.tableRowGroup, (byte) 0);
      properties.put(propertyToPut);
      break;
    case 2:
      propertyToPut = new NamedElement2("display", CssValue.tableFooterGroup, (byte) 0);
      properties.put(propertyToPut);
    }
    // Only the presence of the hidden attribute is checked, not its value.
    if (source.getAlias("hidden") != null) {
      properties.put(new NamedElement2("visibility", CssValue.collapse, (byte) 0));
    }
    LegacyAttributeMapper.applyTextAlign(source, properties, true);
    LegacyAttributeMapper.applyVerticalAlign(source, properties);
    LegacyAttributeMapper.applyBgColor(source, properties);
    Typeface2 parent = source.getBaseTypeface();
    // Only the direct base typeface is checked, and only when it is named table.
    if (parent != null && "table".equals(parent.getName())) {
      // The rules attribute defaults to an empty string and is normalised before the comparison,
      // so a missing attribute never matches groups.
      String rules = MessageFormatter.normalize(parent.resolveName("rules", ""));
      if ("groups".equals(rules)) {
        // One LengthValue instance is put for both the top and bottom widths.
        LengthValue borderWidth = new LengthValue(1.0D, 6);
        properties.put(new NamedElement2("border-top-width", borderWidth, (byte) 0));
        properties.put(new NamedElement2("border-bottom-width", borderWidth, (byte) 0));
        properties.put(new NamedElement2("border-top-style", CssValue.solid, (byte) 0));
        properties.put(new NamedElement2("border-bottom-style", CssValue.solid, (byte) 0));
      }
    }
  }

  /**
   * The mapper always reports itself disabled.
   */
  @Override
  public final boolean isEnabled() {
    return false;
  }
}
