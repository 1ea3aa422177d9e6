/*
 * Saves a document as HTML in three steps. applyOptions builds viewer options from the write
 * context's format and opens an HtmlSaveTask on the output stream. writePage feeds each page to
 * that task, and finish closes it and reports the text/html content type. htmlWriter is set only
 * by applyOptions, so it must run first.
 */
package app.render;

import app.core.DocumentInfo;
import app.core.HtmlSaveTask;
import app.core.MessageFormatter;
import app.core.PackedSize;
import app.core.ViewerOptions;

public final class HtmlBodyWriter extends DocumentSaver3
{

	@Override
	public final PageRenderer createContext(WriteContext wc)
	{
		return new PageRenderer(new NoOpHandler(), true);
	}

	public HtmlSaveTask htmlWriter;

	@Override
	public final void applyOptions(WriteContext wc, DocumentInfo info)
	{
		ShapeDefaults sp = (ShapeDefaults)wc.format;
		Document2 layout = wc.document;
		if (sp == null)
			throw new NullPointerException();
		ViewerOptions opts = new ViewerOptions(layout.createLayout());
		opts.showGridlines = false;
		opts.showLegend = false;
		opts.printable = false;
		int rotationLevel;
		// Only index 0 and 1 are accepted and copied as the rotation; any other value throws
		// IllegalArgumentException before the writer is opened.
		switch (sp.index)
		{
		case 0:
			rotationLevel = 0;
			break;
		case 1:
			rotationLevel = 1;
			break;
		default:
			throw new IllegalArgumentException("Parameter name: value");
		}
		opts.rotation = rotationLevel;
		opts.autoSize = false;
		opts.visible = sp.visible4;
		opts.setFlags(sp.flags);
		opts.embedSvg = sp.showLabels;
		int flags;
		// Level 0, 1 or 2 passes through as the scale; any other level throws.
		switch (sp.level)
		{
		case 0:
			flags = 0;
			break;
		case 1:
			flags = 1;
			break;
		case 2:
			flags = 2;
			break;
		default:
			throw new IllegalArgumentException("Parameter name: value");
		}
		opts.scale = flags;
		opts.tolerance = sp.ratio;
		opts.renderer = sp.options.createOptionsFor(layout);
		opts.header = null;
		opts.footer = null;
		opts.alignment = MessageFormatter.withSeparator(sp.styleName, '.');
		//
		opts.warningCallback = new MessageForwarder(layout.dataSource);
		opts.resourceSavingCallback = new ResourceNameFilter(layout, null);
		opts.format = sp.encoding;
		opts.title = info.title;
		opts.label = info.subject;
		fillFontNames(opts, wc.fileName);
		//
		htmlWriter = new HtmlSaveTask(wc.stream, opts);
		htmlWriter.writer.begin();
	}
	@Override
	public final ContentTypeHolder finish()
	{
		htmlWriter.writer.end();
		return new ContentTypeHolder("text/html");
	}

	@Override
	public final void writePage(PackedSize page)
	{
		page.accept(htmlWriter);
	}
}
