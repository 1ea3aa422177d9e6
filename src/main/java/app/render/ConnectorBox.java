package app.render;

/**
 * The non-visual properties of a connector (nvCxnSpPr); a shape's are a NoGuides.
 */
public final class ConnectorBox extends NoGuides {
}
