/*
 * Parser node that looks at the optional txBox attribute and keeps two children: spLocks as
 * ShapeLockingHandler and extLst as OfficeArtExtensionList.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class NonVisualDrawingShapeProps extends XmlNode {
   public ShapeLockingHandler shapeLocks;
   public OfficeArtExtensionList extensionList;

   @Override
   public final void readAttributes(Attributes xmlProperties) {

      String isTextBox = xmlProperties.getValue("txBox");
      if (isTextBox != null) {
         if (!Boolean.parseBoolean(isTextBox) && !"1".equals(isTextBox)) {
         }
      }
   }

   @Override
   public final XmlNode createChild(String elementName) {
      // Each child is stored in its field and returned; a repeated element replaces the earlier
      // one, and any other name throws a RuntimeException.
      if ("spLocks".equals(elementName)) {
         return shapeLocks = new ShapeLockingHandler();
      } else if ("extLst".equals(elementName)) {
         return extensionList = new OfficeArtExtensionList();
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_NonVisualDrawingShapeProps' sholdn't have child element '", elementName, "'!"));
      }

   }
}
