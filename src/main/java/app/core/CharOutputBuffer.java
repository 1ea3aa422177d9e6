package app.core;

import java.util.ArrayList;

/**
 * Collects characters in segments: callers write into the current segment up to position and
 * move on to a new one when it is full, so text is never copied while it grows.
 */
public final class CharOutputBuffer {
	public ArrayList<char[]> segments = new ArrayList<>();
	public char[] current = new char[500];
	/**
	 * Characters in use in the current segment.
	 */
	public int position;

	public char[] getBuffer() {
		return this.current;
	}

	/**
	 * Keeps the full current segment and returns a new, empty one, which becomes current.
	 */
	public char[] nextBuffer() {
		this.segments.add(this.current);
		this.current = new char[Math.min(this.current.length * 2, 262144)];
		this.position = 0;
		return this.current;
	}

	public void append(char[] chars, int start, int length) {
		while (length > 0) {
			if (this.position >= this.current.length) {
				this.nextBuffer();
			}
			int n = Math.min(length, this.current.length - this.position);
			System.arraycopy(chars, start, this.current, this.position, n);
			this.position += n;
			start += n;
			length -= n;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (char[] segment : this.segments) {
			sb.append(segment);
		}
		sb.append(this.current, 0, this.position);
		return sb.toString();
	}
}
