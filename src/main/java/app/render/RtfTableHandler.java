/*
 * Parses table-row control words from an RTF token stream and stores their values as numbered
 * attributes on the property set that currentProperties selects. That set is the current table
 * style's properties inside a table, the current DrawState pen when its depth matches the table
 * depth, or a default set the handler owns. matchesPrimary handles the words in
 * TABLE_CONTROL_WORDS and, inside a table, shading keywords; matchesFallback tries alignment and
 * frame keyword maps. Several words work in pairs: one holds a number in a field, and its partner
 * applies that number only when it reads 3. resetTableState clears this held state and starts a
 * fresh pen.
 */
package app.render;

import app.core.AttributeSet2;

public final class RtfTableHandler extends FallbackMatcher {

    /**
     * The position of each word is the case number matchesPrimary switches on, so inserting or
     * reordering entries shifts every later case; there are 115 entries, at indices 0 to 114.
     */
    public static final AttributeSet2 TABLE_CONTROL_WORDS = new AttributeSet2(
            "\\trowd", "\\lastrow", "\\trleft", "\\tblind", "\\trautofit",
            "\\trhdr", "\\trkeep",
            "\\trbrdrl", "\\trbrdrr", "\\trbrdrt", "\\trbrdrb", "\\trbrdrh", "\\trbrdrv",
            "\\tdfrmtxtLeft", "\\tdfrmtxtRight", "\\tdfrmtxtTop", "\\tdfrmtxtBottom",
            "\\tabsnoovrlp", "\\ltrrow", "\\rtlrow",
            "\\trgaph", "\\trpaddl", "\\trpaddfl", "\\trpaddr", "\\trpaddfr",
            "\\trpaddt", "\\trpaddft", "\\trpaddb", "\\trpaddfb",
            "\\trspdfl", "\\trspdfr", "\\trspdtr", "\\trspdbr", "\\trspdl",
            "\\trspdr", "\\trspdt", "\\trspdb",
            "\\trwWidth", "\\trftsWidth", "\\trwWidthA", "\\trftsWidthA", "\\trwWidthB", "\\trftsWidthB",
            "\\trrh",
            "\\tposx", "\\tposnegx", "\\tposy", "\\tposnegy",
            "\\ts", "\\yts",
            "\\tposyil",
            "\\tbllkhdrrows", "\\tbllklastrow", "\\tbllkhdrcols", "\\tbllklastcol",
            "\\tbllknorowband", "\\tbllknocolband",
            "\\tsrowd", "\\tscbandsh", "\\tscbandsv",
            "\\tbllkborder", "\\tbllkshading", "\\tbllkfont", "\\tbllkcolor", "\\tbllkbestfit",
            "\\taprtl", "\\trkeepfollow",
            "\\trspdfb", "\\trspdft", "\\trpadob", "\\trpadol", "\\trpador", "\\trpadot",
            "\\trpadofb", "\\trpadofl", "\\trpadofr", "\\trpadoft",
            "\\trspob", "\\trspol", "\\trspor", "\\trspofb", "\\trspofl", "\\trspofr", "\\trspoft",
            "\\tblindtype",
            "\\trcbpat", "\\trcfpat", "\\trpat", "\\trshdng",
            "\\trbgbdiag", "\\trbgdcross", "\\trbgcross", "\\trbgdkbdiag", "\\trbgdkcross",
            "\\trbgdkdcross", "\\trbgdkhor", "\\trbgdkvert", "\\trbgfdiag", "\\trbghoriz", "\\trbgvert",
            "\\clshdngraw",
            "\\rawclbghoriz", "\\rawclbgvert", "\\rawclbgfdiag", "\\rawclbgbdiag",
            "\\rawclbgcross", "\\rawclbgdcross", "\\rawclbgdkhor", "\\rawclbgdkvert",
            "\\rawclbgdkfdiag", "\\rawclbgdkbdiag", "\\rawclbgdkcross", "\\rawclbgdkdcross",
            "\\clcfpatraw", "\\clcbpatraw"
    );

