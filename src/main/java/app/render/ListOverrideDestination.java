/*
 * Handles a list-override group while reading RTF. onUpdate creates a CopyableState4 numbered by
 * the current size of listTable.entries and appends it there, and onBegin stores control-word
 * values on that override. createChild opens a ListLevelHandler2 on the override's context for
 * word value 66. listOverride is assigned only in onUpdate, so onBegin, or createChild with 66,
 * throws NullPointerException if called before it.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;

public final class ListOverrideDestination extends ChartHandler {
    public CopyableState4 listOverride;
    public StyleNode2 listTable;
    public static final AttributeSet2 keywords = new AttributeSet2("\\listoverridestartat",
            "\\levelstartat", "\\listoverrideformat");

    public ListOverrideDestination(RtfReader c, StyleNode2 listTable) {
        super(c);
        this.listTable = listTable;
    }

    @Override
    public final ChartHandler createChild(PairValue2 word) {
        switch (word.value) {
            case 66:
                return new ListLevelHandler2(engine, listOverride.context);

            default:
                return null;
        }
    }

    @Override
    public final void onBegin(TokenReader rtfControlWord) {
        // \levelstartat sets level from the word's number, \listoverrideformat sets keepWithNext,
        // \listoverridestartat sets keepLines, and any other word goes to markDirty.
        switch (keywords.indexOf(rtfControlWord.getString())) {

            case 1:
                this.listOverride.level = rtfControlWord.parseInt();
                break;

            case 2:
                this.listOverride.keepWithNext = true;
                break;

            case 0:
                this.listOverride.keepLines = true;
                break;

            default:
                this.markDirty(rtfControlWord);
                break;
        }
    }

    @Override
    public final void onUpdate(TokenReader rtfControlWord) {
        // The size is read before the append, so the new override's index is its position in the
        // list; for example, 0 for the first one.
        int listIndex = this.listTable.entries.size();
        this.listOverride = new CopyableState4(this.engine.docModel, listIndex);
        // Add this new override to the list
        Strings.addItem(listTable.entries, this.listOverride);
    }
}
