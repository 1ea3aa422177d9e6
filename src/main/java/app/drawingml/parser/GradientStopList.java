/*
 * Collects the stops of a gradient stop list. Each gs child becomes a new stop node, is appended
 * to stops in document order and is returned for the handler to fill.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.util.Helpers;

public final class GradientStopList extends XmlNode {
    
    public List stops;
    
    public GradientStopList() {
        this.stops = new ArrayList();
    }

    @Override
    public XmlNode createChild(final String localName) {
        if ("gs".equals(localName)) {
            final XmlNode node = new GradientStopHandler();
            this.stops.add(node);
            return node;
        } else {
            // Any child other than gs throws, which ends the parse.
            throw new RuntimeException(Helpers.concatThreeStrings(
                    "Element 'CT_GradientStopList' sholdn't have child element '", localName, "'!"));
        }
    }

    @Override
    public void readAttributes(Attributes atts) {
    }
}
