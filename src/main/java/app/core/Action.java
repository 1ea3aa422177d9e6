/*
 * Writes a PDF action dictionary: /Type /Action, an /S name from getActionType, then the
 * subclass's entries from writeParams, all inside << >>.
 */
package app.core;

public abstract class Action {
    public final void writeTo(PdfWriter writer) {
        writer.writeRaw("<<");
        writer.writeNameValue("/Type", "/Action");
        writer.writeNameValue("/S", "/" + getActionType());
        writeParams(writer);
        writer.writeRaw(">>");
    }

    public abstract String getActionType();

    public abstract void writeParams(PdfWriter pdfWriter);
}
