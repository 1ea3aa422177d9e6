/*
 * Reads an RTF list table into StyleRecord3 list definitions, reacting to the cursor's group code
 * in onUpdate, onBegin, onEnd and onFinish. Group 63 starts a fresh listDef and files it into the
 * document's list overrides when it closes. Keywords inside it fill that listDef, and groups 64
 * and 65 supply its label and style name. Style id references collect in pendingLists and are
 * resolved when group 62 finishes. Group 72 turns the engine's change tracking flag on for its
 * duration.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.IntHashMap2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

public final class ListTableHandler extends ChartHandler {
    /**
     * onBegin switches on each keyword's position in this set, from 0 for \listid to 5 for
     * \liststyleid, so the order must stay fixed.
     */
    public static final AttributeSet2 listKeywords = new AttributeSet2("\\listid", "\\listtemplateid", "\\listsimple", "\\listhybrid", "\\listrestarthdn", "\\liststyleid");
    public StyleRecord3 listDef;
    /**
     * Map supplied by the caller. Named styles found in the table are registered here under the
     * list's index.
     */
    public IntHashMap2 listTable;
    /**
     * Maps a style id to the listDef that referenced it. It is filled by \liststyleid and resolved
     * in onFinish.
     */
    public IntHashMap2 pendingLists;

    public ListTableHandler(RtfReader rtfContext, IntHashMap2 intHashMap2) {
        super(rtfContext);
        this.listTable = intHashMap2;
        this.pendingLists = new IntHashMap2(0);
    }

    @Override // app.render.ChartHandler
    public final void onBegin(TokenReader tokenReader) {
        int index = listKeywords.indexOf(tokenReader.getString());
        if (index == 0) {
            this.listDef.index = tokenReader.parseInt();
            return;
        }
        if (index == 1) {
            this.listDef.level = tokenReader.parseInt();
            return;
        }
        if (index == 2) {
            // \listsimple stores 0 when its flag reads true and 1 otherwise. \listhybrid overrides
            // it with 2.
            this.listDef.lineWidth = tokenReader.readBoolean() ? 0 : 1;
            return;
        }
        if (index == 3) {
            this.listDef.lineWidth = 2;
        } else if (index == 4) {
            this.listDef.visible = true;
        } else if (index != 5) {
            // Any unrecognised keyword marks the handler dirty instead of being stored.
            markDirty(tokenReader);
        } else {
            this.pendingLists.put(tokenReader.parseInt(), this.listDef, false);
        }
    }

    @Override // app.render.ChartHandler
    public final void onEnd(TokenReader tokenReader) {
        int b = getCursor().value;
        // Group 64's normalized text becomes the list label. For group 65, non-empty text names a
        // new type 4 style under parent 12. The style is added to the layout cache and bound to
        // the listDef by font id and to listTable by list index. Empty text adds no style.
        if (b != 64) {
            if (b != 65) {
                return;
            }
            String q = MessageFormatter.normalizeText(tokenReader.toText());
            if (StringUtil.isNotEmpty(q)) {
                StyleNode4 createOfType = StyleNode4.createOfType(4);
                StyleNaming.applyName(ConnectorType.styleNames.lookup(q, q), this.engine.docModel.layoutCache, false, false, true, createOfType);
                createOfType.parentId = 12;
                createOfType.markDirty();
                this.engine.docModel.layoutCache.addStyleWithNames(createOfType, null);
                this.listDef.setFontId(createOfType.primaryId);
                this.listTable.put(this.listDef.index, createOfType, true);
                return;
            }
            return;
        }
        this.listDef.label = MessageFormatter.normalizeText(tokenReader.toText());
    }

    @Override // app.render.ChartHandler
    public final ChartHandler createChild(PairValue2 pairValue2) {
        // Groups 63, 64, 65, 72 and 100 are read by this same handler. Group 66 goes to a level
        // handler that writes into the current listDef's attributes, and group 102 to a
        // ClearHandlerNode. Any other code returns null.
        int i = pairValue2.value;
        if (i != 72) {
            if (i != 100) {
                if (i != 102) {
                    switch (i) {
                        case 63:
                        case 64:
                        case 65:
                            return this;
                        case 66:
                            return new ListLevelHandler2(this.engine, this.listDef.attributes);
                        default:
                            return null;
                    }
                }
                return new ClearHandlerNode(this.engine);
            }
            return this;
        }
        return this;
    }

    @Override // app.render.ChartHandler
    public final void onUpdate(TokenReader tokenReader) {
        int b = getCursor().value;
        if (b == 63) {
            // Each group 63 replaces listDef, so a definition must be filed in onFinish before the
            // next one starts.
            this.listDef = new StyleRecord3(this.engine.docModel);
        } else if (b == 72) {
            this.engine.trackingChanges = true;
        }
    }

    @Override // app.render.ChartHandler
    public final void onFinish() {
        // When group 62 finishes, each pending listDef takes the font id of the document's
        // override for the style id it referenced.
        if (getCursor().value == 63) {
            Strings.addItem(this.engine.docModel.resources.listOverrides, this.listDef);
        } else if (getCursor().value == 72) {
            this.engine.trackingChanges = false;
        } else {
            if (getCursor().value != 62) {
                return;
            }
            IntHashMap2 intHashMap2 = this.pendingLists;
            if (intHashMap2 == null) {
                throw null;
            }
            // The map is walked slot by slot, skipping slots with a negative hash, and the walk
            // returns once it passes usedSlots. A change to modCount ends the loop and throws the
            // exception below.
            int i = intHashMap2.modCount;
            int slot = -1;
            while (i == intHashMap2.modCount) {
                // Advance to the next used slot
                boolean found;
                do {
                    found = true;
                    slot++;
                    if (slot >= intHashMap2.usedSlots) {
                        slot = -1;
                        found = false;
                        break;
                    }
                } while (intHashMap2.hashes[slot] < 0);
                if (!found) {
                    return;
                }
                if (slot == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                int styleId = intHashMap2.keys[slot];
                StyleRecord3 orCreateOverride = this.engine.docModel.resources.getOrCreateOverride(styleId);
                if (slot == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                ((StyleRecord3) intHashMap2.values[slot]).setFontId(orCreateOverride.fontId);
            }
            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
        }
    }
}
