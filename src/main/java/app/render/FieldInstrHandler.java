package app.render;

import app.core.AttributeSet2;

public final class FieldInstrHandler extends FieldHandler {
   public static final AttributeSet2 fieldFlags = new AttributeSet2(new String[]{"\\flddirty", "\\fldlock", "\\fldedit", "\\fldpriv"});

   @Override
   public final void handleField(TokenReader token) {
      // Dirty and lock flags apply only when a field is currently open. Edit and priv are warned
      // as unsupported, and any other token goes to the base handler.
      switch(fieldFlags.indexOf(token.getString())) {
      case 0:
         if(reader.bookmarkWriter.getCurrentField() != null) {
            reader.bookmarkWriter.getCurrentField().dirty = true;
         }

         return;
      case 1:
         if(reader.bookmarkWriter.getCurrentField() != null) {
            reader.bookmarkWriter.getCurrentField().locked = true;
         }

         return;
      case 2:
      case 3:
         reader.warnUnsupported(token.getString());
         return;
      default:
         super.handleField(token);
      }
   }

   @Override
   public final ChartHandler createChild(PairValue2 state) {
      // States 42 and 43 keep this handler so that beginGroup and onFinish can act on them. States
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
         return new DrawDestinationHandler(reader);
      case 41:
      default:
         return super.createChild(state);
      case 42:
      case 43:
         return this;
      }
   }

   @Override
   public final void beginGroup(TokenReader token) {
      switch(getState().value) {
      case 41:
         // State 41 starts a field character here, and onFinish creates the field.
         reader.bookmarkWriter.beginFieldChar();
         return;
      case 42:
      default:
         super.beginGroup(token);
         return;
      case 43:
         ContentBuilder builder;
         // The new node is both appended to the content and pushed onto fieldStack.
         StyledNode node = new StyledNode((builder = reader.bookmarkWriter).context.docModel, ContentBuilder.defaultProperties, 0, null);
         builder.appendNode(node);
         builder.fieldStack.push(node);
      }
   }

   @Override
   public final void onFinish() {
      switch(getState().value) {
      case 41:
         reader.bookmarkWriter.createField();
         return;
      default:
         super.onFinish();
      }
   }

   public FieldInstrHandler(RtfReader rtfReader) {
      super(rtfReader);
   }
}
