package app.render;

import app.core.MessageFormatter;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Checks the comments, comment ranges and revision ranges met while a document is saved. A range
 * end without an open start of its own is removed at once; finish removes the starts left open and
 * the comment ranges whose comment never came.
 */
public final class AnnotationTracker {
    public Document3 document;
    public ElementHandler warnings;
    public HashSet commentIds = new HashSet();
    public HashMap openCommentStarts = new HashMap();
    public ArrayList closedCommentRanges = new ArrayList();
    public ArrayList openRevisionStarts = new ArrayList();

    public AnnotationTracker(Document3 document, ElementHandler warnings) {
        this.document = document;
        this.warnings = warnings;
    }

    public final void addComment(AuthorInfo comment) {
        this.commentIds.add(comment.pages);
    }

    /**
     * A second start with the id of a start still open is removed; gives 1 when the node was
     * removed and 0 when it is kept.
     */
    public final int addCommentRangeStart(StyleIntNode start) {
        if (this.openCommentStarts.containsKey(start.value)) {
            start.removeFromParent();
            this.warn(MessageFormatter.format("CommentRangeStart with duplicated id '{0}' was removed.", start.value));
            return 1;
        }
        this.openCommentStarts.put(start.value, start);
        return 0;
    }

    public final int addCommentRangeEnd(TextMetrics end) {
        StyleIntNode start = (StyleIntNode) this.openCommentStarts.remove(end.index);
        if (start == null) {
            end.removeFromParent();
            this.warn(MessageFormatter.format("CommentRangeEnd '{0}' without corresponding CommentRangeStart was removed.", end.index));
            return 1;
        }
        this.closedCommentRanges.add(start);
        this.closedCommentRanges.add(end);
        return 0;
    }

    public final int addRangeStart(TypedElement start) {
        this.openRevisionStarts.add(start);
        return 0;
    }

    /**
     * An end closes the start opened last; an end with no start open is removed.
     */
    public final int addRangeEnd(LevelNode end) {
        int count = this.openRevisionStarts.size();
        if (count == 0) {
            end.removeFromParent();
            this.warn("Revision range end without corresponding start was removed.");
            return 1;
        }
        this.openRevisionStarts.remove(count - 1);
        return 0;
    }

    public final void finish() {
        for (Object value : this.openCommentStarts.values()) {
            StyleIntNode start = (StyleIntNode) value;
            start.removeFromParent();
            this.warn(MessageFormatter.format("CommentRangeStart '{0}' without corresponding CommentRangeEnd was removed.", start.value));
        }
        this.openCommentStarts.clear();
        for (int i = 0; i < this.closedCommentRanges.size(); i += 2) {
            StyleIntNode start = (StyleIntNode) this.closedCommentRanges.get(i);
            if (!this.commentIds.contains(start.value)) {
                start.removeFromParent();
                ((TextMetrics) this.closedCommentRanges.get(i + 1)).removeFromParent();
                this.warn(MessageFormatter.format("Comment range '{0}' without corresponding Comment was removed.", start.value));
            }
        }
        this.closedCommentRanges.clear();
        for (Object value : this.openRevisionStarts) {
            ((TypedElement) value).removeFromParent();
            this.warn("Revision range start without corresponding end was removed.");
        }
        this.openRevisionStarts.clear();
    }

    public final void warn(String message) {
        // Warnings are dropped when there is no sink.
        if (this.warnings != null) {
            Helpers.enqueueRequest(1, 18, message, this.warnings);
        }
    }
}
