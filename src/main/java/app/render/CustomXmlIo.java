/*
 * Reads and writes a custom XML data-store item, keeping its itemID in CopyableProperties.title
 * and each schemaRef uri as an entry of CopyableProperties.tags. parseCustomXml walks
 * datastoreItem, schemaRefs and schemaRef with nested reader loops and reports failures as a
 * warning instead of throwing; writeCustomXml emits the same structure from the properties.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MarkupWriter;
import app.core.OutputSink;
import doc.util.Strings;

/**
 * A helper class for reading and writing customXML part.
 */
public final class CustomXmlIo {
    /**
     * Positions 0 to 3 of this set are the names the parser tests for: itemID, schemaRefs,
     * schemaRef and uri.
     */
    public static final AttributeSet2 ELEMENT_NAMES = new AttributeSet2("itemID", "schemaRefs", "schemaRef", "uri");

    public static void parseCustomXml(OutputSink source, CopyableProperties props, ElementHandler h) {
        // An empty source leaves props untouched and logs nothing.
        if (source.size() == 0L) {
            return;
        }

        try {
            ElementReader reader = new ElementReader(source, null, 0xf);

            while (reader.nextElement()) {
                int a = ELEMENT_NAMES.indexOf(reader.getAttributeIndex());

                // An itemID value must be non-empty and becomes props.title.
                if (a == 0) {
                    String itemID = reader.getValue();
                    Strings.requireNonEmpty(itemID, "id");
                    props.title = itemID;
                }
            }

            reader.skipRemaining();

            while (reader.advanceTo("datastoreItem", 0)) {
                int a = ELEMENT_NAMES.indexOf(reader.getAttributeIndex());

                if (a == 1) {
                    while (reader.advanceTo("schemaRefs", 0)) {
                        a = ELEMENT_NAMES.indexOf(reader.getAttributeIndex());
                        if (a == 2) {
                            while (reader.nextElement()) {
                                a = ELEMENT_NAMES.indexOf(reader.getAttributeIndex());

                                if (a == 3) {
                                    StringList tags = props.tags;
                                    String text = reader.getValue();
                                    if (tags == null) {
                                        // tags must already exist; a null list raises
                                        // NullPointerException, which the catch below turns into a
                                        // warning.
                                        throw null;
                                    }
                                    Strings.requireNonEmpty(text, "value");
                                    Strings.addItem(tags.items, text);
                                }
                            }
                        } else {
                            reader.skipElement();
                        }
                    }
                } else {
                    // Children other than the expected one are skipped whole.
                    reader.skipElement();
                }
            }
        } catch (Exception ex) {
            String errorMsg = "Error is occurred while parsing Custom XML data.";
            int v = 16777216;
            ChartWriter.logFormatted(h, v, 0, errorMsg);
        }
    }

    public static void writeCustomXml(CopyableProperties props, MarkupWriter writer, boolean sib) {
        writer.writeYesElement("ds:datastoreItem");

        writer.writeOptionalAttribute("ds:itemID", props.title);
        writer.writeOptionalAttribute("xmlns:ds", ReadFlags.namespaceAt(4, sib));

        writer.startElement("ds:schemaRefs");

        // One schemaRef element is written per tag, in list order.
        for (String schemaUri : props.tags) {
            writer.startElement("ds:schemaRef");
            writer.writeOptionalAttribute("ds:uri", schemaUri);
            writer.endElement(false);
        }

        writer.endElement(false);
        writer.close();
    }
}
