/*
 * Writes mail-merge settings as WordprocessingML through the exporter's writer. The source,
 * header-source and data-source values become elements that point at package relationships, and
 * field mappings become w:type and w:fHdr. writeOdsoEnd may create a separate recipientData.xml
 * part and then reference it from the main stream.
 */
package app.render;

import app.core.MarkupWriter;
import app.core.PathUtil;
import app.core.StringUtil;

public final class MailMergeWriter3 extends MailMergeWriter {
    public DocxBodyExporter writer;

    @Override
    public final void writeSourceFile(String location) {
        // Only the source location is URI-escaped; the other targets are passed as given. The
        // source and data-source elements share relationship type 43.
        this.writeRelationship("w:src", this.writer.documentSettings().getRelationshipType(43), PathUtil.escapeUri(location));
    }

    @Override
    public final void writeDataSourceName(String value) {
        this.writeRelationship("w:headerSource", this.writer.documentSettings().getRelationshipType(44), value);
    }

    @Override
    public final void writeRecipientFilter(String value) {
        this.writeRelationship("w:dataSource", this.writer.documentSettings().getRelationshipType(43), value);
    }

    @Override
    public final void writeFieldMappings(StyleProperties c) {
        this.writer.writer.writeVal("w:type", MailMergeNames.dataFieldName(c.level, true));
        this.writer.writer.writeIfTrue("w:fHdr", c.isVisibleStyle);
    }

    @Override
    public final void writeOdsoEnd(StyleProperties filter) {
        String partReference = null;
        // The recipient part is created only when there is at least one recipient.
        if (filter.paragraphProps.getCount() != 0) {
            String[] referenceRef = new String[] { null };
            // The new part's relationship id comes back through the one-element array, since the
            // return value is the part's writer.
            DocumentWriter recipientDataWriter = this.writer.createPartFromPackage(this.writer.writer.source, "recipientData.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.mailMergeRecipientData+xml", this.writer.documentSettings().getRelationshipType(45), referenceRef);
            partReference = referenceRef[0];
            recipientDataWriter.writeDocumentRoot("w:recipients");

            for (Settings recipient : filter.paragraphProps) {
                recipientDataWriter.startElement("w:recipientData");
                recipientDataWriter.writeBoolVal("w:active", recipient.visible);
                recipientDataWriter.writeIntVal("w:column", recipient.count);
                byte[] uniqueTag = recipient.payload;
                // uniqueTag is left out for a null or empty payload; otherwise it is written as
                // Base64 in 76-character lines.
                if (uniqueTag != null && uniqueTag.length > 0) {
                    recipientDataWriter.writeNonEmptyVal("w:uniqueTag", OfficeValueUtil.toBase64Lines(uniqueTag));
                }

                recipientDataWriter.endElement(false);
            }

            // The part is closed before its reference is written below; when no part was made, no
            // reference is written.
            recipientDataWriter.close();
        }

        if (StringUtil.isNotEmpty(partReference)) {
            MarkupWriter xmlStream = this.writer.writer;
            xmlStream.startElement("w:recipientData");
            xmlStream.writeOptionalAttribute("r:id", partReference);
            xmlStream.endElement(false);
        }

    }

    public final void writeRelationship(String tag, String relationshipType, String target) {
        // A null or empty target writes nothing; otherwise the id from getOrAddId becomes the
        // element's r:id.
        if (StringUtil.isNotEmpty(target)) {
            DocumentWriter xmlStream = this.writer.writer;
            String relationshipRef = xmlStream.source.relationships.getOrAddId(relationshipType, target, true);
            xmlStream.startElement(tag);
            xmlStream.writeOptionalAttribute("r:id", relationshipRef);
            xmlStream.endElement(false);
        }

    }
}
