package app.render;

import app.core.CalendarSource;
import app.core.DateParseHelper;
import app.core.BooleanEncoding;
import app.core.FormatUtils;
import app.core.OutputSink;

public final class RevisionWriter2 extends ElementWriter {
    public ElementHandler tableCell;
    /**
     * True while the content of a deletion annotation is open, from onRevisionStart or
     * writeRunRevision until finishElement closes it.
     */
    public boolean deleting;

    public final boolean isDeleteMode() {
        return this.deleting;
    }

    /**
     * Closes the two elements that are still open.
     */
    @Override
    public final void finishElement() {
        // Closes the content element first and then the annotation that onRevisionStart,
        // writeRevisionMark or writeRunRevision left open.
        endElement(false);

        endElement(false);
        this.deleting = false;
    }


    @Override
    public final void onBdr(String name, BorderFormat border) {
        // The element is ended only when writeAttributesIfAny reports that it wrote it.
        if (this.writeAttributesIfAny(name, "w:val", FormatConstants.borderStyleName(border.getStyle()), "w:sz", border.width, "wx:bdrwidth", DateParseHelper.pointsToTwips(border.getEffectiveWidth()), "w:space", border.spacing, "w:color", border.getColorValue(), "w:shadow", ElementWriter.boolOrNull(border.isShadow()), "w:frame", ElementWriter.boolOrNull(border.isFloating())))
            endElement(false);
    }


    @Override
    public final void onNumberingChange(FrameProperties frame, int id) {
        // A forced numbering change is labelled as an insertion instead of a numbering change.
        String type = frame.forced ? "Word.Insertion" : "Word.Numbering";
        writeRevisionAttributes(id, frame.author, frame.date, type);
        if (frame.hasCustomArrays()) writeAttribute("w:original", OfficeValueUtil.buildKeyString(frame));
        endElement(false);
    }

    @Override
    public final void onRevisionStart(RevisionInfo revision, int id) {
        // Kind 0 means insertion; every other kind is written as a deletion.
        String type = revision.kind == 0 ? "Word.Insertion" : "Word.Deletion";
        writeRevisionAttributes(id, revision.author, revision.date, type);
        startElement("aml:content");
        this.deleting = revision.kind != 0;
    }

    @Override
    public final void writeRevisionMark(TextStyleSpec entry, String name, int id) {
        writeRevisionAttributes(id, entry.author, entry.date, "Word.Formatting");
        startElement("aml:content");
    }

    @Override
    public final void writeInsDel(RevisionInfo revision, int id) {
        String type = revision.kind == 0 ? "Word.Insertion" : "Word.Deletion";
        writeRevisionAttributes(id, revision.author, revision.date, type);
        endElement(false);
    }


    @Override
    public final void onShd(RangeInfo style) {
        // Only styles without a parent are written; a null style writes nothing.
        if (style != null && !style.hasParent()) {
            if (this.writeAttributesIfAny("w:shd", "w:val", ThemeAttributes.shadingPatternName(style.getLevel(), false), "w:color", style.resolveForeground(), "w:fill", style.resolveBackground()))
                endElement(false);
        }
    }

    public final void writeRunRevision(RevisionMark mark, int id) {
        String type = null;

        // Here revisionId 1 means insertion and every other value means deletion, including 0.
        if (mark.revisionId == 1) {
            type = "Word.Insertion";
        } else {
            type = "Word.Deletion";
        }

        writeRevisionAttributes(id, mark.author, mark.date, type);
        startElement("aml:content");
        this.deleting = mark.revisionId != 1;
    }

    public final void writeRevisionAttributes(int id, String author, CalendarSource date, String type) {
        // Leaves the annotation open. Callers that add nothing end it once; callers that open
        // aml:content must end it twice, through finishElement.
        startElement("aml:annotation");
        writeIntAttribute("aml:id", id);
        writeNonEmptyAttr("aml:author", author);
        // The creation date is left out when it matches the empty date.
        if (CalendarSource.isSame(date, CalendarSource.EMPTY) == false)
            writeNonEmptyAttr("aml:createdate", FormatUtils.formatIsoDateTime(date));
        writeNonEmptyAttr("w:type", type);
    }

    /**
     * Table cell revisions cannot be written; a warning is reported instead.
     */
    @Override
    public final void writeCellRevision(RevisionInfo revision, int id) {
        // Writes no markup; the warning is only logged when a handler was given.
        if (this.tableCell != null)
            ChartWriter.logMessage(this.tableCell, 65536, 14, "Table cell edit revisions are lost.");
    }

    /**
     * Creates the writer for the given output.
     *
     * @param output  the object to which the output is written
     * @param flag    passed on to the base writer
     * @param handler receives the warning about lost table cell revisions, may be null
     */
    public RevisionWriter2(OutputSink output, boolean flag, ElementHandler handler) {
        // The flag holder starts as false.
        super(output, new BooleanEncoding(Boolean.FALSE), flag, true);
        this.tableCell = handler;
    }
}
