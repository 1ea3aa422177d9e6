/*
 * Reads the main document part in a fixed order. First come custom XML parts from the part's
 * relationships, then the theme override and the space setting. Next each child of the document
 * element is read, and last come events, key mappings and the glossary part. Everything is written
 * into the Document2 held in root, which also serves as the style sheet.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.LinkTarget2;
import app.core.MessageFormatter;
import app.core.PackageBase;
import app.core.PackagePart2;
import doc.util.Strings;

/**
 * Reader for the main document part: collects the related custom XML parts, walks the
 * {@code document} element's children and reads the related glossary part.
 */
public final class DocumentPartReader extends WordBodyParser {
    /**
     * Index 0 is the background element and index 1 the body.
     */
    public static final AttributeSet2 DOCUMENT_ELEMENTS = new AttributeSet2("background", "body");

    public Document2 root;

    /** Creates a document-part reader bound to the given container and document model. */
    public DocumentPartReader(PackageBase pkgBase, PackagePart2 part, Document2 documentModel, StyleState2 styleSheet, NamespaceContext2 flags) {
        super(pkgBase, part, documentModel, styleSheet, flags);
        this.root = documentModel;
    }

    /**
     * All custom parts are added to the model before the document element is walked.
     */
    @Override
    public final void initHandlers() {
        ElementHandler warnings = this.context.border;
        PackagePart2 part = this.rootPart;
        // Custom XML parts with their optional properties parts
        for (LinkTarget2 link : (Iterable<LinkTarget2>) part.relationships) {
            // Relationships of relation type 19 are read as custom XML parts; InkML parts among
            // them are left out.
            if(MessageFormatter.areEqual(link.type, this.getRelations().getType(19))) {
                String target = part.resolveTarget(link);
                PackagePart2 customPart = this.resolvePart(target);
                if("application/inkml+xml".equals(customPart.contentType)) {
                    continue;
                }

                CopyableProperties properties = new CopyableProperties();
                byte[] bytes = Strings.readAll(customPart.content);
                Strings.checkNotNull(bytes, "data");
                properties.data = bytes;
                String propertiesType = this.getRelations().getType(39);
                // A custom part without a properties part is still stored with only its data; a
                // warning is raised first when a warning handler is present.
                PackagePart2 propertiesPart = this.partResolver.getRelatedPart(customPart, propertiesType);
                if(propertiesPart == null) {
                    if(warnings != null) {
                        warnings.handle(new IndexedLabel(1, 10, MessageFormatter.format("Custom XML part properties are missed for {0}.", target)));
                    }
                }
                else {
                    CustomXmlIo.parseCustomXml(propertiesPart.content, properties, warnings);
                }

                Strings.addItem(this.root.fontStore.items, properties);
            }
        }

        ThemeParser.readThemeOverride(this);
        // Any value other than exactly "preserve", including a missing attribute, turns the
        // setting off.
        this.root.settings.preserveSpace = "preserve".equals(this.currentContext.getAttribute("space", ""));
        while(this.currentContext.searchElement("document", 0)) {
            int index = DOCUMENT_ELEMENTS.indexOf(this.currentContext.getName());
            if(index != 0) {
                if(index != 1) {
                    // Elements other than background and body open a run on the document before
                    // the general dispatcher handles them.
                    this.pushRun(this.root);
                    ElementDispatcher.dispatchElement(this);
                    continue;
                }

                this.parseSectionBody(this.root);
                continue;
            }

            AlternateContentReader.readDrawingProps(this);
        }

        // A node of type 3 still open after the walk is closed, and then a node of type 2.
        if(this.currentNode.getNodeType() == 3) {
            this.closeNode(3);
            this.closeNode(2);
        }

        // finish runs before events, key mappings and the glossary are read.
        this.finish();
        DocEventsReader.readEvents(this);
        KeymapLoader.load(this);
        PackagePart2 glossaryPart = this.resolveRelative(this.rootPart, this.getRelations().getType(18));
        if(glossaryPart != null) {
            // The glossary gets its own child document linked back to this one. It is parsed with
            // the same part resolver, context and revision list.
            this.root.childDocument = new SheetObject();
            this.root.childDocument.document = this.root;
            GlossaryParser glossaryParser = new GlossaryParser(this.partResolver, glossaryPart, this.root.childDocument, this.context, this.root.revisions);
            glossaryParser.processDocument();
            glossaryParser.finish();
        }
    }

    @Override
    @Deprecated
    public final Document3 getStyleSheet() {
        return this.root;
    }

    @Override
    public final boolean isStreaming() {
        return false;
    }
}
