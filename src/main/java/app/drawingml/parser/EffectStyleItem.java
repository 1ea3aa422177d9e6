/*
 * Parser node for one effect style, created by EffectStyleList, that stores up to four children,
 * an effect list, an effect container, Scene3D and Shape3DHandler, each in its own field.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class EffectStyleItem extends XmlNode {
   public EffectList effectList;
   public EffectContainer effectDag;
   public Scene3D scene3d;
   public Shape3DHandler shape3d;

   @Override
   public final void readAttributes(Attributes xmlProperties) {
   }

   @Override
   public final XmlNode createChild(String elementName) {
      // Each element name maps to one field; repeats overwrite that field, and other names throw a
      // RuntimeException.
      if ("effectLst".equals(elementName)) {
         return this.effectList = new EffectList();
      } else if ("effectDag".equals(elementName)) {
         return this.effectDag = new EffectContainer();
      } else if ("scene3d".equals(elementName)) {
         return this.scene3d = new Scene3D();
      } else if ("sp3d".equals(elementName)) {
         return this.shape3d = new Shape3DHandler();
      } else {
         throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_EffectStyleItem' sholdn't have child element '", elementName, "'!"));
      }
   }
}
