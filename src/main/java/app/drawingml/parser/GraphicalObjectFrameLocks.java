/*
 * Parser node that reads six optional lock flags from attributes into booleans and accepts an
 * extLst child; NonVisualGraphicFrameProperties creates it for its graphicFrameLocks child.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class GraphicalObjectFrameLocks extends XmlNode {
   /**
    * Each flag defaults to false and keeps that value when its attribute is absent.
    */
   public boolean noGroup = false;
   public boolean noDrilldown = false;
   public boolean noSelect = false;
   public boolean noChangeAspect = false;
   public boolean noMove = false;
   public boolean noResize = false;

   public OfficeArtExtensionList extensionList;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      // One variable is reused for every attribute; each flag becomes true only for "1" or "true"
      // in any letter case, so "0", "false" or "yes" all give false.
      String value = xmlProperties.getValue("noGrp");
      if (value != null) {
         this.noGroup = Boolean.parseBoolean(value) || "1".equals(value);
      }
      value = xmlProperties.getValue("noDrilldown");
      if (value != null) {
         this.noDrilldown = Boolean.parseBoolean(value) || "1".equals(value);
      }
      value = xmlProperties.getValue("noSelect");
      if (value != null) {
         this.noSelect = Boolean.parseBoolean(value) || "1".equals(value);
      }
      value = xmlProperties.getValue("noChangeAspect");
      if (value != null) {
         this.noChangeAspect = Boolean.parseBoolean(value) || "1".equals(value);
      }
      value = xmlProperties.getValue("noMove");
      if (value != null) {
         this.noMove = Boolean.parseBoolean(value) || "1".equals(value);
      }
      value = xmlProperties.getValue("noResize");
      if (value != null) {
         this.noResize = Boolean.parseBoolean(value) || "1".equals(value);
      }
   }

   @Override
   public final XmlNode createChild(String elementName) {
      // A repeated extLst replaces the earlier list; any other child throws a RuntimeException.
      if ("extLst".equals(elementName)) {
         return this.extensionList = new OfficeArtExtensionList();
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_GraphicalObjectFrameLocking' sholdn't have child element '", elementName, "'!"));
      }
   }
}
