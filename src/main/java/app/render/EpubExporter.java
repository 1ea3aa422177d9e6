/*
 * Builds an EPUB 2 package from the document in a WriteContext. The body is rendered to XHTML by
 * HtmlDocumentWriter with ePub-specific settings. Its output, the parts it references and an
 * optional cover page become manifest items stored under OEBPS/. A container document, the OPF
 * package document (metadata, manifest, spine and optional guide) and an NCX navigation map are
 * then written from those lists and from the nav points gathered by NavPointBuilder. Finally
 * everything is saved to the context stream as application/epub+zip.
 */
package app.render;

import app.core.ArrayUtils;
import app.core.ByteBuffer2;
import app.core.DateTimeUtils;
import app.core.FilePaths;
import app.core.FormatRegistry;
import app.core.ImageFormats;
import app.core.MarkupWriter;
import app.core.MessageFormatter;
import app.core.OrderedCollection;
import app.core.RegexPattern;
import app.core.WrappedKeySet;
import app.core.StringUtil;
import app.core.ThreadCounters;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;
import doc.util.Strings;

public final class EpubExporter implements SpanBuilder {

    public OdfPackage epubPackage;
    public SaveOptions3 writerSettings;
    /**
     * Non-XHTML parts keyed by their path tag; its values are handed to the OPF writer.
     */
    public OrderedCollection resources = new OrderedCollection(true);
    /**
     * Every part that is stored under OEBPS/, in the order it was added.
     */
    public ArrayList manifestItems = new ArrayList<>();
    /**
     * XHTML parts only; their order becomes the spine order.
     */
    public ArrayList htmlItems = new ArrayList<>();
    /**
     * Nav points collected by the link table during rendering; they feed the NCX map.
     */
    public ArrayList spineItems;
    public String documentTitle;
    public WriteContext context;
    public boolean hasCover;

    /**
     * Matches runs of characters other than hyphen, underscore, ASCII letters, digits and space.
     * Replacing them with "" leaves a title that the file names below are built from.
     */
    public static RegexPattern invalidCharPattern = new RegexPattern("[^-_a-zA-Z0-9 ]*", 0);

