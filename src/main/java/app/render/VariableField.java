/*
 * Produces a text line result from the field's first argument name, passed through
 * StringUtil.truncate with a limit of 55.
 */
package app.render;

import app.core.StringUtil;

public class VariableField extends FieldBase {
    @Override
    public final DocumentTask createFieldResult() {
        String string;
        if (this.ensureState().isValidIndex(0)) {
            string = this.ensureState().nameAt(0);
        } else {
            Document2 docInfo = this.context.startMarker.requireMainDocument();
            Object object;
            if (docInfo.getLists() == null) {
                throw null;
            } else {
                object = null;
            }

            string = (String) object;
        }

        // The limit of 55 applies to both branches above.
        string = StringUtil.truncate(string, 55);
        return new TextLineBuilder(this, string, true);
    }
}
