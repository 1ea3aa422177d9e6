/*
 * Walks a string one Unicode code point at a time, joining each valid surrogate pair into one
 * value. hasNext does all the advancing and stores the result in current, and next only returns
 * it, so call hasNext first. The object is its own iterator, and reset reuses it on new text.
 */
package app.core;

import java.util.Iterator;

public final class CharIterator implements Iterable, Iterator {
    public String text;
    public int pos, prevPos;
    public int current;

    public CharIterator(String text) {
        // Null text counts as empty, so hasNext returns false at once.
        this.text = ((text == null) ? "" : text);
        this.pos = this.prevPos = 0;
    }

    public final void reset(String text) {
        this.text = ((text == null) ? "" : text);
        this.pos = 0;
        this.prevPos = 0;
    }

    @Override
    public final boolean hasNext() {
        if (pos >= text.length()) {
            return false;
        }

        char ch = text.charAt(pos);
        prevPos = pos;
        pos++;

        // a high surrogate followed by a low surrogate forms a single code point
        if (doc.util.Strings.isHighSurrogate(ch) && pos < text.length()) {
            if (doc.util.Strings.isLowSurrogate(text.charAt(pos))) {
                current = doc.util.Strings.toCodePoint(ch, text.charAt(pos));
                pos++;
            } else {
                // A high surrogate that has no low surrogate after it is returned alone.
                current = ch;
            }
        } else {
            current = ch;
        }

        return true;
    }

    @Override
    public final Iterator iterator() {
        return this;
    }

    @Override
    public final Object next() {
        // pos is still 0 only before the first successful hasNext, as after construction or reset.
        if (pos == 0) {
            throw new IllegalStateException("Enumerator has not been started.");
        }

        return current;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

}
