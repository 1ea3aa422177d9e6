/*
 * Builds a tree of drawables by descending into containers and transform groups and climbing back
 * out. pushContainer and pushTransform save the current drawable, add the new node to it and make
 * that node current. endContainer restores the saved drawable, so each push needs exactly one
 * endContainer. Positions are packed longs whose low 32 bits hold x as float bits.
 */
package app.render;

import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.Drawable;
import app.core.Rect2;
import app.core.ReverseStack;
import app.core.StrokeStyle2;
import app.util.Helpers;

public final class TransformStack {
   public RenderOptions2 owner;
   public Drawable current;
   public ColorMap matrixStack = new ColorMap();
   public ReverseStack savedStack = new ReverseStack();
   public long offset = 0L;
   public CloneableDictionary currentTransform;
   public int depth = 0;
   public ReverseStack deferredA = new ReverseStack();
   public ReverseStack deferredB = new ReverseStack();

   public final DrColor blendColor(DrColor color) {
      return this.matrixStack.resolveColor(color, DrColor.black);
   }

   public final void addFill(Rect2 bounds, DrColor color) {
      ContainerNode2 shape = ContainerNode2.fromReader(bounds);
      StrokeStyle2 stroke = new StrokeStyle2(color, 1.0F);
      shape.properties = stroke;
      // The fill shape is added to the current drawable with a stroke of width 1.
      this.current.add(shape);
   }

   public final Rect2 transformRect(Rect2 bounds) {
      // The size is kept; only the location is shifted by the offset.
      return new Rect2(this.transformOffset(bounds.getLocation()), bounds.getSize());
   }

   public final void popMatrix() {
      this.matrixStack.stack.pop();
   }

   public final Drawable pushContainer(Drawable container) {
      this.savedStack.push(this.current);
      this.current.add(container);
      this.current = container;
      return container;
   }

   public final CloneableDictionary pushTransform(long position, boolean dirty) {
      CloneableDictionary group = new CloneableDictionary();
      // x is the float whose bits are the low 32 bits of position; y is read by
      // DateParseHelper.highFloat.
      float x = Float.intBitsToFloat((int)position);
      float y = DateParseHelper.highFloat(position);
      // A pure translation to (x, y).
      AffineTransform transform = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, x, y);
      group.parent = transform;
      group.dirty = dirty;
      this.savedStack.push(this.current);
      this.current.add(group);
      this.current = group;
      return group;
   }

   /**
    * Marks the opened group as currentTransform, with the given depth, until endContainer closes
    * it.
    */
   public final CloneableDictionary beginShape(long position, int depth) {
      this.deferredB.size();
      this.deferredA.size();
      this.depth = depth;
      return this.currentTransform = this.pushTransform(position, false);
   }

   public final void endContainer() {
      // Leaving the shape group clears currentTransform and depth; closing any other container
      // leaves them unchanged.
      if (this.current == this.currentTransform) {
         this.deferredB.size();
         this.deferredA.size();
         this.currentTransform = null;
         this.depth = 0;
      }

      this.current = (Drawable)this.savedStack.pop();
   }

   public TransformStack(Drawable current, RenderOptions2 owner) {
      this.current = current;
      this.owner = owner;
   }

   public final long transformOffset(long point) {
      // Only x is shifted by the offset's x here; the result is packed by Helpers.toLongFloat from
      // the point, the offset's high float and the new x.
      float offsetX = Float.intBitsToFloat((int)this.offset);
      float x = Float.intBitsToFloat((int)point) + offsetX;
      return Helpers.toLongFloat(point, DateParseHelper.highFloat(this.offset), x);
   }
}
