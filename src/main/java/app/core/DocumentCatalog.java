/*
 * Writes the PDF document catalog dictionary, then writes the objects it refers to as separate
 * objects after it: viewer preferences, AcroForm, page tree, outline tree, output profile,
 * metadata stream and structure tree. Context settings decide which entries appear: PDF/A mode,
 * textState.rise, lineCount, clipped, bold and strokeWidth. The constructor creates the objects
 * the catalog may reference. writeTo checks the same conditions to decide whether to reference and
 * write them, so the two must stay in step.
 */
package app.core;

import doc.util.Strings;

public final class DocumentCatalog extends PdfObject {
    public AcroForm acroForm;
    public GoToAction openAction;
    public UnsupportedFilter viewerPreferences;
    /**
     * 0 leaves /PageLayout out; 1 to 5 select a layout name in writeTo, and any other value makes
     * writeTo throw.
     */
    public int pageLayoutMode;
    /**
     * Written as /Lang only when StringUtil.hasText accepts it, so the default empty string adds
     * nothing.
     */
    public String language;
    public TreeBuilder2 outlines;
    public PdfPages pages;
    public StructTreeRootWriter structTree;
    /**
     * Created only in PDF/A mode, where it is referenced as the output intent's
     * /DestOutputProfile.
     */
    public OutputProfile markInfo;
    public MetadataStream metadata;

    public DocumentCatalog(Context2 context) {
        super(context);
        this.pageLayoutMode = 0;
        this.language = "";
        this.pages = new PdfPages(context);
        this.outlines = new TreeBuilder2(context);
        // PDF/A mode needs both the output profile and the metadata stream; otherwise rise 2 needs
        // only the metadata.
        if (this.context.isPdfA()) {
            this.markInfo = new OutputProfile(this.context);
            this.metadata = new MetadataStream(this.context);
        }
        else if(this.context.textState.rise == 2) {
            this.metadata = new MetadataStream(this.context);
        }
    }

