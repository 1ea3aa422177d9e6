/*
 * Turns strings into TextSpan nodes. addSingleLine builds one span and hands it to an ElementSink,
 * createRange collects it through a RangeCollector and wraps it in an ElementRange, and appendRuns
 * feeds text to a DocumentBuilder3 in pieces. Each entry point first requires the document's lists
 * to be non-null.
 */
package app.render;

import doc.util.Strings;
import app.core.BidiTables;
import app.core.Marker3;
import java.util.ArrayList;

/**
 * methods used to add text to a document
 */
public final class TextInserter implements Marker3 {

    public static TextInserter instance = new TextInserter();

    /**
     * Adds a single-line string of text to the document
     *
     * @param value         the string to be added
     * @param document      the document to use to create the nodes
     * @param result        set this to an object which accepts the created entries
     */
    public static void addSingleLine(String value, Document2 document, ElementSink result, AttributeProvider idProvider, boolean flipClockwise) {
        String newValue = value;

        boolean isMultiLine = false;
        // Any character whose BidiTables type is 15 makes the text count as multi-line, and it is
        // rejected.
        for (int i = 0; i < newValue.length(); i++) {
            if (BidiTables.getCharType(newValue.charAt(i)) == 15) {
                isMultiLine = true;
                break;
            }
        }
        if (isMultiLine) {
            throw new IllegalArgumentException("A single-line text was expected.\r\nParameter name: text");
        }

        // throw null raises a NullPointerException.
        if (document.getLists() == null)
            throw null;

        TextSpan span = new TextSpan(document, newValue, idProvider.build());

        result.accept(span);
    }

    public static void appendRuns(FieldBase field, DocumentBuilder3 builder, String input) {
        if (builder.document.getLists() == null)
            throw null;

        // each U+2002 character is inserted as a run of its own
        StringBuilder tempValue = new StringBuilder();
        // For "a", U+2002, "b" this makes three calls, one per piece; adjacent U+2002 characters
        // give one call each, and empty input makes none.
        for (int i = 0; i < input.length(); i++)
            if (input.charAt(i) != '\u2002') {
                tempValue.append(input.charAt(i));
            } else {
                if (tempValue.length() > 0) {
                    builder.insertTextWithBreaks(tempValue.toString(), false);
                    tempValue = new StringBuilder();
                }
                builder.insertTextWithBreaks(Character.toString(input.charAt(i)), false);
            }

        // Flushes the text after the last U+2002, or all of it when there was none.
        if (tempValue.length() > 0)
            builder.insertTextWithBreaks(tempValue.toString(), false);
    }

    public static ElementRange createRange(String text, Document2 document, AttributeProvider idProvider, boolean flipClockwise) {
        RangeCollector result = new RangeCollector((byte) 0);
        addSingleLine(text, document, result, idProvider, flipClockwise);
        // addSingleLine passes exactly one span unless it throws, so first and last are the same
        // node; the null check covers a sink that received nothing.
        if ((result.first == null) || (result.last == null)) {
            return null;
        }
        return new ElementRange(result.first, true, result.last, true);
    }

    public static abstract interface ElementSink {
        public abstract void accept(TextSpan arg);
    }

    public static final class RangeCollector implements ElementSink {
        public TextSpan first;
        public TextSpan last;

        public RangeCollector(byte flag) {
        }

        /**
         * The first element only sets first and last. Each later one goes after last under last's
         * parent, which is created as a StyledBox holding last if last has none, so collected
         * spans stay siblings in order.
         */
        @Override
        public final void accept(TextSpan element) {
            if (first == null)
                first = element;
            if ((last == null)) {
                last = element;
                return;
            }

            ParentNode parent = last.getParentNode();
            if (parent == null) {
                parent = new StyledBox(last.getDocument());
                parent.insertChild(last, null, true);
            }
            parent.insertChild(element, last, true);
            last = element;
        }
    }

    /**
     * Keeps every accepted span in arrival order without touching the node tree.
     */
    public static final class ListCollector implements ElementSink {
        public ArrayList items;

        public ListCollector(byte flag) {
            this.items = new ArrayList();
        }

        @Override
        public final void accept(TextSpan element) {
            Strings.addItem(items, element);
        }
    }
}
