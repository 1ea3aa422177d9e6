/*
 * Writes field results as ODF text elements through the context's XmlWriter, and wraps each
 * element in a span that runWriter opens and closes. Callers describe the current field by setting
 * fieldValue and instruction before calling the write and query methods. isSupported decides from
 * a token code whether a field is handled. The constructor builds the change, style, frame-style
 * and run writers around one shared ConvertContext.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CalendarSource;
import app.core.CultureProfile;
import app.core.DateTimeFormatUtil;
import app.core.Fonts;
import app.core.MessageFormatter;
import app.core.StringUtil;

public final class OdfTextWriter {
    public static final AttributeSet2 PARAGRAPH_TOKENS = new AttributeSet2("paragraphs", "characterswithspaces");
    public boolean hasSeparator;
    public FieldBase fieldValue;
    public String instruction;
    public String textBefore;
    public String textAfter;
    public String variableName;
    public boolean skipBookmarkRef;
    public ConvertContext context;
    public TrackedChangesExporter changes;
    public TextRunWriter runWriter;
    public StyleConverter styles;
    public GraphicStylePrinter frameStyles;
    public boolean hasResult;

    public final boolean isSupported(int tokenCode) {
        // Token 88 is accepted outright while the context is inside field code.
        if (tokenCode != 88 || !this.context.inFieldCode) {
            // Token 83 needs document info: without it the method throws instead of returning
            // false.
            if (tokenCode == 83 && this.context.getDocumentInfo() == null) {
                throw new NullPointerException();
            }
            if (tokenCode != 91 && tokenCode != 1 && tokenCode != 0 && tokenCode != 39 && tokenCode != 94 && tokenCode != 47 && tokenCode != 50 && tokenCode != 68 && tokenCode != 8 && tokenCode != 14 && tokenCode != 56 && tokenCode != 90 && tokenCode != 51 && tokenCode != 44 && tokenCode != 75 && tokenCode != 41 && tokenCode != 42 && tokenCode != 72 && tokenCode != 28 && tokenCode != 48 && tokenCode != 77 && tokenCode != 35 && tokenCode != 2 && tokenCode != 11 && tokenCode != 43 && tokenCode != 10 && tokenCode != 57 && tokenCode != 73 && tokenCode != 74 && tokenCode != 13 && tokenCode != 62 && tokenCode != 61 && tokenCode != 63 && tokenCode != 6301 && tokenCode != 6302 && tokenCode != 92 && tokenCode != 80 && tokenCode != 64 && tokenCode != 69 && tokenCode != 54 && tokenCode != 53 && tokenCode != 52 && tokenCode != 79 && tokenCode != 89 && tokenCode != 38 && tokenCode != 34 && tokenCode != 93 && tokenCode != 77 && tokenCode != 7 && tokenCode != 45 && tokenCode != 3 && tokenCode != 37 && tokenCode != 65 && tokenCode != 66 && tokenCode != 4) {
                // Outside the list, 84 is supported only when hasValidAdvance is false, and 9 is
                // always supported.
                return (tokenCode == 84 && !hasValidAdvance()) || tokenCode == 9;
            }
        }
        return true;
    }

    public final void writeStatisticField(String elementName) {
        XmlWriter xmlWriter = this.context.xmlWriter;
        this.runWriter.openSpan();
        xmlWriter.writeRawElementOpen(elementName);
        xmlWriter.writeRawAttribute("style:num-format", FieldUtils.getNumberingFormat(this.instruction));
        xmlWriter.writeChunk(">", false);
        xmlWriter.writeRawEndElement(elementName);
        this.runWriter.closeSpan();
    }

    public final void writeDateField(String elementName) {
        XmlWriter xmlWriter = this.context.xmlWriter;
        this.runWriter.openSpan();
        xmlWriter.writeRawElementOpen(elementName);
        // A dirty field gets a fixed date-value parsed from its displayed text. Text that cannot
        // be parsed falls back to CalendarSource.MIN_VALUE.
        if (this.fieldValue.isDirty2()) {
            CalendarSource[] parsed = {null};
            CalendarSource date = !CalendarSource.tryParse(this.fieldValue.formatText(), CultureProfile.getProvider(), parsed) ? CalendarSource.MIN_VALUE : parsed[0];
            String extractDateFormat = FieldUtils.extractDateFormat(this.instruction);
            // Whether "D" comes before "M" in the field's date format decides whether day or
            // month comes second in the pattern.
            String pattern = extractDateFormat.indexOf("D") != -1 && extractDateFormat.indexOf("D") < extractDateFormat.indexOf("M") ? "yyyy-dd-MMTHH:mm:ss" : "yyyy-MM-ddTHH:mm:ss";
            xmlWriter.writeRawAttribute("text:date-value", DateTimeFormatUtil.format2(date, pattern, Fonts.getInvariant()));
            xmlWriter.writeRawAttribute("text:fixed", "true");
        }
        // data-style-name must be written before the ">" that closes the start tag; both branches
        // close the tag.
        if (StringUtil.isNotEmpty(FieldUtils.extractDateFormat(this.instruction))) {
            xmlWriter.writeRawAttribute("style:data-style-name", this.styles.nextDateTimeName());
            xmlWriter.writeChunk(">", false);
        } else {
            xmlWriter.writeChunk(">", false);
        }
        xmlWriter.writeChunk(this.fieldValue.formatText(), false);
        xmlWriter.writeRawEndElement(elementName);
        this.runWriter.closeSpan();
    }

    /**
     * Expects a start tag that is already open; it adds table attributes and then closes the tag.
     * The database name is left out inside comments and headers.
     */
    public final void writeFieldResult() {
        ConvertContext odtDocumentWriter = this.context;
        XmlWriter xmlWriter = odtDocumentWriter.xmlWriter;
        if (!odtDocumentWriter.inComment && !odtDocumentWriter.inHeader) {
            xmlWriter.writeRawAttribute("text:database-name", "");
        }
        xmlWriter.writeRawAttribute("text:table-name", "");
        xmlWriter.writeRawAttribute("text:table-type", "table");
        xmlWriter.writeChunk(">", false);
    }

    public final void writeDocumentInfoField(String elementName, boolean useFixedAttr) {
        String str = "";
        // text:fixed="false" is added only when useFixedAttr is false, and the element is always
        // written self-closing.
        if (!useFixedAttr) {
            str = " text:fixed=\"false\"";
        }
        this.runWriter.openSpan();
        this.context.xmlWriter.writeRawElementOpen(elementName);
        this.context.xmlWriter.writeRawChunk(str);
        this.context.xmlWriter.writeChunk("/>", false);
        this.runWriter.closeSpan();
    }

    public OdfTextWriter(ConvertContext odtDocumentWriter) {
        this.context = odtDocumentWriter;
        this.changes = new TrackedChangesExporter(this.context);
        this.styles = new StyleConverter(this.context);
        this.frameStyles = new GraphicStylePrinter(this.context);
        this.runWriter = new TextRunWriter(this.context);
        this.hasResult = true;
    }

    /**
     * Scans the siblings after p. It returns the first node of type 25 as a FormField, or null at
     * the end of the list or at a node of type 24.
     */
    public static FormField findFormField(app.render.CommentedRun p) {
        Node2 sibling = p;
        do {
            sibling = sibling.getNextSibling();
            if (sibling == null) {
                return null;
            }
            if (sibling.getNodeType() == 25) {
                return (FormField) sibling;
            }
        } while (sibling.getNodeType() != 24);
        return null;
    }

    public final String getAdvanceArgument() {
        String str = this.instruction;
        // Takes the text after the first case-insensitive "advance" (7 characters) and trims
        // spaces. For "ADVANCE  12 " this gives "12".
        return MessageFormatter.trim(str.substring(str.toLowerCase().indexOf("advance") + 7), ' ');
    }

    public final boolean hasValidAdvance() {
        String advanceArgument = getAdvanceArgument();
        // An empty argument counts as invalid, and so does one containing a backslash (character
        // 92).
        return StringUtil.isNotEmpty(advanceArgument) && advanceArgument.indexOf(92) == -1;
    }

    /** The cached result of the current field. */
    public final String getFieldResult() {
        return this.fieldValue.formatText();
    }

    public final boolean hasFieldResult() {
        return StringUtil.isNotEmpty(getFieldResult());
    }

    public final String getReferenceName() {
        // Quote characters are trimmed from both ends of the value after REF, then spaces.
        return MessageFormatter.trim(MessageFormatter.trim(FieldUtils.extractValueAfter(this.instruction, "REF"), '"'), ' ');
    }

    public final boolean isBookmarkRefSkipped() {
        // A name match alone is not enough; skipBookmarkRef must also be set.
        return MessageFormatter.areEqual(getReferenceName(), this.variableName) && this.skipBookmarkRef;
    }
}
