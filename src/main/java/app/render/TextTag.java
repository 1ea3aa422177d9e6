/*
 * Builds field text from the first argument, converted by StringUtil.convert with 10. Without an
 * argument the value stays null, and a null list set throws NullPointerException.
 */
package app.render;

import app.core.StringUtil;

public class TextTag extends FieldBase {

  @Override
  public final DocumentTask createFieldResult() {
    String value = null;
    if (this.ensureState().hasArgument(0)) {
      value = this.ensureState().getArgument(0);
    } else if (this.context.startMarker.getDocument().getLists() == null) {
      throw new NullPointerException();
    }
    value = StringUtil.convert(value, 10);
    return new TextLineBuilder(this, value, true);
  }

}
