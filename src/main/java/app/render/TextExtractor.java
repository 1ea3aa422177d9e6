/*
 * Turns a node into its label by running a new PlainTextWriter, set up with the node's document
 * and this object's shared context, over the node and returning its buffer as a string.
 */
package app.render;

public final class TextExtractor implements app.render.LabelProvider
{
	public app.render.ContextOwner writer = new app.render.ContextOwner();

	@Override
	public final String labelOf(app.render.Node2 node)
	{
		app.render.PlainTextWriter textWriter = new app.render.PlainTextWriter();
		app.render.ContextOwner context = this.writer;
		textWriter.init(node.getDocument(), context);
		node.accept(textWriter);
		return textWriter.buffer.toString();
	}
}
