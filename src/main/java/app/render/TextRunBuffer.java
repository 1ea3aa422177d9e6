/*
 * Collects text into runs that share a key: append keeps adding text while the key stays the same
 * under MessageFormatter.sameText, and a new key flushes the pending text as one NamedValue3 run.
 */
package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.ArrayList;

public final class TextRunBuffer {
    public StringBuilder text;
    public ArrayList runs;
    public String currentKey;

    public TextRunBuffer() {
        this.runs = new ArrayList();
        this.text = new StringBuilder();
    }

    public final void append(String text, String key) {
        if (!MessageFormatter.sameText(this.currentKey, key)) {
            this.flush();
        }
        StringBuilder sb = this.text;
        if (text != null) {
            sb.append(text);
        }
        // The key is updated even when text is null, so a later append with the same key joins
        // this run.
        this.currentKey = key;
    }

    public final void flush() {
        // Flushing empty text adds no run, so calling flush twice in a row is harmless.
        if (this.text.length() > 0) {
            Strings.add(this.runs, new NamedValue3(this.text.toString(), this.currentKey));
            this.text.setLength(0);
        }
    }
}
