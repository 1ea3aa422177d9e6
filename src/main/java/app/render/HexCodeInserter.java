/*
 * Builds a field result by turning each positional argument into inserted content. Arguments
 * marked ASCII or wrapped are inserted whole, with one quote character trimmed at each end for
 * ASCII ones. Others are read as a character code, either "0x" with up to four hex digits or up to
 * three decimal digits, and inserted as a one-character run. Text that is no number instead
 * inserts its range, or the content of a type 5 node inside it. The first bad code stops the loop
 * and produces an error result; otherwise the result spans what the shared ConversionContext
 * received.
 */
package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.ObjectHashMap;
import app.core.StringUtil;

public class HexCodeInserter extends FieldBase {

    /**
     * Inserts the argument's range first, so buffer holds the copies of its first and last nodes.
     * Only for ASCII arguments are those copies trimmed, and only when they are TextSpans.
     */
    public static void trimBoundaries(final ConversionContext ctx, final ResolvedText text) {
        ctx.insertNodes(text.style);

        if (!text.isAscii)
            return;

        Node2 startCopy = (Node2) ctx.buffer.get(text.style.start.node);
        TextSpan beforeStart = startCopy instanceof TextSpan ? (TextSpan) startCopy : null;
        Node2 endCopy = (Node2) ctx.buffer.get(text.style.end.node);
        TextSpan afterEnd = endCopy instanceof TextSpan ? (TextSpan) endCopy : null;
        trimBoundaryChar(beforeStart, true);
        trimBoundaryChar(afterEnd, false);
    }

    /**
     * Removes at most one character, the first or the last, and only when WordTokenizer.isQuote
     * accepts it; null spans and empty text are left alone.
     */
    public static void trimBoundaryChar(TextSpan beforeStart, boolean trimFirst) {
        if (beforeStart == null || MessageFormatter.isEmpty(beforeStart.text))
            return;

        int index = trimFirst ? 0 : beforeStart.text.length() - 1;

        if (!WordTokenizer.isQuote(beforeStart.text.charAt(index)))
            return;

        beforeStart.setText(MessageFormatter.removeChars(beforeStart.text, index, 1));
    }

    /**
     * Set by the first argument that holds a bad code; later arguments are then not processed.
     */
    public String errorMessage;

    /**
     * Set only when no error occurred and at least one insertion took place.
     */
    public ElementRange selection;

