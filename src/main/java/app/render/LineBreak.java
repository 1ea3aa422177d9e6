package app.render;

/**
 * A line break (a:br) in a paragraph of a DrawingML text body. It holds only its run properties,
 * in the properties of DocumentPart.
 */
public final class LineBreak extends ContentContainerBase {
}
