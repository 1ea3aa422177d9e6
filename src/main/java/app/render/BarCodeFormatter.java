/*
 * Builds the text of a DISPLAYBARCODE field code from a field's parsed arguments and inserts it
 * into the main document; it also sorts backslash escape sequences into kinds. writeBarCode joins
 * the format text, later positionals and switches into one string and places it at the context's
 * tail node between applyPart(0) and applyPart(1). createBarCodeGenerator only returns a
 * placeholder task that carries an error message.
 */
package app.render;

import app.core.AttributeSet2;

/**
 * Helper class for creating bar code field.
 */
public final class BarCodeFormatter {

    public static final AttributeSet2 ESCAPE_CODES = new AttributeSet2("\\t", "\\d", "\\x", "\\h", "\\r", "\\s", "\\f", "\\b", "\\p", "\\c", "\\q");

    /**
     * Creates the task used for the bar code of the specified field.
     */
    public static DocumentTask createBarCodeGenerator(FieldBase field) {
        Document2 doc = (Document2) field.context.startMarker.getDocument();
        // A null getLists() result throws a NullPointerException here, so no placeholder task is
        // built.
        if (doc.getLists() == null) throw null;

        return new BookmarkField2(field, "Error! Bar code generator is not set.");
    }

    /**
     * Writes the DISPLAYBARCODE field code of the specified field.
     */
    public static void writeBarCode(FieldBase field) {
        ArgumentParser parser = field.ensureState();

        boolean isDataQuoted = false;
        // Data counts as quoted only when it both starts and ends with a double quote. For example
        // ABC is wrapped as "ABC", while "ABC" is copied unchanged.
        if (field.formatText().startsWith("\"") && field.formatText().endsWith("\"")) {
            isDataQuoted = true;
        }

        StringBuilder fieldBuilder = new StringBuilder();
        fieldBuilder.append("DISPLAYBARCODE");
        fieldBuilder.append(" ");
        if (!isDataQuoted) {
            fieldBuilder.append("\"");
        }
        String clean = field.formatText();
        if (clean != null) {
            fieldBuilder.append(clean);
        }
        if (!isDataQuoted) {
            fieldBuilder.append("\"");
        }
        // The loop starts at index 1, so it never appends positional 0. Each later positional is
        // resolved first and then appended after a space.
        for (int p = 1; p < parser.positionals.size(); p++) {
            fieldBuilder.append(" ");
            ResolvedText text = parser.getPositional(p);
            text.resolveText();
            clean = text.text;
            if (clean != null) {
                fieldBuilder.append(clean);
            }
        }

        // Each switch adds a space, its name, a space and its resolved value; a name \h with value
        // 5 appends " \h 5".
        for (SwitchEntry s : parser.switches) {
            fieldBuilder.append(" ");
            String sName = s.name;
            if (sName != null) {
                fieldBuilder.append(sName);
            }
            fieldBuilder.append(" ");
            ResolvedText value = s.text;
            value.resolveText();
            String cleanValue = value.text;
            if (cleanValue != null) {
                fieldBuilder.append(cleanValue);
            }
        }

        String fieldCode = fieldBuilder.toString();

        field.context.setPosition(6301);
        field.applyPart(0);

        DocumentBuilder3 documentBuilder = new DocumentBuilder3(field.context.startMarker.requireMainDocument());
        documentBuilder.moveTo(field.context.getTailNode());
        documentBuilder.insertTextWithBreaks(fieldCode, false);

        field.cursor = null;
        field.applyPart(1);
    }

    /**
     * Returns 1 for the first three ESCAPE_CODES entries and 2 for the other eight. Any other
     * index gives 0, which covers sequences not in the set.
     */
    public static int escapeKind(String escapeSequence) {
        switch (ESCAPE_CODES.indexOf(escapeSequence)) {
            case 0:
            case 1:
            case 2:
                return 1;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return 2;
            default:
                return 0;
        }
    }
}
