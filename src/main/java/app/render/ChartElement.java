/*
 * Holds a chart element's optional transform, geometry, style and bounds plus a map of
 * ParagraphStyle children keyed by level, and copy produces an independent duplicate. getBounds
 * and getStyle create their objects on first use, so callers never get null from them.
 */
package app.render;

import app.core.IntHashMap2;
import app.core.StringDictionary;

public class ChartElement implements Cloneable {
   public StringDictionary transform;
   public int kind;
   public IntHashMap2 children;
   public StyleSetCopy bounds;
   public Border style;
   public boolean locked;
   public LayoutMetrics3 geometry;

   public final ChartElement copy() {
      ChartElement result;
      try {
         // clone copies fields shallowly, so each non-null object below is replaced with its own
         // copy; kind and locked carry over as they are.
         result = (ChartElement)this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      LayoutMetrics3 geometry = this.geometry;
      if(geometry != null) {
         result.geometry = geometry.copy();
      }

      Border style = this.style;
      if(style != null) {
         result.style = style.copy();
      }

      StyleSetCopy bounds = this.bounds;
      if(bounds != null) {
         result.bounds = bounds.copy();
      }

      // A fresh map is needed because the clone still points at this element's map; each child
      // copy is filed under its own level.
      result.children = new IntHashMap2(0);
      if(this.children.size() > 0) {
         IntHashMap2.KeySet.ValueIterator it = (IntHashMap2.KeySet.ValueIterator)((IntHashMap2.KeySet)this.children.values()).iterator();

         while(it.hasNext()) {
            ParagraphStyle child = ((ParagraphStyle)it.next()).copy();
            result.children.addEntry(child.level, child, false);
         }
      }

      StringDictionary transform = this.transform;
      if(transform != null) {
         result.transform = StyleBase5.copyOf(transform);
      }

      return result;
   }

   public final StyleSetCopy getBounds() {
      if(this.bounds == null) {
         this.bounds = new StyleSetCopy();
      }

      return this.bounds;
   }

   public final Border getStyle() {
      if(this.style == null) {
         this.style = new Border();
      }

      return this.style;
   }

   /**
    * New elements start with kind 3 and an empty child map, which copy relies on when it reads the
    * map's size.
    */
   public ChartElement() {
      this.kind = 3;
      this.children = new IntHashMap2(0);
   }
}
