/*
 * Produces a document variable field's result: the value stored in the main document's custom
 * properties under the name given as the field's first argument.
 */
package app.render;

import app.core.StringUtil;
import doc.util.Strings;

public class DocVariableField extends FieldBase {

    public DocVariableField()
    {
    }


    @Override
    public final DocumentTask createFieldResult() {
        // Without a first argument of text, the error text becomes the result and no lookup
        // happens.
        if (!StringUtil.hasText(this.ensureState().nameAt(0)))
            return new BookmarkField2(this, "Error! Document Variable not defined.");
        else {

            Font map = this.context.startMarker.requireMainDocument().customProperties;

            String value = "";
            String name = this.ensureState().nameAt(0);
            if (map==null) throw null;
            Strings.checkNotNull(name, "name");

            String s = (String)map.map.lookup(name);
            // A name missing from the map leaves the result empty rather than failing.
            if (s != null)
                value = s;
            return new TextLineBuilder(this, value, true);
        }
    }

}
