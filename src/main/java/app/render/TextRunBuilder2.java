/*
 * Collects characters from the tokenizer callbacks into text runs and writes each run's text into
 * a newly inserted span. Text characters go to textBuffer under the current span, and break
 * characters wait in spareBuffer until reset swaps the two. flushText opens a new run only when
 * the style changes on codes 30, 40 or 265, and flushPending writes accumulated text into it.
 * While suspended every callback does nothing; finish clears all buffers and spans.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public final class TextRunBuilder2 extends TextTokenizer {
	public static int[] SPECIAL_CODES = { 30, 40, 265 };

	public TextSpan currentRun;
	public StringBuilder textBuffer = new StringBuilder(),
			spareBuffer = new StringBuilder(), pendingText = new StringBuilder();
	public ArrayList pendingSpans = new ArrayList();
	public TextRangeTokenizer owner;

	public boolean suspended;
	public StyledBox rootPart;

	public TextSpan currentSpan, pendingSpan;

	/**
	 * Attribute 265 is carried between the part's current own attributes and the diff's copy by
	 * copyAttribute before the copy replaces them.
	 */
	public static void applyStyle(StyledBox part, KeyWriter node, CssStyle diff) {
		part.styleAttrs = (KeyWriter) node.cloneAttributes();
		if (diff != null) {
			AttributeContainer attrs = part.ownAttrs;
			CssStyle copy = (CssStyle) diff.cloneAttributes();
			attrs.copyAttribute(265, copy, false);
			part.ownAttrs = copy;
		}
	}

	public TextRunBuilder2(Iterable root, StyledBox ascender, StyledBox top,
			TextRangeTokenizer scanner) {
		super(root, ascender);
		rootPart = top;
		owner = scanner;
	}

	/**
	 * Returns false when the span is unchanged; a different top border between old and new span
	 * forces the buffered text out first.
	 */
	public final boolean switchRun(TextSpan nextRoot) {
		if (currentSpan == nextRoot) return false;
		if (currentSpan != null) Strings.addToList(pendingSpans, currentSpan);
		if (currentSpan != null && nextRoot != null
				&& currentSpan.runProps.getBorderTop() != nextRoot.runProps.getBorderTop())
			flushText(owner.first, true);
		currentSpan = nextRoot;
		return true;
	}

	@Override
	public final void onBreakChar(char value) {
		if (suspended) return;
		spareBuffer.append(value);
		pendingSpan = (TextSpan) current;
	}

	@Override
	public final void onTextChar(char value) {
		if (suspended) return;
		switchRun((TextSpan) current);
		textBuffer.append(value);
	}

	@Override
	public final void onDepthChange() {
		if (suspended) return;
		flushText(owner.first, true);
	}

	@Override
	public final void reset() {
		if (suspended) return;
		// Break text held in spareBuffer becomes the live text buffer, and the emptied old buffer
		// is reused as the spare.
		switchRun(pendingSpan);
		pendingSpan = null;
		clearTextBuffer();
		StringBuilder temp = textBuffer;
		textBuffer = spareBuffer;
		spareBuffer = temp;
	}

	public final void clearTextBuffer() {
		textBuffer.setLength(0);
	}

	public final void flushText(CssStyle root, boolean coerceSplit) {
		StyledRun2 node = currentRun;
		// A run is reused while its properties match the root on the special codes; otherwise
		// pending text goes to the old run and a new one is inserted.
		if (node == null || !node.runProps.sameValues(root, SPECIAL_CODES)) {
			// Start a new run with a copy of the given style.
			flushPending();
			if (textBuffer.length() == 0) {
				currentRun = null;
				return;
			}
			CssStyle context = (CssStyle) root.cloneAttributes();
			currentSpan.runProps.copyAttribute(265, context, false);
			currentRun = new TextSpan(currentSpan.getDocument(), "", context);
			currentSpan.getParentNode().insertNode(currentRun, currentSpan, false);
		}
		if (textBuffer.length() != 0) {
			pendingText.append(textBuffer.toString());
			clearTextBuffer();
		}
		// A forced split or a boundary closes the run after writing its text, so the next flush
		// starts a new run.
		if (coerceSplit || isAtBoundary()) {
			flushPending();
			currentRun = null;
		}
	}

	public final void flushPending() {
		if (currentRun == null) return;
		currentRun.setText(pendingText
				.toString());
		pendingText.setLength(0);
	}

	public final void finish() {
		// When the pending span is already current, its text is cut to start at index; the end
		// argument reduces to the full length.
		if (!switchRun(pendingSpan)) {
			if (currentSpan != null) {
				currentSpan.setText(currentSpan.text.substring(index,
						currentSpan.text.length()
								- index + index));
			}
		}
		currentSpan = pendingSpan = null;
		flushPending();
		currentRun = null;
		clearTextBuffer();
		spareBuffer.setLength(0);
	}
}
