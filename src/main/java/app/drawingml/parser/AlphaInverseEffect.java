/*
 * Parser node that takes no attributes and holds at most one color of each of six kinds, creating
 * the matching color node as each child element arrives.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class AlphaInverseEffect extends XmlNode {
   /**
    * Each color field stays null until its element is seen; the fields are set independently, so
    * more than one can be filled if several color children appear.
    */
   public ScRgbColor scrgbColor;
   public SRgbColor srgbColor;
   public HslColor hslColor;
   public SystemColor systemColor;
   public SchemeColor schemeColor;
   public PresetColor presetColor;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
   }

   @Override
   public final XmlNode createChild(String elementName) {
      // Each known name creates its node, stores it and returns it; a repeated name replaces the
      // earlier node, and any other name throws a RuntimeException.
      if ("scrgbClr".equals(elementName)) {
         return this.scrgbColor = new ScRgbColor();
      } else if ("srgbClr".equals(elementName)) {
         return this.srgbColor = new SRgbColor();
      } else if ("hslClr".equals(elementName)) {
         return this.hslColor = new HslColor();
      } else if ("sysClr".equals(elementName)) {
         return this.systemColor = new SystemColor();
      } else if ("schemeClr".equals(elementName)) {
         return this.schemeColor = new SchemeColor();
      } else if ("prstClr".equals(elementName)) {
         return this.presetColor = new PresetColor();
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_AlphaInverseEffect' sholdn't have child element '", elementName, "'!"));
      }
   }
}
