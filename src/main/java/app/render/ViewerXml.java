package app.render;

import app.core.MarkupWriter;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes the parts of the embedded viewer's XML: the label texts of one pane, and one setting.
 */
public final class ViewerXml {
    private ViewerXml() {
    }

    /**
     * One element named after the pane, holding an element per control with its label as text.
     */
    public static void writeLabels(MarkupWriter xml, String pane, Map labels) {
        xml.startElement(pane);
        Iterator iterator = labels.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            xml.startElement((String) entry.getKey());
            xml.writeText(String.valueOf(entry.getValue()));
            xml.endElement(false);
        }
        xml.endElement(false);
    }

    /**
     * One element named after the setting with its value as text. An escaped value is filtered and
     * escaped as XML text; otherwise it is written as given, as Base64 data is.
     */
    public static void writeSetting(MarkupWriter xml, String name, String value, boolean escaped) {
        xml.startElement(name);
        if (escaped) {
            xml.writeText(value);
        } else {
            xml.writeRawChunk(value);
        }
        xml.endElement(false);
    }
}
