/*
 * Builds the displayed result of a bookmark-reference field. It reads the bookmark name from the
 * field's first argument and looks the bookmark up, then takes the first node of kind 20 inside
 * the bookmark's range as a Footnote and asks the iteration handler for that footnote's span text.
 * The text goes into a new StyledBox, styled when the \f switch is present and followed by a page
 * reference for \p, and the resulting range is wrapped for output. A failure at any of these steps
 * returns an error-text result instead.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.StringUtil;
import java.util.ArrayList;

public class BookmarkField extends FieldBase implements IndexResolver {

	public static final AttributeSet2 SWITCHES = new AttributeSet2("\\f", "\\h", "\\p");

	public String getBookmarkName() {
		return this.ensureState().textOf(0, true);
	}

	@Override
	@Deprecated
	public int indexOfName(final String name) {
		// Each of the three names in SWITCHES maps to 1; any other name, including one not found,
		// maps to 0.
		int i = BookmarkField.SWITCHES.indexOf(name);
		switch (i) {
		case 0: {
			return 1;
		}
		case 1: {
			return 1;
		}
		case 2: {
			return 1;
		}
		}
		return 0;
	}

	@Override
	public final DocumentTask createFieldResult() {
		BookmarkRange bookmarkRange = null;
		ElementRange rangeDescriptor = null;
		if (!StringUtil.hasText(this.getBookmarkName()))
			return new BookmarkField2(this, "Error! No bookmark name given.");
		bookmarkRange = FieldNameUtils.findBookmark(this, this.getBookmarkName());
		if (bookmarkRange == null)
			return new BookmarkField2(this, "Error! Bookmark not defined.");
		ElementRange descr = bookmarkRange.getRange();
		ArrayList nodes = new FilteredNodeCollector(descr, new int[] { 20 }).collectMatching();
		if (nodes.size() == 0)
			return new BookmarkField2(this, "Error! Bookmark not defined.");
		Footnote footnote = (Footnote) nodes.get(0);
		StyledBox footer = new StyledBox(this.context.startMarker.getDocument());
		// With no iteration handler, or when it cannot resolve the footnote, span stays null and
		// the method ends in the not-defined error.
		FootnoteSpan span = this.getContextInfo().iterationHandler != null ? ((ContainerLookup) this.getContextInfo().iterationHandler).resolve(footnote) : null;
		TextSpan fieldText2 = null;
		TextSpan textNode = null;
		if (span != null) {
			String text = span.getText();
			textNode = new TextSpan(this.context.startMarker.getDocument(), text);
			ArgumentParser state = this.ensureState();
			SwitchEntry s = state.findSwitch("\\f");
			if (s != null) {
				textNode.getLayoutCache().setCharacterStyleById(ChartWriter.getCodeForMode(footnote.footnoteType));
			}
		}
		if (textNode != null) {
			footer.insertChild(textNode, footer.lastChild, true);
			ArgumentParser state = this.ensureState();
			boolean pageRef = false;
			SwitchEntry s = state.findSwitch("\\p");
			if (s != null) {
				pageRef = true;
			}
			// The page reference is added only for \p and only when the field has no separator
			// mark; one space is put in front of it.
			if (pageRef && !this.hasSeparatorMark()) {
				String sep = " ";
				String refText = DocUtils.formatPageRef(this, bookmarkRange);
				fieldText2 = new TextSpan(this.context.startMarker.getDocument(), sep + refText);
			}
			if (fieldText2 != null) {
				footer.insertChild(fieldText2, footer.lastChild, true);
			} else {
				fieldText2 = textNode;
			}
			rangeDescriptor = new ElementRange(textNode, true, fieldText2, true);
		}
		if (rangeDescriptor == null)
			return new BookmarkField2(this, "Error! Bookmark not defined.");
		SourceProvider source = new SourceProvider(rangeDescriptor);
		return new TextLineBuilder(this, source);
	}

	@Override
	@Deprecated
	public int lookupIndex(final int id) {
		return 0;
	}
}
