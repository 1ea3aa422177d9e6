/*
 * Reads RTF character-formatting control words and stores them as numbered properties on a
 * property sink. matchesPrimary looks each word up in mappingTable and switches on the index.
 * \plain, \f and \af are always handled; every other word is handled only when skipFallback is
 * false, and most of those set one property through setOwn. matchesFallback takes underline-style
 * and shading-pattern words that the table does not cover. The border state of the current
 * ShapeContext records which of \ltrch, \rtlch, \fcs, \loch, \hich and \dbch came last, and
 * hasBorder() on it picks between paired attribute ids for size, bold, italic and language.
 * \revised and \deleted create RevisionInfo objects that later author and date words fill in.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FontUtils;
import app.core.FormatUtils;
import app.core.MessageFormatter;

public final class RtfCharHandler extends FallbackMatcher {
    /**
     * A word's position in this list is its case label in matchesPrimary. Inserting or reordering
     * entries shifts every later index, so the switch must be changed to match.
     */
    public static final AttributeSet2 mappingTable =
            new AttributeSet2("\\animtext", // 0
                    "\\caps", // 1
                    "\\charscalex", // 2
                    "\\embo", // 3
                    "\\impr", // 4
                    "\\noproof", // 5
                    "\\outl", // 6
                    "\\scaps", // 7
                    "\\shad", // 8
                    "\\v", // 9
                    "\\webhidden", // 10
                    "\\cs", // 11
                    "\\cf", // 12
                    "\\insrsid", // 13
                    "\\charrsid", // 14
                    "\\highlight", // 15
                    "\\ulc", // 16
                    "\\strike", // 17
                    "\\striked", // 18
                    "\\kerning", // 19
                    "\\lbr", // 20
                    "\\chbrdr", // 21
                    "\\sub", // 22
                    "\\super", // 23
                    "\\nosupersub", // 24
                    "\\ltrch", // 25
                    "\\rtlch", // 26
                    "\\fcs", // 27
                    "\\loch", // 28
                    "\\hich", // 29
                    "\\dbch", // 30
                    "\\alang", // 31
                    "\\lang", // 32
                    "\\langfe", // 33
                    "\\langnp", // 34
                    "\\langfenp", // 35
                    "\\fs", // 36
                    "\\afs", // 37
                    "\\b", // 38
                    "\\ab", // 39
                    "\\i", // 40
                    "\\ai", // 41
                    "\\up", // 42
                    "\\dn", // 43
                    "\\expnd", // 44
                    "\\expndtw", // 45
                    "\\chshdng", // 46
                    "\\chcbpat", // 47
                    "\\chcfpat", // 48
                    "\\revised", // 49
                    "\\mvauth", // 50
                    "\\revauth", // 51
                    "\\mvdate", // 52
                    "\\revdttm", // 53
                    "\\mvf", // 54
                    "\\mvt", // 55
                    "\\deleted", // 56
                    "\\revauthdel", // 57
                    "\\revdttmdel", // 58
                    "\\accnone", // 59
                    "\\accdot", // 60
                    "\\acccircle", // 61
                    "\\acccomma", // 62
                    "\\accunderdot", // 63
                    "\\horzvert", // 64
                    "\\twoinone", // 65
                    "\\ptabldot", // 66
                    "\\ptablminus", // 67
                    "\\ptabluscore", // 68
                    "\\ptablmdot", // 69
                    "\\ptablnone", // 70
                    "\\pmartabql", // 71
                    "\\pmartabqc", // 72
                    "\\pmartabqr", // 73
                    "\\pindtabql", // 74
                    "\\pindtabqc", // 75
                    "\\pindtabqr", // 76
                    "\\mnor", // 77
                    "\\mscr", // 78
                    "\\msty", // 79
                    "\\crauth", // 80
                    "\\crdate", // 81
                    "\\spv", // 82
                    "\\fittext", // 83
                    "\\plain", // 84
                    "\\f", // 85
                    "\\af"); // 86
    // revision opened by \revised
    public RevisionInfo paragraphStyle;
    // revision opened by \deleted
    public RevisionInfo groupStyle;
    // revision that receives the following author and date
    public RevisionInfo pendingGroup;
    /**
     * Holds the leader code of the last \ptab... word. A positional-tab word consumes it and sets
     * it back to 3, and resetCharState also sets it to 3, so a leader applies to one positional
     * tab at most.
     */
    public int charset;
    /**
     * When set, this handler's paragraph format replaces the current table writer entry as the
     * property sink.
     */
    public StyleElementHandler context4;

    public RtfCharHandler(RtfReader reader) {
        super(reader);
    }

    public RtfCharHandler(RtfReader reader, StyleElementHandler handler) {
        this(reader);
        this.context4 = handler;
    }

    /**
     * Handles underline-style words first. When the token's boolean reads false, the style becomes
     * 0 if it is 1 or equals the current value of 140; otherwise the word is not treated as
     * underline and falls through to the shading lookup. For example, with 140 holding 3, a false
     * style-3 word stores 0, while a false style-5 word goes on to the shading lookup.
     */
    @Override
    public final boolean matchesFallback(TokenReader token) {
        String name = token.getString();
        // The current underline value is read before anything is written, so the comparison uses
        // the state from before this token.
        Object current = this.getPropertySink().getOrDefault(140);
        boolean flag = token.readBoolean();
        int style = UnderlineCodes.underlineStyles.lookup(name);
        if (style != Integer.MIN_VALUE && !flag) {
            if (style != 1 && (current == null || ((Integer) current).intValue() != style)) {
                style = Integer.MIN_VALUE;
            } else {
                style = 0;
            }
        }

        if (style != Integer.MIN_VALUE) {
            this.getPropertySink().setOwn(140, style);
            return true;
        } else {
            // A shading pattern sets ownLevel on the run element in slot 370. resolveInherited is
            // called first so that the element's inherited state is settled before the own level
            // is set.
            String shadingName = token.getString();
            int level = UnderlineCodes.shadingPatterns.lookup(shadingName);
            if (level != Integer.MIN_VALUE) {
                RangeInfo runElement = this.getRunElement();
                runElement.resolveInherited();
                runElement.ownLevel = level;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns true when the word was consumed. Words that have no case in either switch end up in
     * the inner default branch.
     */
    @Override
    public final boolean matchesPrimary(TokenReader token) {
        switch (mappingTable.indexOf(token.getString())) {
            case 84:
                // \plain clears the sink and the char state through resetCharState.
                this.resetCharState();
                return true;
            case 85: {
                int fontIndex = token.parseInt();
                // Inside a table the font index is not stored in the char state, but
                // applyFontFlags still writes the font properties.
                if (!this.context.isInTable()) {
                    this.getCharState().index = fontIndex;
                }

                this.applyFontFlags(fontIndex);
                return true;
            }
            case 86: {
                int fontIndex = token.parseInt();
                this.applyFontFlags(fontIndex);
                return true;
            }
            default:
                // When skipFallback is true, only \plain, \f and \af are consumed here, and every
                // other word is left to the caller.
                if (this.skipFallback) {
                    return false;
                } else {
                    CssStyle sink;
                    int attribute;
                    Object value;

                    // The same string gives the same index here, and \plain, \f and \af have
                    // already returned above, so only indices 0 to 83 and unknown words reach this
                    // switch.
                    switch (mappingTable.indexOf(token.getString())) {
                        case 0:
                            sink = this.getPropertySink();
                            attribute = 310;
                            value = token.parseInt();
                            break;
                        case 1:
                            sink = this.getPropertySink();
                            attribute = 120;
                            value = token.toggleValue();
                            break;
                        case 2:
                            sink = this.getPropertySink();
                            attribute = 290;
                            value = token.parseInt();
                            break;
                        case 3:
                            sink = this.getPropertySink();
                            attribute = 170;
                            value = token.toggleValue();
                            break;
                        case 4:
                            sink = this.getPropertySink();
                            attribute = 180;
                            value = token.toggleValue();
                            break;
                        case 5:
                            this.getPropertySink().setOwn(440, BoolExpression.TRUE_VALUE);
                            return true;
                        case 6:
                            sink = this.getPropertySink();
                            attribute = 90;
                            value = token.toggleValue();
                            break;
                        case 7:
                            sink = this.getPropertySink();
                            attribute = 110;
                            value = token.toggleValue();
                            break;
                        case 8:
                            sink = this.getPropertySink();
                            attribute = 100;
                            value = token.toggleValue();
                            break;
                        case 9:
                            sink = this.getPropertySink();
                            attribute = 130;
                            value = token.toggleValue();
                            break;
                        case 10:
                            this.getPropertySink().setOwn(132, BoolExpression.TRUE_VALUE);
                            return true;
                        case 11:
                            sink = this.getPropertySink();
                            attribute = 50;
                            // The \cs parameter is a style index and is mapped through the context
                            // before it is stored, rather than stored raw.
                            value = this.context.mapStyleIndex(token.parseInt(), 10);
                            break;
                        case 12:
                            sink = this.getPropertySink();
                            attribute = 160;
                            value = this.context.characterProps.colorAt(token.parseInt());
                            break;
                        case 13:
                            sink = this.getPropertySink();
                            attribute = 40;
                            value = token.parseInt();
                            break;
                        case 14:
                            sink = this.getPropertySink();
                            attribute = 30;
                            value = token.parseInt();
                            break;
                        case 15:
                            sink = this.getPropertySink();
                            attribute = 20;
                            value = this.context.characterProps.colorAt(token.parseInt());
                            break;
                        case 16:
                            sink = this.getPropertySink();
                            attribute = 450;
                            value = this.context.characterProps.colorAt(token.parseInt());
                            break;
                        case 17:
                            sink = this.getPropertySink();
                            attribute = 80;
                            value = token.toggleValue();
                            break;
                        case 18:
                            sink = this.getPropertySink();
                            attribute = 300;
                            value = token.toggleValue();
                            break;
                        case 19:
                            sink = this.getPropertySink();
                            attribute = 220;
                            value = token.parseInt();
                            break;
                        case 20:
                            sink = this.getPropertySink();
                            attribute = 45;
                            value = token.parseInt();
                            break;
                        case 21:
                            // \chbrdr reads a full border description into attribute 360 through
                            // the context.
                            this.context.readBorder(this.getPropertySink(), 360);
                            return true;
                        case 22:
                            // \sub, \super and \nosupersub all write attribute 210 with the values
                            // 2, 1 and 0, so whichever comes last wins.
                            this.getPropertySink().setOwn(210, 2);
                            return true;
                        case 23:
                            this.getPropertySink().setOwn(210, 1);
                            return true;
                        case 24:
                            this.getPropertySink().setOwn(210, 0);
                            return true;
                        case 25: {
                            // \ltrch and \rtlch toggle bottomBorder rather than set it, so two
                            // direction words in a row flip it back. They differ only in the
                            // topBorder value and in the flag written to 265.
                            BorderState state = this.getCharState().borderState;
                            state.borderType = 0;
                            state.bottomBorder = !state.bottomBorder;
                            state.topBorder = false;
                            this.getPropertySink().setOwn(265, BoolExpression.FALSE_VALUE);
                            return true;
                        }
                        case 26: {
                            BorderState state = this.getCharState().borderState;
                            state.borderType = 0;
                            state.bottomBorder = !state.bottomBorder;
                            state.topBorder = true;
                            this.getPropertySink().setOwn(265, BoolExpression.TRUE_VALUE);
                            return true;
                        }
                        case 27: {
                            // \fcs also toggles rightBorder, and stores its parameter read as a
                            // boolean in leftBorder and in 268.
                            boolean flag = token.readBoolean();
                            BorderState state = this.getCharState().borderState;
                            state.borderType = 0;
                            state.rightBorder = !state.rightBorder;
                            state.leftBorder = flag;
                            this.getPropertySink().setOwn(268, BoolExpression.of(flag));
                            return true;
                        }
                        case 28: {
                            BorderState state = this.getCharState().borderState;
                            // \loch, \hich and \dbch clear the state and set borderType to 1, 2 or
                            // 3 with reset false. That makes the next applyFontFlags keep this
                            // type and not zero it.
                            state.clear();
                            state.borderType = 1;
                            state.reset = false;
                            return true;
                        }
                        case 29: {
                            BorderState state = this.getCharState().borderState;
                            state.clear();
                            state.borderType = 2;
                            state.reset = false;
                            return true;
                        }
                        case 30: {
                            BorderState state = this.getCharState().borderState;
                            state.clear();
                            state.borderType = 3;
                            state.reset = false;
                            return true;
                        }
                        case 31:
                        case 32: {
                            // For \alang and \lang, a value of 1024 sets the same property 440 as
                            // \noproof and stores no language. Any other value goes through
                            // applyFontCode.
                            int language = token.parseInt();
                            if (language == 1024) {
                                this.getPropertySink().setOwn(440, BoolExpression.TRUE_VALUE);
                                return true;
                            } else {
                                this.applyFontCode(language);
                                return true;
                            }
                        }
                        case 33: {
                            // \langfe follows the same 1024 rule but stores the language directly
                            // in 390, without touching the border state.
                            int language = token.parseInt();
                            if (language == 1024) {
                                this.getPropertySink().setOwn(440, BoolExpression.TRUE_VALUE);
                                return true;
                            } else {
                                this.getPropertySink().setOwn(390, language);
                                return true;
                            }
                        }
                        case 34: {
                            // \langnp always goes through applyFontCode, including the value 1024.
                            int language = token.parseInt();
                            this.applyFontCode(language);
                            return true;
                        }
                        case 35: {
                            CssStyle languageSink = this.getPropertySink();
                            int language = token.parseInt();
                            languageSink.setOwn(390, language);
                            return true;
                        }
                        case 36:
                        case 37: {
                            int size;
                            // An empty parameter defaults to 24.
                            if (token.length > 0) {
                                size = token.parseInt();
                            } else {
                                size = 24;
                            }

                            // keeps the size inside the accepted range
                            if (FontUtils.isOutOfRange(size)) {
                                // This only runs for a size outside 2..3276. For
                                // example, 5000 becomes 3276, 1 becomes 2, 40000 becomes 24 and
                                // 500 is kept.
                                int clamped = 2;
                                if (size >= -31681 && size <= 31681) {
                                    if (size < 2) {
                                        // A negative size within ±31681 becomes 3276, for example
                                        // -5 becomes 3276. The values 0 and 1 keep the initial
                                        // value 2.
                                        if (size < 0) {
                                            clamped = 3276;
                                        }
                                    } else if (size <= 3276) {
                                        clamped = size;
                                    } else {
                                        clamped = 3276;
                                    }
                                } else {
                                    clamped = 24;
                                }
                                size = clamped;
                            }

                            sink = this.getPropertySink();
                            // The same size goes to 350 or 190 depending on hasBorder().
                            // RtfFontWriter later writes both ids as \fs or \afs.
                            attribute = this.getCharState().borderState.hasBorder() ? 350 : 190;
                            value = size;
                            break;
                        }
                        case 38:
                        case 39:
                            sink = this.getPropertySink();
                            attribute = this.getCharState().borderState.hasBorder() ? 250 : 60;
                            value = token.toggleValue();
                            break;
                        case 40:
                        case 41:
                            sink = this.getPropertySink();
                            attribute = this.getCharState().borderState.hasBorder() ? 260 : 70;
                            value = token.toggleValue();
                            break;
                        case 42:
                            this.getPropertySink().setOwn(200, token.parseInt());
                            return true;
                        case 43:
                            this.getPropertySink().setOwn(200, -token.parseInt());
                            return true;
                        case 44:
                            // \expnd goes through roundQuarterPoints, while \expndtw is stored raw
                            // in the same attribute 150. The last of the two wins.
                            this.getPropertySink().setOwn(150, RtfConstants.roundQuarterPoints(token.parseInt()));
                            return true;
                        case 45:
                            this.getPropertySink().setOwn(150, token.parseInt());
                            return true;
                        case 46:
                            ChartWriter.applyTextStyle(this.getRunElement(), token);
                            return true;
                        case 47:
                            ChartWriter.applyBackgroundPattern(this.context, this.getRunElement(), token);
                            return true;
                        case 48:
                            ChartWriter.applyStyle(this.context, this.getRunElement(), token);
                            return true;
                        case 49:
                            // \revised creates a type-0 revision, stores it at 14, and makes it
                            // the pending target for the author and date words that follow.
                            this.pendingGroup = this.paragraphStyle = new RevisionInfo(0);
                            this.getPropertySink().setOwn(14, this.paragraphStyle);
                            return true;
                        case 50:
                        case 51:
                            // Author and date go to whichever of \revised or \deleted came last.
                            // If neither has appeared, the word is still consumed but ignored.
                            if (this.pendingGroup != null) {
                                RevisionInfo revision = this.pendingGroup;
                                revision.author = this.context.sectionProps.getItem(token.parseInt());
                                return true;
                            }

                            return true;
                        case 52:
                        case 53:
                            if (this.pendingGroup != null) {
                                RevisionInfo revision = this.pendingGroup;
                                revision.date = RtfConstants.decodeDate(token.parseInt());
                                return true;
                            }

                            return true;
                        case 54:
                            if (this.pendingGroup != null) {
                                // \mvf removes the deleted-revision entry at 12 and stores a
                                // type-0 mark at 13. \mvt removes 14 and stores a type-1 mark at
                                // 15. Both marks use the pending author and date.
                                this.getPropertySink().remove(12);
                                RevisionMark mark = new RevisionMark(0, this.pendingGroup.author, this.pendingGroup.date);
                                this.getPropertySink().setOwn(13, mark);
                                return true;
                            }

                            return true;
                        case 55:
                            if (this.pendingGroup != null) {
                                this.getPropertySink().remove(14);
                                RevisionMark mark = new RevisionMark(1, this.pendingGroup.author, this.pendingGroup.date);
                                this.getPropertySink().setOwn(15, mark);
                                return true;
                            }

                            return true;
                        case 56:
                            this.pendingGroup = this.groupStyle = new RevisionInfo(1);
                            this.getPropertySink().setOwn(12, this.groupStyle);
                            return true;
                        case 57:
                            // \revauthdel and \revdttmdel update only the \deleted revision, even
                            // when a later \revised is pending.
                            if (this.groupStyle != null) {
                                RevisionInfo revision = this.groupStyle;
                                revision.author = this.context.sectionProps.getItem(token.parseInt());
                                return true;
                            }

                            return true;
                        case 58:
                            if (this.groupStyle != null) {
                                RevisionInfo revision = this.groupStyle;
                                revision.date = RtfConstants.decodeDate(token.parseInt());
                                return true;
                            }

                            return true;
                        case 59:
                        case 60:
                        case 61:
                        case 62:
                        case 63: {
                            CssStyle accentSink = this.getPropertySink();
                            String accentName = token.getString();
                            // Accent indices 0 to 3 map to 3, 2, 1 and 4. Any other index, or an
                            // unmatched name, stores 0.
                            int accent = 0;
                            switch (UnderlineCodes.accentMarks.indexOf(accentName)) {
                                case 0:
                                    accent = 3;
                                    break;
                                case 1:
                                    accent = 2;
                                    break;
                                case 2:
                                    accent = 1;
                                    break;
                                case 3:
                                    accent = 4;
                                    break;
                                default:
                                    break;
                            }

                            accentSink.setOwn(770, accent);
                            return true;
                        }
                        case 64: {
                            // \horzvert and \twoinone each build a new ShapeInfo at 780, so a
                            // later word replaces the earlier one and does not merge with it.
                            ShapeInfo shape = new ShapeInfo();
                            shape.vertical = true;
                            shape.verticalCompress = token.parseInt() != 0;
                            this.getPropertySink().setOwn(780, shape);
                            return true;
                        }
                        case 65: {
                            ShapeInfo shape = new ShapeInfo();
                            shape.combine = true;
                            shape.combineBrackets = token.parseInt();
                            this.getPropertySink().setOwn(780, shape);
                            return true;
                        }
                        case 66:
                        case 67:
                        case 68:
                        case 69:
                        case 70: {
                            String leaderName = token.getString();
                            // An unknown leader name falls back to 3.
                            this.charset = RtfConstants.ptabTable.lookupOrDefault(leaderName, 3);
                            return true;
                        }
                        case 71:
                        case 72:
                        case 73:
                        case 74:
                        case 75:
                        case 76: {
                            String tabName = token.getString();
                            // A positional tab becomes a visitor appended to the bookmark writer.
                            // Its maxLevel is the pending leader in charset, which is then reset
                            // to 3.
                            TabbedTextVisitor visitor = new TabbedTextVisitor(this.context.docModel, this.getPropertySink());
                            visitor.startOffset = RtfConstants.parseLeaderCode(tabName);
                            int level = 0;
                            // The length check stops substring from throwing on names shorter than
                            // five characters.
                            if (tabName.length() >= 5) {
                                String prefix = tabName.substring(0, 5);
                                if (RtfConstants.rtfKeywords.indexOf(prefix) == 3) {
                                    level = 1;
                                }
                            }

                            visitor.currentLevel = level;
                            visitor.maxLevel = this.charset;
                            this.context.bookmarkWriter.appendNode(visitor);
                            this.charset = 3;
                            return true;
                        }
                        case 77:
                            this.getPropertySink().setVisibility(true);
                            return true;
                        case 78:
                            this.getPropertySink().setDisplay(token.parseInt());
                            return true;
                        case 79:
                            this.getPropertySink().setFloat(token.parseInt());
                            return true;
                        case 80:
                            // \crauth and \crdate are stored on the context, not on the property
                            // sink.
                            this.context.lastText = this.context.sectionProps.getItem(token.parseInt());
                            return true;
                        case 81:
                            this.context.revisionDate = RtfConstants.decodeDate(token.parseInt());
                            return true;
                        case 82:
                            this.getPropertySink().setOwn(10, BoolExpression.TRUE_VALUE);
                            return true;
                        case 83:
                            // Each \fittext pairs its width with the current defaultFontId and
                            // then increments it, so successive words get ids such as 0 and then
                            // 1.
                            this.getPropertySink().setOwn(880, new GridPoint(token.parseInt(), this.context.defaultFontId));
                            ++this.context.defaultFontId;
                            return true;
                        default: {
                            // For unknown words, the parse-state value of the current entry
                            // decides the result. 203 parses the builder text into an AlphaValue
                            // stored at 740 on the previous entry. 204 consumes the word without
                            // storing anything. Any other value returns false.
                            int kind = this.context.tableWriter.current().parseState.value;
                            if (kind != 203) {
                                if (kind != 204) {
                                    return false;
                                }
                            } else {
                                AlphaValue opacity = new AlphaValue();
                                opacity.setValue(FormatUtils.tryParseInt(MessageFormatter.normalize(token.getBuilderText())));
                                this.context.tableWriter.previous().getParagraphFormat().setOrRemove(740, opacity, true);
                            }
                            return true;
                        }
                    }

                    // This is the shared tail for every case that chose a sink, an attribute and a
                    // value and then used break.
                    sink.setOwn(attribute, value);
                    return true;
                }
        }
    }

    /**
     * Resolves the font name and writes it to the attribute ids that the border-style code
     * selects. Code 1 writes 230, code 2 writes 240, code 3 writes 235, and code 4 writes 270;
     * each of these also sets 400. Any other code writes both 230 and 240 and leaves 400 as it
     * was.
     */
    public final void applyFontFlags(int fontIndex) {
        BorderState state = this.getCharState().borderState;
        // After \loch, \hich or \dbch, reset is false, so the first \f keeps that borderType. It
        // then sets reset to true, so a second \f clears borderType to 0.
        if (state.reset) {
            state.borderType = 0;
        }

        state.reset = true;

        String fontName = this.context.getFontName(fontIndex);
        // With code 0 and a font that has the glyph, 235 is written here, and the default branch
        // below then writes 230 and 240 as well.
        if (FontUtils.hasGlyph(this.context.docModel.createLayout(), fontName)) {
            if (this.getCharState().borderState.borderStyleCode() == 0) {
                this.getPropertySink().setOwn(235, new ThemeFont(fontName));
            }
        }

        switch (this.getCharState().borderState.borderStyleCode()) {
            case 1:
                this.getPropertySink().setOwn(230, new ThemeFont(fontName));
                this.getPropertySink().setOwn(400, 0);
                break;
            case 2:
                this.getPropertySink().setOwn(240, new ThemeFont(fontName));
                this.getPropertySink().setOwn(400, 0);
                break;
            case 3:
                this.getPropertySink().setOwn(235, new ThemeFont(fontName));
                this.getPropertySink().setOwn(400, 1);
                break;
            case 4:
                this.getPropertySink().setOwn(270, new ThemeFont(fontName));
                this.getPropertySink().setOwn(400, 2);
                break;
            default: {
                this.getPropertySink().setOwn(230, new ThemeFont(fontName));
                this.getPropertySink().setOwn(240, new ThemeFont(fontName));
            }
        }
    }

    /**
     * A language that passes sameLowByte with 13, or equals 1085, toggles the border state in the
     * same way \rtlch does before the language is stored.
     */
    public final void applyFontCode(int language) {
        boolean matches = false;
        if (ChartWriter.sameLowByte(language, 13)) {
            matches = true;
        } else if (language == 1085) {
            matches = true;
        }

        if (matches) {
            BorderState state = this.getCharState().borderState;
            state.borderType = 0;
            state.bottomBorder = !state.bottomBorder;
            state.topBorder = true;
        }

        // hasBorder() is read after any toggle, so that toggle can change whether the language
        // lands in 340 or 380.
        this.getPropertySink().setOwn(this.getCharState().borderState.hasBorder() ? 340 : 380, language);
    }

    // Context helpers

    public final CssStyle getPropertySink() {
        // context4, when set, takes priority. Otherwise the sink is the current table writer
        // entry.
        return (this.context4 == null ? this.context.tableWriter.current() : this.context4).getParagraphFormat();
    }

    public final ShapeContext getCharState() {
        return this.context.tableWriter.current();
    }

    /**
     * clearAll must run before the defaults are written. Both size ids get 24, so \fs and \afs
     * both have a value after \plain.
     */
    public final void resetCharState() {
        this.getPropertySink().clearAll();
        this.getCharState().reset();
        this.getPropertySink().setOwn(190, 24);
        this.getPropertySink().setOwn(350, 24);
        this.getCharState().borderState.clear();
        this.charset = 3;
    }

    public final RangeInfo getRunElement() {
        // Slot 370 is fetched or created on demand, so shading words always have a run element to
        // write to.
        return ChartWriter.getOrCreateSlot(this.getPropertySink(), 370);
    }
}
