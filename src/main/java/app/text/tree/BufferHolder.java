/*
 * Serializable holder that creates and owns one empty TextBuffer.
 */
package app.text.tree;

import java.io.Serializable;

public final class BufferHolder implements Serializable {
	public TextBuffer text;

    public BufferHolder(boolean copy)
    {
        this.text = new TextBuffer();
    }
}
