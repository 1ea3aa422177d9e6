/*
 * Imports comments. readComments turns each comment element of the related comments part into an
 * AuthorInfo node. readStartId and readEndId insert nodes for a comment's start and end anchors,
 * carrying its numeric id.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.StringUtil;

public final class CommentImporter {
    public static final AttributeSet2 commentKey = new AttributeSet2("comment");

    public static void readComments(WordBodyParser document) {
        ElementCursor reader = document.enterRelatedPart(document.getRelations().getRelation(14));
        // With no related part, nothing is read and finish is not called.
        if (reader != null) {
            while(reader.searchElement("comments", 0)) {
                switch(commentKey.indexOf(reader.getName())) {
                    case 0:
                        CommentInfo commentInfo = new CommentInfo(reader);
                        AuthorInfo authorInfo = new AuthorInfo(document.getStyleSheet(), new CssStyle());
                        authorInfo.pages = commentInfo.id;
                        authorInfo.setAuthor(commentInfo.author);
                        authorInfo.setInitial(commentInfo.initials);
                        authorInfo.style = commentInfo.date;
                        ElementDispatcher.appendElement(document, authorInfo);
                        // When two comments share an id, both are appended to the document, but
                        // the map keeps only the first.
                        if (!document.styleMap.containsKey(authorInfo.pages)) {
                            document.styleMap.put(authorInfo.pages, authorInfo, true);
                        }
                        break;
                    default:
                        // Elements other than "comment" are skipped.
                        reader.skipElement();
                }
            }

            document.finish();
        }
    }

    public static void readStartId(TreeBuilder converter) {
        String id = converter.getFontTable().getAttribute("id", (String)null);
        // A missing or empty id inserts nothing; otherwise the parsed id goes into the new node.
        if (StringUtil.isNotEmpty(id)) {
            int commentId = FormatUtils.parseIntOrZero(id);
            converter.insertOrAppend(new TextMetrics(converter.getStyleSheet(), commentId));
        }

    }

    public static void readEndId(TreeBuilder converter) {
        String id = converter.getFontTable().getAttribute("id", (String)null);
        if (StringUtil.isNotEmpty(id)) {
            int commentId = FormatUtils.parseIntOrZero(id);
            converter.insertOrAppend(new StyleIntNode(converter.getStyleSheet(), commentId));
        }

    }
}
