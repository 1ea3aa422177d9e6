/*
 * Common interface for text rope parts that report a character length.
 */
package app.text.tree;

public interface Sequence {
	int length();
}
