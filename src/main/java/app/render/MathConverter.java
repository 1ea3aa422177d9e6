/*
 * Handles nested RTF math groups while reading. createChild picks a handler for each nested
 * control word, onUpdate builds the math node for the current group and pushes it on the bookmark
 * writer, onBegin opens a token element for argument words such as \me inside a group, and
 * onFinish pops what was pushed. Elements are pushed and popped in stack order, so an open token
 * is closed before its group element. The current group comes from the parse state on top of the
 * table writer.
 */
package app.render;

import app.core.AttributeSet2;

public final class MathConverter extends FieldHandler {
    /**
     * Argument words by index, 0 for \mnum through 7 for \mdeg; onBegin compares against these
     * indexes, so reordering the list changes which words open tokens.
     */
    public static final AttributeSet2 mathControls = new AttributeSet2("\\mnum", "\\mden", "\\mfName", "\\me", "\\mlim", "\\msup", "\\msub", "\\mdeg");
    /**
     * True once a token element has been pushed and not yet popped; startMathToken and onFinish
     * use it to pop that element first.
     */
    public boolean inMathRun;

    public MathConverter(RtfReader context) {
        super(context);
        this.inMathRun = false;
    }

    /**
     * Reads the value of the parse state on top of the table writer; every switch below dispatches
     * on it.
     */
    public final int currentControlWord() {
        return this.engine.tableWriter.peek().parseState.value;
    }

    /**
     * Wraps node in a MathBlock with a new empty CssStyle and pushes it, so each call needs a
     * matching pop.
     */
    public final void emitMathElement(DefaultProperties3 node) {
        RtfReader rtfContext = this.engine;
        rtfContext.bookmarkWriter.appendAndPush(new MathBlock(rtfContext.docModel, node, new CssStyle()));
    }

    public final void startMathToken(TokenReader cw) {
        // Closing the previous token first keeps at most one token open per converter; e.g. \msup
        // after \me pops the \me element before pushing the \msup one.
        if (this.inMathRun) {
            this.engine.bookmarkWriter.popElement();
        }
        // A word missing from mathTable yields the default 0.
        emitMathElement(new CodeValue(RtfConstants.mathTable.lookup(cw.getString(), 0)));
        this.inMathRun = true;
    }

    @Override
    public final ChartHandler createChild(PairValue2 stateCW) {
        // Token-level words get a MathTokenHandler and group-level words a fresh nested
        // MathConverter on the same reader; other values go to FieldHandler.
        switch (stateCW.value) {
            case 139:
            case 140:
            case 141:
            case 150:
            case 155:
            case 161:
            case 167:
            case 168:
            case 169:
            case 174:
            case 180:
            case 182:
            case 183:
            case 184:
            case 186:
            case 187:
            case 188:
            case 189:
            case 192:
            case 194:
            case 199:
            case 216:
            case 228:
            case 163:
            case 164:
                return new MathTokenHandler(this.engine);
            case 138:
            case 195:
            case 196:
            case 197:
            case 198:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 222:
            case 223:
            case 224:
            case 225:
            case 226:
            case 227:
                return new MathConverter(this.engine);
            default:
                return super.createChild(stateCW);
        }
    }

