/*
 * Writes OpenDocument object elements that carry an embedded simple xlink through the context's
 * XML writer.
 */
package app.render;

public final class LinkWriter
{
    public PackagePart objectEntry;
    public ConvertContext context;
    public String mediaType;
    public String href;

    public LinkWriter(ConvertContext writer)
    {
        this.context = writer;
    }

    // Writes an empty element carrying an embedded simple xlink.
    public final void writeObject(String name, String href, String classId)
    {
        // The element is written as raw text and closed with '/>', so it has no children. The href
        // parameter is written, not the href field.
        XmlWriter xmlWriter = context.xmlWriter;
        xmlWriter.writeRawElementOpen(name);
        xmlWriter.writeRawAttribute("xlink:href", href);
        xmlWriter.writeRawAttribute("xlink:type", "simple");
        xmlWriter.writeRawAttribute("xlink:show", "embed");
        xmlWriter.writeRawAttribute("xlink:actuate", "onLoad");
        xmlWriter.writeRawAttribute("draw:class-id", classId);
        xmlWriter.writeChunk("/>", false);
    }
}
