/*
 * Binds a container lookup to one document: footnote spans and field text styles are looked up in
 * that document's layout, which is loaded on demand. It exposes no root, ignores attach and always
 * reports itself inactive.
 */
package app.render;

public final class ContextBinding extends ContainerLookup {
   public Document2 owner;

   public ContextBinding(Document2 doc, DocumentContext3 ctx) {
      super(ctx);
      this.owner = doc;
   }

   @Override
   public final FootnoteSpan resolve(Footnote footnote) {
      return this.owner.getLayoutOrLoad().findNoteSpan(footnote);
   }

   @Override
   public final LayoutNode getRoot() {
      return null;
   }

   @Override
   public final void attach(Span3 item) {
   }

   @Override
   public final boolean isActive() {
      return false;
   }

   @Override
   public final PathNode createReader(FormFieldNode fieldStart) {
      return this.owner.getLayoutOrLoad().getTextStyle(fieldStart);
   }
}
