/*
 * Node for an element whose id and idx attributes are read as longs into public fields; it permits
 * no children.
 */
package app.drawingml.parser;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

// CT_Connection
public final class ConnectionParser extends XmlNode {
    public long connectionId;
    public long connectionIndex;

    @Override
    public final void readAttributes(final Attributes attributes)
    {
        // Both attributes are required: a missing or non-numeric value throws
        // NumberFormatException, and if only idx fails, connectionId has already been assigned.
        connectionId = Long.parseLong(attributes.getValue("id"));
        connectionIndex = Long.parseLong(attributes.getValue("idx"));
    }

    @Override
    public final XmlNode createChild(final String childName) {
        throw new RuntimeException(Helpers.concatThreeStrings(
                "Element 'CT_Connection' sholdn't have"
                + " child element '", childName, "'!"));
    }
}
