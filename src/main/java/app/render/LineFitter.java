package app.render;

/**
 * Fits the content of one table cell into the height its row slot leaves it. The parts that do
 * not fit move, with all after them, to the next column of the row, or after its last column or a
 * page break to a new row after this one; the caller then lays the rows out again.
 */
public final class LineFitter {
    public LayoutWalker walker = new LayoutWalker();

    /**
     * True when parts were moved on, so the row must be laid out again; false when all fitted.
     */
    public final boolean tryFitLine(Node4 cell, int height) {
        // The notes of the references in the lines that fit go into the cell's note area, which
        // takes its room at the foot; while notes come in, the lines are fitted again. Those of
        // all the cell's lines leave the area first, so that a note whose reference does not fit
        // takes no room here.
        for (LayoutNode line = cell.topEdge == null ? null : cell.firstChild; line != null; line = line.getNextSibling()) {
            for (Span3 span = line.getFlags() == 32 ? ((LayoutBox2) line).headSpan : null; span != null; span = span == ((LayoutBox2) line).endSpan ? null : span.getNextSpan()) {
                StoryBase note = span instanceof FootnoteSpan && span.getExtraHeight() == 2 ? span.getBackground() : null;
                for (LayoutNode part = note != null && note.getFirstChild() != null && note.getFirstChild().getParent2() == cell.topEdge ? note.getFirstChild() : null; part != null; part = part == note.getLastChild() ? null : part.nextSibling) {
                    cell.topEdge.removeChild(part, true);
                }
            }
        }
        boolean notesMoved;
        do {
            notesMoved = false;
            if (cell.topEdge != null) {
                new LayoutEngine().layoutNode(cell.topEdge);
            }
            if (cell.bottomEdge != null) {
                new LayoutEngine().layoutNode(cell.bottomEdge);
            }
            // The first part always goes in, so a cell whose first part is too tall for any slot
            // does not move it on row after row.
            int room = cell.topEdge == null ? height : height - cell.topEdge.getHeight2();
            this.walker.advance(cell, room, true, false);
            // The endnote area below the text's end takes its room where all the text fits: lines
            // that leave it none go on, the notes with them.
            if (cell.bottomEdge != null && this.walker.currentPart == null) {
                this.walker.advance(cell, room - cell.bottomEdge.getHeight2(), true, false);
            }
            for (LayoutNode line = cell.firstChild; line != null && line != this.walker.currentPart; line = line.getNextSibling()) {
                for (Span3 span = line.getFlags() == 32 ? ((LayoutBox2) line).headSpan : null; span != null; span = span == ((LayoutBox2) line).endSpan ? null : span.getNextSpan()) {
                    StoryBase note = span instanceof FootnoteSpan && span.getExtraHeight() == 2 ? span.getBackground() : null;
                    if (note != null && note.getFirstChild() != null && (note.getFirstChild().getParent2() != cell.topEdge || cell.topEdge == null)) {
                        for (LayoutNode part = note.getFirstChild(); part != null; part = part == note.getLastChild() ? null : part.nextSibling) {
                            if (part.getParent2() != null) {
                                part.getParent2().removeChild(part, true);
                            }
                            note.getAdapter(part).addChild(part);
                        }
                        notesMoved |= note.getFirstChild().getParent2() == cell.topEdge;
                    }
                }
            }
        } while (notesMoved);
        LayoutNode overflow = this.walker.currentPart;
        if (overflow == null) {
            // All fitted: its table rows have their heights, so their cells take their vertical
            // alignment.
            ChartWriter.processFloaterAnchors(cell);
            return false;
        }
        cell.moveChildren(overflow, this.walker.pageBreak || cell.isRowEnd() ? null : (Node4) cell.nextSibling);
        // The endnotes stand below the text's end: they go on with the lines that do not fit.
        if (cell.bottomEdge != null && cell.bottomEdge.firstChild != null) {
            PositionedNode notes = ((BreakableNode) cell.bottomEdge.parent).findChild((Node4) overflow.getParent2(), true);
            for (LayoutNode part = cell.bottomEdge.firstChild, next; part != null; part = next) {
                next = part.getNextSibling();
                cell.bottomEdge.removeChild(part, true);
                notes.addChild(part);
            }
        }
        return true;
    }
}
