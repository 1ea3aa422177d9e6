/*
 * Holds one embedded image layer: raw image bytes, a position and a size each packed into a long,
 * an optional transform and child operations. render switches on the format code that
 * ImageFormats.formatCodeOf gives for the bytes. Some codes return the node unchanged. Codes 2 and
 * 3 are parsed once into a dictionary cached in the style's dashes store; that dictionary is
 * copied, fitted into the packed rectangle and visited by the renderer. Every other code yields a
 * clone whose bytes are swapped for a placeholder.
 */
package app.core;

import doc.util.Strings;
import java.util.Collection;

public class LayerNode extends CopyableOperation implements Cloneable {
   public byte[] data;
   public Collection children;
   public boolean enabled;
   public long position = 0L;
   public long size = 0L;
   public AffineMatrix transform;

   /**
    * Clones the node, then replaces its bytes with ImageFormats.loadNoImage() and clears the
    * transform.
    */
   public static LayerNode cloneWithNewKey(LayerNode node) {
      LayerNode result;
      try {
         result = (LayerNode) node.clone();
      } catch (CloneNotSupportedException e) {
         // Turns the checked clone exception into an unchecked one, so callers need not declare
         // it.
         throw new IllegalStateException(e);
      }

      result.data = ImageFormats.loadNoImage();
      result.transform = null;
      return result;
   }

   public final LayerNode render(AbstractRenderer ctx, StrokeStyle style) {
      switch (ImageFormats.formatCodeOf(this.data)) {
      case 0:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
         // These codes are returned as they stand, with no copy and no drawing.
         return this;
      case 1:
      default:
         // Code 1 and any unlisted code get a clone holding the placeholder image instead of this
         // node.
         return cloneWithNewKey(this);
      case 2:
      case 3:
         // The renderer is passed on as a value source only when it implements ValueSource;
         // otherwise null is passed.
         ValueSource versionSource = (ValueSource) (ValueSource.class.isInstance(ctx) ? ctx : null);
         FontContext refCtx = new FontContext(style.paint.parent, versionSource);
         HashedValueStore cache = style.dashes;
         // Parsing and any shrinking happen only when the cache has no entry for these bytes; the
         // parse result is stored even when it is null.
         if (!cache.values.containsKey(cache.computeKey(this.data, null))) {
            MetafileHandler engine = MetafileHandler.create(this.data, refCtx);
            // Parses at a nominal 1000 by 1000 size, the same frame used further down to place the
            // picture.
            CloneableDictionary dict = engine.parse(Strings.packFloatPair(1000.0F, 1000.0F), style.paint);

            // shrink the picture when it is wider than the available line width
            if (style.dashed && dict != null) {
               MaxExtentVisitor extent = new MaxExtentVisitor();
               extent.maxAbsX = 0.0F;
               extent.maxAbsY = 0.0F;
               extent.count = 0;
               extent.nestedCount = 0;
               extent.lookupCount = 0;
               extent.inBody = false;
               dict.accept(extent);
               float maxAbsX = extent.maxAbsX;
               // Example: a lineWidth of 200 and a maxAbsX of 400 give (200 - 1) / 400 = 0.4975; a
               // maxAbsX of 150 gives 1 and leaves the picture alone.
               float scale = maxAbsX < style.lineWidth ? 1.0F : (style.lineWidth - 1.0F) / maxAbsX;
               // A NaN scale also takes this branch, because the negated comparison is true for
               // NaN.
               if (!(scale >= 1.0F)) {
                  ScaleBase scaler = new ScaleBase();
                  scaler.applyScale = true;
                  scaler.setScale(dict, scale);
                  if (dict.parent == null) {
                     dict.parent = new AffineTransform();
                  }

                  // The parent is created just above if missing, so this pre-scale by 1 / scale
                  // (about 2.01 for 0.4975) always has a target.
                  dict.parent.preScale(1.0F / scale, 1.0F / scale, 0);
               }
            }

            style.dashes.put(this.data, null, dict);
         }

         // Reads the entry back from the cache, whether it was stored just now or on an earlier
         // call.
         CloneableDictionary source = (CloneableDictionary) style.dashes.get(this.data, null);
         CloneableDictionary result;
         if (source == null) {
            result = null;
         } else {
            // The placement transform goes on a new wrapper, not on the cached entry. The cached
            // entry is copied and added as the wrapper's only child.
            CloneableDictionary clone = (CloneableDictionary) source.copy();
            result = new CloneableDictionary();
            result.add(clone);
            Rect2 position = new Rect2(0.0F, 0.0F, 1000.0F, 1000.0F);
            // A non-empty transform remaps the 1000 by 1000 frame before that frame is used for
            // placement.
            if (!AffineMatrix.isEmpty(this.transform)) {
               position = this.transform.offset(position);
            }

            result.value = ContainerNode2.fromReader(position);
            result.parent = new AffineTransform();
            // Target x and y come from position, and target width and height from size. Example:
            // with the default frame and a size of 200 by 100, the scale factors are 0.2 and 0.1
            // and the final translate is zero.
            result.parent.preTranslate(Float.intBitsToFloat((int) this.position), DateParseHelper.highFloat(this.position), 0);
            result.parent.preScale(Float.intBitsToFloat((int) this.size) / position.width, Strings.lowFloat(this.size) / position.height, 0);
            result.parent.preTranslate(-position.x, -position.y, 0);
         }

         if (result != null) {
            // Children are attached before the visit, so the renderer reaches them through the
            // wrapper.
            ChainedOperation.addIfNotEmpty(result, this.children);
            result.accept(ctx);
         }

         // This branch draws directly through ctx and returns null instead of a node.
         return null;
      }
   }

   public LayerNode(long packedPosition, long packedSize, byte[] data) {
      this(packedPosition, packedSize, data, null);
   }

   public LayerNode(long packedPosition, long packedSize, byte[] data, AffineMatrix transform) {
      this.position = packedPosition;
      this.size = packedSize;
      this.transform = transform;
      RasterImage.identityBytes(data);
      this.data = data;
   }

   @Override
   public final Object cloneSafely() {
      try {
         return this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }

   @Override
   public final void applyTo(AbstractRenderer visitor) {
      visitor.visit(this);
   }

   /**
    * Returns the same format code that render switches on.
    */
   public final int getType() {
      return ImageFormats.formatCodeOf(this.data);
   }

   public final void setChildren(Collection children) {
      this.children = children;
   }

   public final Collection getChildren() {
      return this.children;
   }

   /**
    * Bounds come straight from the two packed longs.
    */
   public final Rect2 getBounds() {
      return new Rect2(this.position, this.size);
   }
}
