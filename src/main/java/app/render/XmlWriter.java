/*
 * Writes XML into a package part's data for OpenDocument output. The raw methods emit preformatted
 * markup chunks directly, while the namespace and style name helpers go through writeAttribute.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.BooleanEncoding;

public final class XmlWriter extends ElementWriter {
    public XmlWriter(PackagePart part, boolean standalone) {
        super(part.data, new BooleanEncoding(Boolean.FALSE), standalone, false);
    }

    public final void writeRawEndElement(String tag) {
        writeChunk(MessageFormatter.format("</{0}>", tag), false);
    }

    /**
     * Leaves the start tag open with a trailing space so raw attributes can follow; the closing
     * bracket has to be written separately.
     */
    public final void writeRawElementOpen(String tag) {
        writeChunk(MessageFormatter.format("<{0} ", tag), false);
    }

    public final void writeComment(String text) {
        writeChunk(MessageFormatter.format("<!--{0}-->", text), false);
    }

    public final void writeVersionNamespaces(ConvertContext document) {
        // Document info is required; without it, throw null raises a NullPointerException before
        // any attribute is written.
        if (document.getDocumentInfo() == null) {
            throw null;
        }
        writeAttribute("office:version", "1.2");
        writeAttribute("xmlns:office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0");
        writeAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
        writeAttribute("xmlns:ooo", "http://openoffice.org/2004/office");
    }

    public final void writeDocumentNamespaces(ConvertContext document) {
        // The version and base namespaces come first, then the remaining OpenDocument and related
        // namespaces in fixed order.
        writeVersionNamespaces(document);
        writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        writeAttribute("xmlns:meta", "urn:oasis:names:tc:opendocument:xmlns:meta:1.0");
        writeAttribute("xmlns:style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0");
        writeAttribute("xmlns:text", "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
        writeAttribute("xmlns:table", "urn:oasis:names:tc:opendocument:xmlns:table:1.0");
        writeAttribute("xmlns:draw", "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0");
        writeAttribute("xmlns:fo", "urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");
        writeAttribute("xmlns:number", "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");
        writeAttribute("xmlns:svg", "urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0");
        writeAttribute("xmlns:chart", "urn:oasis:names:tc:opendocument:xmlns:chart:1.0");
        writeAttribute("xmlns:dr3d", "urn:oasis:names:tc:opendocument:xmlns:dr3d:1.0");
        writeAttribute("xmlns:math", "http://www.w3.org/1998/Math/MathML");
        writeAttribute("xmlns:form", "urn:oasis:names:tc:opendocument:xmlns:form:1.0");
        writeAttribute("xmlns:script", "urn:oasis:names:tc:opendocument:xmlns:script:1.0");
        writeAttribute("xmlns:ooow", "http://openoffice.org/2004/writer");
        writeAttribute("xmlns:oooc", "http://openoffice.org/2004/calc");
        writeAttribute("xmlns:dom", "http://www.w3.org/2001/xml-events");
    }

    public final void writeStyleName(String name) {
        // The escaped form becomes the style name; the unescaped form is added as display name
        // only when the two differ, so plain names get a single attribute.
        String styleName = FieldUtils.escapeIdentifier(name);
        String displayName = FieldUtils.unescapeIdentifier(name);
        writeAttribute("style:name", styleName);
        if (!MessageFormatter.areEqual(displayName, styleName)) {
            writeAttribute("style:display-name", displayName);
        }
    }

    public final void writeRawAttribute(String attr, String value) {
        if (value != null) {
            // Double quotes are removed rather than escaped, so a value a"b is written as
            // attr="ab" followed by a space; a null value writes nothing.
            writeRawChunk(MessageFormatter.format("{0}=\"{1}\" ", attr, value.replace("\"", "")));
        }
    }
}
