package app.render;

import java.util.ArrayList;
import app.core.StringDictionary;
import app.core.ReverseStack;
import app.core.MessageFormatter;
import app.util.Helpers;

/**
 * Tracks bookmarks inside the current part.
 */
public final class BookmarkTracker
{

    public ElementHandler warnings;
    public WriteContext warningContext;
    public StringDictionary bookmarksByName = new StringDictionary(false);

    public ArrayList openStarts = new ArrayList();

    public ReverseStack openStack = new ReverseStack();

    /**
     * Creates new tracker of bookmarks.
     */
    public BookmarkTracker(ElementHandler warnings, WriteContext context)
    {
        this.warningContext = context;
        this.warnings = warnings;
    }

    /**
     * Registers the bookmark start; a start with an already registered name is removed.
     */
    public final int registerBookmarkStart(NamedNode start, int level)
    {
        // Truncation happens before the lookup, so a truncated name can collide with one already
        // registered.
        if (this.isNameTooLong(start.name))
        {
            ChartWriter.logInfo(this.warnings, "Bookmark name exceeded maximum allowed length was truncated.");
            start.setName(start.name.substring(0, 40));
        }

        BookmarkPair pair = (BookmarkPair)this.bookmarksByName.getValue(start.name);

        // The first start with a name wins. Later ones are removed from the tree and return 1.
        if (pair == null)
        {
            this.bookmarksByName.insert(start.name, new BookmarkPair(start, level), true);
            return 0;
        }
        else
        {
            start.removeFromParent();
            this.warn(MessageFormatter.format("Bookmark with duplicated name '{0}' was removed.", start.name));
            return 1;
        }
    }

    /**
     * Pairs the bookmark end with an open bookmark start of the same name at the same level;
     * an end without such a start is removed.
     */
    public final int checkBookmarkEnd(NamedElement end, int level)
    {
        if (this.isNameTooLong(end.name))
        {
            this.warn("Bookmark name exceeded maximum allowed length was truncated.");
            end.setName(end.name.substring(0, 40));
        }

        BookmarkPair pair = (BookmarkPair)this.bookmarksByName.getValue(end.name);
        // An end is accepted only when the start exists, has no end yet and is at the same level.
        // A second end with that name is removed.
        if (pair != null && pair.start != null && pair.end == null && pair.level == level)
        {
            pair.end = end;
            return 0;
        }
        else
        {
            end.removeFromParent();
            this.warn(MessageFormatter.format("Bookmark '{0}' without corresponding BookmarkStart was removed.", end.name));
            return 1;
        }
    }

    public final void warn(String message)
    {
        ElementHandler warnings = this.warnings;
        // Warnings are dropped when there is no sink.
        if (warnings != null)
        {
            Helpers.enqueueRequest(1, 18, message, warnings);
        }
    }

    /**
     * Checks if the node lies inside the parent shape of the topmost stack element.
     */
    public final boolean isInsideBookmarkStart(Node2 node)
    {
        if (this.hasOpenBookmarks())
        {
            // Only the top of the stack is checked, and it must be a DrawingElement.
            DrawingElement padding = (DrawingElement)this.openStack.peek();
            if (padding.getParentShape() != null)
            {
                if (node.isChildOf(padding.getParentShape()))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks if the stack has any elements.
     */
    public final boolean hasOpenBookmarks()
    {
        return this.openStack.size() > 0;
    }

    /** Checks if the bookmark name is longer than 40 characters when the save format is not 40. */
    public final boolean isNameTooLong(String name)
    {
        // Mode 40 disables the 40-character limit.
        return this.warningContext.getFormatCode() != 40 && name.length() > 40;
    }

    public static final class BookmarkEntry
    {

        public Node2 element;

        public boolean isStart;

        public BookmarkEntry(Node2 element, boolean isStart)
        {
            this.element = element;
            this.isStart = isStart;
        }
    }
}
