/*
 * Mutable, cloneable formatting options: an index, an enabled flag, a language id that defaults to
 * 1033, prefix and suffix strings that start empty, and version 1. copy returns a shallow clone.
 */
package app.render;

import doc.util.Strings;

public class FormatSettings implements Cloneable {
    public int index = 0;
    public boolean enabled = false;
    public int languageId = 1033;
    public String prefix;
    public String suffix;
    public int version = 1;

    public FormatSettings() {
        this.prefix = "";
        this.suffix = "";
    }

    public void setPrefix(String value) {
        // Strings.checkNotNull rejects a null prefix or suffix, so both fields stay non-null.
        Strings.checkNotNull(value, "value");
        this.prefix = value;
    }

    public void setSuffix(String value) {
        Strings.checkNotNull(value, "value");
        this.suffix = value;
    }

    public final void setIndex(int value) {
        // A negative index is ignored and the previous index stays.
        if (value < 0) {
            return;
        }
        this.index = value;
    }

    public FormatSettings copy() {
        try {
            return (FormatSettings)this.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
