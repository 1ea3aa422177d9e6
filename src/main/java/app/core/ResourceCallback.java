package app.core;

/**
 * Told about each resource file (image, font, CSS) before it is saved, and may change its name or
 * where it goes through the config.
 */
public interface ResourceCallback {
	void resourceSaving(OutputConfig config);
}
