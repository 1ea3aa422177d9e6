/*
 * Parser node that reads the preferRelativeResize flag and stores picLocks and extLst children in
 * their own fields; other children throw a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class NonVisualPictureProperties extends XmlNode {
   /**
    * Defaults to true and stays true when the attribute is absent.
    */
   public boolean preferRelativeResize = true;
   public PictureLockingHandler pictureLocks;
   public OfficeArtExtensionList extensionList;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      // A present value gives true only for "1" or "true" in any letter case, so "0" or "false"
      // turns the default off.
      String value = xmlProperties.getValue("preferRelativeResize");
      if (value != null) {
         this.preferRelativeResize = Boolean.parseBoolean(value) || "1".equals(value);
      }
   }

   @Override
   public final XmlNode createChild(String elementName) {
      if ("picLocks".equals(elementName)) {
         return this.pictureLocks = new PictureLockingHandler();
      } else if ("extLst".equals(elementName)) {
         return this.extensionList = new OfficeArtExtensionList();
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_NonVisualPictureProperties' sholdn't have child element '", elementName, "'!"));
      }
   }
}
