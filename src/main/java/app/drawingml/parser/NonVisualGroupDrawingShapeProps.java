/*
 * Parser node with no attributes that stores a grpSpLocks child as GroupLocking and an extLst
 * child as OfficeArtExtensionList.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class NonVisualGroupDrawingShapeProps extends XmlNode {
   public GroupLocking groupShapeLocks;
   public OfficeArtExtensionList extensionList;

   @Override
   public final void readAttributes(Attributes xmlProperties) {

   }

   @Override
   public final XmlNode createChild(String elementName) {
      // Each branch creates, stores and returns the node; a repeated element replaces the earlier
      // one, and any other name throws a RuntimeException.
      if ("grpSpLocks".equals(elementName)) {
         this.groupShapeLocks = new GroupLocking();
         return this.groupShapeLocks;
      } else if ("extLst".equals(elementName)) {
         this.extensionList = new OfficeArtExtensionList();
         return this.extensionList;
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_NonVisualGroupDrawingShapeProps' sholdn't have child element '", elementName, "'!"));
      }
   }
}
