/*
 * Writes an EPUB package document to OEBPS/<title>.opf through the base metadata writer, emitting
 * manifest item elements whose ids can be renamed through idMap.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringDictionary;

public final class EpubOpfWriter extends MetaWriterBase {
    public Iterable htmlItems;
    public Iterable spineItems;
    public boolean hasCover;
    public StringDictionary idMap;

    /**
     * manifestItems is kept as htmlItems and writeNav as hasCover.
     */
    public EpubOpfWriter(String title, WriteContext writer, Iterable manifestItems, Iterable spineItems, boolean writeNav) {
        super(MessageFormatter.format("OEBPS/{0}.opf", title), title, writer);
        this.htmlItems = manifestItems;
        this.spineItems = spineItems;
        this.hasCover = writeNav;
    }

    public final void writeItem(String id, String href, String mediaType) {
        this.startElement("item");
        this.writeAttribute("id", this.resolveId(id));
        this.writeAttribute("href", href);
        this.writeAttribute("media-type", mediaType);
        this.endElement(false);
    }

    /**
     * Returns idMap's replacement for id when idMap is set and has one; otherwise id comes back
     * unchanged.
     */
    public final String resolveId(String id) {
        if (this.idMap != null) {
            Object v0_1 = this.idMap.getValue(id);
            if (v0_1 != null) {
                id = ((String)v0_1);
            }
        }

        return id;
    }
}
