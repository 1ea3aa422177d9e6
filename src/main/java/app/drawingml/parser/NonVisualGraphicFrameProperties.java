/*
 * Parser node with no attributes whose children are a graphicFrameLocks element, parsed into
 * GraphicalObjectFrameLocks for the lock flags, and an extLst element.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class NonVisualGraphicFrameProperties extends XmlNode {
   public GraphicalObjectFrameLocks graphicFrameLocks;
   public OfficeArtExtensionList extensionList;

   @Override
   public final void readAttributes(Attributes xmlProperties) {

   }

   @Override
   public final XmlNode createChild(String elementName) {
      // Repeats overwrite their field; other names throw a RuntimeException.
      if ("graphicFrameLocks".equals(elementName)) {
         return graphicFrameLocks = new GraphicalObjectFrameLocks();
      } else if ("extLst".equals(elementName)) {
         return extensionList = new OfficeArtExtensionList();
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_NonVisualGraphicFrameProperties' sholdn't have child element '", elementName, "'!"));
      }

   }
}
