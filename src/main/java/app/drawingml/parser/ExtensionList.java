/*
 * Keeps every child element, whatever its name, as a GenericElement appended to exts in document
 * order. Unlike the typed nodes, createChild rejects no child by its name.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import app.pptx.xml.parse.GenericElement;
import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class ExtensionList extends XmlNode {
    public List exts = new ArrayList();


    @Override
    public final void readAttributes(Attributes attributes) {
        String attributeValue = attributes.getValue("uri");
        if (attributeValue != null) {
            new String(attributeValue);
        }

    }


    @Override
    public final XmlNode createChild(String nodeName) {
        GenericElement element = new GenericElement();
        this.exts.add(element);
        return element;
    }
}
