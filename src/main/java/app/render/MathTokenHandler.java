/*
 * Routes math-related control tokens from an RTF reader into properties of the math object held by
 * the current MathBlock, keyed by the control code that currentControl() reads from the table
 * writer. onBegin handles the two tokens in tokenMatcher and passes the rest to the base handling
 * or to the run handler. onEnd reads the finished token's builder text and stores it through
 * setOrRemove or dedicated setters, often through the apply* helpers, which switch on the same
 * control code. Control 193 spans several calls: onUpdate resets pendingValue and rootObject, a
 * 190 value sets the count, a 191 value sets the mode, and onFinish adds the entry. createChild
 * keeps codes 137 to 228 with this instance, and unlisted codes fall back to the superclass.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;

/**
 * Returns itself from createChild for math codes, so one instance receives the begin, update, end
 * and finish callbacks of every nested math token.
 */
public final class MathTokenHandler extends FieldHandler implements StyleElementHandler {
    /**
     * Index 0 is \mjc and index 1 is \maln; onBegin switches on this index, so reordering the
     * entries changes which branch runs.
     */
    public static final AttributeSet2 tokenMatcher = new AttributeSet2("\\mjc", "\\maln");
    /**
     * Built with this handler as its owner; it takes run-level tokens inside control 187 and the
     * tokens handed on by applyRunFallback.
     */
    public RtfCharHandler runHandler;
    /**
     * Repeat count for the column entry of control 193: onUpdate resets it to 1, a 190 value
     * replaces it, and onFinish uses it.
     */
    public int pendingValue;
    /**
     * Column entry being built for control 193; onUpdate creates it, a 191 value sets its mode,
     * and onFinish adds it to the tab stops.
     */
    public ChildItem rootObject;

    public MathTokenHandler(RtfReader context) {
        super(context);
        this.runHandler = new RtfCharHandler(context, this);
    }

    @Override public final void onBegin(TokenReader hx) {
        // Strings found at neither index 0 nor index 1 go to the default branch.
        switch (tokenMatcher.indexOf(hx.getString())) {
            case 0: {
                DefaultProperties3 current = currentObject();
                // Only a ParagraphFilter math object takes the value; for other objects, or when
                // no MathBlock is current and currentObject returns null, the token is dropped.
                ParagraphFilter rf = current instanceof ParagraphFilter
                        ? (ParagraphFilter) current : null;
                if (rf != null) {
                    int number = hx.parseInt();
                    // The flag passed with the parsed number is false only for 1, e.g. \mjc3
                    // passes 3 with true and \mjc1 passes 1 with false.
                    rf.setOrRemove(15010, number, number != 1);
                }
                break;
            }
            case 1: {
                DefaultProperties3 current = currentObject();
                PriorityElement zf = current instanceof PriorityElement
                        ? (PriorityElement) current : null;
                if (zf != null) {
                    // A later 202 with text other than "on" writes false back to this same key
                    // through applyLineProperty.
                    zf.setOrRemove(15140, Boolean.TRUE, true);
                }
                break;
            }
            default:
                // Inside control 187 the run handler gets the first try.
                if (currentControl() == 187) {
                    // Tokens the run handler does not take fall back to the default handling
                    if (!runHandler.matches(hx)) {
                        super.onBegin(hx);
                    }
                } else {
                    super.onBegin(hx);
                }
        }
    }

    @Override public final void onUpdate(TokenReader hx) {
        switch (currentControl()) {
            // The count goes back to 1 before any 190 value arrives, so when no count is given
            // onFinish adds a single copy.
            case 193: {
                this.pendingValue = 1;
                this.rootObject = new ChildItem();
                break;
            }
            default: {
                super.onUpdate(hx);
            }
        }
    }

