/*
 * Keeps a format as a ValueFactory2 by wrapping a ValueBase in a Wrapper; it starts as a Wrapper
 * around null, and setFormat replaces it with a new Wrapper.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;
import app.style.ValueBase;
import app.style.ValueFactory2;
import app.style.Wrapper;

import java.io.Serializable;

public final class FormatHolder implements Serializable {
    public ValueFactory2 format;

    public FormatHolder(Document2 list, boolean foldLeft) {
        this.format = new Wrapper(null);
    }

    public final void setFormat(ValueBase format) {
        this.format = new Wrapper(format);
    }
}
