/*
 * A callback set for walking shapes: visit methods receive styles, groups, uses, images, symbols,
 * markers, clips and masks; three create methods return task sources; begin, end, finish and reset
 * take no arguments.
 */
package app.render;

import app.core.IdReference;

public interface ShapeVisitor {
    void visitStyle(IdReference style);

    void visitGroup(BranchLayout node);

    void visitUse(GlyphRun run);

    void visitImage(BranchLayout node);

    void visitSymbol(GlyphRun run);

    void visitMarker(CellBorderNode node);

    void visitClip(CellBorderNode node);

    void visitMask(LineLayout2 layout);

    TaskSource createShape(TextSegment segment);

    TaskSource createPaint(ShapeLayoutHandler handler);

    TaskSource createGroup();

    void begin();

    void end();

    void finish();

    void reset();
}