    @Override public final void onEnd(TokenReader hx) {
        int code = currentControl();
        switch (code) {
            case 162: {
                // The cast throws ClassCastException when the current math object has another
                // type; a null object passes the cast but fails at setOrRemove.
                ThreeWayValue ul = (ThreeWayValue) currentObject();
                if (currentControl() == 162) {
                    String text = hx.getBuilderText();
                    // Text missing from the type-name table yields 0, and 0 is the only value
                    // passed with a false flag.
                    int number = JcValues.typeNames.getIntOrDefault(text, 0);
                    ul.setOrRemove(15460, number, number != 0);
                }
                break;
            }
            case 181: {
                NodeTypeFilter hi = (NodeTypeFilter) currentObject();
                if (currentControl() == 181) {
                    // Only the exact text "on" counts as true; any other text, including empty
                    // text, is false, and the flag follows the value.
                    boolean flag = "on".equals(hx.getBuilderText());
                    hi.setOrRemove(15540, flag, flag);
                }
                break;
            }
            case 185: {
                ExtendedNodeFilter bi = (ExtendedNodeFilter) currentObject();
                if (currentControl() == 185) {
                    boolean flag = "on".equals(hx.getBuilderText());
                    bi.setOrRemove(15550, flag, flag);
                }
                break;
            }
            case 165: {
                // Position means different things by object type: type 3 stores it under 15030,
                // type 15 goes to applyPositionProperty, which stores it under 15290, and any
                // other type throws.
                int type = currentObject().getType();
                if (type == 3) {
                    ThreeWayValue element = (ThreeWayValue) currentObject();
                    if (currentControl() == 165) {
                        int kind = JcValues.parsePosition(hx.getBuilderText());
                        // The flag is false only when the parsed position is 1.
                        element.setOrRemove(15030, kind, kind != 1);
                    }
                } else if (type == 15) {
                    applyPositionProperty((ParagraphRun) currentObject(), hx);
                } else {
                    throw new IllegalStateException("Unexpected MathObject type for MathPosition.");
                }
                break;
            }
            case 166: {
                // 166 always expects a ParagraphRun; applyPositionProperty maps it through
                // posNames.
                applyPositionProperty((ParagraphRun) currentObject(), hx);
                break;
            }
            case 190:
            case 191: {
                // 190 and 191 fill the pending column entry of control 193 rather than the current
                // math object, and 191 relies on onUpdate having created rootObject.
                int control = currentControl();
                if (control == 190) {
                    // The parsed number becomes the repeat count for onFinish, e.g. text "3" adds
                    // three copies of the entry.
                    pendingValue = FormatUtils.tryParseInt(hx.getBuilderText());
                } else if (control == 191) {
                    rootObject.setMode(Formatter.parseJustification(hx.getBuilderText()));
                }
                break;
            }
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149: {
                // 142 to 145 use dedicated setters on GlowProps, while 146 to 149 go through
                // setOrRemove with keys 15090 to 15120 in steps of 10.
                GlowProps box = (GlowProps) currentObject();
                boolean on = "on".equals(hx.getBuilderText());
                switch (currentControl()) {
                    case 142:
                        box.setShadowVisible(on);
                        break;
                    case 143:
                        box.setLineVisible(on);
                        break;
                    case 144:
                        box.setTextVisible(on);
                        break;
                    case 145:
                        box.setFillVisible(on);
                        break;
                    case 146:
                        box.setOrRemove(15090, on, on);
                        break;
                    case 147:
                        box.setOrRemove(15100, on, on);
                        break;
                    case 148:
                        box.setOrRemove(15110, on, on);
                        break;
                    case 149:
                        box.setOrRemove(15120, on, on);
                        break;
                }
                break;
            }
            case 151:
            case 152:
            case 153:
            case 154: {
                // 151 to 154 always target a SymbolRun2; 179 reaches applyStyleProperty only for
                // type 6.
                applyStyleProperty((SymbolRun2) currentObject(), hx);
                break;
            }
            case 156:
            case 157: {
                // 156 and 157 always target a ColumnChartSeries; 158 to 160 reach applyRowProperty
                // only when the object type is 9.
                applyRowProperty((ColumnChartSeries) currentObject(), hx);
                break;
            }
            case 158:
            case 159: {
                // 158 and 159 are shared: type 9 stores them under 15260 and 15270, type 19 as
                // left and right indents, and any other type throws.
                switch (currentObject().getType()) {
                    case 9: {
                        ColumnChartSeries mj = (ColumnChartSeries) currentObject();
                        applyRowProperty(mj, hx);
                        break;
                    }
                    case 19: {
                        ParagraphProperties dj = (ParagraphProperties) currentObject();
                        applyGrowProperty(dj, hx);
                        break;
                    }
                    default:
                        throw new IllegalStateException("Unexpected MathObject type for MathSpace.");
                }
                break;
            }
            case 160: {
                // Both type 9 and type 19 store the justification under 15230 with a false flag
                // for 2.
                switch (currentObject().getType()) {
                    case 9: {
                        ColumnChartSeries mj = (ColumnChartSeries) currentObject();
                        applyRowProperty(mj, hx);
                        break;
                    }
                    case 19: {
                        ParagraphProperties dj = (ParagraphProperties) currentObject();
                        applyGrowProperty(dj, hx);
                        break;
                    }
                    default:
                        throw new IllegalStateException("Unexpected MathObject type for MathBaseJustification.");
                }
                break;
            }
            case 170:
            case 171:
            case 172:
            case 173: {
                // 170 to 173 become keep-next and line, after and before spacing on the paragraph
                // properties.
                ParagraphProperties dj = (ParagraphProperties) currentObject();
                applyGrowProperty(dj, hx);
                break;
            }
            case 175:
            case 176:
            case 177: {
                // 175 to 177 always target a SymbolRunProperty; 178 and 179 reach
                // applyCharProperty only for type 21.
                SymbolRunProperty aj = (SymbolRunProperty) currentObject();
                applyCharProperty(aj, hx);
                break;
            }
            case 178: {
                // The single character of 178 lands by object type: combining mark for type 2, key
                // 15280 for type 15, symbol character for type 21.
                switch (currentObject().getType()) {
                    case 2: {
                        CombiningMarkChar pj = (CombiningMarkChar) currentObject();
                        if (currentControl() == 178) {
                            pj.setCombiningMark(readFirstChar(hx));
                        }
                        break;
                    }
                    case 15: {
                        ParagraphRun fj = (ParagraphRun) currentObject();
                        applyPositionProperty(fj, hx);
                        break;
                    }
                    case 21: {
                        SymbolRunProperty aj = (SymbolRunProperty) currentObject();
                        applyCharProperty(aj, hx);
                        break;
                    }
                    default:
                        throw new IllegalStateException("Unexpected MathObject type for MathChar.");
                }
                break;
            }
            case 179: {
                switch (currentObject().getType()) {
                    case 6: {
                        SymbolRun2 ij = (SymbolRun2) currentObject();
                        applyStyleProperty(ij, hx);
                        break;
                    }
                    case 21: {
                        SymbolRunProperty aj = (SymbolRunProperty) currentObject();
                        applyCharProperty(aj, hx);
                        break;
                    }
                    default:
                        throw new IllegalStateException("Unexpected MathObject type for MathGrow.");
                }
                break;
            }
            case 200:
            case 201:
            case 202: {
                // 200 to 202 always target a PriorityElement; 203 does so only when the object
                // type is 5.
                PriorityElement jj = (PriorityElement) currentObject();
                applyLineProperty(jj, hx);
                break;
            }
            case 203: {
                // For a type 5 object, 203 is a line property; for any other object it is accepted
                // only right after a 194 token and goes to the run handler.
                if (currentObject().getType() != 5) {
                    if (context.tableWriter.previous().parseState.value != 194) {
                        throw new IllegalStateException("Unexpected MathObject type for MathLineBreak.");
                    }
                    applyRunFallback(hx);
                    break;
                }
                PriorityElement jj = (PriorityElement) currentObject();
                applyLineProperty(jj, hx);
                break;
            }
            case 204: {
                // 204 always goes to the run handler and throws unless the previous control was
                // 194.
                applyRunFallback(hx);
                break;
            }
            case 205: {
                CodeValue cv = (CodeValue) currentObject();
                // Zero leaves flags unchanged; other values are clamped before storing, e.g. 5
                // becomes 2 and -7 becomes -2.
                int v = FormatUtils.tryParseInt(hx.getBuilderText());
                if (v != 0) {
                    // Clamp to the range -2..2
                    if (v < -2) v = -2; else if (v > 2) v = 2;
                    if (v != 0) {
                        cv.flags = v;
                    }
                }
                break;
            }
            case 217:
            case 218:
            case 219:
            case 220:
            case 221: {
                TypeCodeElement av = (TypeCodeElement) currentObject();
                // 217 passes the inverted flag, so "on" goes with false and anything else with
                // true, while 218 to 221 pass the value itself as the flag.
                boolean f = "on".equals(hx.getBuilderText());
                switch (currentControl()) {
                    case 217: {
                        av.setOrRemove(15310, f, !f);
                        break;
                    }
                    case 218: {
                        av.setOrRemove(15320, f, f);
                        break;
                    }
                    case 219: {
                        av.setOrRemove(15330, f, f);
                        break;
                    }
                    case 220: {
                        av.setOrRemove(15340, f, f);
                        break;
                    }
                    case 221: {
                        av.setOrRemove(15450, f, f);
                        break;
                    }
                }
                break;
            }
            default: {
                super.onEnd(hx);
                break;
            }
        }
    }

