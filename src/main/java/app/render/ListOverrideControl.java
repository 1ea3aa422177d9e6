/*
 * Parses an RTF list-override group into a StyleNode2: group type 70 starts a fresh node, \listid
 * sets its nodeIndex and \ls its index, and when the group ends the node is added to the
 * document's list overrides and its index is written into the list that group maps from nodeIndex.
 */
package app.render;

public final class ListOverrideControl extends ChartHandler {
    public static final app.core.AttributeSet2 CONTROL_WORDS = new app.core.AttributeSet2("\\listid", "\\ls");
    public app.core.IntHashMap2 group;
    public StyleNode2 listOverride;

    @Override
    public final void onBegin(TokenReader token) {
        // Both words write into listOverride, which onUpdate creates for a type-70 group, so they
        // must arrive after that group has begun.
        int word = CONTROL_WORDS.indexOf(token.getString());
        if (word == 0) {
            this.listOverride.nodeIndex = token.parseInt();
        } else if (word != 1) {
            markDirty(token);
        } else {
            this.listOverride.index = token.parseInt();
        }
    }

    @Override
    public final ChartHandler createChild(PairValue2 type) {
        int i = type.value;
        if (i == 70) {
            return this;
        }
        if (i != 71) {
            return null;
        }
        return new ListOverrideDestination(this.engine, this.listOverride);
    }

    @Override
    public final void onUpdate(TokenReader token) {
        if (getCursor().value == 70) {
            this.listOverride = new StyleNode2(this.engine.docModel, 0);
        }
    }

    @Override
    public final void onFinish() {
        if (getCursor().value == 70) {
            this.engine.docModel.resources.listOverrides.add(this.listOverride);
            StyleNode4 listStyle = (StyleNode4) this.group.get(this.listOverride.nodeIndex);
            // An override whose list id is not in group is still recorded, just not applied to a
            // list.
            if (listStyle != null) {
                listStyle.attrs.setIndentValue(this.listOverride.index);
            }
        }
    }

    public ListOverrideControl(RtfReader reader, app.core.IntHashMap2 group) {
        super(reader);
        this.group = group;
    }
}
