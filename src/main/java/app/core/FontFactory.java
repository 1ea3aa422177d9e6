package app.core;

/**
 * Creates fonts by name, size and style.
 */
public interface FontFactory extends ResourceProvider {

	/**
	 * Creates a font from a name, a size and an int style, sized and styled.
	 */
	public abstract ScaledFont createFont(String name, float size, int style);
}
