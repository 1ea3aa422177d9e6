/*
 * Writes a Word glossary document part. writeBodyContent opens the w:glossaryDocument root and
 * w:docParts, then visits the document's children. Each visit to a NamedEntry calls
 * visitNamedEntry, which writes one w:docPart with its properties and body. createMainPart
 * registers the target part as glossary/document.xml, related from the main document part.
 */
package app.render;

import app.core.ByteStream;
import app.core.PackagePart2;

public final class GlossaryDocumentWriter extends DocxBodyExporter {
    public GlossaryDocumentWriter(DocumentSaver saver) {
        super(saver, saver.saveContext.document.childDocument, saver.getDocumentOptions());
    }

    @Override
    public final void writeBodyContent() {
        DocumentWriter out = this.writer;
        out.writeDocumentRoot("w:glossaryDocument");
        out.startElement("w:docParts");
        this.document.acceptChildren(this);
        out.endElement(false);
        out.close();
    }

    @Override
    public final int visitNamedEntry(NamedEntry entry) {
        // partWriter and propsWriter are the same writer, so each startElement here must be
        // matched by an endElement in order; the two calls at the end close w:docPartBody and then
        // w:docPart.
        DocumentWriter partWriter = this.writer;
        partWriter.startElement("w:docPart");
        DocumentWriter propsWriter = this.writer;
        propsWriter.startElement("w:docPartPr");
        propsWriter.startElement("w:name");
        propsWriter.writeBooleanAttribute("w:decorated", entry.hasValue);
        propsWriter.writeAttribute("w:val", entry.name);
        propsWriter.endElement(false);
        propsWriter.writeVal("w:style", entry.label);
        propsWriter.startElement("w:category");
        propsWriter.writeVal("w:name", entry.categoryName);
        int gallery = entry.sequence;
        // Unknown gallery codes fall back to any; unknown behavior and type codes fall back to an
        // empty value.
        propsWriter.writeVal("w:gallery", JcValues.galleries.getStringOrDefault(gallery, "any"));
        propsWriter.endElement(false);
        // A zero index writes no w:types element at all.
        if (entry.index != 0) {
            propsWriter.startElement("w:types");
            // 7 combines all part types.
            if (entry.index == 0x7) {
                propsWriter.writeAttribute("all", "1");
            } else {
                propsWriter.writeVal("w:type", JcValues.types.getStringOrDefault(entry.index, ""));
            }
            propsWriter.endElement(false);
        }
        propsWriter.startElement("w:behaviors");
        int behavior = entry.flags;
        propsWriter.writeVal("w:behavior", JcValues.behaviors.getStringOrDefault(behavior, ""));
        propsWriter.endElement(false);
        propsWriter.writeVal("w:description", entry.description);
        // The GUID is written only for a non-empty category, in the "B" format and upper-cased.
        if (!entry.category.equals(ByteStream.EMPTY)) {
            propsWriter.writeVal("w:guid", entry.category.format("B").toUpperCase());
        }
        propsWriter.endElement(false);
        this.writer.startElement("w:docPartBody");
        writeSections(entry);
        partWriter.endElement(false);
        partWriter.endElement(false);
        return 1;
    }

    @Override
    public final PackagePart2 createMainPart() {
        // getPartOrThrow makes a missing /word/document.xml fail here instead of producing a part
        // with no source.
        PackagePart2 relSource = this.context.packageModel.getPartOrThrow("/word/document.xml");
        return this.context.packageModel.addPartSimple(relSource, "glossary/document.xml",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document.glossary+xml",
                documentSettings().getRelationshipType(18));
    }
}
