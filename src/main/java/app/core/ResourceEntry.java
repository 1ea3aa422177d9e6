package app.core;

/**
 * A declared external resource of an XML document, as an entity declaration names it: its key
 * and name, the category and version it was declared with, its description and the base URI its
 * location is resolved against.
 */
public interface ResourceEntry {
	String getKey();

	String getName();

	String getCategory();

	String getDescription();

	String getVersion();

	String getBaseURI();
}
