/*
 * A span with exactly one child, whose kind is the code passed in. Its width is the parent's width
 * capped at 13050, and its top is what remains of the parent row span after 82 percent of that
 * width.
 */
package app.render;

public abstract class EmptyRun extends Span3 {
   public int code;

   public EmptyRun(int code) {
      this.code = code;
   }

   @Override
   public final int getSpanKind() {
      return this.code;
   }

   @Override
   public final int getChildCount() {
      return 1;
   }

   @Override
   public final int getWidth() {
      this.getParent2().getWidth();
      return Math.min(this.getParent2().getWidth(), 13050);
   }

   public final int getMaxWidth() {
      return this.getWidth();
   }

   @Override
   public final int getTop() {
      // For example, a width of 10000 gives 8200: a rowSpan of 9000 yields a top of 800, and any
      // rowSpan at or below 8200 yields 0.
      int p = this.getWidth() * 82 / 100;
      return Math.max(0, ((LayoutBox2)this.getParent2()).rowSpan - p);
   }
}
