package app.core;

/**
 * The XML namespaces that an XPS page's markup is written in: one set for each package format.
 */
public abstract class ColorWriter {

    /**
     * The namespace of the page elements (FixedPage, Path, Glyphs, Canvas).
     */
    public abstract String defaultNamespace();

    /**
     * The namespace of the x:Key attribute on resource dictionary entries.
     */
    public abstract String xamlNamespace();
}
