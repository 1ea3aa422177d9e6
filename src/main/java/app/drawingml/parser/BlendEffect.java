/*
 * Parser node that reads the blend attribute and accepts one cont child, stored as an
 * EffectContainer; other child names throw a RuntimeException.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class BlendEffect extends XmlNode {
   public EffectContainer effectContainer;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
      // blend is required here: when it is absent, getValue gives null and building a String from
      // it throws a NullPointerException.
      String blend = xmlProperties.getValue("blend");
      new String(blend);
   }

   @Override
   public final XmlNode createChild(String elementName) {
      if ("cont".equals(elementName)) {
         return this.effectContainer = new EffectContainer();
      }
      else throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_BlendEffect' sholdn't have child element '", elementName, "'!"));
   }

}
