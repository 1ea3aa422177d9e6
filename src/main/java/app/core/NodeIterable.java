/*
 * Gives the ColorWriter base the OpenXPS namespace URIs for page markup and for resource
 * dictionary keys.
 */
package app.core;

/**
 * The namespaces of OpenXPS (ECMA-388) page markup.
 */
public final class NodeIterable extends ColorWriter {

    @Override
    public final String defaultNamespace() {
        return "http://schemas.openxps.org/oxps/v1.0";
    }

    @Override
    public final String xamlNamespace() {
        return "http://schemas.openxps.org/oxps/v1.0/resourcedictionary-key";
    }
}
