/*
 * Describes a run of sibling spans between start and end, with offsets and marker values for the
 * group. findBoundary extends a run from one span across following break-kind spans that share its
 * layout key. The iterator walks from start toward end through prevSibling, skipping kind-0 spans,
 * so end must be reachable that way.
 */
package app.render;

import java.util.Iterator;

public final class SiblingRange implements Iterable {
   public int firstOffset;
   public int lastOffset;
   public int spanCount;
   public Span3 start;
   public Span3 end;
   /**
    * The width percent shared by the group, or Integer.MIN_VALUE when each span keeps its own;
    * the extra spacing of every member but the last, and of the last.
    */
   public int markerDepth;
   public int markerStart;
   public int markerEnd;

   public SiblingRange(Span3 start, Span3 end) {
      this.start = start;
      this.end = end;
   }

   /**
    * forward = true walks prevSibling and false walks nextSibling; kind-0 spans are passed over
    * without ending the run.
    */
   public static Span3 findBoundary(Span3 current, boolean forward) {
      RangeChecks.validate(current.style.shadingStyle, RangeChecks.DEFAULT);
      int layoutKey = current.style.shadingStyle.item2;
      Span3 last = current;

      for(; current != null; current = forward ? (Span3)current.prevSibling : (Span3)current.nextSibling) {
         if (current.getSpanKind() != 0) {
            boolean createNewTableRowLayout = BiffVersionChecks.isBreakKind(current.getSpanKind());
            createNewTableRowLayout = createNewTableRowLayout || current.getSpanKind() == 10754;
            // The walk stops at the first counted span whose layout key differs or whose kind is
            // neither a break kind nor 10754.
            boolean done = current.style.shadingStyle.item2 != layoutKey || !createNewTableRowLayout;
            if (done) {
               return last;
            }

            last = current;
         }
      }

      // Returns the last span that matched, or current itself if none did.
      return last;
   }

   @Override
   public final Iterator iterator() {
      return new SiblingRange.SiblingIterator(this.start, this.end);
   }

   public final int getFirstIndex() {
      return this.start.style.shadingStyle.item1;
   }

   public final Span3 getStart() {
      return this.start;
   }

   public final Span3 getEnd() {
      return this.end;
   }

   public static final class SiblingIterator implements Iterator {
      public Span3 first;
      public Span3 current;
      public Span3 last;

      public SiblingIterator(Span3 start, Span3 last) {
         this.first = start;
         this.last = last;
      }

      /**
       * All advancing happens here and next only returns current, so each next needs a hasNext
       * first. The first call yields start; any exception met while walking, such as a null
       * sibling, is rethrown wrapped.
       */
      @Override
      public final boolean hasNext() {
         try {
            if (this.current == null) {
               this.current = this.first;
               return true;
            } else if (this.current == this.last) {
               return false;
            } else {
               // Steps to the next sibling whose kind is nonzero.
               Span3 span = (Span3)this.current.prevSibling;

               while(true) {
                  this.current = span;
                  if (this.current.getSpanKind() != 0) {
                     return true;
                  }

                  span = (Span3)this.current.prevSibling;
               }
            }
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      }

      @Override
      public final Object next() {
         return this.current;
      }

      @Override
      public final void remove() {
         throw new UnsupportedOperationException();
      }
   }
}
