/*
 * Builds the displayed result of a field that refers to a bookmark named by its first argument.
 * createFieldResult reports an error for a missing name or an undefined bookmark, and otherwise
 * shows the value resolved through the context's node walker or, under the \p switch, a relative
 * position phrase. resolveDestination looks up and caches the bookmark's start node, which feeds
 * the undefined check, the above/below test and the style lookup.
 */
package app.render;

public class BookmarkReference extends FieldBase implements IndexResolver {
    
    public static final app.core.AttributeSet2 pattern = new app.core.AttributeSet2("\\h", "\\p");
    public app.render.Node2 cachedDestination;

    @Override
    public final app.render.DocumentTask createFieldResult() {
        if (!app.core.StringUtil.hasText(this.getBookmarkName())) {
            return new app.render.BookmarkField2(this, "Error! No bookmark name given.");
        } else {
            var ctx = this.getContextInfo();
            var val = ctx.nodeWalker.resolveElement(this);
            if (val == null) {
                if (this.resolveDestination() == null) {
                    return new BookmarkField2(this, "Error! Bookmark not defined.");
                } else {
                    // The bookmark exists but the walker produced no value, so no result object is
                    // returned.
                    return null;
                }
            } else if ((ensureState().findSwitch("\\p") == null) || (this.getValidator().getCaseList().getCount() != 0 || ensureState().findSwitch("\\#") != null)) {
                return new app.render.TextLineBuilder(this, val);
            } else {
                // Relative position: "above"/"below" when the bookmark is on the same page as this field
                var pageNum = (int) ((app.render.TextRunValue) val).value;
                String res = null;
                if (this.hasSeparatorMark()) {
                    res = app.core.MessageFormatter.format("on page {0}", pageNum);
                } else {
                    // On the same page as the bookmark, document order decides: a bookmark start
                    // before this field's start marker gives "above", anything else "below".
                    if (app.render.NumberConvert.toInt32(this.context.startMarker.requireMainDocument().getLayout().getPageIndex(this.context.startMarker)) == pageNum) {
                        res = DocUtils.precedes(resolveDestination(), this.context.startMarker) ? "above" : "below";
                    } else {
                        res = app.core.MessageFormatter.format("on page {0}", pageNum);
                    }
                }
                return new app.render.TextLineBuilder(this, res, true);
            }
        }
    }

    public final app.render.Node2 resolveDestination() {
        // The cache is reused only while its node still has a parent; a missing or detached node
        // forces a fresh lookup by name, and a failed lookup returns null while leaving the old
        // cache in place.
        if (this.cachedDestination == null || this.cachedDestination.getParentNode() == null) {
            if (!app.core.StringUtil.hasText(this.getBookmarkName()))
                return null;

            var bm = app.render.FieldNameUtils.findBookmark(this, this.getBookmarkName());
            if (bm == null)
                return null;

            this.cachedDestination = bm.start;
        }
        return cachedDestination;
    }

    @Override
    public final app.render.StyleNode getSpanStyle() {
        // Null when the bookmark cannot be resolved; otherwise the destination's ancestor from
        // findAncestorOfType(2), cast to StyleNode.
        return (app.render.StyleNode) (resolveDestination() != null ? resolveDestination().findAncestorOfType(2) : null);
    }

    @Override
    @Deprecated
    public int lookupIndex(int i) {
        return 0;
    }

    public String getBookmarkName() {
        return this.ensureState().textOf(0, true);
    }

    @Override
    @Deprecated
    public int indexOfName(String str) {
        int index = pattern.indexOf(str);
        // Positions 0 and 1 of pattern, the \h and \p switches, map to 1; any other index maps to
        // 0.
        return (index == 0 || index == 1) ? 1 : 0;
    }
}
