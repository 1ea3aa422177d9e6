/*
 * A header or footer container whose mode travels through its depth: the constructor passes
 * IntUtils.toCode(mode) to its base class, and getMode decodes depth with IntUtils.toMode.
 */
package app.render;

public class ModeBox extends FrameContainer2 {
   public int getMode() {
      return IntUtils.toMode(this.depth);
   }

   public boolean isActiveMode() {
      return this.getMode() == 1 || this.getMode() == 4 || this.getMode() == 0;
   }

   public boolean isIdle() {
      return !this.hasChildren();
   }

   /**
    * A header or footer with content of its own; an empty one (see setExpanded) stands for the
    * previous section's.
    */
   public boolean isHeaderStyle() {
      return !this.isIdle();
   }

   /**
    * true clears the children, so the box becomes idle; false appends one new StyledBox only when
    * there are no children, so repeated calls add no duplicates.
    */
   public void setExpanded(boolean isExpanded) {
      if (isExpanded) {
         this.clearChildren();
      } else if (!this.hasChildren()) {
         this.insertChild(new StyledBox(this.getDocument()), this.lastChild, true);
      }

   }

   public ModeBox(Document3 root, int mode) {
      super(root, IntUtils.toCode(mode));
   }

   @Override
   public int getNodeType() {
      return 4;
   }

   @Override
   public boolean accept(NodeVisitor4 visitor) {
      return this.acceptVisitor(visitor);
   }

   /**
    * A visitor gets visitModeBoxPost through this method and visitModeBoxPre through
    * acceptVisitorResult.
    */
   @Override
   public final int visitAction(NodeVisitor4 visitor) {
      return visitor.visitModeBoxPost(this);
   }

   @Override
   public final int acceptVisitorResult(NodeVisitor4 visitor) {
      return visitor.visitModeBoxPre(this);
   }
}
