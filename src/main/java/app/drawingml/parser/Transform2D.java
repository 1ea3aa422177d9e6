/*
 * Parser node for a 2D transform: reads a rotation and two flip flags from attributes and keeps
 * the off child as Point2DHandler and the ext child as PositiveSize2D.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class Transform2D extends XmlNode {
   /**
    * Defaults hold when the attributes are absent: no rotation and no flips.
    */
   public int rotation = 0;
   public boolean flipH = false;
   public boolean flipV = false;

   public Point2DHandler offset;
   public PositiveSize2D extents;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      String value = xmlProperties.getValue("rot");
      if (value != null) {
         this.rotation = Integer.parseInt(value);
      }
      value = xmlProperties.getValue("flipH");
      if (value != null) {
         // A flip is true only for "1" or "true" in any letter case; "0" or "false" give false.
         this.flipH = Boolean.parseBoolean(value) || "1".equals(value);
      }
      value = xmlProperties.getValue("flipV");
      if (value != null) {
         this.flipV = Boolean.parseBoolean(value) || "1".equals(value);
      }
   }

   @Override
   public final XmlNode createChild(String elementName) {
      // A repeated off or ext replaces the earlier node; other names throw a RuntimeException.
      if ("off".equals(elementName)) {
         return offset = new Point2DHandler();
      } else if ("ext".equals(elementName)) {
         return extents = new PositiveSize2D();
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Transform2D' sholdn't have child element '", elementName, "'!"));
      }
   }
}