    @Override public final void onFinish() {
        switch (currentControl()) {
            // Adds the column entry built since onUpdate for 193 pendingValue times, its column
            // count; 1 is used when no 190 value came in.
            case 193: {
                ParagraphProperties dj = (ParagraphProperties) currentObject();
                dj.tabStops.addRepeated(rootObject, pendingValue);
                break;
            }
            case 194: {
                // The walk covers the nodes that the cursor node's filtered iterator yields, and
                // every TextSpan among them.
                NodeCollection2 runNodes = context.bookmarkWriter.currentElement().newFilteredIterator();
                NodeIterator iter = new NodeIterator<>(runNodes);
                while (iter.hasNext()) {
                    Node2 n = iter.next();
                    if (n instanceof TextSpan) {
                        TextSpan run = ((TextSpan) n);
                        // Once control 194 (a math run) finishes, every text span under the cursor
                        // node takes the document's math font (\mmathFont), when one is set.
                        run.runProps.setFontIfPresent(context.docModel.settings.paragraphSettings.fontName);
                    }
                }
                break;
            }
            default: {
                super.onFinish();
            }
            break;
        }
    }

    public final void applyCharProperty(SymbolRunProperty aj, TokenReader hx) {
        // Controls other than 175 to 179 are ignored.
        switch (currentControl()) {
            case 175: {
                String text = hx.getBuilderText();
                // A result of -1 is the only one passed with a false flag.
                int value = JcValues.parseLimitLocation(text);
                aj.setOrRemove(15510, value, value != -1);
                break;
            }
            case 176: {
                boolean v;
                aj.setOrRemove(15520,
                        v = "on".equals(hx.getBuilderText()), v);
                break;
            }
            case 177: {
                boolean v;
                aj.setOrRemove(15530,
                        v = "on".equals(hx.getBuilderText()), v);
                break;
            }
            case 178: {
                aj.setSymbolChar(readFirstChar(hx));
                break;
            }
            case 179: {
                boolean v;
                aj.setOrRemove(15210,
                        v = "on".equals(hx.getBuilderText()), v);
                break;
            }
        }
    }

