/*
 * Presents a content-control marker span as a laid-out item. Its properties come from the owning
 * StructuredDocumentTag, and its size comes from the pair of markers. The element's kind, returned
 * by getDepth, picks the behaviour: 0 gives a placeholder key, 1 a square size, and 2 a list of
 * item values. getTimestamp packs width and height into one long, and getBounds2 reads its low 32
 * bits back as a float width.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;
import java.util.ArrayList;

public final class ControlShapeAdapter extends TimedSegment {
   @Override
   public final Rect2 getBounds2() {
      // The width is the float whose bits are the low 32 bits of getTimestamp; x, y and height
      // come from the inherited bounds.
      return new Rect2(super.getBounds2().x, super.getBounds2().y, Float.intBitsToFloat((int)this.getTimestamp()), super.getBounds2().height);
   }

   @Override
   public final String getName() {
      return Integer.toString(this.getShapeData().bindingIndex);
   }

   @Override
   public final int getRank() {
      return 0;
   }

   @Override
   public final int getDepth() {
      return ((TreeNode2)this.element).getKind();
   }

   @Override
   public final String getLabel() {
      return "";
   }

   @Override
   public final String getKey() {
      return this.getDepth() == 0 ? this.getShapeData().placeholderText : "";
   }

   @Override
   public final boolean isEnabled() {
      return !this.getShapeData().hasPlaceholder;
   }

   @Override
   public final int getWidth5() {
      return this.getDepth() == 2 ? this.getShapeData().getListItems().getCount() : 0;
   }

   @Override
   public final ArrayList getItems() {
      // Returns null rather than an empty list for kinds other than 2.
      if (this.getDepth() != 2) {
         return null;
      } else {
         ArrayList items = new ArrayList();
         StructuredDocumentTag shapeData = this.getShapeData();

         for(int i = 0; i < shapeData.getListItems().getCount(); ++i) {
            items.add(shapeData.getListItems().get(i).value);
            items.size();
         }

         return items;
      }
   }

   @Override
   public final long getTimestamp() {
      int kind = this.getDepth();
      long packed;
      if (kind != 0) {
         if (kind == 1) {
            // A kind-1 control is square: the style size of the span after the start marker is
            // used for both dimensions.
            int size = (this.getOwnerNode().getMinWidth() == 2 ? this.getOwnerNode() : this.getOwnerNode().getPartner()).getNextSpan().style.size;
            packed = DateParseHelper.packInts(size, size);
            return DateParseHelper.scaleFixedPoint(packed);
         }

         // Kinds 0 and 2 fall through to the span measurement below; any other kind throws.
         if (kind != 2) {
            throw new IllegalStateException("Unknown control type.");
         }
      }

      LayoutBox2 box = (LayoutBox2)this.getOwnerNode().getParent2();
      LayoutNode start;
      // The owner is the start when its getMinWidth is 2 and the end when it is 3; otherwise its
      // partner takes that role.
      if (this.getOwnerNode().getMinWidth() == 2) {
         start = this.getOwnerNode();
      } else {
         start = this.getOwnerNode().getPartner();
      }

      LayoutNode end;
      if (this.getOwnerNode().getMinWidth() == 3) {
         end = this.getOwnerNode();
      } else {
         end = this.getOwnerNode().getPartner();
      }

      // When the markers sit in different boxes, the width runs from the start's left edge to the
      // right edge of the start's box; otherwise it runs to the end marker's right edge. The
      // height is always that of the owner's box.
      packed = DateParseHelper.packInts(((LayoutBox2)end.getParent2() != (LayoutBox2)start.getParent2() ? ((LayoutBox2)start.getParent2()).getRight2() : end.getRight2()) - start.getLeft2(), box.getHeight2());
      return DateParseHelper.scaleFixedPoint(packed);
   }

   /** The content-control marker span (a TreeNode2) this item lays out; its partner is the other marker. */
   public final Span3 getOwnerNode() {
      return this.getTextNode();
   }

   public final StructuredDocumentTag getShapeData() {
      return ((TreeNode2)this.element).owner;
   }

   public ControlShapeAdapter(LayoutNode node) {
      super(node);
      if (node instanceof TreeNode2) {
         ((TreeNode2)node).getKind();
      }

   }
}