    /**
     * Fallback target of currentProperties when neither a table style nor a depth-matching pen
     * applies; values written outside those contexts are kept only here.
     */
    public ChartSeriesProperties defaultProperties;
    /**
     * This field and the next three hold numbers read by cases 21, 23, 25 and 27 until the partner
     * cases 22, 24, 26 and 28 read 3.
     */
    public int rowLeftValue;
    public int rowTopValue;
    public int rowBottomValue;
    public int rowRightValue;
    /**
     * This field and the next three are set by cases 33 to 36 and read by cases 29 to 32;
     * resetTableState does not clear them.
     */
    public int borderLeftStyle;
    public int borderRightStyle;
    public int borderTopStyle;
    public int borderBottomStyle;
    /**
     * Combined with cellMarginWidth into one CssWidth by cases 37 and 38; only this half is
     * cleared by resetTableState.
     */
    public int cellMarginHeight;
    public int cellMarginWidth;
    /**
     * Entry number chosen by the shading branch, from 1 to 12, or 0 when the keyword is not one of
     * those it maps.
     */
    public int shadingValue;

    public RtfTableHandler(RtfReader context) {
        super(context);
        this.defaultProperties = new ChartSeriesProperties();
    }

    /**
     * Tries five keyword maps in a fixed order and stores the first hit under its own attribute:
     * rowAlignMap as 5101, hFrameAlignMap as 4180, vFrameAlignMap as 4200, hFrameRelMap as 4150
     * and vFrameRelMap as 4160. Integer.MIN_VALUE is the miss value of each lookup, and the token
     * string is fetched from the reader again before each lookup. Returns false only when all five
     * miss.
     */
    @Override
    public final boolean matchesFallback(TokenReader reader) {
        String token = reader.getString();
        int value = FrameKeywords.rowAlignMap.lookup(token);
        if (value != Integer.MIN_VALUE) {
            this.currentProperties().setOwn(5101, value);
        } else {
            String token2 = reader.getString();
            value = FrameKeywords.hFrameAlignMap.lookup(token2);
            if (value != Integer.MIN_VALUE) {
                this.currentProperties().setOwn(4180, value);
            } else {
                token2 = reader.getString();
                value = FrameKeywords.vFrameAlignMap.lookup(token2);
                if (value != Integer.MIN_VALUE) {
                    this.currentProperties().setOwn(4200, value);
                } else {
                    token2 = reader.getString();
                    value = FrameKeywords.hFrameRelMap.lookup(token2);
                    if (value != Integer.MIN_VALUE) {
                        this.currentProperties().setOwn(4150, value);
                    } else {
                        token2 = reader.getString();
                        value = FrameKeywords.vFrameRelMap.lookup(token2);
                        if (value != Integer.MIN_VALUE) {
                            this.currentProperties().setOwn(4160, value);
                        } else {
                            return false;
                        }
                        return true;
                    }
                    return true;
                }
                return true;
            }
            return true;
        }
        return true;
    }

