package app.render;

import app.core.AttributeSet2;

public final class ListDestination extends ChartHandler {
    public static final AttributeSet2 listControlWords = new AttributeSet2(
            "\\pnlvl", "\\pnucltr", "\\pnlvlbody", "\\pnlvlcont",
            "\\pnlvlblt", "\\pndec", "\\pnstart", "\\pnf",
            "\\pncf", "\\pnindent", "\\pnsp",
            "\\pnprev", "\\pnql", "\\pnqc", "\\pnqr");
    public boolean inListBody;
    public StyleNode2 listTable;
    public ComputedStyle paragraphStyle;
    public boolean terminated;

    public ListDestination(RtfReader re) {
        super(re);
    }

    @Override
    public final ChartHandler createChild(PairValue2 state) {
        int i = state.value;
        if (i == 118 || i == 119) {
            return this;
        }
        return null;
    }

    @Override
    public final void onBegin(TokenReader cw) {
        int levelId;
        if (getCursor().value != 117) {
            return;
        }
        String key = cw.getString();
        boolean handled = true;
        switch (listControlWords.indexOf(key)) {
            case 0:
                int rawValue = cw.parseInt();
                levelId = 0;
                if (rawValue >= 0) {
                    if (rawValue == 0) {
                        levelId = -1;
                    } else if (9 >= rawValue || rawValue >= 13) {
                        levelId = rawValue >= 13 ? 8 : rawValue - 1;
                    }
                }
                if (levelId >= 0) {
                    getStyleProps().setValue(1110, levelId);
                    if (listTable == null) {
                        listTable = this.engine.docModel.resources.addList(2);
                    }
                    listTable.getItems().items.set(levelId, paragraphStyle);
                    paragraphStyle.setHidden(true);
                    return;
                }
                inListBody = true;
                return;
            case 1:
                paragraphStyle.setType(3);
                paragraphStyle.setName("\u0000");
                return;
            case 2:
                getStyleProps().setValue(1110, 0);
                if (listTable == null) {
                    listTable = this.engine.docModel.resources.addList(0);
                }
                listTable.getItems().items.set(0, paragraphStyle);
                paragraphStyle.setHidden(true);
                return;
            case 3:
                terminated = true;
                return;
            case 4:
                paragraphStyle.setType(23);
                return;
            case 5:
                paragraphStyle.setType(0);
                paragraphStyle.setName("\u0000");
                return;
            case 6:
                paragraphStyle.trySetSize(cw.parseInt());
                return;
            case 7:
                paragraphStyle.getProps().setAllFonts(this.engine.getFontName(cw.parseInt()));
                return;
            case 8:
                paragraphStyle.getProps().setAt(160, this.engine.characterProps.colorAt(cw.parseInt()));
                return;
            case 9:
                paragraphStyle.setIndent(cw.parseInt());
                return;
            case 10:
                paragraphStyle.setOffset(cw.parseInt());
                return;
            case 11:
                paragraphStyle.setImportant(cw.readBoolean());
                return;
            case 12:
                paragraphStyle.setLineHeight(0);
                return;
            case 13:
                paragraphStyle.setLineHeight(1);
                return;
            case 14:
                paragraphStyle.setLineHeight(2);
                return;
            default:
                String key2 = cw.getString();
                int numberingType = ControlWordTables.numberingCodes.lookup(key2);
                if (numberingType != Integer.MIN_VALUE) {
                    paragraphStyle.setType(numberingType);
                } else {
                    handled = false;
                }
                if (!handled) {
                    markDirty(cw);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onEnd(TokenReader cw) {
        int i = getCursor().value;
        if (i != 118) {
            if (i == 119) {
                paragraphStyle.setName(paragraphStyle.getName() + cw.getBuilderText());
            }
        } else {
            paragraphStyle.setName(cw.getBuilderText() + paragraphStyle.getName());
        }
    }

    @Override
    public final void onFinish() {
        if (getCursor().value != 117) {
            return;
        }
        if (this.inListBody) {
            return;
        }
        if (this.terminated) {
            getStyleProps().setValue(1120, 0);
            getStyleProps().setValue(1110, 11);
            return;
        }
        if (listTable == null) {
            listTable = this.engine.docModel.resources.addList(2);
        }
        listTable.getItems().items.set(0, paragraphStyle);
        getStyleProps().setValue(1120, listTable.index);
        getStyleProps().setValue(1110, 0);
    }

    public static boolean isListHidden(KeyWriter props) {
        if (props.getOutlineLevel() != 11 || ((Integer) props.getOrDefault(1120)).intValue() != 0) {
            return false;
        }
        return true;
    }

    public final KeyWriter getStyleProps() {
        return (engine.tableWriter.current() != null ? engine.tableWriter.current() : getFrame()).getCharFormat();
    }

    @Override
    public final void onUpdate(TokenReader cw) {
        if (getCursor().value != 117) {
            return;
        }
        this.inListBody = false;
        this.terminated = false;
        paragraphStyle = new ComputedStyle(this.engine.docModel, 0);
        paragraphStyle.setHidden(true);
        paragraphStyle.getProps().setAllFonts(CssStyle.getPrimaryFontName());
    }
}
