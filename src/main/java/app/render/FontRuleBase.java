/*
 * Walks the style references of a document and hands each one to the abstract visitRef, which
 * subclasses implement. visitSlide covers the styles reachable from a document or sheet object,
 * and each node visit method passes one node's run properties or overrides. Every visit method
 * returns 0.
 */
package app.render;

import java.util.Iterator;

public abstract class FontRuleBase extends NodeVisitor4 {

    public abstract void visitRef(CssStyle styleRef);

    @Override
    public int visitDocumentStart(final Document2 node) {
        visitSlide(node);
        return 0;
    }

    @Override
    public int visitSheetObjectPre(final SheetObject node) {
        visitSlide(node);
        return 0;
    }

    public final void visitSlide(final Document3 doc) {
        // Order of calls: the layout cache's run properties, then each style node's run
        // properties, each followed for table nodes by their entry frames, then the override
        // cells, then the level entries flagged keepLines.
        StyleCollection info = doc.layoutCache;
        visitRef(info.runProps);

        for (StyleNode4 node : info) {
            visitRef(node.runProperties);

            // Only kind 3 is treated as a table; the cast below relies on kind 3 nodes being
            // TableStyles.
            if (node.kind != 3) {
                continue;
            }

            // table path: include entry frame style refs
            TableStyles tableNode = (TableStyles) node;
            Iterator entryIterator = tableNode.entries.iterator();
            while (entryIterator.hasNext()) {
                visitRef(((ParagraphState) entryIterator.next()).frame);
            }
        }

        DictionaryMap table = doc.resources;
        // Overrides are walked by index up to getOverrideCount, and the properties of every
        // attribute cell are visited.
        for (int i = 0; i < table.getOverrideCount(); i++) {
            for (ComputedStyle cell : table.getOverrideAt(i).attributes.items) {
                visitRef(cell.getProps());
            }
        }

        Iterator levelIterator = table.iterator();
        while (levelIterator.hasNext()) {
            for (CopyableState4 entry : (Iterable<CopyableState4>) ((StyleNode2) levelIterator.next()).entries) {
                // Level entries without keepLines are not visited.
                if (entry.keepLines) {
                    visitRef(entry.context.getProps());
                }
            }
        }
    }

    @Override
    public int visitFlaggedNode(final FlaggedNode node) {
        visitRef(node.runProps);
        return 0;
    }

    @Override
    public int visitTextSpan(final TextSpan node) {
        visitRef(node.runProps);
        return 0;
    }

    @Override
    public int visitFootnoteEnd(final Footnote node) {
        visitRef(node.runProps);
        return 0;
    }

    @Override
    public int visitFormFieldNode(final FormFieldNode node) {
        visitRef(node.runProps);
        return 0;
    }

    @Override
    public int visitFormControl(final FormField node) {
        visitRef(node.runProps);
        return 0;
    }

    @Override
    public int visitShapeEnd(final PictureShape2 node) {
        // Picture shapes and anchors pass their overrides, and styled boxes pass their own
        // attributes, rather than run properties.
        visitRef(node.overrides);
        return 0;
    }

    @Override
    public int visitOfficeMathEnd(final MathBlock node) {
        visitRef(node.runProps);
        return 0;
    }

    @Override
    public int visitCharacterSymbol(final CharacterSymbol node) {
        visitRef(node.runProps);
        return 0;
    }

    @Override
    public int visitStyledBoxPost(final StyledBox node) {
        visitRef(node.ownAttrs);
        return 0;
    }

    @Override
    public int visitAnchorPost(final Anchor2 node) {
        visitRef(node.overrides);
        return 0;
    }

    @Override
    public int visitStyledNode(final StyledNode node) {
        visitRef(node.runProps);
        return 0;
    }
}
