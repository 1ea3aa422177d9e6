/*
 * Parser node with no children that checks the tile attributes, tx and ty as long numbers and sx
 * and sy as int numbers, and reads flip and algn when present.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class TileInfo extends XmlNode {

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      String tx = xmlProperties.getValue("tx");
      if (tx != null) {
         // Each attribute is optional; a present numeric one that fails to parse, such as "1e3",
         // throws NumberFormatException.
         Long.parseLong(tx);
      }
      String ty = xmlProperties.getValue("ty");
      if (ty != null) {
         Long.parseLong(ty);
      }
      String sx = xmlProperties.getValue("sx");
      // sx and sy use int, so a value like 3000000000 that would fit the long range of tx still
      // throws here.
      if (sx != null) {
         Integer.parseInt(sx);
      }
      String sy = xmlProperties.getValue("sy");
      if (sy != null) {
         Integer.parseInt(sy);
      }
      String flip = xmlProperties.getValue("flip");
      if (flip != null) {
         new String(flip);
      }
      String algn = xmlProperties.getValue("algn");
      if (algn != null) {
         new String(algn);
      }

   }

   @Override
   public final XmlNode createChild(String elementName) {
      throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_TileInfoProperties' sholdn't have child element '", elementName, "'!"));
   }
}
