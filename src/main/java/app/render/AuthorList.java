/*
 * Keeps a list of distinct author names and hands out each name's position in it, mapping any
 * position past the end back to "Unknown".
 */
package app.render;

import java.util.ArrayList;

public final class AuthorList {
    public ArrayList authors = new ArrayList();

    public AuthorList(boolean addUnknown) {
        if (addUnknown) {
            indexOfAuthor("Unknown");
        }
    }

    public final int indexOfAuthor(String author) {
        if (author != null) {
            // Uses equals, so a name already listed returns its first index.
            int idx = this.authors.indexOf(author);
            return idx == -1 ? doc.util.Strings.addAndGetIndex(this.authors, author) : idx;
        }
        throw new NullPointerException("author");
    }

    public final String authorAt(int index) {
        return index >= this.authors.size() ? "Unknown" : (String) this.authors.get(index);
    }
}
