/*
 * Numbers document comments and writes their labels into HTML output. The constructor stores the
 * pages value of each node of kind 19 in markIds, and a value's position in that list gives the
 * comment's number in reference names and bracketed labels. writeComment opens a span, replaces
 * its class, applies the text style and link color, adds the label text and closes the span, with
 * initialize and release calls on the styles handler around it. The sink is cast to
 * HtmlDocumentWriter on every write path.
 */
package app.render;

import app.core.IntList;
import app.core.MessageFormatter;
import app.core.StringUtil;
import java.util.ArrayList;

public final class CommentWriter {
	public BookmarkHandler owner;
	public Tagged sink;
	public boolean inited;
	public boolean hasDate;
	public IntList markIds;
	public ArrayList entries;
	public HyperlinkHandler2 styles;
	public AuthorInfo commentList;

	public CommentWriter(final Document2 document, final Tagged sink, final HyperlinkHandler2 styles,
			final BookmarkHandler renderer, final boolean hasDate) {
		this.sink = sink;
		this.styles = styles;
		this.owner = renderer;
		this.hasDate = hasDate;
		this.entries = new ArrayList();

		// Counts the matching nodes first so markIds can be sized to them; markIds is created only
		// when at least one node matches.
		NodeIterable iterable = new NodeIterable<>(document, 19, true);
		int count = iterable.getCount();
		if (count > 0) {
			this.markIds = new IntList(count);

			for (NodeIterator i = new NodeIterator<>(iterable); i.hasNext();) {
				AuthorInfo child = (AuthorInfo) i.next();
				this.markIds.add(child.pages);
			}
		}
	}

	public final String referenceName(final int markId) {
		// The number passed on is one-based, so the first stored id gives 1.
		int idx = this.markIds.indexOf(markId);
		return MessageFormatter.format("_cmntref", idx + 1);
	}

	public final String commentLabel(final AuthorInfo comment) {
		// One-based position of the comment's id, or 0 when it is not stored.
		int idx = this.indexOf(comment.pages);
		String pageText = NumberFormats.formatNumber(idx, 0, true);
		return MessageFormatter.formatPattern("[{0}{1}]", comment.initial, pageText);
	}

	public final void writeComment(final String label, final String body, final StyleWrapper data) {
		this.styles.initialize(body, "", true, false);
		((HtmlDocumentWriter) this.sink).htmlWriter.openNode("span", 0);
		PropertyMap rules = new PropertyMap();
		rules.put(new NamedElement2("color", new ColorProperty(LinkStyleRules.LINK_COLOR), (byte) 0));
		ElementStyler styler = ((HtmlDocumentWriter) this.sink).styleWriter;
		((HtmlDocumentWriter) styler.renderer).htmlWriter.currentNode.attributes.remove("class");
		if (styler.classResolver.hasContext()) {
			int id = data.getStyleId();
			// Style id 10 gets no class, and a blank class name is not written either.
			if (id != 10) {
				String className = styler.classResolver.lookupString(id);
				if (StringUtil.hasText(className)) {
					((HtmlDocumentWriter) styler.renderer).htmlWriter.addAttribute("class", className);
				}
			}
		}

		CssBuilder css = new CssBuilder();
		ColorResolver.buildTextStyle(css, data, 3, 0, styler.styleCache, styler.colorStack);
		css.properties.putAll(rules);
		styler.applyStyle(css);
		DocumentBuilder2 writer = ((HtmlDocumentWriter) this.sink).htmlWriter;
		TextNode textNode = new TextNode(label);
		// The label becomes a child of the open span, so it sits inside the styled element.
		writer.currentNode.children.add(textNode);
		DocumentBuilder2 closingWriter = ((HtmlDocumentWriter) this.sink).htmlWriter;
		MessageFormatter.writeTag(closingWriter.currentNode, "span");
		closingWriter.closeNode();
		// Pairs with the initialize call at the top of the method.
		this.styles.release();
	}

	/**
	 * Adds one to the zero-based index, so a missing id gives 0 and the first id gives 1.
	 */
	public final int indexOf(int pageId) {
		return this.markIds.indexOf(pageId) + 1;
	}
}
