package app.render;

/**
 * The non-visual properties of a connector (nvCxnSpPr); a shape's are an XmlTextBox.
 */
public final class ConnectorBox extends XmlTextBox {
}