    @Override
    public final void onBegin(TokenReader cw) {
        // Picks which argument words may open a token for the current group.
        switch (currentControlWord()) {
            case 138:
            case 195:
            case 196:
            case 197:
            case 198:
            case 206:
            case 207:
            case 210:
            case 215:
            case 227:
                // These groups fall through to the check after the switch, where only \me opens a
                // token.
                break;
            case 208:
                // Inside 208 only \mnum (0) and \mden (1) open tokens; e.g. \mden gives index 1
                // and starts a token.
                int idx208 = mathControls.indexOf(cw.getString());
                switch (idx208) {
                    case 0:
                    case 1:
                        startMathToken(cw);
                        return;
                    default:
                        super.onBegin(cw);
                        return;
                }
            // 209 accepts \mfName and \me.
            case 209:
                int idx209 = mathControls.indexOf(cw.getString());
                switch (idx209) {
                    case 2:
                    case 3:
                        startMathToken(cw);
                        return;
                    default:
                        super.onBegin(cw);
                        return;
                }
            // 211 and 212 accept \me and \mlim.
            case 211:
            case 212:
                int idx211_212 = mathControls.indexOf(cw.getString());
                switch (idx211_212) {
                    case 3:
                    case 4:
                        startMathToken(cw);
                        return;
                    default:
                        super.onBegin(cw);
                        return;
                }
            // \me, \msup and \msub open tokens; \mlim (4) is listed but still goes to the base
            // handler, as in 223, 225 and 226 below.
            case 214:
                int idx214 = mathControls.indexOf(cw.getString());
                switch (idx214) {
                    case 3:
                    case 5:
                    case 6:
                        startMathToken(cw);
                        return;
                    case 4:
                    default:
                        super.onBegin(cw);
                        return;
                }
            // 222 accepts \me and \mdeg.
            case 222:
                int idx222 = mathControls.indexOf(cw.getString());
                switch (idx222) {
                    case 3:
                    case 7:
                        startMathToken(cw);
                        return;
                    default:
                        super.onBegin(cw);
                        return;
                }
            case 223:
                int idx223 = mathControls.indexOf(cw.getString());
                switch (idx223) {
                    case 3:
                    case 5:
                    case 6:
                        startMathToken(cw);
                        return;
                    case 4:
                    default:
                        super.onBegin(cw);
                        return;
                }
            // 224 accepts \me and \msub but not \msup.
            case 224:
                int idx224 = mathControls.indexOf(cw.getString());
                switch (idx224) {
                    case 3:
                    case 6:
                        startMathToken(cw);
                        return;
                    default:
                        super.onBegin(cw);
                        return;
                }
            case 225:
                int idx225 = mathControls.indexOf(cw.getString());
                switch (idx225) {
                    case 3:
                    case 5:
                    case 6:
                        startMathToken(cw);
                        return;
                    case 4:
                    default:
                        super.onBegin(cw);
                        return;
                }
            case 226:
                int idx226 = mathControls.indexOf(cw.getString());
                switch (idx226) {
                    case 3:
                    case 5:
                    case 6:
                        startMathToken(cw);
                        return;
                    case 4:
                    default:
                        super.onBegin(cw);
                        return;
                }
            // Other values, including 213, which onUpdate and onFinish do handle, take the base
            // behaviour.
            default:
                super.onBegin(cw);
                return;
        }
        // Reached only from the break cases above; \me is index 3.
        if (mathControls.indexOf(cw.getString()) != 3) {
            super.onBegin(cw);
            return;
        }
        startMathToken(cw);
    }

    @Override
    public final void onFinish() {
        // The same values onUpdate pushes an element for, so each push there has a matching pop
        // here.
        switch (currentControlWord()) {
            case 137:
            case 138:
            case 195:
            case 196:
            case 197:
            case 198:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 222:
            case 223:
            case 224:
            case 225:
            case 226:
            case 227:
                break;
            default:
                super.onFinish();
                return;
        }
        // The token pushed by startMathToken sits above the group element, so it is popped first.
        if (this.inMathRun) {
            this.engine.bookmarkWriter.popElement();
        }
        this.engine.bookmarkWriter.popElement();
    }

    @Override
    public final void onUpdate(TokenReader cw) {
        // Each group value picks its own node type; any other value goes to the base handler and
        // nothing is pushed.
        DefaultProperties3 sup;
        switch (currentControlWord()) {
            case 137:
                sup = new ParagraphFilter();
                break;
            case 138:
                sup = new EmptyElementHandler();
                break;
            case 195:
                sup = new CombiningMarkChar();
                break;
            case 196:
                sup = new ThreeWayValue();
                break;
            case 197:
                sup = new GlowProps();
                break;
            case 198:
                sup = new PriorityElement();
                break;
            case 206:
                sup = new SymbolRun2();
                break;
            case 207:
                sup = new ColumnChartSeries();
                break;
            case 208:
                sup = new ParagraphBreakNode();
                break;
            case 209:
                sup = new SectionBreakFilter();
                break;
            case 210:
                sup = new ParagraphRun();
                break;
            case 211:
                sup = new ShapeTypeChecker();
                break;
            case 212:
                sup = new EquationChartData();
                break;
            case 213:
                sup = new ParagraphProperties();
                break;
            case 214:
                sup = new SymbolRunProperty();
                break;
            case 215:
                sup = new TypeCodeElement();
                break;
            case 222:
                sup = new NodeTypeFilter();
                break;
            case 223:
                sup = new ElementFilter();
                break;
            case 224:
                sup = new DrawingFilter();
                break;
            case 225:
                sup = new ExtendedNodeFilter();
                break;
            case 226:
                sup = new EquationNodeFilter();
                break;
            case 227:
                sup = new ZeroWidthElement();
                break;
            default:
                super.onUpdate(cw);
                return;
        }
        emitMathElement(sup);
    }
}
