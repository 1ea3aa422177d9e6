/*
 * Wraps an XmlWriter and puts line breaks and tab indentation around element structure as calls
 * pass through. The levelFlags array keeps one entry per open depth. Bit 1 records that a line
 * item was written at that depth: a child element, comment, processing instruction or entry. Bit 2
 * records that text was written there. Before a start tag or other line item, indentIfNeeded
 * writes a newline plus indentation only if the current depth holds no text. An end tag gets its
 * own line only when its element had child lines and no text. Newlines come from one reusable char
 * buffer.
 */
package app.core;

/**
 * Forwarding writer that adds line breaks and indentation around nested blocks.
 */
public final class IndentingWriter extends ForwardingListener {
	
	public boolean enabled;

	public int depth = 0;

	/**
	 * One entry per depth, starting with room for four. writeStartElement doubles the array before
	 * it would need depth + 1.
	 */
	public int[] levelFlags = new int[] { 0, 0, 0, 0 };

	public String indentUnit = "\t";

	public String newline = "\r\n";

	/**
	 * Holds the newline followed by repeated indentUnit. It is built lazily and grown by doubling.
	 */
	public char[] buffer = null;
	
	public boolean pendingBlock;

	/**
	 * Indents what an XML writer writes to output.
	 */
	public IndentingWriter(final Sink output, final String encoding, final WriterOptions options) {
		this.listener = new XmlWriter(output, encoding, options, false);
		this.enabled = true;
	}

	public final void markWritten(final String bytes) {
		// Any text marks this depth with bit 2, which stops further indentation inside this
		// element.
		this.levelFlags[depth] |= 2;
		if (!MessageFormatter.isEmptyText(bytes)) {
			this.pendingBlock = false;
		}
	}

	public final void markLine() {
		this.levelFlags[depth] |= 1;
	}

	public final void writeNewlines(final int toIndex) {
		if (!this.enabled) {
			return;
		}
		// With "\r\n" and a tab at depth 3, requiredSpace is 5. The buffer grows from 3 to 4 to 6
		// chars, and the first 5 are written: CRLF and three tabs.
		final int nlBytes = this.newline.length();
		final int requiredSpace = nlBytes + this.indentUnit.length() * toIndex;
		if (requiredSpace > 0) {
			if (this.buffer == null) {
				this.buffer = (this.newline + this.indentUnit).toCharArray();
			}
			// double the indentation part of the buffer until it is long enough
			while (requiredSpace > this.buffer.length) {
				char[] newbuf = new char[(this.buffer.length - nlBytes) * 2 + nlBytes];
				System.arraycopy(this.buffer, 0, newbuf, 0, this.buffer.length);
				// The indentation part is appended after itself, which doubles the number of
				// indent units while keeping the newline in front.
				System.arraycopy(this.buffer, nlBytes, newbuf, this.buffer.length, this.buffer.length - nlBytes);
				this.buffer = newbuf;
			}
			this.listener.writeCharacters(this.buffer, 0, requiredSpace);
		}
	}

	@Override
	public final void writeEndDocument() {
		try {
			// Any open elements are closed first, and exceptions raised along the way are dropped
			// so the document end is still written.
			while (this.depth > 0) {
				writeEndElement();
			}
		} catch (Exception e) {
		}
		this.listener.writeEndDocument();
		this.levelFlags[this.depth] = 0;
	}

	@Override
	public final void writeCharacters(final char[] cbuf, final int off, final int len) {
		this.listener.writeCharacters(cbuf, off, len);
		// Only the length is used here; the characters themselves are not inspected.
		this.markWritten(len > 0 ? " " : "");
	}

	@Override
	public final void writeProcessingInstruction(final String encoding, final String version) {
		indentIfNeeded();
		this.listener.writeProcessingInstruction(encoding, version);
		this.markLine();
	}

	@Override
	public final void writeComment(final String data) {
		indentIfNeeded();
		this.listener.writeComment(data);
		this.markLine();
	}

	public final void indentIfNeeded() {
		// No newline is written once text exists at this depth. At top level, none is written
		// before the first item either, since the flags are still zero then.
		if ((this.levelFlags[this.depth] & 2) == 0
				&& (this.depth > 0 || this.levelFlags[this.depth] != 0)) {
			try {
				writeNewlines(this.depth);
				if ((this.depth > 0) && (indentUnit.length() > 0)) {
					this.markLine();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void writeText(final String content) {
		this.listener.writeText(content);
		this.markWritten(content);
	}

	@Override
	public final void addEntry(final String lang, final String text, final String title, final String url) {
		indentIfNeeded();
		this.listener.addEntry(lang, text, title, url);
		this.markLine();
	}

	@Override
	public final void writeStartElement(final String event) {
		indentIfNeeded();
		// The array must hold index depth + 1 before the child's flags are reset.
		if (this.levelFlags.length <= (this.depth + 1)) {
			int[] newflags = new int[this.levelFlags.length * 2];
			System.arraycopy(this.levelFlags, 0, newflags, 0, this.levelFlags.length);
			this.levelFlags = newflags;
		}
		levelFlags[this.depth + 1] = 0;

		this.listener.writeStartElement(event);
		this.markLine();

		this.depth++;

		// This stays true until text, an end tag or flush2 clears it.
		this.pendingBlock = true;
	}

	@Override
	public final void writeEndElement() {
		// The end tag goes on its own line only when the flags are exactly 1, meaning child lines
		// and no text. For <a><b/></a>, </a> gets a newline at depth 0. For <a>x</a> it does not.
		if ((this.depth > 0) && (this.levelFlags[this.depth] == 1)) {
			int d = this.depth - 1;
			try {
				this.writeNewlines(d);
			} catch (Exception e) {
			}
		}

		this.listener.writeEndElement();

		if (this.depth > 0) {
			this.depth--;
		}

		this.pendingBlock = false;
	}

	@Override
	public final void flush2() {
		// If a start element was followed by nothing, the break is written at the parent's
		// indentation. Otherwise the rule from writeEndElement applies.
		if (this.pendingBlock) {
			writeNewlines(this.depth - 1);
		} else {
			if ((this.depth > 0) && (this.levelFlags[this.depth] == 1)) {
				int d = this.depth - 1;
				try {
					this.writeNewlines(d);
				} catch (Exception e) {
				}
			}
		}

		this.listener.flush2();

		// Like writeEndElement, this closes one depth level.
		if (this.depth > 0) {
			this.depth--;
		}

		this.pendingBlock = false;
	}

	@Override
	public final void writeHeader(String title) {
		this.listener.writeHeader(title);
		this.markWritten(title);
	}

	@Override
	public final void writeCData(String text) {
		this.listener.writeCData(text);
		this.markWritten(text);
	}
}
