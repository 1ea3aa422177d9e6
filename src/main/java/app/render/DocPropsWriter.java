/*
 * Writes document properties into the /meta.xml part, whose writer is created once in the
 * constructor.
 */
package app.render;

import app.core.CalendarSource;
import app.core.FormatUtils;
import app.core.MarkupWriter;
import app.core.MessageFormatter;

public final class DocPropsWriter {
    public DocPropsWriter(ConvertContext document) {
        this.context = document;
        writer = document.createPartWriter("/meta.xml");
    }

    /**
     * Looks up the named document-info property and writes it as an element holding an ISO
     * date-time; values that are not a CalendarSource, or that carry CalendarSource.FLAG, write
     * nothing.
     */
    public final void writeDateProperty(String name, String element) {
        Object value = context.document.document.documentInfo.get(name).value;
        if (!(value instanceof CalendarSource)) return;
        CalendarSource dt = (CalendarSource) value;
        if (!CalendarSource.hasFlag(dt, CalendarSource.FLAG)) {
            MarkupWriter writer = this.writer;
            String formatted = FormatUtils.formatIsoDateTime(dt);
            writer.startElement(element);
            writer.writeText(formatted);
            writer.endElement(false);
        }
    }

    /**
     * Gives the count followed by the unit character, e.g. 3 and 'H' give "3H"; a zero count gives
     * an empty string, so that part drops out.
     */
    public static String formatDurationPart(long count, char ch) {
        return count == 0 ? "" : MessageFormatter.format("{0}{1}", count, ch);
    }

    public ConvertContext context;
    public XmlWriter writer;
}
