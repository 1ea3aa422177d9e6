package app.render;

import app.core.BiMap;

/**
 * The resolver of slot 1 of ResolverRegistry: a style name as a field such as STYLEREF gives it
 * ("Heading 1") to the name the document stores ("heading 1"), through the style-name table.
 */
public final class MappingResolver extends ResolverRegistry {
    public static final BiMap table = ConnectorType.styleNames;
}
