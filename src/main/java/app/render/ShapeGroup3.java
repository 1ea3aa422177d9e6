package app.render;

import app.core.AttributeSet2;

/**
 * Reads the paragraph group table, {\*\pgptbl {\pgp\ipgpN\itapN\liN\riN\sbN\saN\brdrt...} ...}:
 * each \pgp group becomes one entry of the document's paragraph groups (Document3.links), under
 * its \ipgp number, which the paragraphs name through their own \ipgp (property 1585).
 */
public final class ShapeGroup3 extends ChartHandler {
    /** Keywords of one \pgp group, in the order the cases of onBegin use. */
    public static final AttributeSet2 GROUP_KEYWORDS = new AttributeSet2("\\ipgp", "\\itap", "\\li", "\\ri", "\\sb", "\\sa", "\\brdrt", "\\brdrl", "\\brdrb", "\\brdrr");

    /** The \pgp group being read; null outside one. */
    public RunProperties entry;
    /** Reads the style, width and colour keywords of the border last opened. */
    public BorderKeywordHandler borderHandler;

    public ShapeGroup3(RtfReader engine) {
        super(engine);
        this.borderHandler = new BorderKeywordHandler(engine);
    }

    @Override
    public final ChartHandler createChild(PairValue2 kw) {
        // Each \pgp group is read by this handler; other groups are not kept.
        return kw.value == 265 ? this : null;
    }

    @Override
    public final void onUpdate(TokenReader group) {
        if (getCursor().value == 265) {
            this.entry = new RunProperties(0);
            this.engine.collectedNodes.clear();
        }
    }

    @Override
    public final void onBegin(TokenReader word) {
        if (this.entry == null) {
            markDirty(word);
            return;
        }
        switch (GROUP_KEYWORDS.indexOf(word.getString())) {
            case 0:
                this.entry.id = word.parseInt();
                return;
            case 1:
                this.entry.flags = word.parseInt();
                return;
            case 2:
            case 3:
            case 4:
            case 5:
                // \li, \ri, \sb and \sa are kept under 1592 to 1595, in the order the writer reads them.
                this.entry.getData().setOwn(RunProperties.FIELD_IDS[GROUP_KEYWORDS.indexOf(word.getString()) - 2], word.parseInt());
                return;
            case 6:
                readBorder(1350);
                return;
            case 7:
                readBorder(1360);
                return;
            case 8:
                readBorder(1370);
                return;
            case 9:
                readBorder(1380);
                return;
            default:
                if (!this.borderHandler.matches(word)) {
                    markDirty(word);
                }
        }
    }

    /** Opens a border of the entry; the border keywords that follow apply to it. */
    public final void readBorder(int key) {
        BorderFormat border = new BorderFormat();
        this.entry.getData().setOwn(key, border);
        this.engine.collectedNodes.clear();
        this.engine.collectedNodes.add(border);
    }

    @Override
    public final void onFinish() {
        if (getCursor().value == 265 && this.entry != null) {
            this.engine.docModel.links.attach(this.entry);
            this.entry = null;
            this.engine.collectedNodes.clear();
        }
    }
}
