package app.render;

import app.core.DrColor;

/**
 * Layout and view settings of a document. A change to a setting that the layout depends on drops
 * the document's layout through clearOptionalRef, so the next request lays it out again.
 */
public final class RenderOptions2 implements Cloneable {
    /**
     * How revisions are shown and coloured.
     */
    public ColorScheme tabStops = new ColorScheme();

    /**
     * The save options the layout was last made for; null until the first layout.
     */
    public SaveFormat lineSpacing;

    /**
     * The layout mode of the save options (SaveFormat.getMode).
     */
    public int depth;

    public int count;
    public int mode;
    /**
     * Set from the save options of a fixed-page format (Document2.saveInternal, which leaves both
     * off): complianceFlag links note references and their notes in PDF and XPS output,
     * compatibilityFlag keeps form fields and content controls as fields of a PDF.
     */
    public boolean complianceFlag;
    public boolean compatibilityFlag;
    public boolean primaryCacheValid;
    public boolean secondaryCacheValid;
    public boolean layoutOptimized;
    public boolean internalLayout;
    public boolean renderAllParagraphs;
    public boolean renderAll;
    public boolean inLayout;
    public boolean lockUpdates;
    public boolean collapseMargins;
    public boolean flagX;
    public boolean flagY;
    public boolean flagZ;
    public boolean flagA0;

    /**
     * Layout compatibility options; all off unless the document asks for them.
     */
    public boolean active;
    public boolean compact;
    public boolean exactHeight;
    public boolean ignoreExtraSpace;
    public boolean proportionalSpans;
    public boolean adjustBaseline;
    public boolean skipFinalEdge;
    public boolean enabled;
    /**
     * Font ascents leave out the font's external leading.
     */
    public boolean ignoreLeading;
    /**
     * Centred lines of a fixed-height box have the box's insets taken off their free space, as
     * other alignments do.
     */
    public boolean insetsIncluded;

    /**
     * How text and shape effects are drawn: 0 in full, 1 not at all, 2 simplified.
     */
    public int orientation;

    /**
     * What rendering shows beside the content: form field values (shown, as in print), formatting
     * marks and symbols, bullets replaced, and highlight and background colours (transparent draws
     * none).
     */
    public boolean showFieldValues = true;
    public boolean showMarks;
    public boolean showSymbols;
    public boolean replaceBullets;
    public DrColor highlightColor = DrColor.transparent;
    public DrColor backgroundColor = DrColor.transparent;
    /**
     * Fills the page renderer lays over a whole page, a paragraph's lines, an icon, another
     * embedded object and a shape; transparent draws none.
     */
    public DrColor pageHighlight = DrColor.transparent;
    public DrColor paragraphHighlight = DrColor.transparent;
    public DrColor iconHighlight = DrColor.transparent;
    public DrColor objectHighlight = DrColor.transparent;
    public DrColor shapeHighlight = DrColor.transparent;
    /**
     * The text boundaries the page renderer outlines round the header, footer and body parts of
     * each page; none are drawn while the line is hidden or its colour transparent, as it is by
     * default.
     */
    public BorderFormat textBoundaries = BorderFormat.none();
    /**
     * Made by the page renderer on first use; mode 1 attaches a chained operation to each page.
     */
    public ViewOptions viewOptions;

    /**
     * How digits in list labels are shaped (the numeral mode of DigitTables.scriptFlags): 0 keeps
     * ASCII digits, 1 always uses native ones, 2 only in right-to-left text.
     */
    public int level;

    public final boolean isActive() {
        return this.active;
    }

    public final boolean isCompact() {
        return this.compact;
    }

    public final boolean insetsIncluded() {
        return this.insetsIncluded;
    }

    /**
     * Drops the layout of document when changed is true.
     */
    public static void clearOptionalRef(boolean changed, Document2 document) {
        if (changed) {
            document.layout = null;
        }
    }

    /**
     * A copy with the same values; the revision colours are shared.
     */
    public final RenderOptions2 copy() {
        try {
            return (RenderOptions2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
