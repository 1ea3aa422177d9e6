/*
 * Writes mail-merge settings as WordprocessingML elements by overriding MailMergeWriter hooks.
 * Every override writes through the writer field, which initialize takes from the exporter.
 */
package app.render;

import app.core.CodePageEncoding;

public final class MailMergeWriter2 extends MailMergeWriter
{
    public ElementWriter writer;

    @Override
    public final void writeFieldMappings(final StyleProperties props) {
        this.writer.writeNonEmptyVal("w:jdsoType", MailMergeNames.dataFieldName(props.level, false));
        if (props.isVisibleStyle) {
            this.writer.writeIntVal("w:fHdr", 1);
        }
    }

    @Override
    public final void writeOdsoEnd(final StyleProperties props) {
        // Each field becomes one w:recipientData element, and values at their default (active,
        // zero column, zero hash, no payload) are omitted.
        for (final Settings field : props.paragraphProps) {
            this.writer.startElement("w:recipientData");
            if (!field.visible) {
                this.writer.writeIntVal("w:active", 0);
            }
            if (field.count != 0) {
                this.writer.writeIntVal("w:column", field.count);
            }
            if (field.index != 0) {
                this.writer.writeIntVal("w:hash", field.index);
            }
            final byte[] tag = field.payload;
            if (tag != null) {
                // The payload bytes are decoded with the Unicode encoding before being written as
                // w:uniqueTag.
                this.writer.writeNonEmptyVal("w:uniqueTag", CodePageEncoding.getUnicodeEncoding().decodeToString(tag));
            }
            this.writer.endElement(false);
        }
    }

    public final void initialize(final MailMergeSettings options, final WordmlExporter exporter) {
        // The writer must be set before mailMerge runs, since the hooks write through it.
        this.writer = exporter.writer;
        this.mailMerge(options, exporter);
    }

    @Override
    public final void writeSourceFile(final String s) {
        this.writer.writeNonEmptyVal("w:src", s);
    }

    @Override
    public final void writeDataSourceName(final String s) {
        this.writer.writeNonEmptyVal("w:headerSource", s);
    }

    @Override
    public final void writeRecipientFilter(final String s) {
        this.writer.writeNonEmptyVal("w:dataSource", s);
    }
}
