package app.render;

import app.core.AttributeSet2;
import app.core.FlatOpcPackage;
import app.core.LinkTarget2;
import app.core.MessageFormatter;
import app.core.OpcPackage;
import app.core.OutputSink;
import app.core.PackageBase;
import app.core.PackagePart2;
import app.core.XmlReaderWrapper2;
import java.io.IOException;

/**
 * Opens a word-processing Open XML package and reads it into a Document2. The constructor picks a
 * package reader by load format: 20 to 23 use OpcPackage, forwarding messages when the context has
 * a data source, and 24 to 27 use FlatOpcPackage. Any other format throws, and digital signatures
 * are read right after. initializeParts reads the property parts, then the main document part,
 * then the root relationships. getPackageRelationships caches a RelationshipTypes built from the
 * revision mode, and initializeParts clears it before changing the revision level. The static
 * helpers sniff the content type and the signature relationship from raw XML.
 */
public final class MeasureUtil {

    public MeasureUtil(OutputSink source, Document2 context, StyleState2 loadFormatOptions) throws IOException {
        switch (context.fileFormat) {
            case 20:
            case 21:
            case 22:
            case 23:
                ElementHandler handler = context.dataSource;
                MessageForwarder adapter = handler != null
                    ? new MessageForwarder(handler) : null;
                this.opcPackage = new OpcPackage(source, loadFormatOptions.isActive(), adapter);
                break;
            case 24:
            case 25:
            case 26:
            case 27:
                this.opcPackage = new FlatOpcPackage(source);
                break;
            default:
                throw new IllegalStateException(MessageFormatter.format("Unexpected LoadFormat value {0}.", Integer.valueOf(context.fileFormat)));
        }

        this.loadContext = context;
        this.loadFormatOptions = loadFormatOptions;

        PackageBase pkg = this.opcPackage;
        // The signature-origin part is found through the package relationships. Each of its own
        // relationships names a signature part, which is read with the load context's globals.
        PackagePart2 sigParts = pkg.getRelatedPart(null, "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
        if (sigParts != null) {
            for (LinkTarget2 rel : (Iterable<LinkTarget2>) sigParts.relationships) {
                String uri = sigParts.resolveTarget(rel);
                SignatureReader.readSignatures(this.opcPackage.getPartOrThrow(uri).content, new ResultAdapter(this.opcPackage), this.loadContext.globals, this.loadFormatOptions.border);
            }
        }
    }

    /**
     * Positions matter. detectContentType treats 0 and 1 as the Default and Override tags and maps
     * 2 to 5 to formats 20 to 23. hasDigitalSignatureOrigin looks for 6, Relationship.
     */
    public static final AttributeSet2 CONTENT_TYPE_NAMES = new AttributeSet2(
        "Default", "Override",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml",
        "application/vnd.ms-word.document.macroEnabled.main+xml",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml",
        "application/vnd.ms-word.template.macroEnabledTemplate.main+xml",
        "Relationship"
    );

    public static boolean hasDigitalSignatureOrigin(OutputSink archive) {
        XmlReaderWrapper2 reader = new XmlReaderWrapper2(archive);

        while (reader.searchElement("Relationships", 0)) {
            // Elements other than Relationship are skipped. The first Relationship with the
            // signature-origin type returns true.
            if (CONTENT_TYPE_NAMES.indexOf(reader.getName()) != 6) {
                reader.skipElement();
                continue;
            }
            if ("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin"
                .equals(reader.findAttribute("Type", ""))) {
                return true;
            }
        }

        return false;
    }

    public static int detectContentType(OutputSink source) {
        XmlReaderWrapper2 reader = new XmlReaderWrapper2(source);

        while (reader.searchElement("Types", 0)) {
            int tag = CONTENT_TYPE_NAMES.indexOf(reader.getName());
            // Only Default and Override elements are checked. The first one whose ContentType is
            // one of the four main-document types decides, so a macro-enabled template yields 23.
            if (tag != 0 && tag != 1) {
                reader.skipElement();
                continue;
            }

            String ct = reader.findAttribute("ContentType", "");
            int idx = CONTENT_TYPE_NAMES.indexOf(ct);
            switch (idx) {
                case 2: return 20;
                case 3: return 21;
                case 4: return 22;
                case 5: return 23;
            }
        }

        // 255 is returned when no matching content type is found.
        return 255;
    }

    public final RelationshipTypes getPackageRelationships() {
        if (this.cachedRelationships == null) {
            this.cachedRelationships = new RelationshipTypes(this.loadContext.revisions.getMode());
        }
        return this.cachedRelationships;
    }

    public final void initializeParts() {
        PackageBase opc = this.opcPackage;
        String uri = this.getPackageRelationships().getOfficeDocumentUri();

        // If the root relationships hold the office document URI for the current mode, the part
        // only has to exist, otherwise the call throws. If not, the revision level is raised and
        // the URI is looked up again.
        if (opc.rootRelationships.findRelationship(uri) != null) {
            this.opcPackage.getRelatedPartOrThrow(this.getPackageRelationships().getOfficeDocumentUri());
        } else {
            // Clearing the cache makes the next getPackageRelationships call rebuild
            // RelationshipTypes for the revision state as changed below.
            this.cachedRelationships = null;
            NamespaceContext2 revisions = this.loadContext.revisions;
            if (revisions.level < 2) revisions.level = 2;

            PackagePart2 docPart = this.opcPackage.getRelatedPartOrThrow(this.getPackageRelationships().getOfficeDocumentUri());
            DocumentPartReader reader = new DocumentPartReader(this.opcPackage, docPart, this.loadContext, this.loadFormatOptions, this.loadContext.revisions);
            // The level drops to 1 unless the part's current element has conformance set to
            // strict.
            if (!"strict".equals(reader.currentContext.findAttribute("conformance", ""))) {
                this.loadContext.revisions.level = 1;
            }
        }

        // The three property readers run on this reader before the main document is processed.
        CorePropertiesReader.readCoreProperties(this);

        DocPropsReader2.readDocumentProperties(this);

        DocPropsReader.readProperties(this);

        PackageBase packagePrivate1 = this.opcPackage;
        PackagePart2 part = packagePrivate1.getRelatedPartOrThrow(this.getPackageRelationships().getOfficeDocumentUri());
        // A fresh DocumentPartReader is made for the main part, and processDocument reads it.
        DocumentPartReader reader = new DocumentPartReader(this.opcPackage, part, this.loadContext, this.loadFormatOptions, this.loadContext.revisions);
        reader.processDocument();

        PackageBase packagePrivate2 = this.opcPackage;
        // Root relationships are read last, into charStore.
        PackageRelationshipReader.readRelationships(packagePrivate2.rootRelationships, packagePrivate2, this.loadContext.charStore);
    }

    public final ElementCursor getRelationshipsFor(String relationshipType) {
        PackagePart2 part = this.opcPackage.getRelatedPart(null, relationshipType);
        if (part != null) {
            // Returns null when the package has no part of the requested relationship type.
            return new ElementCursor(part, null, 10, this.loadContext.revisions);
        }
        return null;
    }

    public Document2 loadContext;
    public StyleState2 loadFormatOptions;
    public PackageBase opcPackage;
    public RelationshipTypes cachedRelationships;
}
