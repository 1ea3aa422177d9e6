/*
 * Base for renderers that turn an array of lines into document content. It holds the save context,
 * the document settings, a newline flag and an attribute writer for subclasses. joinLines joins
 * lines with CRLF when newline is true and with nothing otherwise.
 */
package app.render;

import app.core.MessageFormatter;

public abstract class TextStyleBase {
    public Document2 settings;
    public boolean useNewline;
    public AttributeWriter2 writer;
    public SaveOptions3 context;

    public abstract void render(String[] strArr, DocumentBuilder2 documentBuilder2);

    public TextStyleBase(SaveOptions3 context2, Document2 settings2, boolean useNewline2, AttributeWriter2 writer2) {
        this.context = context2;
        this.settings = settings2;
        this.useNewline = useNewline2;
        this.writer = writer2;
    }

    public final String joinLines(String[] lines, boolean newline) {
        String separator;
        // With newline false, a null context makes the call throw NullPointerException even though
        // the separator is then empty.
        if (!newline) {
            if (this.context == null) {
                throw new NullPointerException();
            }
            separator = "";
        } else {
            separator = "\r\n";
        }
        return MessageFormatter.join(separator, lines);
    }
}
