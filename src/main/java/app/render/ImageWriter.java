/*
 * Writes picture references into the output XML. writeImage embeds a picture's bytes as a new
 * package part named from a counter shared on the context. It registers the part and queues a
 * LabeledText with the mime type and path in pendingNodes. A linked picture instead gets a file
 * URL resolved against the document's parent directory. Both paths end in writeImageElement, which
 * emits the xlink attributes.
 */
package app.render;

import app.core.FormatRegistry;
import app.core.MessageFormatter;
import doc.util.Strings;

public final class ImageWriter {
    public ConvertContext writer;

    public ImageWriter(ConvertContext parent) {
        this.writer = parent;
    }

    public final void writeImage(String tagName, PictureShape2 h) {
        // Export mode 6 writes no pictures at all.
        if (this.writer.exportMode == 6) return;

        PictureShape m = h.getShadow();

        if (m.hasBytes()) {
            byte[] data = m.getRawBytes();
            String ext = FormatRegistry.getExtension(m.getPictureType());
            // The counter is pre-incremented, so the first picture is image1 and each picture gets
            // its own name. A counter of 4 with extension png gives Pictures/image5.png.
            String href = MessageFormatter.format("Pictures/image{0}.{1}", ++this.writer.extraCounter, ext);

            PackagePart part = new PackagePart(href);
            this.writer.fontTable.entries.register(part);

            part.data.write(data, 0, data.length);

            String mime = FormatRegistry.getMimeType(m.getPictureType());
            LabeledText image = new LabeledText(mime, href, "");

            Strings.addItem(this.writer.pendingNodes, image);
            writeImageElement(tagName, href);

        } else if (m.isLinked()) {
            String url = FieldUtils.resolveFileUrl(m.getName(), this.writer.document.document.parentDirectory, true);
            writeImageElement(tagName, url);
        }
    }

    public final void writeImageElement(String tagName, String href) {
        XmlWriter writer = this.writer.xmlWriter;

        // For the list-level image tag the attributes go onto the element that is already open.
        // Any other tag is written as a new self-closing element.
        if ("text:list-level-style-image".equals(tagName)) {
            writer.writeAttribute("xlink:href", href);
            writer.writeAttribute("xlink:type", "simple");
            writer.writeAttribute("xlink:show", "embed");
            writer.writeAttribute("xlink:actuate", "onLoad");
        } else {
            writer.writeRawElementOpen(tagName);
            writer.writeRawAttribute("xlink:href", href);
            writer.writeRawAttribute("xlink:type", "simple");
            writer.writeRawAttribute("xlink:show", "embed");
            writer.writeRawAttribute("xlink:actuate", "onLoad");

            // Background images also get a stretch repeat.
            if ("style:background-image".equals(tagName)) {
                writer.writeRawAttribute("style:repeat", "stretch");
            }

            writer.writeChunk("/>", false);
        }
    }
}
