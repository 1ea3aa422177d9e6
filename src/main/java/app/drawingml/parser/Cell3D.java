/*
 * Parser node that reads the optional prstMaterial attribute and builds up to three children:
 * bevel as Bevel, lightRig as LightRigParser and extLst as OfficeArtExtensionList.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class Cell3D extends XmlNode {
   public Bevel bevel;
   public LightRigParser lightRig;
   public OfficeArtExtensionList extensionList;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      String prst = xmlProperties.getValue("prstMaterial");
      if (prst != null) {
         new String(prst);
      }
   }

   @Override
   public final XmlNode createChild(String elementName) {
      // Each child is created, stored and returned; a repeated element replaces the earlier one,
      // and unknown names throw a RuntimeException.
      if ("bevel".equals(elementName)) {
         bevel = new Bevel();
         return bevel;
      } else if ("lightRig".equals(elementName)) {
         lightRig = new LightRigParser();
         return lightRig;
      } else if ("extLst".equals(elementName)) {
         extensionList = new OfficeArtExtensionList();
         return extensionList;
      }

      else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Cell3D' sholdn't have child element '", elementName, "'!"));
      }
   }
}