    @Override
    public final void writeTo(ObjectWriter writer) {
        this.prepare();
        writer.currentObject = null;
        writer.writeObjectHeader(this);
        writer.writeRaw("<<");
        writer.writeNameValue("/Type", "/Catalog");
        writer.writeNameValue("/Pages", this.pages.getReference());
        if (!this.outlines.isEmpty()) {
            TreeBuilder2 tree = this.outlines;
            // The outline root is rebuilt from the graph's head node here so /Outlines can
            // reference it; the same root object is written further down.
            tree.rootNode = tree.buildTree(tree.graph.headNode);
            writer.writeNameValue("/Outlines", this.outlines.rootNode.getReference());
        }

        if (this.viewerPreferences != null) {
            writer.writeNameValue("/ViewerPreferences", ((PdfObject)this.viewerPreferences).getReference());
        }

        String layoutName = null;
        // Example: mode 2 writes /PageLayout /TwoColumnLeft, while mode 6 reaches the default
        // branch and throws IllegalArgumentException.
        if (this.pageLayoutMode != 0) {
            switch (this.pageLayoutMode) {
                case 0: {
                    layoutName = "/SinglePage";
                    break;
                }
                case 1: {
                    layoutName = "/OneColumn";
                    break;
                }
                case 2: {
                    layoutName = "/TwoColumnLeft";
                    break;
                }
                case 3: {
                    layoutName = "/TwoColumnRight";
                    break;
                }
                case 4: {
                    layoutName = "/TwoPageLeft";
                    break;
                }
                case 5: {
                    layoutName = "/TwoPageRight";
                    break;
                }
                default: {
                    throw new IllegalArgumentException("Parameter name: value");
                }
            }
            writer.writeNameValue("/PageLayout", layoutName);
        }

        // page mode 1 is dropped when there are no outlines
        int pageMode = this.context.textState.lineCount != 1 || !this.outlines.isEmpty() ? this.context.textState.lineCount : 0;
        // Example: lineCount 1 with no outlines gives 0 and no /PageMode entry. lineCount 1 with
        // outlines, or lineCount 3 either way, is kept and named by Strings.pageModeName.
        if (pageMode != 0) {
            writer.writeNameValue("/PageMode", Strings.pageModeName(pageMode));
        }

        // The flag is set before the preferences object is written below, so it shows in that
        // object's output.
        if (pageMode == 3 && this.viewerPreferences != null) {
            this.viewerPreferences.enabled = true;
        }

        // Kept as a flag so the form object is written after the catalog only if it was referenced
        // here.
        int hasAcroForm = (this.acroForm != null ? 1 : 0);
        if (hasAcroForm != 0) {
            writer.writeNameValue("/AcroForm", getAcroForm().getReference());
        }

        if (StringUtil.hasText(this.language)) {
            writer.writeStringValue("/Lang", this.language, true);
        }

        // structTree is never assigned in this class, so it has to be set from outside whenever
        // clipped is true, or its reference call fails.
        if (this.context.textState.clipped) {
            writer.writeNameValue("/StructTreeRoot", this.structTree.getReference());
            writer.writeRaw("/MarkInfo");
            writer.writeRaw(" ");
            writer.writeRaw("<<");
            writer.writeNameValue("/Marked", "true");
            writer.writeRaw(">>");
        }

        if (this.context.isPdfA()) {
            writer.writeNameValue("/Metadata", this.metadata.getReference());
            // The key is written with a blank value and the array is opened raw, giving an inline
            // array that holds one output intent dictionary.
            writer.writeNameValue("/OutputIntents", " ");
            writer.writeRaw("[");
            writer.writeRaw("<<");
            writer.writeNameValue("/Type", "/OutputIntent");
            writer.writeStringValue("/Info", "sRGB IEC61966-2.1", true);
            writer.writeNameValue("/S", "/GTS_PDFA1");
            writer.writeStringValue("/OutputConditionIdentifier", "Custom", true);
            writer.writeNameValue("/DestOutputProfile", this.markInfo.getReference());
            writer.writeRaw(">>");
            writer.writeRaw("]");
        } else if(this.context.textState.rise == 2) {
            writer.writeNameValue("/Metadata", this.metadata.getReference());
        }

        if (this.context.textState.bold) {
            // The GoToAction writes itself inline inside the catalog dictionary, and a new one
            // replaces openAction on every call. Example: strokeWidth 0 and ratio 1.5 give a
            // zoomed destination on the first page at factor 1.5.
            writer.writeRaw("/OpenAction ");
            // A nonzero fit type (strokeWidth) opens the first page with that fit. Otherwise it
            // opens at the zoom factor (ratio).
            Destination destination = this.context.textState.strokeWidth != 0 ? new Destination(this.pages.getFirstKid(), this.context.textState.strokeWidth, this.context.firstPageHeight) :
                    Destination.createZoomed(this.pages.getFirstKid(), 0f, this.context.firstPageHeight, this.context.textState.ratio);

            this.openAction =  new GoToAction(destination);
            this.openAction.writeTo(writer);
        }

        writer.writeRaw(">>");
        // Everything written from here on is a separate object that follows the closed catalog.
        writer.writeObjectFooter();
        if (this.viewerPreferences != null) {
            this.viewerPreferences.writeTo(writer);
        }

        if (hasAcroForm != 0) {
            this.getAcroForm().writeTo(writer);
        }

        this.pages.writeTo(writer);
        if (!this.outlines.isEmpty()) {
            TreeBuilder2 outlineTree = this.outlines;
            // The outline root gets /First and /Last only for the children it has. Each top-level
            // item is then written by following next links from first.
            writer.writeObjectHeader(outlineTree.rootNode);
            writer.writeRaw("<<");
            writer.writeNameValue("/Type", "/Outlines");
            if (outlineTree.rootNode.first != null) {
                writer.writeNameValue("/First", outlineTree.rootNode.first.getReference());
            }

            if (outlineTree.rootNode.last != null) {
                writer.writeNameValue("/Last", outlineTree.rootNode.last.getReference());
            }

            writer.writeRaw(">>");
            writer.writeObjectFooter();
            for(OutlineItem item = outlineTree.rootNode.first; item != null; item = item.next) {
                item.writeTo(writer);
            }
        }

        if (this.context.isPdfA()) {
            this.markInfo.writeTo(writer);
            // PDF/A mode writes the metadata with alternateSchema false; rise 2 outside PDF/A
            // writes it with true.
            this.metadata.alternateSchema = false;
            this.metadata.writeTo(writer);
        } else if(this.context.textState.rise == 2) {
            this.metadata.alternateSchema = true;
            this.metadata.writeTo(writer);
        }

        if (this.context.textState.clipped) {
            this.structTree.writeTo(writer);
        }

    }

    public final AcroForm getAcroForm() {
        // Created on first use, so writeTo and other callers share one form once any of them asks
        // for it.
        if (this.acroForm == null) {
            this.acroForm = new AcroForm(this.context);
        }

        return this.acroForm;
    }
}
