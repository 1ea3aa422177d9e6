/*
 * Font writer variant whose per-code hooks do nothing: every code counts as present, isEnabled
 * returns false and the body writes nothing. Only the footer produces output: FirstChar 32,
 * LastChar 255 and a Widths entry built from formatRange over that same range.
 */
package app.core;

public final class StandardFontWriter extends FrequencyReport {

    public StandardFontWriter(Font font, Context2 context) {
        super(font, context);
    }

    @Override
    public void processEntry(int codePoint) {
    }

    @Override
    public boolean hasEntry(int codePoint) {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void writeBody(ObjectWriter writer) {
    }

    @Override
    public void writeFooter(ObjectWriter writer) {
        WinAnsiEncoding.getMinCode();

        writer.writeIntEntry("/FirstChar", 32);
        writer.writeIntEntry("/LastChar", 255);
        writer.writeNameValue("/Widths", formatRange(32, 255));
    }
}
