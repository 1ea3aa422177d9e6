/*
 * Handles destination tokens while content is read into the document model. Tokens 33 to 40 open a
 * ModeBox in onUpdate and close it in onFinish, so the two calls pair up around the destination's
 * content. Tokens 81, 82, 84 and 85 stay with this same handler as children, and all other tokens
 * go to FieldHandler.
 */
package app.render;

public final class DrawDestinationHandler extends FieldHandler {
   @Override
   public final ChartHandler createChild(PairValue2 token) {
      // Returning this keeps the nested tokens inside the current destination's handler.
      switch(token.value) {
      case 81:
      case 82:
      case 84:
      case 85:
         return this;
      default:
         return super.createChild(token);
      }
   }

   @Override
   public final void onFinish() {
      switch(this.currentToken().value) {
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
         ContentBuilder builder = this.context.bookmarkWriter;
         // Spaces are skipped while pending blocks are drained and restored afterwards.
         builder.skipSpace = true;

         // Flush all pending content before closing the box.
         while(builder.processOneBlock()) {
            ;
         }

         // Only a current element of node type 4 is collapsed and popped together with its list
         // writer entry; otherwise nothing is popped.
         if(builder.currentElement().getNodeType() == 4) {
            ((ModeBox)builder.currentElement()).setExpanded(false);
            builder.context.listWriter.pop();
            builder.popElement();
         }

         builder.skipSpace = false;
         break;
      default:
         super.onFinish();
      }

   }

   @Override
   public final void onUpdate(TokenReader reader) {
      switch(this.currentToken().value) {
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
         this.tokenState.sizeHandler.resetCharState();
         this.tokenState.centerHandler.reset();
         ContentBuilder builder = this.context.bookmarkWriter;
         int mode;
         // Maps the token to a box mode: 33 and 34 to 1, 35 and 36 to 3, 37 to 0, 38 to 4, 39 to
         // 2, 40 to 5; the default cannot be reached from the outer case list.
         switch(this.currentToken().value) {
         case 33:
         case 34:
            mode = 1;
            break;
         case 35:
         case 36:
            mode = 3;
            break;
         case 37:
            mode = 0;
            break;
         case 38:
            mode = 4;
            break;
         case 39:
            mode = 2;
            break;
         case 40:
            mode = 5;
            break;
         default:
            throw new IllegalStateException("Unexpected destination type.");
         }

         builder.skipSpace = false;
         // Node type 1 first needs an inline context before the search for a type-2 node.
         if(builder.currentElement().getNodeType() == 1) {
            builder.ensureInlineContext();
         }

         StyleNode node = (StyleNode)(builder.currentElement().getNodeType() == 2 ? builder.currentElement() : builder.currentElement().findAncestorOfType(2));
         ModeBox box = new ModeBox(builder.context.docModel, mode);
         // The box becomes the current element before it is attached, and the list writer is
         // cleared for its content.
         builder.pushElement(box);
         builder.context.listWriter.clear();
         // Any earlier child carrying this mode's code is removed, so the node keeps one box per
         // mode.
         FrameContainer2 existing = node.findChildByType(IntUtils.toCode(mode));
         if(existing != null) {
            node.removeChild(existing);
         }

         node.appendNode(box);
         break;
      default:
         super.onUpdate(reader);
      }

   }

   public DrawDestinationHandler(RtfReader context) {
      super(context);
   }
}
