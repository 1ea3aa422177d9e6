/*
 * Writes one named attribute: subclasses supply getValue, and writeAttribute passes the name and
 * that value to the given XhtmlWriter.
 */
package app.render;

import app.core.StringUtil;

public abstract class AttributeWriter {

    public String name;

    public AttributeWriter(String attributeName) {
        StringUtil.hasText(attributeName);
        name = attributeName;
    }

    public abstract String getValue();

    public void writeAttribute(XhtmlWriter context) {
        context.writeAttribute(name, getValue());
    }
}
