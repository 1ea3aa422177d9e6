/*
 * Parser node for a color holder with no attributes: each of six color element names creates its
 * own node type and stores it in a separate field.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class Color2 extends XmlNode {
   /**
    * Fields start null and are set independently, so one Color2 may hold more than one color if
    * the input has several color children.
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
      // The new node is stored and returned to the caller; a repeated name overwrites its field,
      // and any name outside the six throws a RuntimeException.
      if ("scrgbClr".equals(elementName)) {
         this.scrgbColor = new ScRgbColor();
         return this.scrgbColor;
      } else if ("srgbClr".equals(elementName)) {
         this.srgbColor = new SRgbColor();
         return this.srgbColor;
      } else if ("hslClr".equals(elementName)) {
         this.hslColor = new HslColor();
         return this.hslColor;
      } else if ("sysClr".equals(elementName)) {
         this.systemColor = new SystemColor();
         return this.systemColor;
      } else if ("schemeClr".equals(elementName)) {
         this.schemeColor = new SchemeColor();
         return this.schemeColor;
      } else if ("prstClr".equals(elementName)) {
         this.presetColor = new PresetColor();
         return this.presetColor;
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Color' sholdn't have child element '", elementName, "'!"));
      }
   }
}