    /**
     * When skipFallback is set, every token is refused. Otherwise the token's index in
     * TABLE_CONTROL_WORDS picks a case. Indices 0 to 56 are handled in the outer switch. Any other
     * result, including a word that is not in the list, goes to a second lookup for indices 57 to
     * 114 and then to the shading keywords. Almost every recognized word returns true, even when
     * its value is ignored.
     */
    @Override
    public final boolean matchesPrimary(TokenReader tokenReader) {
        if (this.skipFallback) {
            return false;
        }
        int matchResult = TABLE_CONTROL_WORDS.indexOf(tokenReader.getString());
        switch (matchResult) {
            // If the current DrawState is more than one level deeper than the open table depth,
            // the enclosing table containers are closed before the reset; for example, table depth
            // 1 with state depth 3 closes them, while state depth 2 does not.
            case 0: {
                GroupStack groupStack = this.context.listWriter;
                int n = this.context.tableWriter.depth();
                if (groupStack.current.depth > n + 1) {
                    this.context.bookmarkWriter.closeTableContainers();
                }
                this.resetTableState();
                return true;
            }
            case 1: {
                DrawState s = this.context.listWriter.current;
                // Only marks the state; resetTableState clears the flag again.
                s.dirty = true;
                return true;
            }
            case 2: {
                DrawState s = this.context.listWriter.current;
                // Two integers are read: the first into the draw state's index, the second into
                // attribute 5102.
                int n = tokenReader.parseInt();
                s.index = n;
                ChartSeriesProperties pen = this.currentProperties();
                Integer value = tokenReader.parseInt();
                pen.setOwn(5102, value);
                return true;
            }
            case 3: {
                ChartSeriesProperties pen = this.currentProperties();
                Integer value = tokenReader.parseInt();
                pen.setOwn(4340, value);
                return true;
            }
            case 4: {
                ChartSeriesProperties pen = this.currentProperties();
                Boolean value = tokenReader.readBoolean();
                pen.setOwn(4240, value);
                return true;
            }
            case 5: {
                this.currentProperties().setOwn(4040, Boolean.TRUE);
                return true;
            }
            case 6: {
                this.currentProperties().setOwn(4360, Boolean.FALSE);
                return true;
            }
            case 7: {
                // Cases 7 to 12 pass border parsing to the reader, with target attributes 4060,
                // 4080, 4050, 4070, 4090 and 4100 in list order.
                this.context.readBorder(this.currentProperties(), 4060);
                return true;
            }
            case 8: {
                this.context.readBorder(this.currentProperties(), 4080);
                return true;
            }
            case 9: {
                this.context.readBorder(this.currentProperties(), 4050);
                return true;
            }
            case 10: {
                this.context.readBorder(this.currentProperties(), 4070);
                return true;
            }
            case 11: {
                this.context.readBorder(this.currentProperties(), 4090);
                return true;
            }
            case 12: {
                this.context.readBorder(this.currentProperties(), 4100);
                return true;
            }
            case 13: {
                ChartSeriesProperties pen = this.currentProperties();
                Integer value = tokenReader.parseInt();
                pen.setOwn(4210, value);
                return true;
            }
            case 14: {
                ChartSeriesProperties pen = this.currentProperties();
                Integer value = tokenReader.parseInt();
                pen.setOwn(4270, value);
                return true;
            }
            case 15: {
                ChartSeriesProperties pen = this.currentProperties();
                Integer value = tokenReader.parseInt();
                pen.setOwn(4220, value);
                return true;
            }
            case 16: {
                ChartSeriesProperties pen = this.currentProperties();
                Integer value = tokenReader.parseInt();
                pen.setOwn(4280, value);
                return true;
            }
            case 17: {
                ChartSeriesProperties pen = this.currentProperties();
                // Stored inverted, so reading true sets 4350 to false.
                Boolean value = !tokenReader.readBoolean();
                pen.setOwn(4350, value);
                return true;
            }
            case 18: {
                // Cases 18 and 19 write opposite values into the same attribute 4380, so whichever
                // comes later wins.
                this.currentProperties().setOwn(4380, Boolean.FALSE);
                return true;
            }
            case 19: {
                this.currentProperties().setOwn(4380, Boolean.TRUE);
                return true;
            }
            case 20: {
                // Two integers are read in order: the first sets the chart type, the second the
                // stacking mode.
                this.currentProperties().setChartType(tokenReader.parseInt());
                this.currentProperties().setStackingModeValue(tokenReader.parseInt());
                return true;
            }
            case 21: {
                this.rowLeftValue = tokenReader.parseInt();
                return true;
            }
            case 22: {
                // The held value is applied only when the partner's number is 3; any other number
                // leaves the property unchanged but still consumes the word. For example, case 21
                // reading 15 followed by case 22 reading 3 calls setChartType(15). Cases 23 to 28
                // follow the same pattern for stacking mode, fill mode and marker size.
                if (tokenReader.parseInt() == 3) {
                    this.currentProperties().setChartType(this.rowLeftValue);
                }
                return true;
            }
            case 23: {
                this.rowTopValue = tokenReader.parseInt();
                return true;
            }
            case 24: {
                if (tokenReader.parseInt() == 3) {
                    this.currentProperties().setStackingModeValue(this.rowTopValue);
                }
                return true;
            }
            case 25: {
                this.rowBottomValue = tokenReader.parseInt();
                return true;
            }
            case 26: {
                if (tokenReader.parseInt() == 3) {
                    this.currentProperties().setFillMode(this.rowBottomValue);
                }
                return true;
            }
            case 27: {
                this.rowRightValue = tokenReader.parseInt();
                return true;
            }
            case 28: {
                if (tokenReader.parseInt() == 3) {
                    this.currentProperties().setMarkerSize(this.rowRightValue);
                }
                return true;
            }
            // Cases 29 to 32 apply a number stored earlier by cases 33 to 36; if that word has not
            // been seen, the last number left in the field is used. All four write attribute 4290,
            // so the last one that reads 3 decides its value.
            case 29: {
                if (tokenReader.parseInt() == 3) {
                    ChartSeriesProperties pen = this.currentProperties();
                    int n = this.borderLeftStyle;
                    pen.setOwn(4290, n);
                }
                return true;
            }
            case 30: {
                if (tokenReader.parseInt() == 3) {
                    ChartSeriesProperties pen = this.currentProperties();
                    int n = this.borderRightStyle;
                    pen.setOwn(4290, n);
                }
                return true;
            }
            case 31: {
                if (tokenReader.parseInt() == 3) {
                    ChartSeriesProperties pen = this.currentProperties();
                    int n = this.borderTopStyle;
                    pen.setOwn(4290, n);
                }
                return true;
            }
            case 32: {
                if (tokenReader.parseInt() == 3) {
                    ChartSeriesProperties pen = this.currentProperties();
                    int n = this.borderBottomStyle;
                    pen.setOwn(4290, n);
                }
                return true;
            }
            case 33: {
                this.borderLeftStyle = tokenReader.parseInt();
                return true;
            }
            case 34: {
                this.borderRightStyle = tokenReader.parseInt();
                return true;
            }
            case 35: {
                this.borderTopStyle = tokenReader.parseInt();
                return true;
            }
            case 36: {
                this.borderBottomStyle = tokenReader.parseInt();
                return true;
            }
            case 37: {
                // Either word of the pair rebuilds the CssWidth from both fields, so the order of
                // the two does not matter: case 38 reading 2 and then case 37 reading 5 stores
                // CssWidth(2, 5).
                this.cellMarginHeight = tokenReader.parseInt();
                ChartSeriesProperties pen = this.currentProperties();
                CssWidth cssWidth = new CssWidth(this.cellMarginWidth, this.cellMarginHeight);
                pen.setOwn(4230, cssWidth);
                return true;
            }
            case 38: {
                this.cellMarginWidth = tokenReader.parseInt();
                ChartSeriesProperties pen = this.currentProperties();
                CssWidth cssWidth = new CssWidth(this.cellMarginWidth, this.cellMarginHeight);
                pen.setOwn(4230, cssWidth);
                return true;
            }
            case 39: {
                ChartSeriesProperties pen = this.currentProperties();
                Integer value = tokenReader.parseInt();
                pen.setOwn(4260, value);
                return true;
            }
            case 40:
            case 42:
            case 50: {
                // Accepted and ignored: the token counts as handled and no number is read.
                return true;
            }
            case 41: {
                // The same number is stored under two attributes, 4250 and 4251.
                int n = tokenReader.parseInt();
                this.currentProperties().setOwn(4250, n);
                ChartSeriesProperties pen = this.currentProperties();
                pen.setOwn(4251, Integer.valueOf(n));
                return true;
            }
            case 43: {
                ChartSeriesProperties pen = this.currentProperties();
                // The raw number is translated through RtfConstants.getTabAlignment before it is
                // stored.
                pen.setOwn(4120, RtfConstants.getTabAlignment(tokenReader.parseInt()));
                return true;
            }
            // Each pair of words shares one attribute: 44 and 45 write 4170, 46 and 47 write 4190,
            // 48 and 49 write 4005, so the later word of a pair wins.
            case 44:
            case 45: {
                ChartSeriesProperties pen = this.currentProperties();
                Integer value = tokenReader.parseInt();
                pen.setOwn(4170, value);
                return true;
            }
            case 46:
            case 47: {
                ChartSeriesProperties pen = this.currentProperties();
                Integer value = tokenReader.parseInt();
                pen.setOwn(4190, value);
                return true;
            }
            case 48:
            case 49: {
                ChartSeriesProperties pen = this.currentProperties();
                Integer value = tokenReader.parseInt();
                pen.setOwn(4005, value);
                return true;
            }
            case 51: {
                // Cases 51 to 56 each set or clear one bit of the table look mask through
                // setTableFlag.
                this.setTableFlag(32);
                return true;
            }
            case 52: {
                this.setTableFlag(64);
                return true;
            }
            case 53: {
                this.setTableFlag(128);
                return true;
            }
            case 54: {
                this.setTableFlag(256);
                return true;
            }
            case 55: {
                this.setTableFlag(512);
                return true;
            }
            case 56: {
                this.setTableFlag(1024);
                return true;
            }
            default: {
                // The same string is looked up again; only indices 57 to 114, or a miss, reach
                // this point.
                matchResult = TABLE_CONTROL_WORDS.indexOf(tokenReader.getString());
                switch (matchResult) {
                    case 57: {
                        // Resets the row state as case 0 does, but never closes table containers.
                        this.resetTableState();
                        return true;
                    }
                    case 58: {
                        ChartSeriesProperties pen = this.currentProperties();
                        int n = tokenReader.parseInt();
                        pen.setOwn(4500, n);
                        return true;
                    }
                    case 59: {
                        ChartSeriesProperties pen = this.currentProperties();
                        int n = tokenReader.parseInt();
                        pen.setOwn(4510, n);
                        return true;
                    }
                    case 60:
                    case 61:
                    case 62:
                    case 63:
                    case 64:
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                    case 69:
                    case 70:
                    case 71:
                    case 72:
                    case 73:
                    case 74:
                    case 75:
                    case 76:
                    case 77:
                    case 78:
                    case 79:
                    case 80:
                    case 81:
                    case 82:
                    case 83:
                    case 84:
                    case 85:
                    case 86:
                    case 87:
                    case 88:
                    case 89:
                    case 90:
                    case 91:
                    case 92:
                    case 93:
                    case 94:
                    case 95:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                    case 110:
                    case 111:
                    case 112:
                    case 113:
                    case 114: {
                        // Recognized but unhandled words log a warning that names the token and
                        // still return true.
                        this.context.warnUnsupported(tokenReader.getString());
                        return true;
                    }
                    default: {
                        // Shading keywords count only inside a table, where getSection returns the
                        // current table style.
                        if (this.getSection() == null) return false;
                        String styleName = tokenReader.getString();
                        matchResult = RtfConstants.rtfKeywords.indexOf(styleName);
                        // Keyword indices 11 to 22 in rtfKeywords map to entry numbers 1 to 12
                        // (the index minus 10); for example, index 15 gives 5. Any other index
                        // leaves 0, and the method returns false.
                        int n = 0;
                        switch (matchResult) {
                            case 11: {
                                n = 1;
                                break;
                            }
                            case 12: {
                                n = 2;
                                break;
                            }
                            case 13: {
                                n = 3;
                                break;
                            }
                            case 14: {
                                n = 4;
                                break;
                            }
                            case 15: {
                                n = 5;
                                break;
                            }
                            case 16: {
                                n = 6;
                                break;
                            }
                            case 17: {
                                n = 7;
                                break;
                            }
                            case 18: {
                                n = 8;
                                break;
                            }
                            case 19: {
                                n = 9;
                                break;
                            }
                            case 20: {
                                n = 10;
                                break;
                            }
                            case 21: {
                                n = 11;
                                break;
                            }
                            case 22: {
                                n = 12;
                                break;
                            }
                        }
                        this.shadingValue = n;
                        if (this.shadingValue == 0) return false;
                        this.getSection().getOrAddEntry(this.shadingValue);
                        return true;
                    }
                }
            }
        }
    }

