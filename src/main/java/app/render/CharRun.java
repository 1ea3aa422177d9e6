/*
 * Holds a list of SymbolEntry2 items, one per character, each carrying a style. of builds a run
 * from a string using a single style for all characters. trim returns the entries between the
 * first and last whose symbol Strings.isWhitespace rejects.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public final class CharRun {

    public static CharRun EMPTY = new CharRun();
    public ArrayList chars;

    public CharRun() {
        chars = new ArrayList();
    }

    public static CharRun of(String text, CssStyle font_style) {
        ArrayList entries = new ArrayList();

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            entries.add(new SymbolEntry2(ch, font_style));
            entries.size();
        }

        return new CharRun(entries);
    }

    public final CharRun trim() {
        // An empty run returns itself, and a run where every entry passes the test returns the
        // shared EMPTY instance rather than a new run.
        if (chars.size() == 0) {
            return this;
        }

        int first = -1;
        int last = -1;

        for (int i = 0; i < chars.size(); i++) {
            if (!Strings.isWhitespace(((SymbolEntry2) chars.get(i)).symbol)) {
                if (first == -1) {
                    last = i;
                    first = i;
                } else {
                    last = i;
                }
            }
        }

        if (first == -1) {
            return EMPTY;
        }

        // If only entries 1 and 2 of a four-entry run fail the test, first is 1, last is 2, and
        // the new run holds just those two.
        ArrayList entries = new ArrayList();

        for (int i = first; i <= last; i++) {
            SymbolEntry2 entry = get(i);
            Strings.addItem(entries, entry);
        }

        return new CharRun(entries);
    }

    public final int size() {
        return length();
    }

    public final int length() {
        return chars.size();
    }

    public final SymbolEntry2 get(int index) {
        return (SymbolEntry2) chars.get(index);
    }

    public CharRun(ArrayList chars) {
        this.chars = chars;
    }
}
