package app.render;

/**
 * Abstract node linked both ways through previous and next; each subclass writes itself as XHTML.
 */
public abstract class DocTreeNode implements Cloneable {

	/**
	 * Links for Tree DS.
	 */
	public DocTreeNode previous, next;

	/**
	 * Content of this node.
	 */
	public StyledElement2 content;

	/**
	* Write method for DocTreeNode node.
	*
	* @param writer
	*/
	public abstract void write(XhtmlWriter writer);
}
