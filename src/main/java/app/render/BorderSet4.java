package app.render;

/**
 * One text rectangle of a shape's geometry: its left, top, right and bottom edges, in that order,
 * each a value or a guide reference. The fields keep the names their callers use: topBorder is the
 * left edge, bottomBorder the top, leftBorder the right and rightBorder the bottom. A new set
 * covers nothing (all four edges 0).
 */
public final class BorderSet4 {
    public TaggedInt topBorder = new TaggedInt();
    public TaggedInt bottomBorder = new TaggedInt();
    public TaggedInt leftBorder = new TaggedInt();
    public TaggedInt rightBorder = new TaggedInt();
}
