/*
 * Builds chained styles for a layout context: a base style, a section style whose outer properties
 * point at the base, and a default style that shares the section's properties but sets its own key
 * 17 value. It also creates an empty list holder and a paragraph holder with numId 1.
 */
package app.render;

import app.core.StringUtil;

public final class RtfStyleBuilder {
   public StyledNode4 defaultStyle;
   public StyledNode4 sectionStyle;
   public PropertyHolder listFormat;
   public PropertyHolder paragraphFormat;

   public RtfStyleBuilder(LayoutContext context) {
      StyleSetCopy shapeState = context.owner.shadow;
      StyledNode4 baseStyle = new StyledNode4();
      baseStyle.setProp(17, new Percentage(1000));
      baseStyle.setProp(22, new TextProperty());
      TextProperty shadow = baseStyle.getShadow();
      // The font name comes from the document's getLanguageName lookup; if that is empty, Calibri
      // is used instead.
      String fontName = ((TextStyleSet)((DocumentContext4)context.config).getDocument()).getLanguageName(131073);
      shadow.label = fontName;
      if (!StringUtil.hasText(baseStyle.getShadow().getLabel())) {
         baseStyle.getShadow().label = "Calibri";
      }

      BaseTileProvider provider = context.cursor.getProvider();
      ModelNode layer = new ModelNode(provider.getLayerInfo(0));
      baseStyle.setProp(19, layer);
      StyledNode4 sectionFormat;
      if (shapeState != null) {
         sectionFormat = shapeState.getFormat();
      } else {
         sectionFormat = new StyledNode4();
      }

      // The section format is either the owner's shadow format itself or a new one. In both cases
      // its outer link is replaced with the base style's properties.
      sectionFormat.props.outer = new PropertyCarrier(baseStyle.props);
      this.sectionStyle = sectionFormat;
      boolean hasPages;
      // Set when the chart carries an Office 2010 style (c14:style, kept in zIndex; negative when absent).
      if (context.owner.zIndex > 0) {
         hasPages = true;
      } else {
         hasPages = false;
      }

      int lineHeight;
      // With a positive zIndex and no raw key 17 in the section, the value is 1800. Otherwise it
      // is 1.2 times the font's hundredths, truncated: 1100 gives 1320.
      if (hasPages && this.sectionStyle.getRaw(17) == null) {
         lineHeight = 1800;
      } else {
         double fontSize = this.sectionStyle.getFont().hundredths;
         lineHeight = (int)(fontSize * 1.2D);
      }

      StyledNode4 defaultFormat = new StyledNode4();
      this.defaultStyle = defaultFormat;
      defaultFormat.shareProps(this.sectionStyle);
      defaultFormat.setProp(17, new Percentage(lineHeight));
      this.defaultStyle.setEnabled(true);
      this.listFormat = new PropertyHolder();
      PropertyHolder paragraph = new PropertyHolder();
      this.paragraphFormat = paragraph;
      paragraph.setNumId(1);
   }
}
