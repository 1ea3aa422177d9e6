/*
 * Unescaper variant that turns space characters into a plain space while appending text, and
 * accepts nodes only when they all share one parent.
 */
package app.render;

import doc.util.Strings;

public class SpaceNormalizer
extends Unescaper {
    public ParentNode commonType;

    @Override
    public boolean accept(Node2 node, Node2 root) {
        // Roots that are text-like or RunPropertiesBase are rejected before the parent check.
        if (DocumentWriterHelper.isTextLike(root) || root instanceof RunPropertiesBase) {
            return false;
        }
        ParentNode rootType = this.commonType;
        ParentNode nodeType = node.getParentNode();
        // The first accepted node fixes commonType; a later node under a different parent throws
        // the error from unsupportedIndexError.
        if (rootType == null) {
            this.commonType = nodeType;
        } else if (rootType != nodeType) {
            throw EscapeSequenceHandler2.unsupportedIndexError();
        }
        return true;
    }

    public SpaceNormalizer(ElementRange range) {
        super(range);
    }

    @Override
    public StringBuilder appendChar(StringBuilder text, char ch, int startOffset) {
        // Characters that Strings.isSpaceChar reports are replaced by ' ' before the base class
        // appends them.
        char c = Strings.isSpaceChar(ch) ? ' ' : ch;
        return super.appendChar(text, c, startOffset);
    }
}
