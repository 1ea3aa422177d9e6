/*
 * Applies RTF paragraph control words to a formatting target. matchesPrimary finds the token's
 * word in controlWords, whose positions match the case numbers (case 48 is \sl). A matched word
 * either stores a value under a numeric key in the target from getTarget, changes list or table
 * depth in the reader context, builds a tab stop, or gathers \pnr data into a FrameProperties.
 * matchesFallback then tries the ControlWordTables lookups. The pending tab in paragraph and the
 * byte counters persist between tokens, so words that describe a tab or a \pnr block must come
 * before the word that completes it.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.ByteList;
import app.core.CodePageEncoding;
import app.core.MathUtil;

public final class RtfControlHandler extends FallbackMatcher
{
    /**
     * Control words in the same order as matchesPrimary's case numbers.
     */
    public static final AttributeSet2 controlWords;
    /**
     * Next slot in sectionProps.flags to be filled by \pnrrgb; \pnrstart1 resets it to 0.
     */
    public int shadingIndex;
    /**
     * Number of bytes taken by \pnrnfc, two for each entry of sectionProps.values.
     */
    public int patternIndex;
    /**
     * Number of bytes taken by \pnrpnbr, four for each entry of sectionProps.extras.
     */
    public int tabIndex;
    /**
     * Holds the low byte of a \pnrnfc value until its high byte arrives.
     */
    public int pendingBits;
    /**
     * Parameter of the last \pnrstart. It chooses which buffer the later \pnr words fill, and only
     * 0 lets \pnrstop decode text.
     */
    public int borderIndex;
    /**
     * When set, every target lookup uses this handler instead of the table writer's default
     * handler.
     */
    public StyleElementHandler targetOverride;
    /**
     * Created on demand by ensureSection and dropped by reset.
     */
    public FrameProperties sectionProps;
    /**
     * Bytes collected from \pnrxst; \pnrstart0 creates a new list.
     */
    public ByteList rawBuffer;
    /**
     * The tab stop being described; its kind and flags build up until flushParagraph adds it.
     */
    public LengthMeasure paragraph;
    
    public RtfControlHandler(final RtfReader context, final StyleElementHandler targetOverride) {
        super(context);
        this.paragraph = new LengthMeasure();
        this.targetOverride = targetOverride;
    }
    
    /**
     * Without an override, getTarget follows the table writer's default handler on each call.
     */
    public RtfControlHandler(final RtfReader context) {
        super(context);
        this.paragraph = new LengthMeasure();
    }
    
    @Override
    public final boolean matchesPrimary(final TokenReader reader) {
        // When the base class has set skipFallback, no word is claimed here.
        if (super.skipFallback) {
            return false;
        }
        final int index = RtfControlHandler.controlWords.indexOf(reader.getString());
        // Cases 93 to 101 break out to the final return true, so every matched word returns true
        // and only the default returns false.
        switch (index) {
            case 0: {
                // \pard clears the target back to defaults and drops tab and section state.
                this.reset();
                return true;
            }
            case 1: {
                // \intbl0 sets the list depth to 0; a missing or other parameter enters the depth
                // that the table writer reports.
                if (reader.length > 0 && reader.parseInt() == 0) {
                    this.context.listWriter.depth = 0;
                }
                else {
                    this.context.listWriter.enter(this.context.tableWriter.getDepth());
                }
                // After that, a current bookmark element of node type 8 that is not inside a cell
                // is popped.
                if (this.context.bookmarkWriter.currentElement().getNodeType() == 8 && !((StyledBox) this.context.bookmarkWriter.currentElement()).isInCell()) {
                    this.context.bookmarkWriter.popElement();
                }
                return true;
            }
            case 2: {
                final int depth = reader.parseInt();
                // Values above 31681, and values of 0 or less, leave the depth unchanged: \itap2
                // sets it to 2, while \itap0 does nothing.
                if (depth <= 31681) {
                    if (depth > 0) {
                        this.context.listWriter.depth = depth;
                    }
                    return true;
                }
                return true;
            }
            case 3: {
                // Stores the inverse of the word's enabled state.
                this.getTarget().setOwn(1410, !reader.isEnabled());
                return true;
            }
            case 4: {
                this.getTarget().setOwn(1130, Boolean.TRUE);
                return true;
            }
            case 5: {
                this.getTarget().setOwn(1470, Boolean.FALSE);
                return true;
            }
            case 6: {
                this.getTarget().setOwn(1070, Boolean.FALSE);
                return true;
            }
            case 7: {
                this.getTarget().setOwn(1470, Boolean.TRUE);
                return true;
            }
            case 8: {
                this.getTarget().setOwn(1060, Boolean.TRUE);
                return true;
            }
            case 9: {
                this.getTarget().setOwn(1030, Boolean.TRUE);
                return true;
            }
            case 10: {
                // \s stores the style number after mapping it through the context.
                this.getTarget().setOwn(1000, this.context.mapStyleIndex(reader.parseInt(), 0));
                return true;
            }
            case 11: {
                this.getTarget().setOwn(1170, reader.parseInt());
                return true;
            }
            case 12: {
                this.getTarget().setOwn(1200, reader.parseInt());
                return true;
            }
            case 13: {
                this.getTarget().setOwn(1220, reader.parseInt());
                return true;
            }
            case 14: {
                this.getTarget().setOwn(1205, reader.parseInt());
                return true;
            }
            case 15: {
                this.getTarget().setOwn(1225, reader.parseInt());
                return true;
            }
            case 16: {
                this.getTarget().setOwn(1165, reader.parseInt());
                return true;
            }
            case 17: {
                this.getTarget().setOwn(1155, reader.parseInt());
                return true;
            }
            case 18: {
                this.getTarget().setOwn(1175, reader.parseInt());
                return true;
            }
            case 19: {
                this.getTarget().setOwn(1270, Boolean.TRUE);
                return true;
            }
            case 20: {
                this.getTarget().setOwn(1210, reader.isEnabled());
                return true;
            }
            case 21: {
                this.getTarget().setOwn(1230, reader.isEnabled());
                return true;
            }
            case 22: {
                this.getTarget().setOwn(1260, Boolean.FALSE);
                return true;
            }
            case 23: {
                this.getTarget().setOwn(1090, Boolean.FALSE);
                return true;
            }
            case 24: {
                this.getTarget().setOwn(1080, Boolean.FALSE);
                return true;
            }
            case 25: {
                this.getTarget().setOwn(1240, Boolean.TRUE);
                return true;
            }
            case 26: {
                this.getTarget().setOwn(1250, Boolean.TRUE);
                return true;
            }
            case 27: {
                this.getTarget().setOwn(1100, Boolean.TRUE);
                return true;
            }
            case 28: {
                this.getTarget().setOwn(1580, reader.parseInt());
                return true;
            }
            case 29: {
                this.getTarget().setOwn(1040, Boolean.TRUE);
                return true;
            }
            case 30: {
                this.getTarget().setOwn(1050, Boolean.TRUE);
                return true;
            }
            case 31: {
                // Border words hand the reading of the border to the context, each with its own
                // key.
                this.context.readBorder(this.getTarget(), 1360);
                return true;
            }
            case 32: {
                this.context.readBorder(this.getTarget(), 1380);
                return true;
            }
            case 33: {
                this.context.readBorder(this.getTarget(), 1350);
                return true;
            }
            case 34: {
                this.context.readBorder(this.getTarget(), 1370);
                return true;
            }
            case 35: {
                this.context.readBorder(this.getTarget(), 1390);
                return true;
            }
            case 36: {
                this.context.readBorder(this.getTarget(), 1400);
                return true;
            }
            case 37: {
                this.getTarget().setOwn(1120, reader.parseInt());
                return true;
            }
            case 38: {
                int level = reader.parseInt();
                // Negative levels wrap into the range 0 to 255 by adding 256, so -1 becomes 255.
                if (level < 0) {
                    level += 256;
                }
                this.getTarget().setOwn(1110, level);
                return true;
            }
            case 39: {
                this.getTarget().setOwn(1440, reader.parseInt());
                return true;
            }
            case 40: {
                this.getTarget().setOwn(1450, reader.parseInt());
                return true;
            }
            case 41: {
                this.getTarget().setOwn(1022, Boolean.TRUE);
                return true;
            }
            case 42: {
                this.getTarget().setOwn(1560, Boolean.FALSE);
                return true;
            }
            case 43: {
                this.getTarget().setOwn(1560, Boolean.TRUE);
                return true;
            }
            case 44: {
                final KeyWriter target = this.getTarget();
                // \li and \ri use the same keys as \lin and \rin when the context has logical
                // indents, and a different pair otherwise.
                target.setOwn(this.context.hasLogicalIndents() ? 1160 : 1620, reader.parseInt());
                return true;
            }
            case 45: {
                final KeyWriter target = this.getTarget();
                target.setOwn(this.context.hasLogicalIndents() ? 1150 : 1630, reader.parseInt());
                return true;
            }
            case 46: {
                this.getTarget().setOwn(1160, reader.parseInt());
                return true;
            }
            case 47: {
                this.getTarget().setOwn(1150, reader.parseInt());
                return true;
            }
            case 48: {
                // The magnitude becomes the frame width and the sign sets frame height 1 when
                // negative and 0 otherwise, so \sl-240 gives width 240 and height 1. A later
                // enabled \slmult replaces the height with 2; a disabled one leaves it alone.
                final int lineSpacing = reader.parseInt();
                this.getTarget().setFrameWidth(Math.abs(lineSpacing));
                this.getTarget().setFrameHeight(lineSpacing < 0 ? 1 : 0);
                return true;
            }
            case 49: {
                if (reader.isEnabled()) {
                    this.getTarget().setFrameHeight(2);
                }
                return true;
            }
            case 50:
            // \level and \outlinelevel share one key.
            case 51: {
                this.getTarget().setOwn(1280, reader.parseInt());
                return true;
            }
            // Tab kind words only mark the pending tab. \tb sets its own kind and flushes at once,
            // and \tx flushes whatever kind and leader were set before it.
            case 52: {
                this.paragraph.kind = 2;
                return true;
            }
            case 53: {
                this.paragraph.kind = 1;
                return true;
            }
            case 54: {
                this.paragraph.kind = 3;
                return true;
            }
            case 55: {
                this.paragraph.kind = 4;
                this.flushParagraph(reader);
                return true;
            }
            case 56: {
                this.paragraph.kind = 6;
                return true;
            }
            case 57: {
                this.flushParagraph(reader);
                return true;
            }
            case 58: {
                this.getTarget().setOwn(1310, reader.parseInt());
                return true;
            }
            case 59: {
                // \absh values are converted through RtfConstants.getTabAlignment.
                this.getTarget().setOwn(1430, RtfConstants.getTabAlignment(reader.parseInt()));
                return true;
            }
            case 60:
            // \posnegx and \posx share one key, as do \posnegy and \posy.
            case 61: {
                this.getTarget().setOwn(1292, reader.parseInt());
                return true;
            }
            case 62:
            case 63: {
                this.getTarget().setOwn(1302, reader.parseInt());
                return true;
            }
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69: {
                // Wrap words are looked up by their own text, and Integer.MIN_VALUE is stored for
                // a word the table lacks.
                this.getTarget().setOwn(1340, RtfConstants.wrapTable.getIntOrDefault(reader.getString(), Integer.MIN_VALUE));
                return true;
            }
            case 70: {
                this.getTarget().setOwn(1520, reader.isEnabled());
                return true;
            }
            case 71: {
                this.getTarget().setOwn(1500, reader.parseInt());
                return true;
            }
            case 72: {
                this.getTarget().setOwn(1490, reader.parseInt());
                return true;
            }
            case 73: {
                // Shading and pattern words change the run slot from currentRun through
                // ChartWriter.
                ChartWriter.applyTextStyle(this.currentRun(), reader);
                return true;
            }
            case 74: {
                ChartWriter.applyBackgroundPattern(this.context, this.currentRun(), reader);
                return true;
            }
            case 75: {
                ChartWriter.applyStyle(this.context, this.currentRun(), reader);
                return true;
            }
            case 76: {
                // The author is an index into the context's sectionProps list; the date is decoded
                // by RtfConstants.decodeDate.
                this.context.revisionAuthor = this.context.sectionProps.getItem(reader.parseInt());
                return true;
            }
            case 77: {
                this.context.revisionDate = RtfConstants.decodeDate(reader.parseInt());
                return true;
            }
            case 78: {
                this.getTarget().setOwn(1660, reader.isEnabled());
                return true;
            }
            case 79: {
                this.getTarget().setOwn(1145, Boolean.TRUE);
                return true;
            }
            case 80: {
                this.getTarget().setOwn(1585, reader.parseInt());
                return true;
            }
            case 81:
            case 82:
            case 83:
            case 84:
            case 85: {
                // Text box words are mapped by their text through textboxTwoTable, giving 0 when
                // absent.
                this.getTarget().setOwn(1590, RtfConstants.textboxTwoTable.getIntOrDefault(reader.getString(), 0));
                return true;
            }
            case 86:
            case 87:
            case 88:
            case 89:
            case 90: {
                // These words are recognised but only reported as unsupported, which still
                // consumes them.
                this.context.warnUnsupported(reader.getString());
                return true;
            }
            case 91: {
                final int percent = reader.parseInt();
                // \qk maps 10 to 5, 20 to 7 and any other percent to 8; \qt stores 9 under the
                // same key.
                this.getTarget().setOwn(1610, percent == 10 ? 5 : (percent == 20 ? 7 : 8));
                return true;
            }
            case 92: {
                this.getTarget().setOwn(1610, 9);
                return true;
            }
            case 93: {
                // \pnr words first make sure that sectionProps exists and is attached to the
                // target.
                this.ensureSection();
                this.sectionProps.author = this.context.sectionProps.getItem(reader.parseInt());
                break;
            }
            case 94: {
                this.ensureSection();
                this.sectionProps.date = RtfConstants.decodeDate(reader.parseInt());
                break;
            }
            case 95: {
                this.ensureSection();
                // Set after ensureSection, because that call always marks the section active, so
                // the order is required.
                this.sectionProps.active = false;
                this.sectionProps.forced = true;
                break;
            }
            case 96: {
                this.borderIndex = reader.parseInt();
                // Each value resets the counter for its own buffer; values above 3 are only
                // remembered.
                switch (this.borderIndex) {
                    case 0: {
                        this.rawBuffer = new ByteList();
                        break;
                    }
                    case 1: {
                        this.shadingIndex = 0;
                        break;
                    }
                    case 2: {
                        this.pendingBits = 0;
                        this.patternIndex = 0;
                        break;
                    }
                    case 3: {
                        this.tabIndex = 0;
                        break;
                    }
                }
                break;
            }
            case 97: {
                // \pnrstop decodes text only when the last \pnrstart was 0.
                if (this.borderIndex != 0) {
                    break;
                }
                final ByteList buffer = this.rawBuffer;
                // The first two bytes are skipped, so a 6-byte buffer gives 4 bytes decoded with
                // the Unicode encoding into the label; a buffer of 2 bytes or fewer leaves the
                // label unchanged.
                final int count = buffer.size - 2;
                if (count > 0) {
                    final byte[] buffer2 = new byte[count];
                    doc.util.Strings.checkNonNegative(2, "index");
                    doc.util.Strings.checkNonNegative(count, "count");
                    final int endIndex = 2 + count;
                    if (endIndex > buffer.size) {
                        throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
                    }
                    System.arraycopy(buffer.data, 2, buffer2, 0, count);
                    this.sectionProps.label = CodePageEncoding.getUnicodeEncoding().decodeToString(buffer2);
                    break;
                }
                break;
            }
            case 98: {
                // Only the low 8 bits of the parameter are kept.
                this.rawBuffer.add((byte)reader.parseInt());
                break;
            }
            case 99: {
                // Only the first 9 bytes are kept; any more are ignored.
                if (this.shadingIndex < 9) {
                    this.sectionProps.flags[this.shadingIndex++] = (byte)reader.parseInt();
                    break;
                }
                break;
            }
            case 100: {
                // Two bytes per value, low byte first
                if (this.patternIndex < 18) {
                    // Masking with 0xFF removes the sign extension from the byte cast. Bytes 0x34
                    // and then 0x12 give pendingBits 0x34, then 0x1234, which is stored in
                    // values[0] at the odd index; 18 bytes fill 9 values.
                    this.pendingBits |= ((byte)reader.parseInt() & 0xFF) << (this.patternIndex & 0x1) * 8;
                    if (MathUtil.isOdd(this.patternIndex)) {
                        this.sectionProps.values[this.patternIndex / 2] = this.pendingBits;
                        this.pendingBits = 0;
                    }
                    ++this.patternIndex;
                    break;
                }
                break;
            }
            case 101: {
                // Four bytes per value, low byte first
                if (this.tabIndex < 36) {
                    // Bytes are ORed into the existing entries without clearing them first. Byte
                    // index 5 goes to extras[1], shifted by 8 bits, and 36 bytes fill 9 entries.
                    final int n = this.tabIndex / 4;
                    final int[] extras = this.sectionProps.extras;
                    final int n2 = n;
                    extras[n2] |= ((byte)reader.parseInt() & 0xFF) << (this.tabIndex & 0x3) * 8;
                    ++this.tabIndex;
                    break;
                }
                break;
            }
            // Words that are not in controlWords are not claimed here.
            default: {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final boolean matchesFallback(final TokenReader reader) {
        // Tries each table in turn and stops at the first hit; Integer.MIN_VALUE marks a word that
        // a table does not hold.
        final int horizontalAlign = ControlWordTables.justificationCodes.lookup(reader.getString());
        if (horizontalAlign != Integer.MIN_VALUE) {
            this.getTarget().setOwn(1610, horizontalAlign);
            return true;
        }
        final int tabAlign = ControlWordTables.tabAlignCodes.lookup(reader.getString());
        if (tabAlign != Integer.MIN_VALUE) {
            this.getTarget().setOwn(1510, tabAlign);
            return true;
        }
        final int tabLeader = ControlWordTables.tabLeaderCodes.lookup(reader.getString());
        if (tabLeader != Integer.MIN_VALUE) {
            // The tab leader is stored on the pending tab and used at the next flush.
            this.paragraph.flags = tabLeader;
            return true;
        }
        final int horizontalPos = ControlWordTables.horizontalPositionCodes.lookup(reader.getString());
        if (horizontalPos != Integer.MIN_VALUE) {
            this.getTarget().setOwn(1290, horizontalPos);
            return true;
        }
        final int verticalPos = ControlWordTables.verticalPositionCodes.lookup(reader.getString());
        if (verticalPos != Integer.MIN_VALUE) {
            this.getTarget().setOwn(1300, verticalPos);
            return true;
        }
        final int horizontalAnchor = ControlWordTables.positionAnchorCodes.lookup(reader.getString());
        if (horizontalAnchor != Integer.MIN_VALUE) {
            this.getTarget().setOwn(1320, horizontalAnchor);
            return true;
        }
        final int verticalAnchor = ControlWordTables.verticalAnchorCodes.lookup(reader.getString());
        if (verticalAnchor != Integer.MIN_VALUE) {
            this.getTarget().setOwn(1330, verticalAnchor);
            return true;
        }
        final int fillPattern = ControlWordTables.fillPatterns.lookup(reader.getString());
        if (fillPattern != Integer.MIN_VALUE) {
            final RangeInfo orCreateSlot = this.currentRun();
            // Inherited values are resolved before the own level is set.
            orCreateSlot.resolveInherited();
            orCreateSlot.ownLevel = fillPattern;
            return true;
        }
        final int writingMode = ControlWordTables.textDirectionCodes.lookup(reader.getString());
        if (writingMode != Integer.MIN_VALUE) {
            this.getTarget().setOwn(1480, writingMode);
            return true;
        }
        // No table matched the word.
        return false;
    }
    
    /**
     * Adds the pending tab at the parameter's position to the target's tab stops, creating the
     * collection on first use. It then starts a fresh measure so that kind and leader do not carry
     * over to the next tab.
     */
    public final void flushParagraph(final TokenReader reader) {
        if (this.getTarget().getTabStops() == null) {
            this.getTarget().setOwn(1140, new TabStops());
        }
        this.paragraph.width = reader.parseInt();
        this.getTarget().getTabStops().addTabStop(this.paragraph);
        this.paragraph = new LengthMeasure();
    }
    
    /**
     * Resolved on every call, so a change of default handler in the table writer takes effect at
     * once.
     */
    public final KeyWriter getTarget() {
        StyleElementHandler targetOverride;
        if (this.targetOverride == null) {
            targetOverride = this.context.tableWriter.getDefaultHandler();
        }
        else {
            targetOverride = this.targetOverride;
        }
        return targetOverride.getCharFormat();
    }
    
    /**
     * Reuses the existing section or creates one, marks it active and stores it in the target
     * under its key.
     */
    public final void ensureSection() {
        if (this.sectionProps == null) {
            this.sectionProps = new FrameProperties();
        }
        this.sectionProps.active = true;
        this.getTarget().setOwn(1125, this.sectionProps);
    }
    
    /**
     * The run slot kept in the target under its key, created if it is missing.
     */
    public final RangeInfo currentRun() {
        return ChartWriter.getOrCreateSlot(this.getTarget(), 1460);
    }
    
    public final void reset() {
        this.getTarget().clearAll();
        RtfConstants.applyDefaults(this.getTarget());
        // Clearing list depth and sectionProps means the next \pnr word starts a new section.
        this.paragraph = new LengthMeasure();
        this.context.listWriter.depth = 0;
        this.sectionProps = null;
    }
    
    static {
        controlWords = new AttributeSet2("\\pard", "\\intbl", "\\itap", "\\hyphpar", "\\noline", "\\nowidctlpar", "\\nocwrap", "\\widctlpar", "\\pagebb", "\\sbys", "\\s", "\\fi", "\\sb", "\\sa", "\\lisb", "\\lisa", "\\culi", "\\curi", "\\cufi", "\\adjustright", "\\sbauto", "\\saauto", "\\nosnaplinegrid", "\\nooverflow", "\\nowwrap", "\\aspalpha", "\\aspnum", "\\toplinepunct", "\\pararsid", "\\keep", "\\keepn", "\\brdrl", "\\brdrr", "\\brdrt", "\\brdrb", "\\brdrbtw", "\\brdrbar", "\\ls", "\\ilvl", "\\dropcapt", "\\dropcapli", "\\contextualspace", "\\ltrpar", "\\rtlpar", "\\li", "\\ri", "\\lin", "\\rin", "\\sl", "\\slmult", "\\level", "\\outlinelevel", "\\tqr", "\\tqc", "\\tqdec", "\\tb", "\\jclisttab", "\\tx", "\\absw", "\\absh", "\\posnegx", "\\posx", "\\posnegy", "\\posy", "\\nowrap", "\\overlay", "\\wrapdefault", "\\wraparound", "\\wraptight", "\\wrapthrough", "\\abslock", "\\dfrmtxtx", "\\dfrmtxty", "\\shading", "\\cbpat", "\\cfpat", "\\prauth", "\\prdate", "\\absnoovrlp", "\\indmirror", "\\ipgp", "\\txbxtwno", "\\txbxtwalways", "\\txbxtwfirstlast", "\\txbxtwfirst", "\\txbxtwlast", "\\spv", "\\fafixed", "\\tleq", "\\brdrdashdot", "\\brdrdashdotdot", "\\qk", "\\qt", "\\pnrauth", "\\pnrdate", "\\pnrnot", "\\pnrstart", "\\pnrstop", "\\pnrxst", "\\pnrrgb", "\\pnrnfc", "\\pnrpnbr");
    }
}
