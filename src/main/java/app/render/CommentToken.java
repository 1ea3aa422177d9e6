/*
 * Gets the document's comments text for a field. buildCommentText first stores the lookup's first
 * name as the document comments, if there is one, and then returns the stored value. The field
 * result and the factory each wrap that text in their own result type.
 */
package app.render;

public class CommentToken extends FieldBase {
   public static LayoutFactory2 commentFactory = new DefaultCommentFactory((byte)0);

   @Override
   public final DocumentTask createFieldResult() {
      String showText = buildCommentText(this.context.startMarker.requireMainDocument(), this.ensureState());
      return new TextLineBuilder(this, showText, true);
   }

   public static String buildCommentText(Document2 docModel, StringLookup state) {
      DocumentInfo info = docModel.documentInfo;
      // A null first name leaves the existing comments unchanged, while any non-null name replaces
      // them, so reading always returns what is stored afterwards.
      String text = state.nameAt(0);
      if (text != null) {
         info.setComments(text);
      }

      return info.getComments();
   }

   public static final class DefaultCommentFactory implements LayoutFactory2 {
      public DefaultCommentFactory(byte marker) {
      }

      @Override
      public final FormulaValue create(Document2 docModel, StringLookup state) {
         return new NamedValueRef(CommentToken.buildCommentText(docModel, state));
      }
   }
}