    public final void applyGrowProperty(ParagraphProperties dj, TokenReader hx) {
        // 159 and 172 are clamped into 0..4 by readClampedInt, while 158, 171 and 173 take the
        // parsed integer unchanged.
        switch (currentControl()) {
            case 158: {
                dj.setLeftIndent(FormatUtils.tryParseInt(hx.getBuilderText()));
                break;
            }
            case 159: {
                dj.setRightIndent(readClampedInt(hx));
                break;
            }
            case 160: {
                int number = RtfConstants.parseJustification(hx.getBuilderText());
                // The flag is false only for justification 2.
                dj.setOrRemove(15230, number, number != 2);
                break;
            }
            case 170: {
                String text = hx.getBuilderText();
                // Keep-next is true only for the exact text "on".
                dj.setKeepNext("on".equals(text));
                break;
            }
            case 171: {
                dj.setSpacingLine(FormatUtils.tryParseInt(hx.getBuilderText()));
                break;
            }
            case 172: {
                dj.setSpacingAfter(readClampedInt(hx));
                break;
            }
            case 173: {
                dj.setSpacingBefore(FormatUtils.tryParseInt(hx.getBuilderText()));
                break;
            }
        }
    }

    public final void applyPositionProperty(ParagraphRun fj, TokenReader hx) {
        // Controls other than 165, 166 and 178 are ignored.
        switch (currentControl()) {
            case 165: {
                int value = JcValues.parsePosition(hx.getBuilderText());
                fj.setOrRemove(15290, value, value != 1);
                break;
            }
            case 166: {
                String text = hx.getBuilderText();
                // Unknown text falls back to 1, which is passed with a true flag; only a name that
                // maps to 0 gives false.
                int value = JcValues.posNames.getIntOrDefault(text, 1);
                fj.setOrRemove(15300, value, value != 0);
                break;
            }
            case 178: {
                char top = readFirstChar(hx);
                // The flag is false only for U+23DF; empty text gives char 0, which is passed with
                // a true flag.
                fj.setOrRemove(15280, top, top != '\u23df');
                break;
            }
        }
    }

    public final void applyStyleProperty(SymbolRun2 ij, TokenReader hx) {
        switch (currentControl()) {
            case 151: {
                // 151 to 153 each hand the first character to their own adder; empty text passes
                // char 0.
                ij.addVerticalBar(readFirstChar(hx));
                break;
            }
            case 152: {
                ij.addCloseParen(readFirstChar(hx));
                break;
            }
            case 153: {
                ij.addOpenParen(readFirstChar(hx));
                break;
            }
            case 154: {
                String text = hx.getBuilderText();
                // Text missing from shpNames yields 0, the only value passed with a false flag.
                int b = JcValues.shpNames.getIntOrDefault(text, 0);
                ij.setOrRemove(15220, b, b != 0);
                break;
            }
            case 179: {
                boolean f = "on".equals(hx.getBuilderText());
                ij.setOrRemove(15210, f, f);
                break;
            }
        }
    }

