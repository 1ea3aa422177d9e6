/*
 * Parser node that reads the prst, fov and zoom attributes and keeps the rot child as SphereCoords
 * in rotation; other children throw a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class Camera extends XmlNode {
   public SphereCoords rotation;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      // prst must be present: a null value makes new String throw a NullPointerException.
      String prst = xmlProperties.getValue("prst");
      new String(prst);
      String fov = xmlProperties.getValue("fov");
      // fov and zoom are optional but, when given, must fit in an int, else NumberFormatException.
      if (fov != null) {
         Integer.parseInt(fov);
      }
      String zoom = xmlProperties.getValue("zoom");
      if (zoom != null) {
         Integer.parseInt(zoom);
      }

   }

   @Override
   public final XmlNode createChild(String elementName) {
      if ("rot".equals(elementName)) {
         return rotation = new SphereCoords();
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Camera' sholdn't have child element '", elementName, "'!"));
      }
   }
}
