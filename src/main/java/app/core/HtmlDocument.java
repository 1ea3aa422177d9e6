/*
 * Top-level HTML section. writeHeader emits the doctype and opens html. finish calls
 * beginDocument, wraps the flushed output of each child in body, closes body and html, then
 * flushes the output stream.
 */
package app.core;

import java.util.Iterator;

public final class HtmlDocument extends Section
{
	public HtmlDocument(HtmlDocumentWriter writer)
	{
		super(writer);
		this.document = writer;
	}

	public HtmlDocumentWriter document;

	@Override
	public final void writeHeader()
	{
		exporter.writer.writeChunk(
			"<!DOCTYPE html>\r\n",
			false);
		exporter.writer.startElement("html");
	}

	@Override
	public final HtmlWriter createChild()
	{
		return new HtmlRenderer(document);
	}

	@Override
	public final void finish()
	{
		document.beginDocument();
		exporter.writer.startElement("body");
		Iterator iterator = this.children.iterator();
		while (iterator.hasNext())
			((HtmlWriter) iterator.next()).flush();
		exporter.writer.endElement(false);
		exporter.writer.endElement(false);
		exporter.writer.output.flush();
	}
}
