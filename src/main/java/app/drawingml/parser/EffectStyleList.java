/*
 * Parser node that gathers every effectStyle child as a new EffectStyleItem in document order,
 * rejecting any other child with a RuntimeException.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class EffectStyleList extends XmlNode {
   /**
    * Raw List holding EffectStyleItem objects; it stays empty when no effectStyle child is seen.
    */
   public List effectStyles = new ArrayList();

   @Override
   public final void readAttributes(Attributes xmlProperties) {
   }

   @Override
   public final XmlNode createChild(String elementName) {
      if ("effectStyle".equals(elementName)) {
         EffectStyleItem item = new EffectStyleItem();
         effectStyles.add(item);
         return item;
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_EffectStyleList' sholdn't have child element '", elementName, "'!"));
      }
   }
}
