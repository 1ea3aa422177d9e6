/*
 * Node visitor that searches a traversal for a target, returning 2 from a hook on a match and 0
 * otherwise. In element mode it matches typed elements, either by kind or by the text of
 * element.summary. A name match is tested on entry or on exit, as nameMode selects, and the
 * element found is kept in findTarget. With matchElements false it matches level nodes whose level
 * equals kind, and records nothing.
 */
package app.render;

import app.core.MessageFormatter;

public final class NameOrIndexMatcher extends NodeVisitor4 {
    public TypedElement findTarget;
    public int kind;
    public boolean matchElements;
    public String name;
    public boolean byName;
    // 1 matches a named element when entering it, 0 when leaving it
    public int nameMode;

    @Override
    public final int enterTypedElement(TypedElement element) {
        if (this.matchElements && (!this.byName && this.kind == element.kind || this.byName && this.nameMode == 1 && MessageFormatter.matchesText(this.name, element.summary))) {
            this.findTarget = element;
            return 2;
        }
        return 0;
    }

    @Override
    public final int enterLevelNode(LevelNode node) {
        if (!this.matchElements && this.kind == node.level) {
            return 2;
        }
        return 0;
    }

    @Override
    public final int leaveTypedElement(TypedElement element) {
        if (this.matchElements && (!this.byName && this.kind == element.kind || this.byName && this.nameMode == 0 && MessageFormatter.matchesText(this.name, element.summary))) {
            this.findTarget = element;
            return 2;
        }
        return 0;
    }

    @Override
    public final int leaveLevelNode(LevelNode node) {
        if (!this.matchElements && this.kind == node.level) {
            return 2;
        }
        return 0;
    }

    public NameOrIndexMatcher(int kind, boolean matchElements) {
        this.kind = kind;
        this.matchElements = matchElements;
        this.name = "";
        this.byName = false;
        this.nameMode = 1;
    }

    /**
     * This constructor sets byName and a kind of -1, so the element hooks test only the name.
     */
    public NameOrIndexMatcher(String name, int nameMode) {
        this.kind = -1;
        this.matchElements = true;
        this.name = name;
        this.byName = true;
        this.nameMode = nameMode;
    }
}
