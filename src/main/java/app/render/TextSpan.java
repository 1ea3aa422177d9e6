package app.render;

import app.core.MessageFormatter;

/**
 Represents a character run.
 */
public class TextSpan extends StyledRun2 implements Drawable {

	// Represents the text in the span.
	public String text;

	@Override
	@Deprecated
	public RevisionInfo getRevisionInfo() {
		return this.runProps.getLineStyle();
	}

	@Override
	@Deprecated
	public RevisionInfo getStyleRevision() {
		return this.runProps.getFillStyle();
	}

	/**
	 Returns the text contained in this text span.
	 */
	@Override
	public String getText() {
		return this.text;
	}

	/**
	 * Rejects null and does nothing if the text is unchanged. Under revision tracking, a non-empty
	 * old text is first kept as a separate span next to this one, and then the change is
	 * registered.
	 */
	public void setText(String value) {
		if (value == null)
		{
			throw new NullPointerException("value");
		}

		if (MessageFormatter.isEqual(this.text, value))
		{
			return;
		}

		if (getDocument().isReady())
		{
			StyleEntry2 changeInfo = getDocument().revision;

			// Empty old text leaves nothing to preserve, so only the change entry is registered.
			if (!MessageFormatter.isEqual(this.text, ""))
			{
				// We need to restore the old text as content and then replace it by the new text.
				TextSpan oldNode = new TextSpan(getDocument(), this.text, (CssStyle) this.runProps.cloneAttributes());

				Document3 doc = getDocument();
				// Tracking is suspended so that inserting the copy of the old text is not itself
				// recorded as a revision. The finally block resumes tracking even if the insert
				// throws.
				doc.afterLayout();

				try
				{
					getMainDocument().insertChild(oldNode, this, true);

					// Restore the changeInfo on the new node.
					RevisionInfo realChangeInfo = new RevisionInfo(1, changeInfo.name, changeInfo.value);
					// The copy carries the author and date of the existing change under property
					// 12.
					oldNode.runProps.setOwn(12, realChangeInfo);
				}
				finally
				{
					doc.beforeLayout();
				}
			}

			// Register the change
			RevisionHelper.addChildEntry(this, changeInfo);
		}

		// Assigned last because the revision code above reads this.text as the old value.
		this.text = value;
	}

	/**
	 * Keeps the first startPos characters here and moves the rest into a new span inserted after
	 * this one. For example, "Hello" with 2 leaves "He" here and returns "llo". Returns null when
	 * startPos is 0 or at least the length.
	 */
	public final TextSpan splitOff(int startPos) {
		if (startPos <= 0 || startPos >= this.text.length()) {
			return null;
		}

		ParentNode parentNode = this.getParentNode();

		TextSpan next = new TextSpan(this.getDocument(), this.text.substring(startPos, this.text.length() - startPos + startPos), (CssStyle) runProps.cloneAttributes());
		parentNode.insertChild(next, this, true);

		// Trimming goes through setText, so it is revision-tracked like any other edit.
		this.keepRange(0, startPos, false);

		return next;
	}

	/**
	 * The new span, inserted before this one, gets the first startPos characters and this span
	 * keeps the rest. For example, "Hello" with 2 returns "He" and leaves "llo".
	 */
	public final TextSpan splitLeft(int startPos) {
		if (startPos <= 0 || startPos >= this.text.length()) {
			return null;
		}

		ParentNode parentNode = this.getParentNode();

		TextSpan next = new TextSpan(getDocument(), this.text.substring(0, startPos + 0), (CssStyle) runProps.cloneAttributes());
		parentNode.insertChild(next, this, false);

		this.keepRange(startPos, this.text.length() - startPos, false);

		return next;
	}

	/**
	 Keeps only count characters starting at index, either on this node or on a copy of it.

	 @param index The start index of the range to keep.
	 @param count The number of characters to keep. An empty string will be assigned if this is 0.
	 @param createNewNode Whether the range is kept on a copy instead of this node.
	 @return The node whose text was changed.
	 */
	public final TextSpan keepRange(int index, int count, boolean createNewNode) {
		TextSpan newNode;

		if (!createNewNode) {
			newNode = this;
		} else {
			newNode = (TextSpan) this.copy(false);
		}

		// With createNewNode only the copy is cut and this node is unchanged. index + count must
		// not exceed the text length.
		newNode.setText(count == 0 ? "" : newNode.text.substring(index, index + count));

		return newNode;
	}

	@Override
	@Deprecated
	public void setRevisionInfo(RevisionInfo value) {
		this.runProps.setOwn(14, value);
	}

	@Override
	@Deprecated
	public void setStyleRevision(RevisionInfo value) {
		this.runProps.setOwn(12, value);
	}

	/**
	 Initializes a new instance of the {@link TextSpan} class with the specified text.

	 @param text The text.
	 */
	public TextSpan(Document3 document, String text) {
		this(document, text, new CssStyle());
	}

	/**
	 Initializes a new instance of the {@link TextSpan} class with the specified text.

	 @param text The text.
	 */
	public TextSpan(Document3 document, String text, CssStyle style) {
		super(document, style);
		if (text == null) {
			throw new NullPointerException("text");
		}

		this.text = text;
	}

	@Override
	public boolean accept(NodeVisitor4 visitor) {
		return Node2.isValidVisitorAction(visitor.visitTextSpan(this));
	}

	@Override
	public int getNodeType() {
		return 21;
	}

}