    /**
     * Updates the table look bit mask held in attribute 4140. When that attribute is absent, the
     * mask starts at 0x600, with bits 512 and 1024 set. So a first setTableFlag(32) stores 0x620,
     * while a first setTableFlag(512) stores 0x400.
     */
    public final void setTableFlag(int flag) {
        int flags;
        if (this.currentProperties().hasAttribute(4140)) {
            flags = this.currentProperties().getTableLook();
        } else {
            flags = 0x600;
        }
        // 512 and 1024 clear their bit, every other flag sets it
        if (flag == 1024 || flag == 512) {
            flags &= ~flag;
        } else {
            flags |= flag;
        }
        this.currentProperties().setOwn(4140, flags);
    }

    /**
     * Picks the property set that the parsers write to. Inside a table it is the current table
     * style's tableProps, or null when the top table entry has no current style. Outside a table,
     * the current DrawState pen is used only when its recorded depth equals the table writer
     * depth, which resetTableState records; otherwise defaultProperties is returned.
     */
    public final ChartSeriesProperties currentProperties() {
        if (this.context.isInTable()) {
            ParagraphStyleHandler paragraphAttrHandler = (ParagraphStyleHandler)this.context.tableWriter.peek().shape;
            return paragraphAttrHandler.getCurrentTableStyle() != null ? paragraphAttrHandler.getCurrentTableStyle().tableProps : null;
        }
        int n = this.context.tableWriter.depth();
        DrawState s = this.context.listWriter.current;
        if (n == s.depth) {
            return s.pen;
        }
        return this.defaultProperties;
    }

    /**
     * Current table style inside a table, null outside; the shading branch uses this as its gate.
     */
    public final TableStyles getSection() {
        if (this.context.isInTable()) {
            return ((ParagraphStyleHandler)this.context.tableWriter.peek().shape).getCurrentTableStyle();
        }
        return null;
    }

    /**
     * Clears the held row values and shading, then gives the current DrawState a fresh pen, index
     * 0 and a cleared dirty flag. It sets the group stack depth to 1 and records the table depth
     * on the state. With no current state, throw null raises a NullPointerException.
     */
    public final void resetTableState() {
        this.rowLeftValue = 0;
        this.rowTopValue = 0;
        this.rowBottomValue = 0;
        this.rowRightValue = 0;
        this.cellMarginHeight = 0;
        this.shadingValue = 0;
        GroupStack groupStack = this.context.listWriter;
        int n = this.context.tableWriter.depth();
        DrawState s = groupStack.current;
        if (s == null) throw null;
        s.pen = new ChartSeriesProperties();
        s.index = 0;
        s.dirty = false;
        groupStack.depth = 1;
        // currentProperties returns this pen only while this depth still equals
        // tableWriter.depth(); case 0 also compares against it.
        groupStack.current.depth = n;
    }
}
