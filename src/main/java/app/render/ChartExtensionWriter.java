package app.render;

import app.core.MarkupWriter;
import app.core.StringDictionary;
import app.core.StringUtil;

/**
 * Writes the extension lists (extLst) that drawing, chart and diagram parts carry back out as they
 * were read: one ext element per entry, under the entry's uri. An extension kept as text is written
 * as it was; a diagram data-model extension and a web video are written from what was read of
 * them. An empty or missing list writes nothing.
 */
public final class ChartExtensionWriter {

    /**
     * prefix names the extLst and ext elements ("c", "a", "dgm" ...); a namespace, when given, is
     * declared for that prefix on the extLst element.
     */
    public static void writeExtensions(String prefix, String namespace, StringDictionary extensions,
            DocxBodyExporter exporter) {
        if (extensions == null || extensions.count == 0) {
            return;
        }
        MarkupWriter writer = exporter.writer;
        writer.startElement(prefix + ":extLst");
        if (namespace != null) {
            writer.writeAttribute("xmlns:" + prefix, namespace);
        }
        for (Object value : extensions.getValues()) {
            FormattedText entry = (FormattedText) value;
            writer.startElement(prefix + ":ext");
            writer.writeAttribute("uri", entry.key);
            writeContent(entry, writer);
            writer.endElement(false);
        }
        writer.endElement(false);
    }

    /** The extension list of a DrawingML element, under the "a" prefix. */
    public static void writeDefaultExtensions(StringDictionary extensions, DocxBodyExporter exporter) {
        writeExtensions("a", null, extensions, exporter);
    }

    /** The extension list of a picture, under the "pic" prefix. */
    public static void writeExtensionData(StringDictionary extensions, DocxBodyExporter exporter) {
        writeExtensions("pic", null, extensions, exporter);
    }

    public static void writeContent(FormattedText entry, MarkupWriter writer) {
        if (entry.source != null) {
            writer.writeRawChunk(entry.source);
        } else if (entry.fontStyle != null) {
            DimensionValue video = entry.fontStyle;
            writer.startElement("wp15:webVideoPr");
            writer.writeAttribute("xmlns:wp15", "http://schemas.microsoft.com/office/word/2012/wordprocessingDrawing");
            writer.writeAttribute("embeddedHtml", video.label);
            writer.writeAttribute("w", Integer.toString((int) video.width));
            writer.writeAttribute("h", Integer.toString((int) video.height));
            writer.endElement(false);
        } else if (StringUtil.hasText(entry.label)) {
            writer.startElement("dsp:dataModelExt");
            writer.writeAttribute("xmlns:dsp", "http://schemas.microsoft.com/office/drawing/2008/diagram");
            writer.writeAttribute("relId", entry.label);
            writer.writeAttribute("minVer", "http://schemas.openxmlformats.org/drawingml/2006/diagram");
            writer.endElement(false);
        }
    }
}
