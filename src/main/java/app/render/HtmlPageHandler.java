/*
 * Writes the context's document as HTML through HtmlDocumentWriter and reports the content type
 * "text/html"; context.format must be a SaveOptions3.
 */
package app.render;

public final class HtmlPageHandler implements SpanBuilder
{
	@Override
	public final ContentTypeHolder create(WriteContext context)
	{
		context.prepare();
		HtmlDocumentWriter writer = new HtmlDocumentWriter(context.document, context.stream, context.format, (SaveOptions3)context.format, context, null, null);
		writer.restart();
		return new ContentTypeHolder("text/html");
	}
}
