/*
 * An empty subclass of CopyableStyle that adds no members.
 */
package app.render;

public class DocumentPartBase extends CopyableStyle {

}
