/*
 * Searches by name: with matchCase set, only NamedNode names are compared and a match is stored in
 * foundFirst; otherwise only NamedElement names are compared and a match goes to foundSecond.
 */
package app.render;

import doc.util.Strings;

public final class NameFilter extends NodeVisitor4 {
    public NamedNode foundFirst;
    public NamedElement foundSecond;
    public String targetName;
    public boolean matchCase;

    public NameFilter(String targetName, boolean matchCase) {
        this.targetName = targetName;
        this.matchCase = matchCase;
    }

    /**
     * Returns 2 on a name match and 0 otherwise, and always 0 when matchCase is set.
     */
    public final int visitNamedElement(NamedElement element) {
        if (matchCase || !Strings.namesEqual(targetName, element.name))
            return 0;
        foundSecond = element;
        return 2;
    }

    public final int visitNamedNode(NamedNode node) {
        if (!matchCase || !Strings.namesEqual(targetName, node.name))
            return 0;
        foundFirst = node;
        return 2;
    }
}