    public final void applyLineProperty(PriorityElement jj, TokenReader hx) {
        switch (currentControl()) {
            case 200: {
                boolean f = "on".equals(hx.getBuilderText());
                jj.setOrRemove(15170, f, f);
                break;
            }
            case 201: {
                boolean f = "on".equals(hx.getBuilderText());
                jj.setOrRemove(15160, f, f);
                break;
            }
            case 202: {
                boolean f = "on".equals(hx.getBuilderText());
                jj.setOrRemove(15130, f, f);
                // Any value other than "on" also writes false under 15140, the key that \maln sets
                // to true in onBegin.
                if (!f) {
                    jj.setOrRemove(15140, Boolean.FALSE, false);
                }
                break;
            }
            case 203: {
                // A new AlphaValue is built for each 203 and passed with a true flag, whatever
                // number was parsed.
                AlphaValue ak = new AlphaValue();
                ak.setValue(FormatUtils.tryParseInt(hx.getBuilderText()));
                jj.setOrRemove(15150, ak, true);
                break;
            }
        }
    }

    public final void applyRunFallback(TokenReader hx) {
        // Only valid right after the token 194
        if (context.tableWriter.previous().parseState.value != 194) {
            throw new IllegalStateException("Unexpected token for MathRunProperty.");
        }
        // The result of matches is ignored, so a token the run handler does not take is dropped
        // here, unlike in onBegin.
        runHandler.matches(hx);
    }

    public final void applyRowProperty(ColumnChartSeries mj, TokenReader hx) {
        // 158 stores the parsed integer as is, while 159 clamps it into 0..4 first, e.g. 7 becomes
        // 4; in both cases 0 gives a false flag.
        switch (currentControl()) {
            case 156: {
                boolean f = "on".equals(hx.getBuilderText());
                mj.setOrRemove(15240, f, f);
                break;
            }
            case 157: {
                boolean f = "on".equals(hx.getBuilderText());
                mj.setOrRemove(15250, f, f);
                break;
            }
            case 158: {
                int num = FormatUtils.tryParseInt(hx.getBuilderText());
                mj.setOrRemove(15260, num, num != 0);
                break;
            }
            case 159: {
                int num = readClampedInt(hx);
                mj.setOrRemove(15270, num, num != 0);
                break;
            }
            case 160: {
                int number = RtfConstants.parseJustification(hx.getBuilderText());
                mj.setOrRemove(15230, number, number != 2);
                break;
            }
        }
    }

    public final int currentControl() {
        // The control code is the parse state of the table writer's current entry, and every
        // switch in this class keys on it.
        return context.tableWriter.current().parseState.value;
    }

    @Override public final ChartHandler createChild(PairValue2 tag) {
        int code = tag.value;
        // Codes 137 through 228 stay with this handler, so nested math tokens keep reaching its
        // callbacks; 136 and 229 already go to the superclass.
        return (136 < code && code < 229)
                ? this : super.createChild(tag);
    }

    public final DefaultProperties3 currentObject() {
        // Returns the math object of the current MathBlock, or null when the cursor node is not a
        // MathBlock.
        if (context.bookmarkWriter.currentElement() instanceof MathBlock) {
            return ((MathBlock) context.bookmarkWriter.currentElement()).mathObject;
        }
        return null;
    }

    @Override public final KeyWriter getCharFormat() {
        return new KeyWriter();
    }

    @Override public final CssStyle getParagraphFormat() {
        // The new CssStyle is returned only when the cursor node is not a MathBlock; otherwise the
        // block's own runProps object is handed out, so writes to it change the block.
        CssStyle style = new CssStyle();
        return context.bookmarkWriter.currentElement() instanceof MathBlock
                ? ((MathBlock) context.bookmarkWriter.currentElement()).runProps
                : style;
    }

    public static char readFirstChar(TokenReader hx) {
        String text = hx.getBuilderText();
        // Empty text yields char 0 instead of throwing, and only the first character is read, e.g.
        // "ab" gives 'a'.
        return text.length() > 0 ? text.charAt(0) : 0;
    }

    public static int readClampedInt(TokenReader hx) {
        int v = FormatUtils.tryParseInt(hx.getBuilderText());
        // Clamps the parsed number into 0..4, e.g. -3 gives 0, 9 gives 4 and 2 stays 2.
        return v < 0 ? 0 : ((v > 4) ? 4 : v);
    }
}
