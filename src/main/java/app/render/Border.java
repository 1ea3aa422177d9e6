/*
 * Holds a border's drawing settings (fill, line, items, effects and 3D scene) and a link to a
 * parent Border whose settings it falls back on. copy gives a clone with its own copies of the
 * nested settings, isEmpty tells whether anything visible is set, and the two getOrCreate methods
 * walk the parent chain.
 */
package app.render;

public final class Border extends StyleBase5 implements LengthProvider, Cloneable {
    public SafeText leftLine;
    public NumericValue3 topLine;
    public SafeText rightLine;
    public NumericValue3 bottomLine;

    @Override
    public final int length() {
        return 0;
    }

   public ChartData fill;
   public ChartStyle line;
   public PathList2 items;
   public ElementProperties effectList;
   public ShadowProps scene3d;
   public app.core.StringDictionary extensions;
   public Border parent;

   /**
    * Starts from a field-by-field clone, so extensions, parent and the four line fields stay
    * shared with this Border; only the five nested settings that are non-null, and the attributes,
    * are copied again.
    */
   public final Border copy() {
      Border result;
      try {
         result = (Border)this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      ChartData fillInter = this.fill;
      if (fillInter != null) {
         result.fill = fillInter.copy();
      }

      ChartStyle lineInter = this.line;
      if (lineInter != null) {
         result.line = lineInter.copy();
      }

      PathList2 itemsInter = this.items;
      if (itemsInter != null) {
         result.items = itemsInter.copy();
      }

      ElementProperties effectInter = this.effectList;
      if (effectInter != null) {
         result.effectList = effectInter.copy();
      }

      ShadowProps sceneInter = this.scene3d;
      if (sceneInter != null) {
         result.scene3d = sceneInter.copy();
      }

      result.attributes = this.copyAttributes();
      return result;
   }

   /**
    * True only when fill is missing or of type 6, line is missing or of size 0, and items is
    * missing or empty.
    */
   public final boolean isEmpty() {
      ChartData fillInter = this.fill;
      if (fillInter == null || fillInter.getType() == 6) {
         ChartStyle lineInter = this.line;
         if (lineInter == null || lineInter.getSize() == 0) {
            PathList2 itemsInter = this.items;
            if (itemsInter == null || itemsInter.getCount() == 0) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Returns the nearest line found up the parent chain; when no Border in the chain has one, a
    * new ChartStyle is stored on the root ancestor rather than on this Border, so later calls from
    * any Border in the chain find it.
    */
   public final ChartStyle getOrCreateLine() {
      Border current = this;

      ChartStyle result;
      while(true) {
         ChartStyle line = current.line;
         if (line != null) {
            result = line;
            break;
         }

         Border parent = current.parent;
         if (parent == null) {
            result = current.line = new ChartStyle();
            break;
         }

         current = parent;
      }

      return result;
   }

   /**
    * Same walk as getOrCreateLine, for fill; a missing fill is created as a DelegatingNode on the
    * root ancestor.
    */
   public final ChartData getOrCreateFill() {
      Border current = this;

      ChartData result;
      while(true) {
         ChartData fill = current.fill;
         if (fill != null) {
            result = fill;
            break;
         }

         Border parent = current.parent;
         if (parent == null) {
            result = current.fill = new DelegatingNode();
            break;
         }

         current = parent;
      }

      return result;
   }
}
