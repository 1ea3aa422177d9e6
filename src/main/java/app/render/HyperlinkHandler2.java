package app.render;

import app.core.MessageFormatter;
import app.core.PathUtil;
import app.core.StringUtil;
import java.util.ArrayList;

/**
Resolves hyperlink targets and writes the HTML anchor for a hyperlink field.
*/
public final class HyperlinkHandler2 extends StringHolder
{
	@Override
	public final boolean validate(String link, boolean c)
	{
		// With c false, anchor links allowed and a leading '#', the link is valid only if a name
		// filter walking documentWriter finds a node with that name; every other link passes.
		if (!c && allowAnchorLinks && link.startsWith("#"))
		{
			String name = link.substring(1);
			Node2 n = documentWriter;
			NameFilter nf = new NameFilter(name, true);
			n.accept(nf);
			return nf.foundFirst != null;
		}
		return true;
	}
	@Override
	public final String normalize(String url)
	{
		// htmlContext must be an HtmlDocumentWriter; a null one throws NullPointerException.
		HtmlDocumentWriter docWriter = (HtmlDocumentWriter)htmlContext;
		if (docWriter == null) throw new NullPointerException();
		if (url.startsWith("#"))
		{
			// Hyperlink to bookmark...
			// Looks up for exported style bookmarks...
			String bookName = url.substring(1);
			if (docWriter.styleBuilder != null)
			{
				Object newName = docWriter.styleBuilder.getValue(bookName);
				if (newName != null)
					url = "#" + (String)newName;
			}
			// A bookmark on another page gets that page's prefix...
			HtmlPageExporter ds = docWriter.partIterator;
			// When pages are split into parts, a bookmark recorded in a part other than the
			// current one gets that part's end label put in front of the link.
			if (ds != null)
			{
				CellReference target = (CellReference) ds.buffer.getValue(bookName);
				if (target != null && target != docWriter.partPosition)
					url = target.endLabel + url;
			}
		}
		else if (!PathUtil.hasDriveLetter(url) && PathUtil.isRooted(url))
		{
			// Treat rooted path as file protocol...
			url = MessageFormatter.format("file:///{0}", url);
		}
		return url;
	}
	@Override
	public final void apply(String href, String target, boolean nonVisible)
	{
		StringUtil.isNotEmpty(href);
		// Any open link is closed first, and collecting stays on until onReset, which then writes
		// and clears the pending bookmarks.
		styleContext.collecting = true;
		styleContext.closeLink();
		//
		HtmlDocumentWriter docWriter = (HtmlDocumentWriter)htmlContext;
		DocumentBuilder2 xml = docWriter.htmlWriter;
		xml.openNode("a", 0);
		xml.addAttribute("href", href);
		// If target is supplied and is a named window...
		if (StringUtil.isNotEmpty(target))
			xml.addAttribute("target", target);
		//
		CssBuilder styleBuilder = new CssBuilder();
		// Links are written with no underline; nonVisible ones also get the -aw-ignore marker.
		styleBuilder.setTextDecoration("none");
		if (nonVisible)
			styleBuilder.setStringProperty("-aw-ignore", "true");
		docWriter.styleWriter.applyStyle(styleBuilder);
	}
	@Override
	public final void onReset()
	{
		HtmlDocumentWriter docWriter = (HtmlDocumentWriter)htmlContext;
		DocumentBuilder2 xml = docWriter.htmlWriter;
		MessageFormatter.areEqual(xml.currentNode.tagName, "a");
		xml.closeNode();
		//
		styleContext.collecting = false;
		// Write bookmarks...
		for (String bookCode : (ArrayList<String>) styleContext.pending)
		{
			// Each held bookmark is written as a start and end pair right after the closing
			// anchor, so these bookmarks land outside the a element.
			styleContext.startMark(bookCode, 9);
			styleContext.endMark(bookCode, 10);
		}
		styleContext.pending.clear();
	}

	public Document3 documentWriter;
	public boolean allowAnchorLinks;
	public Tagged htmlContext;
	public BookmarkHandler styleContext;

	public HyperlinkHandler2(Document3 documentWriter, boolean allowAnchorLinks,
		Tagged htmlContext, BookmarkHandler styleContext)
	{
		this.documentWriter = documentWriter;
		this.allowAnchorLinks = allowAnchorLinks;
		this.htmlContext = htmlContext;
		this.styleContext = styleContext;
	}
}