    @Override
    public final ContentTypeHolder create(WriteContext args) {

        this.context = args;

        this.context.prepare();
        this.epubPackage = new OdfPackage();

        // Example: a title "Q&A: Part 1" becomes "QA Part 1". A title that reduces to no text
        // falls back to the file's base name, and then to "document".
        String str = MessageFormatter.normalizeText(this.context.document.documentInfo.getTitle());
        str = invalidCharPattern.replace(str, "");

        if ((!StringUtil.hasText(str))) {
            if ((StringUtil.hasText(this.context.fileName))) {
                str = FilePaths.baseName(this.context.fileName);
            } else {
                str = "document";
            }

        }

        this.documentTitle = str;

        // All ePub overrides are applied to the object returned by copy(), not to context.format.
        // They turn compression, tags and links on, footnote export off, and set the XHTML MIME
        // type.
        this.writerSettings = ((SaveOptions3) this.context.format).copy();

        this.writerSettings.useCompression = true;
        this.writerSettings.exportForEpub = true;
        this.writerSettings.mimeType = "application/xhtml+xml";
        this.writerSettings.exportTags = true;
        this.writerSettings.exportLinks = true;
        this.writerSettings.exportFootnotes = false;

        ByteBuffer2 bookmarkStream = null;

        // With zoom 0 the writer gets a real output buffer, which later becomes one file named
        // from the title. Otherwise null is passed, and only the parts collected in references are
        // added.
        if ((this.writerSettings.zoom == 0)) {
            bookmarkStream = new ByteBuffer2(0);
        }

        NavPointBuilder linkTable = new NavPointBuilder(this.writerSettings.indent);
        ItemBuffer references = new ItemBuffer();
        WriteContext ctx;
        HtmlDocumentWriter navWriter = new HtmlDocumentWriter((ctx = this.context).document, bookmarkStream, null, this.writerSettings, ctx, references, linkTable);

        // The link table and the writer refer to each other, so navContext is set before restart()
        // is called.
        linkTable.navContext = navWriter;
        navWriter.restart();

        // A missing or empty thumbnail means no cover. Otherwise format 0 from detectFormat is
        // rejected as unknown, and only the three accepted format ids pass.
        byte[] thumbnailImage = ((byte[]) this.context.document.documentInfo.get("Thumbnail").value);

        if ((this.hasCover = ArrayUtils.isNotEmpty(thumbnailImage))) {
            int formatID = ImageFormats.detectFormat(thumbnailImage);

            if (formatID == 0) {
                throw new IllegalStateException("Thumbnail data is in unknown format.");
            }

            if (((formatID != 9)
                    && ((formatID != 5) && (formatID != 6)))) {
                throw new UnsupportedOperationException("Only Gif, Jpeg and Png thumbnails are supported for ePub.");
            }

            String extension = FormatRegistry.getExtension(formatID);
            // The image is stored at cover/cover-image.<ext> with MIME image/<ext>, so the one
            // extension string from FormatRegistry forms both the path and the MIME subtype.
            String tag = Helpers.concatStrings("cover-image.", extension);
            String tag2 = Helpers.concatStrings("cover/", tag);
            BinaryResource item = new BinaryResource(Helpers.concatStrings("image/", extension), tag2, thumbnailImage);

            Strings.addTo(this.manifestItems, item);

            this.resources.put(tag2, item);

            ByteBuffer2 pageStream = new ByteBuffer2(0);

            try {
                // The cover page is a fixed XHTML document showing the image at full height. Its
                // src is the bare file name because the page sits in the same cover/ folder.
                XhtmlWriter docWriter = new XhtmlWriter(pageStream, this.writerSettings);

                docWriter.writeYesElement("html");
                docWriter.startElement("head");
                docWriter.startElement("title");
                docWriter.writeText("Cover");
                docWriter.endElement(false);
                docWriter.startElement("style");
                docWriter.writeAttribute("type", "text/css");
                docWriter.writeText("body { text-align: center; padding:0pt; margin: 0pt; }");
                docWriter.endElement(true);
                docWriter.endElement(true);
                docWriter.startElement("body");
                docWriter.startElement("img");
                docWriter.writeAttribute("src", tag);
                docWriter.writeAttribute("alt", "Cover Image");
                docWriter.writeAttribute("style", "height: 100%");
                docWriter.endElement(false);
                docWriter.endElement(true);
                docWriter.close();

                // Being added to htmlItems first puts the cover page ahead of the document text in
                // the spine.
                BinaryResource resource = new BinaryResource(this.writerSettings.progressCallback, this.writerSettings.mimeType, "cover/cover-page.html", Strings.toByteArray(pageStream));

                Strings.addTo(this.manifestItems, resource);
                Strings.addTo(this.htmlItems, resource);
            } finally {
                // The buffer is closed even when writing the cover page throws.
                pageStream.close();

            }

        }

        // reference.name holds the MIME type. XHTML parts join htmlItems, and every other part is
        // recorded in resources under its tag.
        for (AbstractNamedRef reference : (ArrayList<AbstractNamedRef>) references.items) {
            Strings.addTo(this.manifestItems, reference);

            if (("application/xhtml+xml".equals(reference.name))) {
                Strings.addTo(this.htmlItems, reference);
            } else {
                this.resources.put(reference.tag, reference);
            }

        }

        // The main file is added after the cover and the referenced parts, which fixes its place
        // last in htmlItems and so in the spine.
        if ((bookmarkStream != null)) {
            BinaryResource resource = new BinaryResource(this.writerSettings.progressCallback, this.writerSettings.mimeType, MetaWriterBase.getHtmlFileName(this.documentTitle), Strings.toByteArray(bookmarkStream));

            Strings.addTo(this.manifestItems, resource);
            Strings.addTo(this.htmlItems, resource);
        }

        this.spineItems = linkTable.navPoints;

        for (AbstractNamedRef reference : (ArrayList<AbstractNamedRef>) this.manifestItems) {
            // Each manifest item is stored under OEBPS/ with its tag as the relative path.
            PackagePart part = new PackagePart(("OEBPS/" + reference.tag), reference.createValue());

            this.epubPackage.entries.register(part);
        }

        {
            // The container document points reading systems at the OPF file. Its full-path is
            // built from the writer's title and must match where the package document is stored.
            ContainerXml containerWriter = new ContainerXml(this.documentTitle, this.context);

            containerWriter.startDocument();
            containerWriter.startElement("container");
            containerWriter.writeAttribute("xmlns", "urn:oasis:names:tc:opendocument:xmlns:container");
            containerWriter.writeAttribute("version", "1.0");
            containerWriter.startElement("rootfiles");
            containerWriter.startElement("rootfile");
            containerWriter.writeAttribute("full-path", MessageFormatter.format("OEBPS/{0}.opf", containerWriter.title));
            containerWriter.writeAttribute("media-type", "application/oebps-package+xml");
            containerWriter.endElement(false);
            containerWriter.endElement(true);
            containerWriter.close();
            this.epubPackage.entries.register(containerWriter.document);
        }

        {
            // The OPF writer receives the spine list, the resource values and the cover flag; the
            // cover flag decides whether the guide section is written.
            EpubOpfWriter opfWriter = new EpubOpfWriter(this.documentTitle, this.context, this.htmlItems, this.resources.values(), this.hasCover);

            opfWriter.startDocument();
            opfWriter.startElement("package");
            opfWriter.writeAttribute("xmlns", "http://www.idpf.org/2007/opf");
            opfWriter.writeAttribute("version", "2.0");
            opfWriter.writeAttribute("unique-identifier", "uid");
            opfWriter.startElement("metadata");
            opfWriter.writeAttribute("xmlns:opf", "http://www.idpf.org/2007/opf");
            opfWriter.writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
            String title = opfWriter.owner.document.documentInfo.getTitle();

            // An empty title becomes "Untitled".
            opfWriter.writeElement("dc:title", (!StringUtil.hasText(title) ? "Untitled" : title));

            // The author field is split on ';', and each part is normalized and written as its own
            // creator with role "aut".
            String[] authorStr = MessageFormatter.split(opfWriter.owner.document.documentInfo.getAuthor(), ';');

            for (String author : authorStr) {
                String authorEscaped = MessageFormatter.normalizeText(author);

                opfWriter.addElementWithAttribute("dc:creator", "opf:role", "aut", authorEscaped);
            }

            opfWriter.writeElement("dc:publisher", opfWriter.owner.document.documentInfo.getCompany());
            // Dates use yyyy-MM-dd. A publication date, taken from the current date, is added only
            // when writePublicationDate is set.
            opfWriter.addElementWithAttribute("dc:date", "opf:event", "creation", opfWriter.owner.document.documentInfo.getCreatedTime().format("yyyy-MM-dd"));
            opfWriter.addElementWithAttribute("dc:date", "opf:event", "modification", opfWriter.owner.document.documentInfo.getLastSavedTime().format("yyyy-MM-dd"));

            if ((opfWriter.getDocument().writePublicationDate)) {
                opfWriter.addElementWithAttribute("dc:date", "opf:event", "publication", DateTimeUtils.now().getDate().format("yyyy-MM-dd"));
            }

            opfWriter.writeElement("dc:subject", opfWriter.owner.document.documentInfo.getSubject());
            opfWriter.writeElement("dc:description", opfWriter.owner.document.documentInfo.getComments());
            // The id "uid" matches the unique-identifier attribute written on the package element.
            opfWriter.addElementWithAttribute("dc:identifier", "id", "uid", "urn:uuid:" + ThreadCounters.create());
            opfWriter.writeElement("dc:language", opfWriter.getLanguage());

            // Generator information is written only when exportGeneratorName is set.
            if (opfWriter.getDocument().exportGeneratorName) {
                opfWriter.addElementWithAttribute("dc:contributor", "opf:role", "bkp", "Aspose.Words for Android 17.2.0.0");
                opfWriter.addMetaTag("generator", "Aspose.Words for Android 17.2.0.0");
            }

            opfWriter.endElement(true);

            {
                // All manifest ids are gathered first: "ncx", each HTML tag and each tag of the
                // second list. toUniqueNames turns them into idMap, so resolveId below returns the
                // id assigned here for each tag.
                WrappedKeySet resolvedIdList = new WrappedKeySet();

                resolvedIdList.add("ncx");

                for (AbstractNamedRef resourceEntry : (Iterable<AbstractNamedRef>) opfWriter.htmlItems) {
                    String fileName = resourceEntry.tag;

                    resolvedIdList.add(fileName);
                }

                for (AbstractNamedRef item : (Iterable<AbstractNamedRef>) opfWriter.spineItems) {
                    String tag = item.tag;

                    resolvedIdList.add(tag);
                }

                opfWriter.idMap = MarkupWriter.toUniqueNames(resolvedIdList);
            }

            {
                opfWriter.startElement("manifest");

                String ncxFileName = MetaWriterBase.getNcxFileName(opfWriter.title, true);

                // The NCX item is listed first, under the file name from getNcxFileName.
                opfWriter.writeItem("ncx", ncxFileName, "application/x-dtbncx+xml");

                for (AbstractNamedRef itemEntry : (Iterable<AbstractNamedRef>) opfWriter.htmlItems) {
                    String itemTag = itemEntry.tag;
                    String mimeType = itemEntry.name;

                    opfWriter.writeItem(itemTag, itemTag, mimeType);
                }

                for (AbstractNamedRef spineItem : (Iterable<AbstractNamedRef>) opfWriter.spineItems) {
                    String spineTag = spineItem.tag;
                    String spineName = spineItem.name;

                    // Items from this second list are declared in the manifest but never
                    // referenced from the spine.
                    opfWriter.writeItem(spineTag, spineTag, spineName);
                }

                opfWriter.endElement(true);
                opfWriter.startElement("spine");

                // The spine's toc attribute must reference the NCX manifest id.
                String ncxId = opfWriter.resolveId("ncx");

                opfWriter.writeAttribute("toc", ncxId);

                // Spine order equals htmlItems order: the cover page, then referenced XHTML parts,
                // then the main file.
                for (AbstractNamedRef spineEntry : (Iterable<AbstractNamedRef>) opfWriter.htmlItems) {
                    String spineward = spineEntry.tag;

                    opfWriter.startElement("itemref");
                    String spineId = opfWriter.resolveId(spineward);

                    opfWriter.writeAttribute("idref", spineId);
                    opfWriter.endElement(false);
                }

                opfWriter.endElement(true);

                if ((opfWriter.hasCover)) {
                    opfWriter.startElement("guide");
                    // The reference element is closed only when writeAttributesIfAny reports that
                    // it was written.
                    boolean coverWritten = opfWriter.writeAttributesIfAny("reference", "href", "cover/cover-page.html", "type", "cover", "title", "Cover");

                    if ((coverWritten)) {
                        opfWriter.endElement(false);
                    }

                    opfWriter.endElement(true);
                }

                opfWriter.close();

                this.epubPackage.entries.register(opfWriter.document);
            }
        }

        {
            // The NCX writer walks the nav points gathered during rendering.
            NcxWriter ncxWriter = new NcxWriter(this.documentTitle, this.context, this.spineItems);

            ncxWriter.startDocument();
            ncxWriter.writeDocType("ncx", "-//NISO//DTD ncx 2005-1//EN", "http://www.daisy.org/z3986/2005/ncx-2005-1.dtd");
            ncxWriter.startElement("ncx");
            ncxWriter.writeAttribute("xmlns", "http://www.daisy.org/z3986/2005/ncx/");
            ncxWriter.writeAttribute("version", "2005-1");
            String xmlLang = ncxWriter.getLanguage();

            ncxWriter.writeAttribute("xml:lang", xmlLang);
            ncxWriter.startElement("head");

            String metaName = "dtb:uid";

            // dtb:depth is fixed at 1 and both page counts at 0, whatever the actual nesting of
            // the map.
            ncxWriter.addMetaTag(metaName, "uid");
            metaName = "dtb:depth";
            ncxWriter.addMetaTag(metaName, "1");

            if ((ncxWriter.getDocument().exportGeneratorName)) {
                metaName = "dtb:generator";
                ncxWriter.addMetaTag(metaName, "Aspose.Words for Android 17.2.0.0");
            }

            metaName = "dtb:totalPageCount";
            ncxWriter.addMetaTag(metaName, "0");
            metaName = "dtb:maxPageNumber";
            ncxWriter.addMetaTag(metaName, "0");

            String title = ncxWriter.owner.document.documentInfo.getTitle();

            if ((!StringUtil.hasText(title))) {
                title = "Untitled";
            }

            // Closes head before docTitle and docAuthor are written.
            ncxWriter.endElement(false);
            ncxWriter.writeTextElement("docTitle", title);

            String authorStr = ncxWriter.owner.document.documentInfo.getAuthor();

            ncxWriter.writeTextElement("docAuthor", authorStr);

            // uid is the title-based file name that serves as the target of nav points carrying no
            // file of their own.
            String ncxFileName = MessageFormatter.format("{0}.html", ncxWriter.title);
            ncxWriter.uid = ncxFileName;

            ncxWriter.startElement("navMap");

            // level is the depth of the last written nav point and equals the number of navPoint
            // elements still open. num is the play order, and num2 numbers the placeholders.
            int level = 0;
            int num = 1;
            int num2 = 1;

            for (int itemOffset = ((ncxWriter.navPoints != null) ? ncxWriter.navPoints.size() : 0); ; ) {
                Iterator localIterator = ncxWriter.navPoints.iterator();

                while (true) {
                    if (!(localIterator.hasNext())) {
                        break;
                    }
                    MetadataEntry navItem = (MetadataEntry) localIterator.next();
                    String navTitle = navItem.value;

                    if ((navTitle == null)) {
                        navTitle = ncxWriter.uid;
                    }

                    String navType = FilePaths.baseName(navTitle);
                    String navName = navItem.name;

                    if ((navName != null)) {
                        navTitle = MessageFormatter.format("{0}#{1}", navTitle, navName);
                    }

                    // The id is "level{depth}-{anchor or file base name}"; for example, depth 2
                    // with anchor "sec1" gives "level2-sec1". The label is the file base name
                    // unless the entry has a type.
                    Object[] fmtArgs = {navItem.size, ((navItem.name == null) ? navType : navItem.name)};
                    String navTag = MessageFormatter.format("level{0}-{1}", fmtArgs);
                    String navStyle = navItem.type;

                    if ((navStyle != null)) {
                        navType = navStyle;
                    }

                    // placeholder nav points for skipped levels share the play order of the next entry
                    for (int unnamedLevel = level + 1; unnamedLevel < navItem.size; unnamedLevel++) {
                        // Example: after a depth-1 entry, an entry at depth 3 first gets one
                        // placeholder, "level2-unnamed1", labelled "***" with that entry's play
                        // order and target. Open elements then again equal its depth.
                        ncxWriter.writeNavPoint(MessageFormatter.format("level{0}-unnamed{1}", new Object[]{unnamedLevel, num2++}), num, "***", navTitle);
                    }

                    // Closes open points down to depth size-1, so an entry at the same depth
                    // closes its sibling and a shallower one closes the deeper chain. For depths
                    // 1, 2, 1, the third entry closes two elements before it is written.
                    while ((level >= navItem.size)) {
                        ncxWriter.endElement(false);

                        level--;
                    }

                    // Each point is left open and is closed by a later entry or by the loop after
                    // the map.
                    ncxWriter.writeNavPoint(navTag, num++, navType, navTitle);

                    level = navItem.size;
                }

                break;
            }

            // Closes the points still open before navMap ends.
            while ((level > 0)) {
                ncxWriter.endElement(false);

                level--;
            }

            ncxWriter.endElement(false);
            ncxWriter.close();
            this.epubPackage.entries.register(ncxWriter.document);
        }

        // Writes every registered part into the one package on the context's stream.
        this.epubPackage.save(this.context.stream, "application/epub+zip");

        return new ContentTypeHolder("application/epub+zip");
    }

}
