/*
 * Holds a graphic frame's payload. The uri attribute records the content namespace, and
 * createChild parses a tbl child as a Table only under the table namespace, keeping every other
 * child as a GenericElement.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.GenericElement;
import app.pptx.xml.parse.XmlNode;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;

public final class GraphicData extends XmlNode {

    public String namespaceUri;

    public List children;

    public Table table;


    public GraphicData() {
        children = new ArrayList();
    }

    @Override
    public final void readAttributes(Attributes attrs) {
        String val = attrs.getValue("uri");
        if (val != null) {
            namespaceUri = new String(val);
        }
    }

    @Override
    public final XmlNode createChild(String name) {
        // Only tables are parsed; any other content is kept as generic elements.
        if ("tbl".equals(name) && "http://schemas.openxmlformats.org/drawingml/2006/table".equals(namespaceUri)) {
            // readAttributes must run first: until it does, namespaceUri is null and a tbl child
            // would fall through to a generic element.
            return table = new Table();
        }

        GenericElement elem = new GenericElement();
        children.add(elem);
        return elem;
    }
}
