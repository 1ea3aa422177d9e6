/*
 * Builds an XMP packet from the document information each time the stream is written, and stores
 * its UTF-8 bytes as the stream content. The base class then writes the object, with writeExtra
 * adding the Type and Subtype entries. buildPacket picks the identification namespace and its
 * entries by alternateSchema. It adds each text field only when it has text, escapes it, and turns
 * tick dates into UTC strings. alternateSchema must be set before writeTo, since the packet is
 * rebuilt from it.
 */
package app.core;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The document's XMP metadata stream: the document information, and the standard the file keeps
 * to, PDF/A-1b or, with alternateSchema, PDF/UA-1. It is never filtered.
 */
public final class MetadataStream extends StreamObject {
    public boolean alternateSchema;

    public MetadataStream(Context2 context) {
        super(context);
    }

    @Override
    public final void writeExtra(ObjectWriter writer) {
        writer.writeNameValue("/Type", "/Metadata");
        writer.writeNameValue("/Subtype", "/XML");
    }

    @Override
    public final PdfAction selectFilter() {
        return null;
    }

    @Override
    public final void writeTo(ObjectWriter writer) {
        // The packet is rebuilt from the current document information on every write, so changes
        // made before writing are picked up.
        byte[] xmp = this.buildPacket().getBytes(StandardCharsets.UTF_8);
        // Clearing first keeps a second write from appending a second packet after the first one.
        this.buffer.setLength(0);
        this.buffer.write(xmp, 0, xmp.length);
        // The base class runs only after the buffer holds the fresh packet, so it writes that
        // content.
        super.writeTo(writer);
    }

    /**
     * The XMP packet of the document information.
     */
    public final String buildPacket() {
        DocumentInfo info = this.context.document.documentInfo;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n");
        sb.append("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">\n");
        sb.append("<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n");
        sb.append("<rdf:Description rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"");
        sb.append(" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"");
        // The namespace declared here must match the identification elements added near the end,
        // and both are chosen by the same flag.
        sb.append(this.alternateSchema ? " xmlns:pdfuaid=\"http://www.aiim.org/pdfua/ns/id/\""
                : " xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"");
        sb.append(">\n");
        sb.append("<dc:format>application/pdf</dc:format>\n");
        // Title and subject go into language alternatives marked x-default, and author goes into
        // an ordered sequence.
        if (StringUtil.hasText(info.title)) {
            sb.append("<dc:title><rdf:Alt><rdf:li xml:lang=\"x-default\">").append(escape(info.title))
                    .append("</rdf:li></rdf:Alt></dc:title>\n");
        }
        if (StringUtil.hasText(info.author)) {
            sb.append("<dc:creator><rdf:Seq><rdf:li>").append(escape(info.author)).append("</rdf:li></rdf:Seq></dc:creator>\n");
        }
        if (StringUtil.hasText(info.subject)) {
            sb.append("<dc:description><rdf:Alt><rdf:li xml:lang=\"x-default\">").append(escape(info.subject))
                    .append("</rdf:li></rdf:Alt></dc:description>\n");
        }
        appendElement(sb, "pdf:Keywords", info.keywords);
        appendElement(sb, "pdf:Producer", info.producer);
        appendElement(sb, "xmp:CreatorTool", info.creator);
        // Dates pass through formatDate first, which gives null for an unset date.
        appendElement(sb, "xmp:CreateDate", formatDate(info.creationDate));
        appendElement(sb, "xmp:ModifyDate", formatDate(info.modifiedDate));
        if (this.alternateSchema) {
            sb.append("<pdfuaid:part>1</pdfuaid:part>\n");
        } else {
            sb.append("<pdfaid:part>1</pdfaid:part>\n<pdfaid:conformance>B</pdfaid:conformance>\n");
        }
        sb.append("</rdf:Description>\n</rdf:RDF>\n</x:xmpmeta>\n<?xpacket end=\"w\"?>");
        return sb.toString();
    }

    /**
     * Writes the element with its value escaped, or nothing at all when the value lacks text.
     */
    private static void appendElement(StringBuilder sb, String name, String value) {
        if (StringUtil.hasText(value)) {
            sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append(">\n");
        }
    }

    /**
     * The date in the XMP form (UTC), or null for an unset date.
     */
    public static String formatDate(CalendarSource date) {
        // A null date and zero or negative ticks both count as unset.
        if (date == null || date.ticks <= 0) {
            return null;
        }
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state, and
        // the literal Z holds only because the zone is set to UTC next.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Ticks become milliseconds since the Unix epoch, so ticks equal to UNIX_EPOCH_TICKS give
        // 0, formatted as 1970-01-01T00:00:00Z.
        return format.format(new Date((date.ticks - CalendarSource.UNIX_EPOCH_TICKS) / CalendarSource.TICKS_PER_MILLISECOND));
    }

    private static String escape(String text) {
        // The ampersand is replaced first, because doing it later would also rewrite the & of the
        // entities made here.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
