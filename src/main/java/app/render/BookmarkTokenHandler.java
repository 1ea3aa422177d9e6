/*
 * Builds bookmark nodes from RTF tokens. When the cursor value is 73, onUpdate creates an
 * AuthorInfo node, registers it with the bookmark writer and pushes it into the content tree, and
 * onFinish later closes it and clears activeBookmark. Between those two calls, tokens with values
 * 76, 77, 258 and 259 stay in this handler, and onEnd uses their text to set the node's pages,
 * style and level. All other values fall through to FieldHandler.
 */
package app.render;

import app.core.EncodingTable;
import app.core.FormatUtils;
import doc.util.Strings;

// base type: FieldHandler
public final class BookmarkTokenHandler extends FieldHandler {
    /**
     * Node open between onUpdate and onFinish for value 73, and null outside that span; while it
     * is null, onEnd ignores tokens 76, 77 and 258.
     */
    public AuthorInfo activeBookmark;

    /**
     * Returning this keeps these four child tokens here, so onEnd can apply their text to
     * activeBookmark.
     */
    @Override
    public final ChartHandler createChild(PairValue2 parent) {
        if (parent.value == 76) return this;
        if (parent.value == 77) return this;
        if (parent.value == 258) return this;
        if (parent.value == 259) return this;
        return super.createChild(parent);
    }

    @Override
    public final void onUpdate(TokenReader hx) {
        if (this.getCursor().value == 73) {
            this.activeBookmark = new AuthorInfo(this.engine.docModel, this.getFrame().buildLayout());
            Strings.appendOrFind(this.engine.bookmarkWriter.pendingFragments, this.activeBookmark);
            this.activeBookmark.setInitial(this.engine.headerText);
            this.activeBookmark.setAuthor(this.engine.footerText);
            ContentBuilder builder = this.engine.bookmarkWriter;
            AuthorInfo bookmark = this.activeBookmark;
            builder.context.listWriter.clear();
            // Inside a node of type 5, read as a Table, the bookmark is appended to the last row's
            // content cell before it is pushed; otherwise pushElement and appendAndPush place it
            // at the current position.
            if (builder.currentElement().getNodeType() != 5) {
                builder.pushElement(bookmark);
                builder.appendAndPush(bookmark);
            } else {
                Table cur = (Table)builder.currentElement();
                cur.getLastRow().getContentCell().getStyleSheetIfExists().appendNode(bookmark);
                builder.pushElement(bookmark);
            }
            // Keys the node by its pages number, so that case 76 can find and renumber it later.
            builder.tempBuffer.put(bookmark.pages, bookmark);
            return;
        }
        super.onUpdate(hx);
    }

    @Override
    public final void onFinish() {
        // Reverses onUpdate for value 73 by closing the container, flushing deferred nodes and
        // popping the list writer.
        if (this.getCursor().value == 73) {
            ContentBuilder builder = this.engine.bookmarkWriter;
            builder.closeContainerOf();
            builder.currentElement().getNodeType();
            builder.flushDeferredNodes();
            builder.context.listWriter.pop();
            this.activeBookmark = null;
            return;
        }
        super.onFinish();
    }

    @Override
    public final void onEnd(TokenReader hx) {
        switch (this.getCursor().value) {
            case 258: {
                if (this.activeBookmark == null) break;
                int offset = FormatUtils.tryParseInt(hx.getBuilderText());
                // Only negative offsets are used, and MIN_VALUE counts as no number. The offset
                // counts back from the end: with 5 entries and offset -2, index is 3 and entry 2
                // supplies the level.
                if (offset >= 0 || offset == Integer.MIN_VALUE) break;
                int index = this.engine.bookmarkWriter.pendingFragments.size() + offset;
                AuthorInfo previous = (AuthorInfo) this.engine.bookmarkWriter.pendingFragments.get(index - 1);
                this.activeBookmark.level = previous.pages;
                break;
            }
            case 259: {
                // Token 259 is not applied; it only records a warning.
                this.engine.warnUnsupported("\\atnicn");
                break;
            }
            case 77: {
                if (this.activeBookmark == null) break;
                int tag = FormatUtils.tryParseInt(hx.getBuilderText());
                if (tag == Integer.MIN_VALUE) break;
                this.activeBookmark.style = ChartWriter.decodeDosDateTime(tag);
                break;
            }
            case 76: {
                if (this.activeBookmark == null) break;
                int pos = FormatUtils.tryParseInt(hx.getBuilderText());
                if (pos == Integer.MIN_VALUE) break;
                ContentBuilder bookmarkBuilder = this.engine.bookmarkWriter;
                AuthorInfo changeNode = this.activeBookmark;
                if (bookmarkBuilder == null) throw null;
                // Renumbering from oldPos to pos: a different node already keyed by pos takes over
                // oldPos, otherwise oldPos is dropped. A null bookmarkWriter throws
                // NullPointerException.
                int oldPos = changeNode.pages;
                Object regObj = bookmarkBuilder.tempBuffer.get(pos);
                if (regObj == null || pos == oldPos) {
                    bookmarkBuilder.tempBuffer.remove(oldPos);
                } else {
                    ((AuthorInfo)regObj).setColumnIndex(oldPos);
                    bookmarkBuilder.tempBuffer.put(oldPos, regObj);
                }
                changeNode.pages = pos;
                EncodingTable map = bookmarkBuilder.tempBuffer;
                // After the swap, any entry still keyed by pos is replaced by the bookmark.
                int mapIndex = map.indexOf(pos);
                if (mapIndex >= 0) {
                    map.removeAt(mapIndex);
                }
                map.put(pos, changeNode);
                break;
            }
            default:
                super.onEnd(hx);
        }
    }

    public BookmarkTokenHandler(RtfReader reader) {
        super(reader);
    }

}
