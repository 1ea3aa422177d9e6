/*
 * Reads the children of the current element as ext elements and returns a dictionary with one
 * FormattedText entry per ext, built from its uri attribute. The uri picks how the body is read: a
 * cNvPr with its hyperlinks, chart data labels, a string reference, a webVideoPr's attributes, a
 * dataModelExt's relId, or otherwise raw text. Children that are not ext, and unexpected inner
 * elements, are reported and skipped. All branches share the context's reader, so the positioned
 * flag records when the next node has already been reached.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.StringDictionary;

// Reads the extension list of a drawing element and collects every extension under its uri.
public final class DrawingReader2 extends TagMapper {
    // Element, attribute and extension uri names; the reader dispatches on their index.
    public static final AttributeSet2 knownUris = new AttributeSet2("ext", "{E40237B7-FDA0-4F09-8148-C483321AD2D9}",
            "{CE6537A1-D6FC-4f65-9D91-7224C49458BB}", "{02D57815-91ED-43cb-92C2-25804820EDAC}",
            "{C809E66F-F1BF-436E-b5F7-EEA9579F0CBA}", "http://schemas.microsoft.com/office/drawing/2008/diagram",
            "dataModelExt", "webVideoPr", "embeddedHtml", "w", "h", "cNvPr", "hlinkClick", "hlinkHover");
    public ReadContext document;
    public ElementReader reader;

    public DrawingReader2(ReadContext context) {
        this.document = context;
        this.reader = context.currentContext;
    }

    public static StringDictionary readDrawings(ReadContext context) {
        DrawingReader2 drawingReader = new DrawingReader2(context);
        StringDictionary result = new StringDictionary();
        // The loop ends once seekElement finds no further element, or, after plain text, once the
        // reader is back on this name.
        String parentName = drawingReader.reader.getName();
        // true when reading plain text has already moved the reader onto the next element
        boolean positioned = false;
        while (true) {
            // After readPlainText the reader already stands on the next node, so seeking again
            // would pass over it; only the name check decides whether to stop.
            if (positioned) { if (drawingReader.reader.isElementNamed(parentName)) break; } else { if (!drawingReader.reader.seekElement(parentName)) break; }
            int index = knownUris.indexOf(drawingReader.reader.getName());
            // Only index 0, the ext element itself, is read; anything else is reported and skipped
            // before the next element is sought.
            if (index != 0) {
                TagMapper.reportUnexpectedTag(drawingReader.reader);
                drawingReader.reader.skipElement();
                positioned = false;
                continue;
            }
            ElementReader extReader = drawingReader.reader;
            String relId = "";
            String uri = extReader.findAttribute("uri", "");
            DimensionValue videoProps = null;
            DocNode nonVisualProps = null;
            // An entry is added for every ext, even when the field the switch fills stays null or
            // empty.
            FormattedText entry = new FormattedText(uri, null);
            // Indices 1 to 5 select a known extension; any other value falls to the default
            // branch.
            index = knownUris.indexOf(uri);
            positioned = false;
            switch (index) {
                case 1:
                    // Only the first cNvPr (index 11) is read, because the break below ends the
                    // search; other elements before it are reported and skipped.
                    while (drawingReader.reader.searchElement("ext", 0)) {
                        index = knownUris.indexOf(drawingReader.reader.getName());
                        if (index != 11) {
                            TagMapper.reportUnexpectedTag(drawingReader.reader);
                            drawingReader.reader.skipElement();
                            continue;
                        }
                        if ("dgm14".equals(drawingReader.reader.getPrefix())) {
                            drawingReader.document.sink.markPinned();
                        }
                        // index is reused to hold the id attribute, 0 when absent; name stays null
                        // when absent.
                        index = drawingReader.reader.getIntAttribute("id", 0);
                        String name = drawingReader.reader.findAttribute("name", null);
                        nonVisualProps = new DocNode(index, name);
                        while (drawingReader.reader.searchElement("cNvPr", 0)) {
                            index = knownUris.indexOf(drawingReader.reader.getName());
                            switch (index) {
                                // hlinkClick fills children and hlinkHover fills attributes2.
                                case 12:
                                    nonVisualProps.children = HyperlinkReader3.read(drawingReader.document);
                                    break;
                                case 13:
                                    nonVisualProps.attributes2 = HyperlinkReader3.read(drawingReader.document);
                                    break;
                                default:
                                    TagMapper.reportUnexpectedTag(drawingReader.reader);
                                    drawingReader.reader.skipElement();
                                    break;
                            }
                        }
                        break;
                    }
                    // paragraphStyle stays null when no cNvPr was found.
                    entry.paragraphStyle = nonVisualProps;
                    break;
                case 2:
                    entry.shadow = ChartValueReaders.readExtDataLabels(drawingReader.document);
                    break;
                case 3:
                    entry.ensureExtras().sourceB = ChartValueReaders.readExtStringRef(drawingReader.document);
                    break;
                case 4:
                    while (drawingReader.reader.searchElement("ext", 0)) {
                        // Index 7 is webVideoPr; as with cNvPr, only the first one is read, and a
                        // wp15 prefix pins the sink.
                        if (knownUris.indexOf(drawingReader.reader.getName()) != 7) {
                            TagMapper.reportUnexpectedTag(drawingReader.reader);
                            drawingReader.reader.skipElement();
                            continue;
                        }
                        if ("wp15".equals(drawingReader.reader.getPrefix())) {
                            drawingReader.document.sink.markPinned();
                        }
                        videoProps = new DimensionValue();
                        // embeddedHtml becomes the label, and w and h become width and height as
                        // doubles; any other attribute only raises a warning.
                        while (drawingReader.reader.nextAttribute()) {
                            switch (knownUris.indexOf(drawingReader.reader.getName())) {
                                case 8:
                                    videoProps.label = drawingReader.reader.getValue();
                                    break;
                                case 9:
                                    videoProps.width = drawingReader.reader.readDouble();
                                    break;
                                case 10:
                                    videoProps.height = drawingReader.reader.readDouble();
                                    break;
                                default:
                                    drawingReader.reader.sendWarning(16777216, 15, MessageFormatter.format("Unexpected attribute '{0}' is occurred while reading document, ignored.", drawingReader.reader.getName()));
                                    break;
                            }
                        }
                        break;
                    }
                    entry.fontStyle = videoProps;
                    break;
                case 5:
                    while (true) {
                        if (!drawingReader.reader.searchElement("ext", 0)) {
                            break;
                        }
                        // Index 6 is dataModelExt; its relId is taken and the search stops, so
                        // relId keeps its empty default when none is found.
                        if (knownUris.indexOf(drawingReader.reader.getName()) == 6) {
                            relId = drawingReader.reader.findAttribute("relId", "");
                            break;
                        }
                        TagMapper.reportUnexpectedTag(drawingReader.reader);
                        drawingReader.reader.skipElement();
                    }
                    entry.label = relId;
                    break;
                default:
                    // Unknown uris keep their body as raw text, and the reader is left on the
                    // following node.
                    entry.source = drawingReader.reader.readPlainText();
                    positioned = true;
                    break;
            }
            result.insert(entry.key, entry, false);
        }
        return result;
    }
}
