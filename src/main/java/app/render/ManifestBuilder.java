/*
 * Writes /META-INF/manifest.xml for the package. The output is a root manifest element with its
 * namespace, a "/" entry carrying the mime type, fixed entries for content, styles, meta and
 * settings, and entries drawn from the context's pendingNodes, pendingFrames and manifestEntries
 * lists. The writer is opened in the constructor and closed at the end of writeManifest, so the
 * lists must be filled before that single call.
 */
package app.render;

import app.core.MessageFormatter;
import java.util.ArrayList;

public final class ManifestBuilder {

    public ConvertContext document;
    public XmlWriter manifestWriter;

    public ManifestBuilder(ConvertContext ctx) {
        document = ctx;
        // The part writer is created at construction, before any entry is written.
        manifestWriter = document.createPartWriter("/META-INF/manifest.xml");
    }

    public final void writeFileEntry(String media_type, String path)
    {
        XmlWriter manifest_xmlstream = this.manifestWriter;


        manifest_xmlstream.startElement("manifest:file-entry");

        // The media type goes through writeOptionalAttribute because folder entries pass an empty
        // string.
        manifest_xmlstream.writeOptionalAttribute("manifest:media-type", media_type);
        manifest_xmlstream.writeAttribute("manifest:full-path", path);

        manifest_xmlstream.endElement(false);
    }

    public final void writeManifest(String mimetype)
    {
        // Write manifest
        XmlWriter manifest_xmlstream = this.manifestWriter;

        // <manifest:manifest>
        manifest_xmlstream.output.writeStartDocument("\"yes\"");
        manifest_xmlstream.startElement("manifest:manifest");

        manifest_xmlstream.writeOptionalAttribute("xmlns:manifest", "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0");

        // <manifest:file-entry>
        if ( manifest_xmlstream.writeAttributesIfAny("manifest:file-entry", "manifest:media-type", mimetype, "manifest:full-path", "/") ) {
            // </manifest:file-entry>
            manifest_xmlstream.endElement(false);
        }

        writeFileEntry("text/xml", "content.xml");
        writeFileEntry("text/xml", "styles.xml");
        writeFileEntry("text/xml", "meta.xml");
        writeFileEntry("text/xml", "settings.xml");

        if ( document.pendingNodes.size() > 0 ) {
            // One folder entry for Pictures/ is written only when at least one pending node
            // exists; each node then gets its own entry.
            writeFileEntry("", "Pictures/");
        }

        // first holds the media type and second the path.
        for ( LabeledText sa : (ArrayList<LabeledText>) document.pendingNodes ) {
            writeFileEntry(sa.first, sa.second);
        }

        // This folder entry depends only on the flag, not on whether pendingFrames has items.
        if ( document.hasObjectReplacements ) {
            writeFileEntry("", "ObjectReplacements/");
        }

        for ( LabeledText sa : (ArrayList<LabeledText>) document.pendingFrames ) {
            writeFileEntry(sa.first, sa.second);

            // Frames that are not text/xml get a second entry under the replacements folder;
            // second "Object 1" gives "ObjectReplacements/Object 1".
            if (!"text/xml".equals(sa.first)) {
                String replacement_path = MessageFormatter.format("ObjectReplacements/{0}", sa.second);
                writeFileEntry(sa.first, replacement_path);
            }
        }

        for ( LabeledText sa : (ArrayList<LabeledText>) document.manifestEntries ) {
            // Each item first gets a formula entry at second, then an entry at second joined with
            // third: "Obj/" and "content.xml" give "Obj/content.xml".
            writeFileEntry("application/vnd.oasis.opendocument.formula", sa.second);

            String full_path = MessageFormatter.format("{0}{1}", sa.second, sa.third);
            writeFileEntry(sa.first, full_path);
        }


        // </manifest:manifest>
        manifest_xmlstream.close();
    }



}
