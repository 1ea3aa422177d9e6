/*
 * Writes the document information dictionary as one object: the header, the standard entries from
 * the document's DocumentInfo, any custom properties, then the closing delimiter and the footer.
 * Title through Producer go through writeUnicodeEntry and the two dates through writeDate. Custom
 * properties are written only when context.textState.count is 1. A property whose name matches a
 * standard key raises a warning and is left out.
 */
package app.core;

import app.util.Helpers;
import java.util.Iterator;
import java.util.Map;

public final class InfoDictionary extends PdfObject
{
    public InfoDictionary(final Context2 context)
    {
        super(context);
    }

    @Override
    public final void writeTo(final ObjectWriter writer)
    {
        prepare();
        writer.currentObject = null;

        writer.writeObjectHeader(this);
        writer.writeRaw("<<");

        DocumentInfo trailer =
            context.document.documentInfo;

        // Write entries
        writer.writeUnicodeEntry(
            "/Title",
            trailer.title);

        writer.writeUnicodeEntry(
            "/Author",
            trailer.author);

        writer.writeUnicodeEntry(
            "/Subject",
            trailer.subject);

        writer.writeUnicodeEntry(
            "/Keywords",
            trailer.keywords);

        writer.writeUnicodeEntry(
            "/Creator",
            trailer.creator);

        writer.writeUnicodeEntry(
            "/Producer",
            trailer.producer);

        writer.writeDate(
            "/CreationDate",
            trailer.creationDate);

        writer.writeDate(
            "/ModDate",
            trailer.modifiedDate);

        if (context.textState.count == 1)
        {
            Iterator it =
                context.document.documentInfo.customProperties.iterator();

            while (it.hasNext())
            {
                Map.Entry en = (Map.Entry) it.next();
                String name = en.getKey().toString();

                // Names are checked against standardKeys, which also holds Trapped, so a custom
                // property named Trapped is rejected even though no Trapped entry is written
                // above.
                if (ArrayUtils.containsString(
                    standardKeys,
                        name))
                {
                    context.addWarning(
                        "Name of custom property " +
                            name + " is not valid");
                }
                else
                {
                    // The name gets a leading slash and the value is written as its toString text,
                    // so a property Department becomes the key /Department.
                    writer.writeUnicodeEntry(
                        Helpers.concatStrings("/", name),
                            en.getValue().toString());
                }
            }
        }

        writer.writeRaw(
            ">>");
        writer.writeObjectFooter();
    }

    /**
     * These are bare names without the slash, because they are compared with custom property names
     * before the slash is added.
     */
    public String standardKeys[] =
    {
        "Title",
        "Author",
        "Subject",
        "Keywords",
        "Creator",
        "Producer",
        "CreationDate",
        "ModDate",
        "Trapped",
    };
}
