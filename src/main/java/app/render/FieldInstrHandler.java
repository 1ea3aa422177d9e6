/*
 * Handles RTF field-instruction words and states. The dirty and lock flags mark the field
 * currently being built, the edit and private flags only raise an unsupported warning, and any
 * other word goes to FieldHandler. The cursor state decides which handler takes a nested
 * destination, and what onUpdate and onFinish do.
 */
package app.render;

import app.core.AttributeSet2;

public final class FieldInstrHandler extends FieldHandler {
   public static final AttributeSet2 fieldFlags = new AttributeSet2(new String[]{"\\flddirty", "\\fldlock", "\\fldedit", "\\fldpriv"});

   @Override
   public final void onBegin(TokenReader token) {
      // Cases follow fieldFlags order: \flddirty sets flagB and \fldlock sets flagA. Both are
      // ignored when no field is open, and \fldedit and \fldpriv are only reported as unsupported.
      switch(fieldFlags.indexOf(token.getString())) {
      case 0:
         if(engine.bookmarkWriter.currentFieldOrNull() != null) {
            engine.bookmarkWriter.currentFieldOrNull().flagB = true;
         }

         return;
      case 1:
         if(engine.bookmarkWriter.currentFieldOrNull() != null) {
            engine.bookmarkWriter.currentFieldOrNull().flagA = true;
         }

         return;
      case 2:
      case 3:
         engine.warnUnsupported(token.getString());
         return;
      default:
         super.onBegin(token);
      }
   }

   @Override
   public final ChartHandler createChild(PairValue2 state) {
      // States 42 and 43 keep this handler so that onUpdate and onFinish can act on them. States
      // 33–40 switch to drawing handling.
      switch(state.value) {
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
         return new DrawDestinationHandler(engine);
      case 41:
      default:
         return super.createChild(state);
      case 42:
      case 43:
         return this;
      }
   }

   @Override
   public final void onUpdate(TokenReader token) {
      // State 41 starts field characters. State 43 appends a StyledNode with default properties
      // and pushes it on fieldStack, so later content nests under the field. Other states go to
      // the superclass.
      switch(getCursor().value) {
      case 41:
         engine.bookmarkWriter.beginFieldChar();
         return;
      case 42:
      default:
         super.onUpdate(token);
         return;
      case 43:
         ContentBuilder builder;
         StyledNode node = new StyledNode((builder = engine.bookmarkWriter).context.docModel, ContentBuilder.defaultProperties, 0, null);
         builder.appendNode(node);
         builder.fieldStack.push(node);
      }
   }

   @Override
   public final void onFinish() {
      // Only state 41 finishes by creating the field, which pairs with beginFieldChar in onUpdate.
      switch(getCursor().value) {
      case 41:
         engine.bookmarkWriter.createField();
         return;
      default:
         super.onFinish();
      }
   }

   public FieldInstrHandler(RtfReader rtfReader) {
      super(rtfReader);
   }
}
