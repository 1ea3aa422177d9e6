/*
 * Writes RTF field groups through the textState writer of the shared DocumentContext2.
 * writeFieldStart opens the outer \field group and then a \*\fldinst group; beginField adds an
 * inner group that holds the character properties and the escaped instruction text, and closes
 * only that inner group. The caller then takes one of two paths. It can call separateField, which
 * closes \fldinst and opens \fldrslt, write the result, and finish with endField(true). Or it can
 * call endField(false), which closes \fldinst, writes an empty \fldrslt group and closes the
 * field. Each openGroup must be matched by one writeCloseBrace across these calls, or the braces
 * in the output will not balance.
 */
package app.render;

public final class FieldWriter {
    public DocumentContext2 writer;

    public FieldWriter(DocumentContext2 writer) {
        this.writer = writer;
    }

    /**
     * \fldlock and \flddirty are written only when their flags are set. They come after \field and
     * before the \fldinst group, so they belong to the outer field group.
     */
    public final void writeFieldStart(boolean dontEdit, boolean flagDirty) {
        RtfWriter2 state = this.writer.textState;
        state.openGroup();
        state.writeControlWord("\\field");
        state = this.writer.textState;
        if (dontEdit) {
            state.writeControlWord("\\fldlock");
        }

        state = this.writer.textState;
        if (flagDirty) {
            state.writeControlWord("\\flddirty");
        }

        state = this.writer.textState;
        state.openGroup();
        state.writeControlWord("\\*\\fldinst");
    }

    /**
     * The first brace closes \fldinst. When skipResult is true, no \fldrslt group is written at
     * all. The last brace closes the \field group that writeFieldStart opened.
     */
    public final void writeFieldResult(boolean skipResult) {
        this.writer.textState.writeCloseBrace();
        if (!skipResult) {
            RtfWriter2 state = this.writer.textState;
            state.openGroup();
            state.writeControlWord("\\fldrslt");
            this.writer.textState.writeCloseBrace();
        }

        this.writer.textState.writeCloseBrace();
    }

    /**
     * Leaves the field and \fldinst groups open. Close them with writeFieldResult or
     * separateField.
     */
    public final void beginField(String instruction, CssStyle style, boolean dontEdit) {
        this.writeFieldStart(dontEdit, false);
        this.writer.textState.openGroup();
        // The character properties sit inside the inner group, so they apply only to the
        // instruction text and end when that group closes.
        this.writer.charProps.write(style, true);
        this.writer.textState.writeEscaped(instruction, false, false);
        this.writer.textState.writeCloseBrace();
    }

    /**
     * Ends a field. With a result, closes the \fldrslt and field groups that separateField left
     * open; without one, closes \fldinst and the field through writeFieldResult.
     */
    public final void endField(boolean hasResult) {
        if (hasResult) {
            this.writer.textState.writeCloseBrace();
            this.writer.textState.writeCloseBrace();
        } else {
            this.writeFieldResult(false);
        }
    }

    public final void separateField() {
        // Closes \fldinst and leaves the new \fldrslt group open, so the result content written
        // next lands inside it until endField(true) closes it.
        this.writer.textState.writeCloseBrace();
        RtfWriter2 t = this.writer.textState;
        t.openGroup();
        t.writeControlWord("\\fldrslt");
    }
}
