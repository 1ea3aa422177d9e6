/*
 * Supplies the Microsoft XPS 2005/06 namespaces for page markup and resource dictionary keys, as
 * constant strings.
 */
package app.core;

/**
 * The namespaces of Microsoft XPS page markup.
 */
public final class ColorWriterImpl extends ColorWriter {

    @Override
    public final String defaultNamespace() {
        return "http://schemas.microsoft.com/xps/2005/06";
    }

    @Override
    public final String xamlNamespace() {
        return "http://schemas.microsoft.com/xps/2005/06/resourcedictionary-key";
    }
}
