/*
 * Reads the attributes of the current draw:object element and keeps the object folder name from
 * href. It then walks the element's children, warning for math and document children and skipping
 * the others. Finally it opens that folder's content.xml from the package as a StyleCursor in
 * content. Every other attribute yields a warning. When content.xml is absent, the element is
 * skipped and content stays null.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.XmlReaderWrapper2;

/**
 * Resolves the embedded content of a draw:object element.
 *
 */
public final class ObjectLinkResolver
{
    /**
     * The known attributes of a drawing object.
     */
    public static final AttributeSet2 knownAttributes = new AttributeSet2("href",
            "notify-on-update-of-ranges", "actuate", "show", "type", "id");

    public String objectName;

    public FieldContext document;

    public StyleCursor content;

    /**
     * Creates a new instance.
     *
     * @param document the document to resolve the link against
     */
    public ObjectLinkResolver(FieldContext document)
    {
        this.document = document;
        XmlReaderWrapper2 reader = document.xmlReader;

        while (reader.skipXmlns())
        {
            switch (knownAttributes.indexOf(reader.getName()))
            {
            case 0:
                // Strip the replacement folder and the relative prefix from the reference
                this.objectName = MessageFormatter.trimChar(
                        reader.getValue().replace("ObjectReplacements/", "").replace("./", ""), '/');
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // These attributes are recognized but not applied; each one logs an
                // unsupported-attribute warning.
                this.document.warnUnsupportedAttr(256, false, "draw:object");
                break;

            default:
                this.document.warnUnexpectedTag("draw:object", reader.getName());
            }
        }

        XmlReaderWrapper2 o = this.document.xmlReader;

        while (o.searchElement("object", 0))
        {
            if (!"math".equals(o.getName()) && !"document".equals(o.getName()))
            {
                o.skipElement();
                continue;
            }

            this.document.warnUnsupportedAttr(1, true, "draw:object");
        }

        // An objectName of "Object 1" gives the path "/Object 1/content.xml".
        String path = MessageFormatter.format("/{0}/{1}", this.objectName, "content.xml");
        PackagePart part = this.document.packageContext.getEntry(path);

        if (part == null)
        {
            this.document.xmlReader.skipElement();
            return;
        }

        this.content = new StyleCursor(part.data);
    }
}
