/*
 * Parses an audio CD time point's attributes as longs. track must be present and numeric, or
 * Long.parseLong throws NumberFormatException; time is parsed only when it appears. Any child
 * element is refused.
 */
package app.drawingml.parser;

import app.pptx.xml.parse.XmlNode;
import org.xml.sax.Attributes;

public final class AudioCDTime extends XmlNode {

    @Override
    public final void readAttributes(Attributes attributes) {
        // (track, time)
        long track = Long.parseLong(attributes.getValue("track"));
        String stringTime = attributes.getValue("time");
        if (stringTime != null) {
            long time = Long.parseLong(stringTime);
        }
    }

    @Override
    public final XmlNode createChild(String elementName) {
        throw new RuntimeException(
                "Element 'CT_AudioCDTime' sholdn't have child element '" + elementName + "'!");
    }

}
