/*
 * A field that reads its \r switch as a bookmark name, looks the bookmark up in the main
 * document's layout and keeps it only when the bookmark and the field's start share the same kind
 * of nearest enclosing node. isLocalLink tells whether the field sits under a type 1 ancestor
 * reached through only types 17 and 18, and whether its link text begins with something other than
 * ':'. getBookmarkName, getTarget and isResolved delegate to getText, findNamedStyle and
 * isLocalLink.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.StringUtil;

public class EscapeSequenceHandler2 extends FieldBase implements IndexResolver {

    /**
     * The order matters: indexOfName maps positions 0 and 1 to 1 and positions 2 to 5 to 2.
     */
    public static final AttributeSet2 knownEscapes = new AttributeSet2("\\b", "\\i", "\\f", "\\r", "\\t", "\\y");

    public String getText() {
        return ensureState().getValue("\\r", false);
    }

    /** The bookmark that the \r switch names for a page range. */
    public final String getBookmarkName() {
        return getText();
    }

    /** The bookmark itself, as findNamedStyle finds it. */
    public final PictureNode getTarget(final FieldCode code) {
        return findNamedStyle(code);
    }

    /** Whether the entry has usable text, as isLocalLink tells. */
    public final boolean isResolved(final FieldCode code) {
        return isLocalLink(code);
    }

    /**
     * A FieldCode's instruction takes priority over the \r switch; a blank name returns null
     * without touching the layout.
     */
    public final PictureNode findNamedStyle(final FieldCode code) {
        String name = code != null ? code.instruction : getText();
        if (!StringUtil.hasText(name)) return null;

        FrameContext layout = context.startMarker.requireMainDocument().getLayout();
        // A main document without a layout is an error here, not a null result.
        if (layout == null) throw new NullPointerException();
        StringUtil.hasText(name);
        PictureNode style = (PictureNode) layout.getBookmarks().get(name);
        if (style != null) {
            Node2 next = style.source.findAncestorWithinShape(0);
            Node2 own = context.startMarker.findAncestorWithinShape(0);
            // If either enclosing node is null, the bookmark is kept only when both are null;
            // otherwise their node types must be equal. A mismatch returns null, as does a name
            // missing from the bookmarks.
            if (next == null || own == null ? next != own : next.getNodeType() != own.getNodeType())
                return null;
        }
        return style;
    }


    public final boolean isLocalLink(final FieldCode code) {
        boolean sibNode = false;
        Node2 s = context.startMarker;
        while (true) {
            // Climbs ancestors and stops at the first type 1, which marks the field as placed, or
            // at the first type other than 17 and 18.
            if ((s = s.findAncestorWithinShape(0)) != null) {
                int type = s.getNodeType();
                if (type == 1) {
                    sibNode = true;
                    break;
                } else if (type != 17 && type != 18) {
                    break;
                }
            } else
                break;
        }

        if (sibNode) {
            String href = code != null ? code.text : ensureState().getArgument(0);
            int index;

            // The text must have a non-whitespace character and that character must not be ':', so
            // "page" passes while "  :x" and an all-blank text fail.
            if (href != null && (index = StringUtil.indexOfNonWhitespace(href)) != -1 && href.charAt(index) != ':')
                return true;
        }

        return false;
    }

    @Override
    @Deprecated
    public int indexOfName(String name) {
        // Names not in knownEscapes get 0, as do any other positions.
        int index = knownEscapes.indexOf(name);
        switch (index) {
            case 0:
            case 1:
                return 1;
            case 2:
            case 3:
            case 4:
            case 5:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    @Deprecated
    public int lookupIndex(int index) {
        return 0;
    }

    /**
     * Only builds the exception; callers must throw it themselves.
     */
    public static UnsupportedOperationException unsupportedIndexError() {
        return new UnsupportedOperationException("Aspose.Words can not process at least one of the document index entries.");
    }

}
