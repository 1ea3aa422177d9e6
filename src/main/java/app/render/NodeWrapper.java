/*
 * Adapts a drawing element to the ValueReader interface: most queries forward to the element, and
 * its size is served as two floats packed into one long. The constructor seeds cachedValue from
 * the element's bounds size, and computeValue uses the width and height properties instead when
 * both are positive.
 */
package app.render;

import doc.util.Strings;

public final class NodeWrapper extends ValueReader {
   public DrawingElement node;

   @Override
   public final long computeValue() {
      // Both properties must hold Double values for these casts; a zero or negative side falls
      // back to the base computation.
      double width = (Double)this.node.properties.getProperty(4160);
      double height = (Double)this.node.properties.getProperty(4161);
      return width > 0.0D && height > 0.0D ? Strings.packFloats((float)width, (float)height) : super.computeValue();
   }

   @Override
   public final void setOwner(LayoutBox4 owner) {
      // An owner linked in either direction is ignored and the current owner is kept.
      if (owner.linkedTo == null && owner.linkedFrom == null) {
         this.owner = owner;
      }
   }

   public NodeWrapper(DrawingElement node) {
      this.node = node;
      this.cachedValue = node.getBounds().getSize();
   }

   @Override
   public final String getLabel() {
      return this.node.getName();
   }

   @Override
   public final double numericValue() {
      // release() runs before the cached packed value is read; this returns its high float.
      this.release();
      return Strings.highFloat(this.cachedValue);
   }

   @Override
   public final boolean isPresent() {
      return this.node.isHidden();
   }

   @Override
   public final Node2 currentNode() {
      return this.node;
   }

   @Override
   public final double readDouble() {
      this.release();
      return (double)Float.intBitsToFloat((int)this.cachedValue);
   }

   @Override
   public final boolean isFlagged() {
      return this.node.hasContent();
   }

   @Override
   public final boolean isSet() {
      return this.node.getNodeType() == 18 && ((PictureShape2)this.node).isShadowWrapped();
   }

   @Override
   public final boolean isVisible() {
      return this.node.isPredefined();
   }

   @Override
   public final boolean isLocked() {
      return this.node.isInline();
   }

   @Override
   public final boolean isReady() {
      return this.node.isLinked();
   }

   @Override
   public final boolean isDetached() {
      return this.node.isSpecialShape();
   }

   @Override
   public final boolean isEmpty() {
      return false;
   }

   @Override
   public final String getName() {
      return this.node.getTitle();
   }
}
