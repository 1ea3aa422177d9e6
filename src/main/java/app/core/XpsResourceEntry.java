package app.core;

/**
 * What an XPS document knows of a PDF name or outline destination: its description (the name it
 * had) and the id it is written under, which FixedDocument links and outline targets refer to.
 */
public final class XpsResourceEntry {
	public final String description;
	public String id;

	public XpsResourceEntry(String description) {
		this.description = description;
	}
}
