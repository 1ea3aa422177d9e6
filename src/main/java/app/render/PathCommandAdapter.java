/*
 * Lets an element filter act as a run merger: merge visits target and source and returns source,
 * process delegates to copyMatching, and code 130 is accepted besides whatever the base filter
 * accepts.
 */
package app.render;

public final class PathCommandAdapter extends ElementFilter2 implements RunMerger {
   public PathCommandAdapter(int kind, StyleCollection styles) {
      super(kind, styles);
   }

   @Override
   public final Node2 merge(Node2 target, Node2 source, boolean flag, PairVisitor visitor) {
      this.visit(target, source);
      return source;
   }

   @Override
   public final void process(StyledRun2 target, StyledRun2 source) {
      this.copyMatching(target, source);
   }

   @Override
   public final boolean accepts(int code, Object value, StyledRun2 run) {
      return code == 130 || super.accepts(code, value, run);
   }
}
