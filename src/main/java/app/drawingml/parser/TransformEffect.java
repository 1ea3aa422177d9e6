/*
 * Parser node with no children that checks six optional transform attributes: sx, sy, kx and ky
 * must fit in an int, and tx and ty in a long.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TransformEffect extends XmlNode {
   @Override
   public final void readAttributes(Attributes xmlProperties) {

      // Each value is parsed only when present; a parse failure throws NumberFormatException and
      // ends attribute reading at that point, so later attributes go unchecked.
      String sx = xmlProperties.getValue("sx");
      if (sx != null) {
         Integer.parseInt(sx);
      }
      String sy = xmlProperties.getValue("sy");
      if (sy != null) {
         Integer.parseInt(sy);
      }
      String kx = xmlProperties.getValue("kx");
      if (kx != null) {
         Integer.parseInt(kx);
      }
      String ky = xmlProperties.getValue("ky");
      if (ky != null) {
         Integer.parseInt(ky);
      }
      String tx = xmlProperties.getValue("tx");
      if (tx != null) {
         Long.parseLong(tx);
      }
      String ty = xmlProperties.getValue("ty");
      if (ty != null) {
         Long.parseLong(ty);
      }

   }

   @Override
   public final XmlNode createChild(String elementName) {
      throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TransformEffect' sholdn't have child element '", elementName, "'!"));
   }
}
