/*
 * Holds two one-character strings, each built from a fixed character code.
 */
package app.render;

public final class CharConstants {
	public static String OPEN_PAREN = Character.toString((char) 0x28);
	public static String BACKSPACE_CHAR = Character.toString((char) 0x8);
}
