package app.core;

/**
 * An image stored in an XPS package: its bytes and the name of the part that holds them.
 */
public final class ImageResource {
	public byte[] data;
	public String partName;
}
