/*
 * An empty subclass of DocumentPart that adds no members of its own.
 */
package app.render;

public class ContentContainerBase extends DocumentPart {


}
