/*
 * Writes navigation XML: nav points with a play order, a label and a content source.
 */
package app.render;

import app.core.StringUtil;
import java.util.ArrayList;

public final class NcxWriter extends MetaWriterBase {

    public String uid;
    public ArrayList navPoints;

    public NcxWriter(String name, WriteContext w, ArrayList points) {
        // The file name comes from getNcxFileName applied to the given name.
        super(getNcxFileName(name, false), name, w);
        this.navPoints = points;
    }

    public final void writeNavPoint(String id, int seq, String text, String ref) {
        startElement("navPoint");
        writeOptionalAttribute("id", id);
        writeIntAttribute("playOrder", seq);
        writeTextElement("navLabel", text);
        startElement("content");
        writeOptionalAttribute("src", ref);
        // Only content is closed here; navPoint stays open for the caller to end.
        endElement(false);
    }

    public final void writeTextElement(String path, String value) {
        // An empty or missing value writes nothing, not even the element.
        if (StringUtil.hasText(value)) {
            startElement(path);
            startElement("text");
            writeText(value);
            endElement(true);
            endElement(true);
        }
    }
}
