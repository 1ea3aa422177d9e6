package app.render;

import doc.util.Strings;

public final class TextBuffer2
{
	public StringBuilder buffer;

	public TextBuffer2()
	{
		this.buffer = new StringBuilder();
	}

	public TextBuffer2(String text)
	{
		this.buffer = new StringBuilder(text);
	}

	public final boolean isEmpty()
	{
		boolean empty;
		if(this.buffer.length() == 0) {
			empty = true;
		} else {
			empty = false;
		}

		return empty;
	}

	public final void clear()
	{
		this.buffer.setLength(0);
	}

	public final int countLeadingSpaces()
	{
		int count;
		for(count = 0; count < this.buffer.length() && Strings.isSpace(this.buffer.charAt(count)); ++count) {
			;
		}

		return count;
	}

	public final String filterSpaces()
	{
		StringBuilder builder = new StringBuilder();

		for(int i = 0; i < this.buffer.length(); ++i) {
			char ch = this.buffer.charAt(i);
			if(Strings.isSpace(ch)) {
				builder.append(ch);
			}
		}

		return builder.toString();
	}

	public final String takeLeadingSpaces()
	{
		int count = this.countLeadingSpaces();
		String result;
		if(count > 0) {
			char[] cs = new char[count];
			this.buffer.getChars(0, count + 0, cs, 0);
			result = new String(cs);
		} else {
			result = "";
		}

		return result;
	}

	public final void stripNulls()
	{
		Strings.replaceAll(this.buffer, "\u0000", (String)null);
	}

	public final void removeLeadingSpaces()
	{
		int count = this.countLeadingSpaces();
		if(count > 0) {
			this.buffer.delete(0, count + 0);
		}

	}

	public final boolean hasNonSpace()
	{
		for(int i = 0; i < this.buffer.length(); ++i) {
			if(!Strings.isSpace(this.buffer.charAt(i))) {
				return true;
			}
		}

		return false;
	}
}
