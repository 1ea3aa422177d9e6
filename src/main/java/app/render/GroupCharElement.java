/*
 * Lays out a math group character. The superclass flag is true unless attribute 15290 equals 1.
 * The character from attribute 15280 becomes a text element in the upper child. Only type-8
 * children are accepted, and they go into the lower limit.
 */
package app.render;

public final class GroupCharElement extends LimitElement {
   public GroupCharElement(MathBlock node) {
      super(node, ((Integer)((ParagraphRun)node.mathObject).getOrDefault(15290)).intValue() != 1);
      AttributeContainer pp = (ParagraphRun)node.mathObject;
      char ch = (Character)pp.getOrDefault(15280);
      TextElement el = new TextElement(node.getDocument(), Character.toString(ch), node.runProps);
      this.upperChild.addChild(el);
   }

   @Override
   public final void addChild(LayoutBox3 me) {
      if(me.node.mathObject.getType() != 8) {
         throw new IllegalArgumentException("Cannot add child of this type to Group Char element.");
      } else {
         super.addToLowerLimit(me);
      }
   }
}