    @Override
    public final DocumentTask createFieldResult() {
        // Both fields are reset so that each call starts fresh.
        errorMessage = null;
        selection = null;
        ensureState().updateRanges();

        final ConversionContext ctx = new ConversionContext(context.startMarker.getDocument());


        for (Object argument : ensureState().positionals) {
            ResolvedText t = (ResolvedText) argument;
            if (t.isAscii || t.isWrapped()) {
                trimBoundaries(ctx, t);
                continue;
            }

            String str = t.getText();

            char code = 0;
            int result = 0;

            // Code 1 means no "0x" prefix, 2 a prefix with nothing after it, 3 hex that does not
            // parse and 4 a code of 13; 0 with code set means a character is ready.
            if (!StringUtil.startsWithIgnoreCase(str, "0x", true))
                result = 1;
            else if (str.length() == 2)
                result = 2;
            else {

                // At most four hex digits after the prefix are read, so "0x00410" parses "0041" as
                // 65, and the value always fits in a char.
                int value = FormatUtils.tryParseHex(str.substring(2, 2 + Math.min(str.length() - 2, 4)));

                if (value == Integer.MIN_VALUE)
                    result = 3;
                else if ((code = (char) value) == 13)
                    result = 4;
            }

            if (result == 1) {
                // Up to three leading characters are parsed as decimal, so "1234" becomes code
                // 123. A parse failure, as with "12x", reports code 2; text not starting with a
                // digit stays code 1 and is handled as content.
                if (StringUtil.hasText(str) && StringUtil.isDigit(str.charAt(0))) {

                    int length = Math.min(str.length(), 3);
                    if (str.length() > length)
                        str = str.substring(0, 0 + length);

                    int value = FormatUtils.tryParseInt(str);
                    if (value == Integer.MIN_VALUE)
                        result = 2;
                    else if ((code = (char) value) == 13)
                        result = 4;
                    else
                        result = 0;
                } else
                    result = 1;
            }

            if (result == 0) {
                // The span first goes into its own StyledBox and then only the span's range is
                // passed to insertNodes.
                TextSpan textSpan = new TextSpan(context.startMarker.getDocument(), Character.toString(code));
                ParentNode parentNode = new StyledBox(ctx.doc);
                parentNode.insertChild(textSpan, parentNode.getLastChild(), true);
                ElementRange toAdd = new ElementRange(textSpan, true, textSpan, true);
                ctx.insertNodes(toAdd);
                continue;
            }

            // Code 1 falls through to the content path; codes 2, 3 and 4 set the message and end
            // the loop, and any other value throws.
            if (result != 1) {
                if (result == 2)
                    errorMessage = "Error! Digit expected.";
                else if (result == 3)
                    errorMessage = "Error! Not a valid Hex digit.";
                else if (result == 4)
                    errorMessage = "Error! Cannot insert return character.";
                else
                    throw new IllegalArgumentException("Parameter name: errorResult");
                break;
            }

            ElementRange range = t.style;
            if (range == null) throw new NullPointerException();
            LayoutCursor it = new LayoutCursor(range);

            Table table = null;

            while (it.hasNext()) {
                Node2 node = it.currentMatch();
                if (node.getNodeType() == 5) {
                    table = (Table) node;
                    break;
                }
            }

            // The content of a type 5 node is copied only while nothing has been inserted yet:
            // every LayoutState node in every cell is copied into one StyledBox and inserted as a
            // single range. Once something has been inserted, such an argument adds nothing. In
            // both cases trimBoundaries is skipped.
            if (table != null) {
                if (ctx.mergeAllowed) {
                    ParentNode parentNode = new StyledBox(context.startMarker.getDocument());

                    NodeIterator rows = new NodeIterator<>(table.getColumns());
                    while (rows.hasNext()) {
                        NodeIterator cells = new NodeIterator<>(((RowNode) rows.next()).getActions());
                        while (cells.hasNext()) {
                            CellRef cell = (CellRef) cells.next();

                            ElementRange range2 = new ElementRange(cell, true, cell, true);

                            LayoutCursor it2 = new LayoutCursor(range2);
                            while (it2.hasNext()) {
                                Node2 node = it2.currentMatch();
                                if (node instanceof LayoutState) {
                                    Node2 copy = node.copy(false);
                                    parentNode.appendChild(copy);
                                }
                            }
                        }
                    }

                    if (parentNode.hasChildren()) {
                        ElementRange toAdd = new ElementRange(parentNode.getFirstChild(), true, parentNode.getLastChild(), true);
                        ctx.insertNodes(toAdd);
                    }
                }
                continue;
            }

            trimBoundaries(ctx, t);
        }

        // mergeAllowed still true means nothing was inserted, so no selection is made and the
        // result is an empty text.
        if (errorMessage == null && !ctx.mergeAllowed)
            selection = new ElementRange(ConversionContext.findTargetNode(ctx.lastNode, true), true, ConversionContext.findTargetNode(ctx.lastNode, false), true);

        if (errorMessage != null)
            return new BookmarkField2(this, errorMessage);
        if (selection != null)
            return new TextLineBuilder(this, new SourceProvider(selection));
        else
            return new TextLineBuilder(this, "", true);
    }


    /**
     * Shared by all arguments of one createFieldResult call. buffer maps original nodes to their
     * copies through visit, and trimBoundaries uses it to find copied first and last runs.
     * mergeAllowed starts true and insertNodes clears it, so it reads as nothing inserted yet.
     */
    public static final class ConversionContext implements PairVisitor {
        public ObjectHashMap buffer;
        public Document3 doc;
        public Node2 lastNode;
        public boolean mergeAllowed;
        public Node2 anchor;

        public ConversionContext(Document3 doc) {
            this.buffer = new ObjectHashMap();
            this.mergeAllowed = true;

            // Builds a StyleNode holding a TableCellNode, then a StyledBox, then an empty
            // TextSpan. The span is the anchor given to layoutBlock, and the outer StyleNode is
            // lastNode, where findTargetNode starts.
            TextSpan textSpan = new TextSpan(doc, "");
            ParentNode box = new StyledBox(doc);
            ParentNode cell = new TableCellNode(doc);
            ParentNode style = new StyleNode(doc);
            style.insertChild(cell, style.getLastChild(), true);
            cell.insertChild(box, cell.getLastChild(), true);
            box.insertChild(textSpan, box.getLastChild(), true);
            this.anchor = textSpan;
            this.doc = doc;
            this.lastNode = style;
        }

        /**
         * Descends through first children when forward, last children otherwise, stopping at a
         * non-composite node, an empty composite or a type 5 node. In the tree built by the
         * constructor alone, both directions reach the empty TextSpan.
         */
        public static Node2 findTargetNode(Node2 node, boolean forward) {
            while (node.isComposite() && node.getNodeType() != 5) {
                ParentNode parent = (ParentNode) node;

                if (!parent.hasChildren())
                    return node;
                if (forward)
                    node = parent.getFirstChild();
                else
                    node = parent.getLastChild();
            }

            return node;
        }

        @Override
        public final void visit(final Node2 oldNode, final Node2 newNode) {
            buffer.put(oldNode, newNode, false);
        }

        public final void insertNodes(final ElementRange list) {
            // Cleared before layoutBlock runs, so it is cleared even when the range adds no nodes.
            mergeAllowed = false;
            LineBreaker2.layoutBlock(list, anchor, null, this, false);
        }

    }
}
