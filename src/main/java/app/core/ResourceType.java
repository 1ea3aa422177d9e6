package app.core;

/**
 * A kind of PDF page resource: key is its entry in the /Resources dictionary, prefix starts the
 * names of the resources of that kind (F1, GS1 ...).
 */
public final class ResourceType {
	public final String key;
	public final String prefix;

	public ResourceType(String key, String prefix) {
		this.key = key;
		this.prefix = prefix;
	}
}
