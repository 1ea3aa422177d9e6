/*
 * Passes reset, start and detach on to the styleState of each child render node in the scene, and
 * adds this container's own work around that. onReset first replaces the scene node with the
 * result of buildLayout. onStart calls prepare, then starts the children. onStep registers two
 * LimitedSpan constraints that are backed by this component.
 */
package app.render;

public abstract class ContainerComponent extends ElementBuilder {
   @Override
   public final void onReset() {
      this.scene.node = this.buildLayout();

      for(RenderNode child : this.scene.children) {
         child.styleState.onReset();
      }

   }

   public abstract long getDuration();

   @Override
   public final void onStart() {
      // With no children, prepare is skipped too, so a subclass cannot rely on it running.
      if (this.scene.children.size() != 0) {
         this.prepare();

         for(RenderNode child : this.scene.children) {
            child.styleState.onStart();
         }

      }
   }

   public abstract void prepare();

   @Override
   public final void onStep() {
      // Adds two spans to the scene's constraints and keeps them in startWire and endWire.
      this.scene.styleMap.addTypedConstraint(this.startWire = new LimitedSpan(61, new FloatSource(this)));
      this.scene.styleMap.addTypedConstraint(this.endWire = new LimitedSpan(16, new FloatSourceAdapter(this)));
   }

   @Override
   public final void onDetach() {
      for(RenderNode child : this.scene.children) {
         child.styleState.onDetach();
      }

   }

   public ContainerComponent(RenderNode node, SmartArtContext host) {
      super(node, host);
   }
}
