package app.core;

/**
 * A reader that can tell the qualified name (prefix:local) of the node it stands on.
 */
public interface QualifiedNameReader {
	String getQualifiedName();
}
