package app.render;

/**
 * Reads the MathML of an ODF formula object (its content.xml) into math nodes. Each layout
 * element becomes the math object the Office Math reader builds for its counterpart (mfrac a
 * fraction, msub a subscript and so on), with its operands in argument blocks; token elements
 * become text runs, and rows and styles add their children to the enclosing block.
 */
public final class FormulaReader {
    public Document2 document;
    public FieldContext context;
    /**
     * Positioned at the root element of the formula's content.
     */
    public StyleCursor cursor;

    public FormulaReader(Document2 document, FieldContext context) {
        this.document = document;
        this.context = context;
    }

    /**
     * The formula as one math block.
     */
    public final MathBlock read() {
        MathBlock root = new MathBlock(document, new EmptyElementHandler());
        readRow(root, cursor.getName());
        return root;
    }

    public static void append(MathBlock parent, Node2 child) {
        parent.insertChild(child, parent.lastChild, true);
    }

    /**
     * Adds every child element of the current element to parent.
     */
    public final void readRow(MathBlock parent, String name) {
        if (cursor.isEmptyElement()) {
            return;
        }
        while (cursor.searchElement(name, 0)) {
            readElement(parent);
        }
    }

    /**
     * Reads the child elements of the current element into one argument block each, with the
     * kinds given by position; further children are skipped.
     */
    public final MathBlock[] readArguments(String name, int... kinds) {
        MathBlock[] arguments = new MathBlock[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            arguments[i] = new MathBlock(document, new MathArgument(kinds[i]));
        }
        if (cursor.isEmptyElement()) {
            return arguments;
        }
        int index = 0;
        while (cursor.searchElement(name, 0)) {
            if (index < kinds.length) {
                readElement(arguments[index]);
            } else {
                cursor.skipElement();
            }
            index++;
        }
        return arguments;
    }

    public final MathBlock build(DefaultProperties3 mathObject, MathBlock... arguments) {
        MathBlock block = new MathBlock(document, mathObject);
        for (MathBlock argument : arguments) {
            append(block, argument);
        }
        return block;
    }

    /**
     * Reads the current element into parent.
     */
    public final void readElement(MathBlock parent) {
        String name = cursor.getName();
        MathBlock[] args;
        switch (name) {
            case "mi":
            case "mn":
            case "mo":
            case "mtext":
            case "ms": {
                String text = cursor.isEmptyElement() ? "" : cursor.readString();
                if (text.length() > 0) {
                    append(parent, new TextSpan(document, text));
                }
                break;
            }
            case "mspace":
            case "none":
            case "mprescripts":
            case "malignmark":
            case "maligngroup":
            case "annotation":
            case "annotation-xml":
                cursor.skipElement();
                break;
            case "math":
            case "semantics":
            case "mrow":
            case "mstyle":
            case "mpadded":
            case "mphantom":
            case "merror":
            case "menclose":
            case "maction":
                readRow(parent, name);
                break;
            case "mfrac":
                args = readArguments(name, 12, 11);
                append(parent, build(new ParagraphBreakNode(), args[0], args[1]));
                break;
            case "msqrt": {
                MathBlock base = new MathBlock(document, new MathArgument(8));
                readRow(base, name);
                NodeTypeFilter radical = new NodeTypeFilter();
                // The degree is hidden.
                radical.setOrRemove(15540, true, true);
                append(parent, build(radical, new MathBlock(document, new MathArgument(7)), base));
                break;
            }
            case "mroot":
                args = readArguments(name, 8, 7);
                append(parent, build(new NodeTypeFilter(), args[1], args[0]));
                break;
            case "msub":
                args = readArguments(name, 8, 24);
                append(parent, build(new DrawingFilter(), args));
                break;
            case "msup":
                args = readArguments(name, 8, 25);
                MathBlock superscript = new MathBlock(document, new EquationNodeFilter());
                append(superscript, args[0]);
                append(superscript, args[1]);
                append(parent, superscript);
                break;
            case "msubsup":
                args = readArguments(name, 8, 24, 25);
                append(parent, build(new ExtendedNodeFilter(), args));
                break;
            case "munder":
                args = readArguments(name, 8, 16);
                append(parent, build(new ShapeTypeChecker(), args));
                break;
            case "mover":
                args = readArguments(name, 8, 16);
                append(parent, build(new EquationChartData(), args));
                break;
            case "munderover": {
                // The upper limit goes on the base first, then the lower limit on the result.
                args = readArguments(name, 8, 16, 16);
                MathBlock upper = new MathBlock(document, new MathArgument(8));
                append(upper, build(new EquationChartData(), args[0], args[2]));
                append(parent, build(new ShapeTypeChecker(), upper, args[1]));
                break;
            }
            case "mfenced":
                readFenced(parent);
                break;
            case "mtable":
                readTable(parent);
                break;
            default:
                // Unknown elements keep their content.
                context.warnUnexpectedTag("math", name);
                readRow(parent, name);
                break;
        }
    }

    /**
     * A delimiter object: each child is one operand between the open and close characters, with
     * the first separator character between them.
     */
    public final void readFenced(MathBlock parent) {
        String open = cursor.findAttribute("open", "(");
        String close = cursor.findAttribute("close", ")");
        String separators = cursor.findAttribute("separators", ",").trim();
        SymbolRun2 fence = new SymbolRun2();
        fence.addOpenParen(open.length() > 0 ? open.charAt(0) : ' ');
        fence.addCloseParen(close.length() > 0 ? close.charAt(0) : ' ');
        if (separators.length() > 0) {
            fence.addVerticalBar(separators.charAt(0));
        }
        MathBlock block = new MathBlock(document, fence);
        if (!cursor.isEmptyElement()) {
            while (cursor.searchElement("mfenced", 0)) {
                MathBlock operand = new MathBlock(document, new MathArgument(8));
                readElement(operand);
                append(block, operand);
            }
        }
        append(parent, block);
    }

    /**
     * A matrix: one row per mtr, one argument block per mtd.
     */
    public final void readTable(MathBlock parent) {
        MathBlock matrix = new MathBlock(document, new ParagraphProperties());
        if (!cursor.isEmptyElement()) {
            while (cursor.searchElement("mtable", 0)) {
                String rowName = cursor.getName();
                if (!"mtr".equals(rowName) && !"mlabeledtr".equals(rowName)) {
                    cursor.skipElement();
                    continue;
                }
                MathBlock row = new MathBlock(document, new MatrixRow());
                if (!cursor.isEmptyElement()) {
                    while (cursor.searchElement(rowName, 0)) {
                        MathBlock cell = new MathBlock(document, new MathArgument(8));
                        readRow(cell, cursor.getName());
                        append(row, cell);
                    }
                }
                append(matrix, row);
            }
        }
        append(parent, matrix);
    }
}
