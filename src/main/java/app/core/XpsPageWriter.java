/*
 * Writes pages into an in-memory XPS package. startPage registers a fixed-page part, points the
 * fixed-document markup at it and attaches a print ticket shared by pages of the same size.
 * Drawing callbacks go to the page writer in pageBuilder.resourceTable. endPage writes the link
 * targets, closes the page and advances nextId. Each page needs startPage, then drawing, then
 * endPage, because resourceTable and nextId change for each page.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;

public final class XpsPageWriter extends AbstractRenderer implements ValueSource {
    public OpcPackage xpsDocument;
    public XpsDocumentWriter pageBuilder;
    public StrokeStyle resourceWriter;
    public XpsPageWriter(DocumentInfo inf, ExportSettings doc) {
        xpsDocument = new OpcPackage();
        pageBuilder = new XpsDocumentWriter(xpsDocument, doc);
        pageBuilder.partWriter.documentInfo = inf;
        resourceWriter = new StrokeStyle(doc.imageOptions);
    }
    @Override
    public void endGraphicsPath(ContainerNode2 r) {
        XpsPageWriter2 desc = pageBuilder.resourceTable;
        // Closes the path element only when the page writer reports that one was written.
        if (desc.written) {
            desc.writer.endElement(false);
        }
    }
    @Override
    public void startPage(PackedSize size) {
        XpsDocumentWriter builder = pageBuilder;
        float width = size.getHeight();
        float height = size.getWidth();
        builder.fixedDocXml.startElement("PageContent");
        // The Source path and the part name below are both built from nextId, so the document
        // entry and the page part name the same file.
        builder.fixedDocXml.writeOptionalAttribute("Source", MessageFormatter.format("Pages/{0}.fpage", builder.nextId));
        ResourceDictionary pbs = builder.partWriter;
        int page = builder.nextId;
        PackagePart2 docPartPage = new PackagePart2(MessageFormatter.format("/Documents/1/Pages/{0}.fpage", page), "application/vnd.ms-package.xps-fixedpage+xml");
        NameTree pi = pbs.opcPackage.partStore;
        pi.map.put(docPartPage.partName, docPartPage);
        pbs.currentPart = docPartPage;
        builder.resourceTable = new XpsPageWriter2(builder.partWriter, new PropertyFormatter(builder.partWriter.currentPart.content));
        builder.resourceTable.beginPage(page, width, height);
        long pageInfo = size.packedDimensions;
        // The size of the first page is kept in printTicket.
        if (builder.nextId == 1) {
            builder.printTicket = pageInfo;
        }
        // The key is the two packed floats of the size written side by side. Pages of equal size
        // share one print-ticket part, and only the first such page creates and writes it.
        String pageSizeKey = MessageFormatter.format("{0}{1}", Float.intBitsToFloat((int) pageInfo), Strings.getHighFloat(pageInfo));
        String pageTicketUri = (String)builder.elementIndex.get(pageSizeKey);
        if (pageTicketUri == null) {
            pageTicketUri = MessageFormatter.format("/Documents/1/Metadata/Page{0}_PT.xml", builder.nextId);
            builder.elementIndex.put(pageSizeKey, pageTicketUri);
            PackagePart2 pageTicketPart = new PackagePart2(pageTicketUri, "application/vnd.ms-printing.printticket+xml");
            builder.xpsPackage.partStore.map.put(pageTicketPart.partName, pageTicketPart);
            BrushWriter.writePageMediaSize(new MarkupWriter(pageTicketPart.content, true), pageInfo, true);
        }
        ResourceDictionary pcs = builder.partWriter;
        // Every page gets a print-ticket relationship to its ticket part, whether or not that part
        // is new.
        pcs.currentPart.relationships.add(pcs.relationshipTypes.printTicket(), pageTicketUri, false);
    }
    @Override
    public void addOutline(ObjectRef key) {
        XpsDocumentWriter builder = pageBuilder;
        XpsResourceEntry destinationOut = new XpsResourceEntry(key.name);
        // Only entries accepted by addLevelEntry get a named marker; nextPageNumber numbers these
        // outline markers.
        if (builder.relationships.addLevelEntry(key, destinationOut)) {
            destinationOut.id = builder.addNamedMarker(MessageFormatter.format("outline_{0}", builder.nextPageNumber++), key.objectNumber);
        }
    }
    @Override
    public void endPage(PackedSize size) {
        XpsDocumentWriter builder = pageBuilder;
        ArrayList names = builder.generatedNames;
        // Link target names gathered for this page are written into its PageContent and then
        // cleared, so they don't carry over to the next page.
        if(names != null && names.size() > 0) {
            builder.fixedDocXml.startElement("PageContent.LinkTargets");
            for(String name: (ArrayList<String>) builder.generatedNames) {
                builder.fixedDocXml.startElement("LinkTarget");
                builder.fixedDocXml.writeOptionalAttribute("Name", name);
                builder.fixedDocXml.endElement(false);
            }
            builder.generatedNames.clear();
            builder.fixedDocXml.endElement(false);
        }
        // Closes the PageContent opened in startPage. nextId is raised last so the next page gets
        // a new part name.
        builder.fixedDocXml.endElement(false);
        XpsPageWriter2 pageResourceWriter = builder.resourceTable;
        pageResourceWriter.endElement();
        builder.nextId++;
    }
    @Override
    public GlyphRequest get() {
        if (pageBuilder.partWriter.parent != null && pageBuilder.partWriter.parent.handler != null) {
            return pageBuilder.partWriter.parent.handler;
        }
        return NoOpLogger.INSTANCE;
    }
    @Override
    public void beginGraphicsPath(ContainerNode2 path) {
        pageBuilder.resourceTable.writePath(path);
    }
    @Override
    public void endGroup(CloneableDictionary g) {
        XpsPageWriter2 w = pageBuilder.resourceTable;
        w.writer.endElement(false);
    }

    @Override
    public void beginGroup(CloneableDictionary g) {
        pageBuilder.resourceTable.writeCanvas(g);
    }

    @Override
    public void drawGlyphs(ImageElement g) {
        pageBuilder.resourceTable.writeGlyphs(g);
    }
    @Override
    public void drawElement(LayerNode s) {
        // The element renders itself with this renderer and resourceWriter, and only a non-null
        // result is written as path geometry.
        final LayerNode element = s.render(this, resourceWriter);
        if(element != null) {
            pageBuilder.resourceTable.writePathGeometry(element);
        }
    }
    @Override
    public void addResource(PdfName object) {
        XpsDocumentWriter builder = pageBuilder;
        // The marker name returned by addNamedMarker becomes the resource entry's id.
        String uniqueName = builder.addNamedMarker(object.encodedName, object.id);
        XpsResourceEntry brushDescription = new XpsResourceEntry(object.name);
        brushDescription.id = uniqueName;
        builder.relationships.addNamedEntry(object, brushDescription);
    }


}
