/*
 * Turns a formula string into a queue of ProcessorFactory items in postfix order, or null when the
 * text cannot be converted. The static parse does the work on a fresh instance: it splits the text
 * into operator nodes, functions with their argument children, numbers and named references,
 * passes that list through the resolver's applyAll, reorders it with an operator stack, and hands
 * the queue to the resolver's apply. emit and flushDeferred route output between two queues;
 * handleReference, addTextArgument and addReference turn argument text into function children and
 * rely on the tokenizer that parse sets.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.SeparatorSource;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class FormulaParser {
    /**
     * handleReference and addTextArgument treat the tokenizer's current position as the end of an
     * argument, so they only work while parse is scanning.
     */
    public TextScanner tokenizer;
    public ContextHolder3 context;
    public TextProcessor functionResolver;
    public PendingQueue outputQueue;
    /**
     * Holds items emitted while deferred is set; flushDeferred moves them to outputQueue before
     * anything later lands there, keeping their order.
     */
    public PendingQueue deferredQueue;
    public ElementStack2 operatorStack;
    /**
     * Set when a separator node opens a group; cleared by a non-NumericValue operand, by an
     * operator that is not a prefix or is opening, or when the group closes.
     */
    public boolean deferred;
    /**
     * The switch in parse maps each position here to a function class, e.g. index 16 for SUM, so
     * any insertion or reorder must be mirrored in its case numbers.
     */
    public static final AttributeSet2 FUNCTION_NAMES = new AttributeSet2(
            "ABS", "AND", "AVERAGE", "COUNT", "DEFINED", "FALSE", "IF", "INT",
            "MAX", "MIN", "MOD", "NOT", "OR", "PRODUCT", "ROUND", "SIGN",
            "SUM", "TRUE");

    public FormulaParser(ContextHolder3 context, TextProcessor functionResolver) {
        this.context = context;
        this.functionResolver = functionResolver;
    }

    /**
     * Returns null for a text that is only "=", for an invalid operator sequence, or when a group
     * is still deferred at the end.
     */
    public static PendingQueue parse(ContextHolder3 context, String str, TextProcessor functionResolver) {
        FormulaParser formulaParser = new FormulaParser(context, functionResolver);
        formulaParser.tokenizer = new TextScanner(str);
        ArrayList tokens = new ArrayList();
        // True at the start and after any non-closing operator, false after an operand; it decides
        // whether "-" is a prefix or a binary minus.
        boolean expectOperand = true;
        while (true) {
            if (formulaParser.tokenizer.isAtEnd())
                break;
            // A leading "=" is skipped only at position 0; if nothing follows, tokens is nulled so
            // parse returns null.
            if ((formulaParser.tokenizer.position == 0) && (formulaParser.tokenizer.peekChar() == '=')) {
                formulaParser.tokenizer.advance();
                if (formulaParser.tokenizer.isAtEnd()) {
                    tokens = null;
                    break;
                }
            }
            formulaParser.tokenizer.skipWhitespace();
            if (formulaParser.tokenizer.isAtEnd())
                break;
            // A backslash ends tokenizing; later text is ignored, but the tokens read so far are
            // still converted.
            if (formulaParser.tokenizer.peekChar() == '\\')
                break;
            FormulaNode operator;
            // Test order matters: ">=" must precede ">", and "<=" and "<>" precede "<", or "a>=b"
            // would split into ">" and "=".
            if (formulaParser.tokenizer.matchAndAdvance("+"))
                operator = new SumFunction();
            else if (formulaParser.tokenizer.matchAndAdvance("-")) {
                // In "-2" or "3*-2" an operand is expected, giving FlagFilterEffect; in "3-2" the
                // preceding operand gives EdgeMerger.
                if (expectOperand)
                    operator = new FlagFilterEffect();
                else
                    operator = new EdgeMerger();
            } else if (formulaParser.tokenizer.matchAndAdvance("%"))
                operator = new SpacingRule();
            else if (formulaParser.tokenizer.matchAndAdvance("*"))
                operator = new MultiplyOp();
            else if (formulaParser.tokenizer.matchAndAdvance("/"))
                operator = new DivideOperator();
            else if (formulaParser.tokenizer.matchAndAdvance("^"))
                operator = new PowerFunction();
            else if (formulaParser.tokenizer.matchAndAdvance("="))
                operator = new EqualOperator();
            else if (formulaParser.tokenizer.matchAndAdvance(">="))
                operator = new GreaterEqualOp();
            else if (formulaParser.tokenizer.matchAndAdvance(">"))
                operator = new DescendingComparator();
            else if (formulaParser.tokenizer.matchAndAdvance("<="))
                operator = new XOrderComparator();
            else if (formulaParser.tokenizer.matchAndAdvance("<>"))
                operator = new ComparisonOperator();
            else if (formulaParser.tokenizer.matchAndAdvance("<"))
                operator = new LessThanComparator();
            else if (formulaParser.tokenizer.matchAndAdvance("("))
                operator = new LineSeriesType();
            else if (formulaParser.tokenizer.matchAndAdvance(")"))
                operator = new FixedWidthOp();
            else
                operator = null;
            if (operator != null) {
                tokens.add(operator);
                expectOperand = !operator.isClosing();
            } else {
                StringBuilder builder = new StringBuilder();
                boolean finished = false;
                // finished marks whitespace after text, so "A B" yields "A" here and leaves "B"
                // for the next word; leading whitespace is skipped without ending the word.
                boolean seenText = false;
                while (formulaParser.tokenizer.position < formulaParser.tokenizer.text.length()) {
                    char ch = formulaParser.tokenizer.peekChar();
                    // 0: text, 1: whitespace, 2: delimiter, 3: group separator
                    int kind;
                    if (Strings.isWhitespace(ch)) {
                        kind = 1;
                    } else {
                        boolean delimiter;
                        switch (ch) {
                            case '%':
                            case '-':
                            case '/':
                            case '\\':
                            case '^':
                            case '(':
                            case ')':
                            case '*':
                            case '+':
                            case '<':
                            case '=':
                            case '>':
                                delimiter = true;
                                break;
                            default:
                                // The resolver may claim any other character as a delimiter; it
                                // receives the builder, and on acceptance the character is
                                // consumed and the word ends.
                                if (formulaParser.functionResolver.accept(ch, formulaParser.tokenizer.text,
                                        formulaParser.tokenizer.position, builder)) {
                                    formulaParser.tokenizer.advance();
                                    delimiter = true;
                                } else {
                                    delimiter = false;
                                }
                        }
                        if (delimiter) {
                            kind = 2;
                        } else {
                            // A grouping separator never ends a word, so with ',' as that
                            // separator "1,000" stays one word.
                            String groupSeparator = Character.toString(FormatUtils.getGroupingSeparator2());
                            if (groupSeparator.length() == 1 && ch == groupSeparator.charAt(0))
                                kind = 3;
                            else
                                kind = 0;
                        }
                    }
                    boolean stop;
                    switch (kind) {
                        case 0:
                            if (finished)
                                stop = true;
                            else {
                                builder.append(ch);
                                seenText = true;
                                stop = false;
                            }
                            break;
                        case 1:
                            if (seenText)
                                finished = true;
                            stop = false;
                            break;
                        case 2:
                            stop = true;
                            break;
                        case 3:
                            builder.append(ch);
                            stop = false;
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                    // A stop leaves the tokenizer on the stopping character for the outer loop to
                    // read as an operator or the next word.
                    if (stop)
                        break;
                    formulaParser.tokenizer.advance();
                }
                // Lookup is case-insensitive: "sum" upper-cases to SUM at index 16; a name not in
                // the list leaves function null.
                String name = MessageFormatter.normalizeText(builder.toString());
                CompositeFunction function = null;
                switch (FUNCTION_NAMES.indexOf(name.toUpperCase())) {
                    case 0:
                        function = new AbsFunction();
                        break;
                    case 1:
                        function = new AndFunction();
                        break;
                    case 2:
                        function = new RunningAggregator();
                        break;
                    case 3:
                        function = new NodeFactory();
                        break;
                    case 4:
                        function = new NotFunction();
                        break;
                    case 5:
                        function = new FalseFunction();
                        break;
                    case 6:
                        function = new ConditionalFieldChooser();
                        break;
                    case 7:
                        function = new SingleInputFunction();
                        break;
                    case 8:
                        function = new MinimumValueOp();
                        break;
                    case 9:
                        function = new ClampedLengthOps();
                        break;
                    case 10:
                        function = new ModuloFunction();
                        break;
                    case 11:
                        function = new BooleanNotFunction();
                        break;
                    case 12:
                        function = new OrFunction();
                        break;
                    case 13:
                        function = new RatioOps();
                        break;
                    case 14:
                        function = new RoundFunction();
                        break;
                    case 15:
                        function = new SignFunction();
                        break;
                    case 16:
                        function = new SumAggregate();
                        break;
                    case 17:
                        function = new DefaultLineStyle();
                        break;
                    default:
                        break;
                }
                Object token = function;
                if (token != null) {
                    // Arguments are read only when "(" follows the name; "TRUE" alone gets no
                    // children.
                    formulaParser.tokenizer.skipWhitespace();
                    if (!formulaParser.tokenizer.isAtEnd() && formulaParser.tokenizer.peekChar() == '(') {
                        char listSeparator = FormatUtils.getListSeparatorChar();
                        char altSeparator = SeparatorSource.getAltSeparator();
                        char[] delimiters = { '"', '(', ')', listSeparator };
                        // When the list separator equals the alternate separator, parts go through
                        // handleReference, which may hold one as pending to join with the next;
                        // otherwise each part is one text argument.
                        boolean joinParts = listSeparator == altSeparator;
                        char[] quoteDelimiters = { '"' };
                        formulaParser.tokenizer.advance();
                        int start = formulaParser.tokenizer.position;
                        String pending = "";
                        // Inside quotes only '"' is searched, so separators and parentheses there
                        // are not counted; depth makes only top-level separators split arguments.
                        char[] searchChars = delimiters;
                        boolean outsideQuotes = true;
                        int depth = 0;
                        argumentLoop:
                        while (true) {
                            if (!formulaParser.tokenizer.isAtEnd()) {
                                TextScanner scanner = formulaParser.tokenizer;
                                boolean found;
                                // With no search character left the position moves to the end and
                                // the remaining text becomes a final argument, so "SUM(1" still
                                // yields one argument "1".
                                if ((scanner.position = MessageFormatter.indexOfAny(scanner.text, searchChars, scanner.position)) < 0) {
                                    scanner.position = scanner.text.length();
                                    found = false;
                                } else {
                                    found = true;
                                }
                                if (found) {
                                    switch (formulaParser.tokenizer.peekChar()) {
                                        case '"':
                                            searchChars = outsideQuotes ? quoteDelimiters : delimiters;
                                            outsideQuotes = !outsideQuotes;
                                            break;
                                        case '(':
                                            depth++;
                                            break;
                                        case ')':
                                            // A ")" at depth 0 closes the list: the last part is
                                            // added, the ")" consumed, and any pending part added
                                            // before leaving.
                                            if (depth == 0) {
                                                if (joinParts)
                                                    pending = formulaParser.handleReference(function, start, pending);
                                                else
                                                    formulaParser.addTextArgument(function, start);
                                                formulaParser.tokenizer.advance();
                                                if (StringUtil.hasText(pending))
                                                    formulaParser.addReference(function, pending);
                                                break argumentLoop;
                                            }
                                            depth--;
                                            break;
                                        default:
                                            // Only the list separator reaches here; at depth 0 it
                                            // ends one argument, so with ';' as separator
                                            // "SUM(1;2)" gives children "1" then "2".
                                            if (depth == 0) {
                                                if (joinParts)
                                                    pending = formulaParser.handleReference(function, start, pending);
                                                else
                                                    formulaParser.addTextArgument(function, start);
                                                start = formulaParser.tokenizer.position + 1;
                                            }
                                    }
                                    formulaParser.tokenizer.advance();
                                    continue;
                                }
                            }
                            if (StringUtil.hasText(pending))
                                formulaParser.addReference(function, pending);
                            formulaParser.addTextArgument(function, start);
                            break;
                        }
                    }
                } else {
                    // A word that is not a function is tried as a number; when NumericValue.parse
                    // yields null it becomes a NamedValueRef.
                    token = NumericValue.parse(name);
                    if (token == null)
                        token = new NamedValueRef(name);
                }
                tokens.add(token);
                expectOperand = false;
            }
        }
        if (tokens == null)
            return null;
        // The resolver may rewrite the token list; the ordering below works on its result.
        ArrayList resolved = formulaParser.functionResolver.applyAll(tokens, formulaParser.context);
        formulaParser.outputQueue = new PendingQueue();
        formulaParser.deferredQueue = new PendingQueue();
        formulaParser.operatorStack = new ElementStack2();
        formulaParser.deferred = false;
        // shunting-yard conversion of the token list into output order
        PendingQueue result = null;
        boolean valid = true;
        // A formula whose first item is an emittable node that is not a prefix form is rejected.
        if (resolved.size() > 0) {
            Object first = resolved.get(0);
            FormulaNode firstNode = first instanceof FormulaNode ? (FormulaNode) first : null;
            if (firstNode != null && first instanceof ProcessorFactory && !firstNode.isPrefix())
                valid = false;
        }
        if (valid) {
            Iterator iterator = resolved.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                FormulaNode node = item instanceof FormulaNode ? (FormulaNode) item : null;
                if (node != null) {
                    // A separator node starts deferral, or flushes held items if already deferred;
                    // separator nodes and any node met with an empty stack are pushed as they are.
                    if (node.isSeparator()) {
                        if (formulaParser.deferred)
                            formulaParser.flushDeferred();
                        else
                            formulaParser.deferred = true;
                    }
                    if (formulaParser.operatorStack.getDepth() != 0 && !node.isSeparator()) {
                        if (node.isClosing()) {
                            // A closing node pops and emits operators back to the separator it
                            // matches; neither of the two is emitted, and if the stack empties
                            // first every operator on it has been emitted.
                            while (formulaParser.operatorStack.getDepth() > 0) {
                                FormulaNode top = formulaParser.operatorStack.popEntry();
                                if (top.isSeparator()) {
                                    // Still deferred means the group held only NumericValue
                                    // operands and prefix nodes. For "(5)": "(" sets deferred, 5
                                    // is held, and here FlagFilterEffect(true) is emitted, which
                                    // flushes 5 first, giving 5 then FlagFilterEffect(true).
                                    if (formulaParser.deferred) {
                                        formulaParser.deferred = false;
                                        formulaParser.emit(new FlagFilterEffect(true));
                                    }
                                    break;
                                }
                                // A popped node that is not a ProcessorFactory cannot be output,
                                // so parse returns null.
                                if (!(top instanceof ProcessorFactory)) {
                                    valid = false;
                                    break;
                                }
                                formulaParser.emit((ProcessorFactory) top);
                            }
                            if (!valid)
                                break;
                        } else {
                            if (formulaParser.deferred && (!node.isPrefix() || node.isOpening()))
                                formulaParser.deferred = false;
                            // Pops while the incoming precedence number is greater than or equal
                            // to the top's, so smaller numbers bind tighter and equal ones group
                            // left to right; before "=" (7) is pushed, stacked operators numbered
                            // up to 7 are emitted.
                            while (formulaParser.operatorStack.getDepth() > 0
                                    && node.getPrecedence() >= ((FormulaNode) formulaParser.operatorStack.stack.peek()).getPrecedence())
                                formulaParser.emit((ProcessorFactory) formulaParser.operatorStack.popEntry());
                            formulaParser.operatorStack.stack.push(node);
                        }
                    } else {
                        formulaParser.operatorStack.stack.push(node);
                    }
                } else if (item instanceof ProcessorFactory) {
                    ProcessorFactory processor = (ProcessorFactory) item;
                    // Numbers keep deferral, so a group of numbers alone stays held.
                    if (formulaParser.deferred && !(processor instanceof NumericValue))
                        formulaParser.deferred = false;
                    formulaParser.emit(processor);
                }
            }
            // A group still deferred at the end, as in "(5", leaves result null; otherwise
            // remaining operators are emitted top first.
            if (valid && !formulaParser.deferred) {
                while (formulaParser.operatorStack.getDepth() > 0) {
                    FormulaNode top = formulaParser.operatorStack.popEntry();
                    if (!(top instanceof ProcessorFactory)) {
                        valid = false;
                        break;
                    }
                    formulaParser.emit((ProcessorFactory) top);
                }
                if (valid)
                    result = formulaParser.outputQueue;
            }
        }
        if (result == null)
            return null;
        return formulaParser.functionResolver.apply(result, formulaParser.context);
    }

    /**
     * While deferred, items wait in deferredQueue; otherwise held items are flushed first so they
     * stay ahead of this one.
     */
    public final void emit(ProcessorFactory processor) {
        if (this.deferred) {
            this.deferredQueue.items.addLast(processor);
            return;
        }
        flushDeferred();
        this.outputQueue.items.addLast(processor);
    }

    /**
     * Returns the text still pending for the next part, or an empty string once everything has
     * been added to the function.
     */
    public final String handleReference(CompositeFunction function, int start, String pending) {
        // The part runs from start to the delimiter the position currently sits on.
        String name = tokenizer.text.substring(start, tokenizer.position - start + start);
        NameParts nameParts = new NameParts(name);
        // With bit 0x1 unset the part is never joined: pending text and this part are each added
        // as their own reference.
        if ((nameParts.flags & 0x1) != 1)
        {
            if (StringUtil.hasText(pending))
                addReference(function, pending);
            addReference(function, nameParts.text);
            return "";
        }
        // Flags 0x20, 0x8 or 0x4, or a suffix shorter than 3, also stop joining: pending text is
        // added alone and this part becomes the new candidate.
        if (((nameParts.flags & 0x20) == 32)
                || ((nameParts.flags & 0x8) == 8)
                || ((nameParts.flags & 0x4) == 4)
                || (nameParts.suffixLength < 3))
        {
            if (StringUtil.hasText(pending))
                addReference(function, pending);
            name = nameParts.text;
        }
        else
        {
            // Otherwise pending and this part are combined with the decimal separator, or with an
            // empty separator when either side is empty.
            String sep;
            if ((StringUtil.isEmpty(pending)) || (StringUtil.isEmpty(nameParts.text)))
                sep = "";
            else
                sep = Character.toString(FormatUtils.getDecimalSeparator());
            name = MessageFormatter.joinWithSeparator(pending, sep, nameParts.text);
        }
        // Flags 0x10 or 0x40, or a numbered part, make the result final and added now; otherwise
        // it is returned for the next part or for the caller when the list ends.
        if (((nameParts.flags & 0x10) == 16) || (nameParts.isNumbered()) || ((nameParts.flags & 0x40) == 64))
        {
            addReference(function, name);
            return "";
        }
        return name;
    }

    public final void addTextArgument(CompositeFunction functionFactory, int start) {
        String text = MessageFormatter.normalizeText(tokenizer.text.substring(start, tokenizer.position - start + start));
        addReference(functionFactory, text);
    }

    /**
     * Short-circuit functions try a table-relative reference, then a ValueResolver over a reported
     * node list, then ValueResolver.create, adding the first found; all other cases get
     * ChartWriter.loadPictureOrEmpty's result.
     */
    public final void addReference(CompositeFunction functionFactory, String text) {
        if (functionFactory.isShortCircuit())
        {
            ContextHolder3 context = this.context;
            // Out-parameter slot: TableRelativeRef.parse may store a node list here even when it
            // returns null.
            NodeList2[] nodeLists = new NodeList2[1];
            Object reference = null;
            nodeLists[0] = null;
            FormulaValue tableReference = TableRelativeRef.parse(context, text, nodeLists);
            NodeList2 nodeList = nodeLists[0];
            if (tableReference != null)
                reference = tableReference;
            else if (nodeList != null)
                reference = new ValueResolver(nodeList, context, false);
            if (reference == null)
                reference = ValueResolver.create(context, text, true, true);
            if (reference != null) {
                Strings.addElement(functionFactory.children.items, reference);
                return;
            }
        }
        FormulaValue pictureFrame = ChartWriter.loadPictureOrEmpty(this.context, text, new WrapFilter(false));
        Strings.addElement(functionFactory.children.items, pictureFrame);
    }

    /**
     * Moves every held item to outputQueue in the order deferredQueue.pop returns them.
     */
    public final void flushDeferred()
    {
        while (deferredQueue.size() != 0)
        {
            PendingQueue output = this.outputQueue;
            ProcessorFactory node = deferredQueue.pop();
            output.items.addLast(node);
        }
    }
}
